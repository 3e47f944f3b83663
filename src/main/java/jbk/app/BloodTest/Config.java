/*
 * Stores app-wide settings in Config.db: a one-row version table and a flagData table of id/value
 * integer pairs. The constants below are the flag ids; the main activity reads the launch count
 * and review flag when the back key is pressed. The flag methods are synchronized and each opens
 * and closes the database per call, so no connection is kept between calls.
 */
package jbk.app.BloodTest;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Config extends SQLiteOpenHelper {
	/**
	 * Ids for rows in flagData; each flag is stored as a single row keyed by its id.
	 */
	public static int FLAG_REVIEW_END 		= 1;
	public static int FLAG_APP_EXCUTE_CNT 	= 2;
	public static int AD_CNT 				= 3;
	public static int FLAG_LAST_AD  	= 4;
	
	public Config(Context cont) {
		// onUpgrade creates flagData only if it is missing, so raising this version adds the table
		// to older installs without dropping stored data.
		super(cont, "Config.db", null, 120+1);
	}	
	// Table을 생성한다.
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE config(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "ver INTEGER);");

		db.execSQL("CREATE TABLE if not exists flagData(_id INTEGER, "
				+ "val INTEGER);");
		ContentValues newValues = new ContentValues();
		
		newValues.put("ver", 0);
		db.insert("config", null, newValues);
	}
	
	// Upgrade
	@Override
	public void onUpgrade(SQLiteDatabase db, int old, int neww){
		db.execSQL("CREATE TABLE if not exists flagData(_id INTEGER, "
				+ "val INTEGER);");
	}
	
	/**
	 * Upserts a flag: it first checks whether a row with this id exists, then inserts a new row or
	 * updates the existing value, so repeated calls leave a single row per id.
	 */
	public synchronized void setFlagData( int nId, int nValue )
	{
		int nRt = 0;
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor c = db.rawQuery("SELECT * FROM flagData WHERE _id = '"+nId+"'", null);
		
		while( c.moveToNext() )
		{
			nRt = 1;
		}
		
		c.close();
			
		if( nRt == 0 )
		{
			// insert
			ContentValues newValues = new ContentValues();
			
			newValues.put("_id", nId);
			newValues.put("val", nValue);
			
			db.insert("flagData", null, newValues);
		}
		else
		{
			// update
			ContentValues newValues = new ContentValues();
			newValues.put("val", nValue);
			db.update("flagData", newValues, "_id =" + nId, null);
		}

		db.close();
	}
	
	/**
	 * Returns nDefault when the flag row is missing; when duplicate rows exist, the last row's
	 * value wins.
	 */
	public synchronized int getFlagData( int nId, int nDefault )
	{
		int nRt = nDefault;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery("SELECT * FROM flagData WHERE _id = '"+nId+"'", null);
		
		while( c.moveToNext() )
		{
			nRt = c.getInt(1);
		}
		
		c.close();
		db.close();			
		return nRt;
	}
	
	/**
	 * Same read-then-store pattern as BloodConfig.getVersion, but compared against PR.version; it
	 * returns the previous value and saves the new one when they differ.
	 */
	public int getVersion()
	{
		int nRt = 0;
		int nId = 0;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery("SELECT * FROM config", null);		
		while( c.moveToNext() )
		{
			nId = c.getInt(0);
			nRt = c.getInt(1);
		}		
		c.close();
		db.close();
		
		if( nRt != PR.version )
		{
			db = this.getReadableDatabase();
			ContentValues newValue = new ContentValues();
			
			newValue.put("ver", PR.version);
			db.update("config", newValue, "_id =" + nId, null);
			
			db.close();
		}
			
		return nRt;
	}
}
