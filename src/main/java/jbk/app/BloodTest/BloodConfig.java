/*
 * Records in its own SQLite file which data version the app last ran with, using a one-row config
 * table seeded with ver 0. The main activity calls getVersion at startup and compares the result
 * with BloodTest.version to decide whether to recopy the bundled database.
 */
package jbk.app.BloodTest;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BloodConfig extends SQLiteOpenHelper {
	public BloodConfig(Context cont) {
		super(cont, "BloodConfig.db", null, 110);
	}	
	// Table을 생성한다.
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE config(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "ver INTEGER);");	
		
		ContentValues newValues = new ContentValues();
		
		newValues.put("ver", 0);
		db.insert("config", null, newValues);
	}
	
	// Upgrade
	@Override
	public void onUpgrade(SQLiteDatabase db, int old, int neww){
	}
	
	/**
	 * Returns the version stored before this call, then saves BloodTest.version if it differs;
	 * e.g. stored 0 and current 2 returns 0 and saves 2, so the next launch reads 2 and skips the
	 * copy.
	 */
	public int getVersion()
	{
		int nRt = 0;
		int nId = 0;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery("SELECT * FROM config", null);		
		// If several rows exist, the last row's id and version win.
		while( c.moveToNext() )
		{
			nId = c.getInt(0);
			nRt = c.getInt(1);
		}		
		c.close();
		db.close();
		
		if( nRt != BloodTest.version )
		{
			db = this.getReadableDatabase();
			ContentValues newValue = new ContentValues();
			
			newValue.put("ver", BloodTest.version);
			db.update("config", newValue, "_id =" + nId, null);
			
			db.close();
		}
			
		return nRt;
	}
}
