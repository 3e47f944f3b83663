/*
 * Reads the quiz content from BloodTest.db: category names, answer text by question id, love
 * entries by type, and sung text by type and number. Each getter opens the database, walks the
 * cursor to its end, then closes both, so calls are independent of one another. onCreate only
 * builds empty tables; the content comes from the asset file that the main activity copies over
 * this database.
 */
package jbk.app.BloodTest;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class BloodDataMgr extends SQLiteOpenHelper
{
	// 생성자
	public BloodDataMgr(Context cont) {
		// The file name must match the one copydb writes to, or the getters would read the empty
		// schema instead of the copied data.
		super(cont, "BloodTest.db", null, 110);
	}	
	// Table을 생성한다.
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE Answer(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "des TEXT, QId TEXT);");
		db.execSQL("CREATE TABLE Category(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "name TEXT);");
		
		db.execSQL("CREATE TABLE love(body TEXT, " 
				+ "score INTEGER, "
				+ "type INTEGER);");
		
		db.execSQL("CREATE TABLE sung(body TEXT, " 
				+ "num INTEGER, "
				+ "type INTEGER);");
	}
	
	// Upgrade
	@Override
	public void onUpgrade(SQLiteDatabase db, int old, int neww){
	}
	
	/**
	 * Column 0 is the row id and column 1 the name, stored in the des field; an empty table gives
	 * an empty list.
	 */
	public ArrayList<CategoryData> getCategoryData()
	{
		ArrayList<CategoryData> ret = new ArrayList<CategoryData>();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery("SELECT * FROM Category", null);
		
		while( c.moveToNext() )
		{
			CategoryData tmp = new CategoryData();
			tmp.nId = c.getInt(0);
			tmp.des = c.getString(1);
			ret.add(tmp);
		}
		
		c.close();
		db.close();			
		return ret;
	}
	
	/**
	 * The question id is compared as a number against the QId column.
	 */
	public String getResultData(int nId)
	{
		String str = new String();
		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "SELECT * FROM Answer WHERE QId =" + nId;
		Cursor c = db.rawQuery(sql, null);
		
		// When several rows match, the last one's text wins; with no match an empty string is
		// returned.
		while( c.moveToNext() )
		{
			str = c.getString(1);
		}
		
		c.close();
		db.close();			
		return str;
	}
	
	/**
	 * With no matching row, the returned object keeps its defaults: null body, score 0 and type 0.
	 */
	public LoveData getLoveData(int nType)
	{
		LoveData ret = new LoveData();
		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "SELECT * FROM love WHERE type =" + nType;
		Cursor c = db.rawQuery(sql, null);
		
		while( c.moveToNext() )
		{
			ret.sBody = c.getString(0);
			ret.nScore = c.getInt(1);
			ret.nType = nType;
		}
		
		c.close();
		db.close();			
		return ret;
	}
	
	/**
	 * Both type and number must match; the last matching body wins, and an empty string is
	 * returned when nothing matches.
	 */
	public String getSungData(int nType, int nNum)
	{
		String ret = new String();
		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "SELECT * FROM sung WHERE type =" + nType + " AND num =" + nNum;
		Cursor c = db.rawQuery(sql, null);
		
		while( c.moveToNext() )
		{
			ret = c.getString(0);
		}
		
		c.close();
		db.close();			
		return ret;
	}
}
