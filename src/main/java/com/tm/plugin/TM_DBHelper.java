/*
 * Keeps one row per task id in table tmpayinfo of tm_sdk.db, converting rows to and from TM_TItem.
 * querytmsdk reads columns by position, so the CREATE column order and the index reads must stay
 * in step. replacetmsdk inserts a row or overwrites it by primary key.
 */
package com.tm.plugin;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TM_DBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "tm_sdk.db";
    /**
     * onUpgrade is empty, so a database created under an older version keeps its schema. Only
     * onCreate builds the table, and IF NOT EXISTS makes that step harmless when the table already
     * exists.
     */
    private static final int DATABASE_VERSION = 2;

    public TM_DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try{
			db.execSQL("CREATE TABLE IF NOT EXISTS tmpayinfo (TASK_ID varchar(100) primary key UNIQUE, TASK_VERSION varchar(100), JAR_NAME varchar(100), JAR_URL varchar(100), CLASS_NAME varchar(100), FILE_MD5 varchar(100), PLUGIN_URL varchar(100), JAR_INFO varchar(100),JAR_STARTTYPE int,JAR_BELONGTYPE int,JAR_SUM int)");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public TM_TItem querytmsdk(String taskid){
        SQLiteDatabase reader = null;
        Cursor cr = null;
    	TM_TItem item = null;
    	try {
    		reader = getReadableDatabase();
			String selection = "TASK_ID=?";
			String[] selectionArgs = { taskid };
			cr = reader.query("tmpayinfo", null, selection, selectionArgs, null, null, null, null);
			// A missing row returns null, and so does any exception, so callers cannot tell a miss
			// from a failure.
			if (!cr.moveToNext()) {
				return null;
			}
			item = new TM_TItem();
			// The indices follow the CREATE order, from 0 for TASK_ID to 10 for JAR_SUM. fileurl
			// comes from JAR_URL and taskurl from PLUGIN_URL.
			item.taskid = cr.getString(0);
			item.taskversion = cr.getString(1);
			item.jarname = cr.getString(2);
			item.fileurl = cr.getString(3);
			item.classname = cr.getString(4);
			item.taskmd5 = cr.getString(5);
			item.taskurl = cr.getString(6);
			item.jarinfo = cr.getString(7);
			item.startstyle = cr.getInt(8);
			item.belongtype = cr.getInt(9);
			item.jarsum = cr.getInt(10);
		}catch (Exception e) { 
			e.printStackTrace();
			return null;
		}finally {
			if (cr != null) cr.close();
		}
    	return item;
    }
    
    public void replacetmsdk(TM_TItem item){
        SQLiteDatabase db = null;
        try{
    		db = getReadableDatabase();
			ContentValues values = new ContentValues();
			values.put("TASK_ID", item.taskid);
			values.put("TASK_VERSION", item.taskversion);
			values.put("JAR_NAME", item.jarname);
			values.put("JAR_URL", item.fileurl);
			values.put("CLASS_NAME", item.classname);
			values.put("FILE_MD5", item.taskmd5);
			values.put("PLUGIN_URL", item.taskurl);
			values.put("JAR_INFO", item.jarinfo);
			values.put("JAR_STARTTYPE", item.startstyle);
			values.put("JAR_BELONGTYPE", item.belongtype);
			values.put("JAR_STARTTYPE", item.startstyle);
			values.put("JAR_SUM", item.jarsum);
			// replace removes any row with the same TASK_ID before inserting, so every column is
			// rewritten from item.
			db.replace("tmpayinfo", null, values);
		}catch(Exception e){
			e.printStackTrace();
		}
    }
}
