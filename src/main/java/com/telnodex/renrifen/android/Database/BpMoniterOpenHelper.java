package com.telnodex.renrifen.android.Database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/*
 * Class Name: BpMoniterOpenHelper extended with SQLiteOpenHelper
 * 		  Created class includes
 *  1) BpMoniterOpenHelper(Context context) --> Constructs a new instance of SQLiteOpenHelper
 *  2) onCreate(SQLiteDatabase database) --> Call a class(BpMoniterDatabaseTable) to create database
 *  3) onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) --> Call a class 
 *  	(BpMoniterDatabaseTable) to upgrade database
 */

public class BpMoniterOpenHelper extends SQLiteOpenHelper{
	
	private static final String DATABASE_NAME = "BP_MONITER_DATABASE"; 
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on the next getWritableDatabase, with the
	 * old and new numbers.
	 */
	private static final int DATABASE_VERSION = 1;
	 
	 
	 public BpMoniterOpenHelper(Context context) { 
		 // A null factory uses the default cursor factory. DATABASE_NAME is the file name inside
		 // the app's database directory.
		 super(context, DATABASE_NAME, null, DATABASE_VERSION); 
		 }
	 
	 //Creating database by calling BpMoniterDatabaseTable helper class
	 @Override
	 public void onCreate(SQLiteDatabase database) { 
		 BpMoniterDatabaseTable.onCreate(database); 
		 }
	 //Updating database by calling BpMoniterDatabaseTable helper class
	 @Override
	 public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) { 
		 BpMoniterDatabaseTable.onUpgrade(database, oldVersion, newVersion); 
		 }        
}
