/*
 * Builds the schema for the blood pressure database: a register table of users keyed by name, and
 * a detail table of readings whose name column references the register. onCreate runs both CREATE
 * statements. onUpgrade drops both tables and rebuilds them, so every stored row is lost on any
 * version change.
 */
package com.telnodex.renrifen.android.Database;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/*
 * Class Name: BpMoniterDatabaseTable
 * 		  Created class includes
 *        onCreate(..) --> creating database
 *        onUpgrade(..) --> Upgrading database
 */


//Helper class for creating the bPRegister table in database

public class BpMoniterDatabaseTable {
	
	 /**
	  * KEY_NAME is the primary key, so each user name can exist only once and a second insert with
	  * the same name fails.
	  */
	 private static final String DATABASE_CREATE ="create table "+"BP_MONITER_REGISTER"+"( "+
	 BPMoniterDbAdapter.KEY_NAME+" text primary key not null, "+" "+BPMoniterDbAdapter.KEY_GENDER+" TEXT "+" not null"+", "+
	 BPMoniterDbAdapter.KEY_DOB+" TEXT "+" not null"+" , "+BPMoniterDbAdapter.KEY_USER_PIC+" text);";
	 
	 /**
	  * Readings are linked to a user only by the name text, not by a numeric key.
	  */
	 private static final String DETAIL_TABLE= "create table "+"BP_MONITER_DETAILS"+" ("+
	 BPMoniterDbAdapter.KEY_ID+" integer primary key autoincrement"+", "+BPMoniterDbAdapter.KEY_NAME+" text REFERENCES BP_MONITER_REGISTER"
	 +"("+BPMoniterDbAdapter.KEY_NAME+")"+",  "+BPMoniterDbAdapter.KEY_LOWER+" INTEGER , "
	 +BPMoniterDbAdapter.KEY_HEIGHER+" INTEGER ,  "+BPMoniterDbAdapter.KEY_PULSE_RATE+
	 " INTEGER,"+BPMoniterDbAdapter.KEY_DATE+" INTEGER,"+BPMoniterDbAdapter.KEY_TIME+" INTEGER "+" );";
	 
	 /**
	  * Create database
	  * @param database
	  */
	 public static void onCreate(SQLiteDatabase database) { 
		 database.execSQL(DATABASE_CREATE);
		 database.execSQL(DETAIL_TABLE);			 

		 }
	 /**
	  * Updating database
	  * @param database
	  * @param oldVersion
	  * @param newVersion
	  */
	 
	 public static void onUpgrade(SQLiteDatabase database, int oldVersion,  
	 int newVersion) { 
		 Log.w(BpMoniterDatabaseTable.class.getName(), "Upgrading database from version " +  
		 oldVersion + " to " + newVersion 
		 + ", which will destroy all old data"); 
		 // The detail table is dropped first because its name column references the register
		 // table.
		 database.execSQL("DROP TABLE IF EXISTS BP_MONITER_DETAILS"); 
		 database.execSQL("DROP TABLE IF EXISTS BP_MONITER_REGISTER"); 
		 // Recreates both tables empty.
		 onCreate(database); 
		 }

}
