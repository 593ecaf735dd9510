package com.telnodex.renrifen.android.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

/*
 * Class Name: BPMoniterDbAdapter
 * 		  Created class includes
 *  1) createBPRecord(...) --> Add Record to Database
 *  2) deleteBPRecord(String bPName) --> Delete a Record from Database
 *	3) fetchAllBPRecord() --> Fetch all records from Database
 *	4) fetchUsersList() -->  Fetch the user names from Database
 * 	5)createContentValues(...) --> Create a Record
 *	6)updateRecord(...) --> update specified record
*/
public class BPMoniterDbAdapter {
	
	 /**
	  * Must match the table name hard-coded in BpMoniterDatabaseTable's create statements.
	  */
	 private String DB_TABLE = "BP_MONITER_REGISTER";
	 private String DB_DETAIL_TABLE = "BP_MONITER_DETAILS";
     public static final String KEY_ID = "BP_ID";
     public static final String KEY_NAME = "BP_USER_NAME";
	 public static final String KEY_DOB = "BP_DOB";
     public static final String KEY_GENDER = "BP_GENDER";
     public static final String KEY_USER_PIC = "USER_PIC";

     public static final String KEY_LOWER = "BP_LOWER";
     public static final String KEY_HEIGHER= "BP_HEIGHER";
     public static final String KEY_PULSE_RATE= "BP_PULSE_RATE";
     public static final String KEY_DATE= "BP_DATE";
     public static final String KEY_TIME= "BP_TIME";
     
	 private Context context; 
	 /**
	  * Static, so every adapter instance shares one connection; each open() replaces both fields,
	  * and close() closes whichever helper was opened last.
	  */
	 private static SQLiteDatabase db; 
	 private static BpMoniterOpenHelper dbHelper;
	
	 public BPMoniterDbAdapter(Context context) 
	 { 
	 this.context = context; 
	 } 
	 /**
		 * Accessing the database
		 * 
		 * @throws SQLException
		 */
	 public BPMoniterDbAdapter open() throws SQLException { 
	 dbHelper = new BpMoniterOpenHelper(context); 
	 db = dbHelper.getWritableDatabase(); 
	 return this; 
	 }
	/**
	 * Closing the database
	 */
	 
	 public void close() { dbHelper.close(); }
	 
	 /**
	  * Adding a bp personal information into the database
	  * @param bPName
	  * @param bPDOB
	  * @param bPGENDER
	  * @param bPUserImage
	  */
	 public long createBPRecord(String bPName,String bPGENDER,String bPDOB,String bPUserImage){
		 // KEY_NAME is the register table's primary key, so a second user with the same name is
		 // not inserted and -1 is returned.
		 ContentValues values = createContentValues(bPName, bPGENDER,bPDOB,
				 bPUserImage);
		 return db.insert(DB_TABLE, null, values);
		 }
	 /**
	  * Adding a bp details into the database
	  * @param bPName
	  * @param bPLower
	  * @param bPHeigher
	  * @param bPPulse
	  * @param date
	  * @param time
	  */
	 
	 public long createBPDetailsRecord(String bPName,int bPLower,int bPHeigher,int bPPulse,String date,String time){
		 ContentValues values=createContentDetailsValues(bPName,bPLower,bPHeigher,bPPulse,date,time);
		 return db.insert(DB_DETAIL_TABLE, null, values);
	 }
	 /**
	  * Update the personal information of a person
	  */
	 
	 public boolean updateBPRecord(String bPName,String bPGENDER,String bPDOB,
			 String bPName1,String  bPUserImage ) { 
		 	// bPName1 selects the row to change and bPName is the new name. The argument order
		 	// here differs from this method's own parameter order.
		 	ContentValues updateList =updateRecord(bPUserImage,bPName,bPGENDER,bPDOB ); 
		 	// Only the row named exactly bPName1 matches. The same rule applies to every name
		 	// lookup below.
		 	return db.update(DB_TABLE, updateList, KEY_NAME +  
				 "=?", new String[] {bPName1}) > 0; 
		 	
		 	}
	/*
	 * Update a record
	 */
	 private ContentValues updateRecord(String bPUserImage,String bPName,
			 String bPGENDER,String bPDOB) 
	 { 
		 ContentValues values = new ContentValues();
		 values.put(KEY_USER_PIC, bPUserImage);
		 values.put(KEY_NAME, bPName); 
		 values.put(KEY_DOB, bPDOB);    
		 values.put(KEY_GENDER, bPGENDER);
		return values; 
	}
	
	//Delete specified record.
	 public boolean deleteBPRecord(String bPName) { 
		 
	 return db.delete(DB_TABLE, KEY_NAME + "=?", new String[] {bPName}) > 0;
	 
	 }
	 
	//Delete specified record.
		 public boolean deleteBPDetailRecord(String bPName) { 
		 return db.delete(DB_DETAIL_TABLE, KEY_NAME + "=?", new String[] {bPName}) > 0;
		 
		 }
	/*
	 * return a cursor with all the records
	 */
	  public Cursor fetchAllBPRecord() { 
		  Cursor mCursor = db.query(DB_TABLE, new String[] {KEY_NAME, 
		  KEY_GENDER, KEY_DOB, KEY_USER_PIC}, null, null,  
		  null, null,KEY_NAME );
		  
		  // moveToFirst returns false on an empty result, so callers still need to check the count
		  // before reading columns.
		  if (mCursor != null) {
				mCursor.moveToFirst();
			}
		  return mCursor; 
	 }
	  /*
	   * Fetching all details of bP
	   */
	  public Cursor fetchAllBPDetailRecord() { 
		  // Unlike the other fetches, this cursor is left before the first row, so callers must
		  // move it themselves.
		  Cursor mCursor = db.query(DB_DETAIL_TABLE, new String[] {KEY_ID,KEY_NAME, 
				  KEY_LOWER, KEY_HEIGHER, KEY_PULSE_RATE},null,null,  
				 null, null, null);
		  
		  return mCursor; 
		
	 }
	 /*
	  * Build values for the bPName table
	  */
	 
	 private ContentValues createContentValues(String bPName,String
			 bPGENDER,String bPDOB,String bPUserImage) {
		  	 ContentValues values = new ContentValues();
			 values.put(KEY_NAME, bPName);
		 	 values.put(KEY_GENDER, bPGENDER);
		 	 values.put(KEY_DOB, bPDOB);
		 	 values.put(KEY_USER_PIC,bPUserImage);
		 	 return values;
		 	 }
	 
	/*
	  * Build values for the bPDetails table
	  */
	 
	 private ContentValues createContentDetailsValues(String bPName,int 
			 bPLower,int bPHeigher,int bPPulserate,String date,String time) {
		  	 ContentValues values = new ContentValues();
			 values.put(KEY_NAME, bPName);
		 	 values.put(KEY_LOWER, bPLower);
		 	 values.put(KEY_HEIGHER, bPHeigher);
		 	 values.put(KEY_PULSE_RATE,bPPulserate);
		 	values.put(KEY_DATE, date);
		 	 values.put(KEY_TIME, time);
		 	 return values;
		 	 }
	/*
	 * Get specified user information
	 */
	
	 public Cursor fetchUserRecord( String name) throws SQLException{
		  String sql="select "+KEY_GENDER+","+KEY_DOB+" from "+DB_TABLE+" where  "+KEY_NAME +	
		 "=?"; 
		  Cursor mCursor = db.rawQuery(sql,new String[] {name});
		  if (mCursor != null) { mCursor.moveToFirst(); 
		  } 
		  return mCursor;
	 }
	/*
	 * Get BPDetails for specified user
	 */
	 public Cursor fetchUserDetailRecord(String bpName) throws SQLException{
		  Cursor mCursor = db.query(DB_DETAIL_TABLE, new String[] {KEY_LOWER,KEY_HEIGHER, 
				  KEY_PULSE_RATE, KEY_DATE},KEY_NAME +	
		  "=?", new String[] {bpName},null, null, null, null );
		  if (mCursor != null) { 
			  mCursor.moveToFirst(); 
			  } 
		  return mCursor; 
		  }

	 /*
	  * Fetch Average record
	  */
	public Cursor fetchData(String bpName,String xaxis,String whereFormat,String whereValue) throws SQLException{
		 // xaxis and whereFormat are spliced in as strftime formats and must carry their own
		 // quotes, e.g. "'%m'". whereValue is compared to strftime's text output, so a month must be
		 // zero-padded, e.g. "03".
		 Cursor mCursor=db.rawQuery("select DISTINCT AVG( "+KEY_LOWER+"),AVG("+KEY_HEIGHER+"),AVG("+KEY_PULSE_RATE+")," +
		 		" strftime("+xaxis+","+KEY_DATE+"), strftime("+xaxis+","+KEY_TIME+") from " 
		 +DB_DETAIL_TABLE+" where "+KEY_NAME +"=? AND strftime("+
				 whereFormat+","+KEY_DATE+")=? GROUP BY strftime("+xaxis+","+KEY_DATE+")",
				 new String[] {bpName, String.valueOf(whereValue)});
		 if (mCursor != null) { mCursor.moveToFirst(); 
		  } 
		  return mCursor;
		 }
	/*
	 * Fetching LBP,HBP,PM for a day
	 */
	public Cursor fetchDataforDay(String bpName,String xaxis,String whereFormat,String whereValue) throws SQLException{
		 Cursor mCursor=db.rawQuery("select AVG("+KEY_LOWER+"),AVG("+KEY_HEIGHER+"),"+"AVG(" +KEY_PULSE_RATE+"),"+" strftime("+xaxis+"," 
				 +KEY_TIME+") from " +DB_DETAIL_TABLE+" where "+KEY_NAME +"=? AND strftime("+
				 whereFormat+","+KEY_DATE+")=? GROUP BY strftime("+xaxis+","+KEY_TIME+")",
				 new String[] {bpName, String.valueOf(whereValue)});
		 if (mCursor != null) { mCursor.moveToFirst(); 
		  } 
		  return mCursor;
		 }
	/*
	 * Calculate the average of year,month
	 */
	public Cursor fetchAverageData(String bpName,String xaxis,String whereFormat,String whereValue) throws SQLException{
		 // Grouping is always by month, whatever xaxis is. With whereFormat "'%Y'", this gives one
		 // averaged row per month of the given year.
		 Cursor mCursor=db.rawQuery("select DISTINCT AVG("+KEY_LOWER+"),AVG("+KEY_HEIGHER+"),AVG("+KEY_PULSE_RATE+")," +
		 		" strftime("+xaxis+","+KEY_DATE+")from " 
		 +DB_DETAIL_TABLE+" where "+KEY_NAME +"=? AND strftime("+whereFormat+","+KEY_DATE+")=?" +
	" GROUP BY strftime('%m',"+KEY_DATE+")",
				 new String[] {bpName, String.valueOf(whereValue)});
		 if (mCursor != null) { mCursor.moveToFirst(); 
		  } 
		  return mCursor;
		 }
	
	
	/*
	 * Fetching a record by date
	 */
	public Cursor fetchRecord(String bpname,String fromdate,String todate) throws SQLException{
		  // Both bounds are inclusive. The comparison follows the stored values, so fromdate and
		  // todate must be in the same format as KEY_DATE.
		  Cursor mCursor = db.query(DB_DETAIL_TABLE, new String[] {KEY_DATE,KEY_TIME,KEY_LOWER,KEY_HEIGHER, 
				  KEY_PULSE_RATE},KEY_NAME +"=? AND "+KEY_DATE+" >=? AND "+KEY_DATE+"<=?",
				  new String[] {bpname, String.valueOf(fromdate), String.valueOf(todate)},
				  null, null, null, null);
		  if (mCursor != null) { mCursor.moveToFirst(); 
		  } 
		  return mCursor;
	}

	
	/**
	 * Fetching a record  by month for show
	 */
	public Cursor fetchRecordShow(String bpname,String month) throws SQLException{
		  // month must look like strftime's '%m-%Y' output: a two-digit month, a dash, and a
		  // four-digit year.
		  Cursor mCursor = db.query(DB_DETAIL_TABLE, new String[] {KEY_DATE,KEY_TIME,KEY_LOWER,KEY_HEIGHER, 
				  KEY_PULSE_RATE},KEY_NAME +"=? AND  " +
				  "strftime('%m-%Y',"+KEY_DATE+")=?"
				  ,new String[] {bpname, String.valueOf(month)}, null, null, null, null);
		  
		  if (mCursor != null) { 
			  mCursor.moveToFirst(); 
			  } 
		  return mCursor;
	}
	
	 /**
	  * fetch the name of Users
	  * @throws SQLException
	  */
	 public Cursor fetchUsersList() throws SQLException {
		  
       // The first argument true makes this a DISTINCT query, so each name appears once.
       Cursor mCursor = db.query(true, DB_TABLE,
                      new String[] {KEY_NAME}, null,  
					   null, null, null, null, null);
		
		  if (mCursor != null) {
				mCursor.moveToFirst();
		  }
		  return mCursor;	  
	     
	  }
	 /*
	  * Fetching the detail records of a user for counting
	  */
	 public Cursor countUser(String bpname){
		      // One row per detail record; the caller uses the cursor's row count.
		      Cursor mCursor = db.query(false, DB_DETAIL_TABLE, new String[] {KEY_ID},KEY_NAME +
		      "=?", new String[] {bpname},null, null, null, null);
		      if (mCursor != null) { 
		    	  mCursor.moveToFirst(); 
		    	  } 
		      return mCursor;		      
		    
	}
	/*
	 * One row per month of the given year that has records for the user
	 */
	 public Cursor countUserDetails(String name,String year){
		 // year is compared against '%Y', so it must be a four-digit year.
		 String sql="select "+KEY_ID+" from "+DB_DETAIL_TABLE+" where "+KEY_NAME +	"=?" +
		 " AND strftime('%Y',"+KEY_DATE+")=?  GROUP BY strftime('%m',"+KEY_DATE+")";
				   Cursor mCursor = db.rawQuery(sql,new String[] {name, String.valueOf(year)}); 
				   if (mCursor != null) { 
					   mCursor.moveToFirst(); 
					   } 
				   return mCursor; 
			    
		 }
		     
	 public Cursor countAvailableUser(String name,String groupFormat,String whereFormat,String whereValue){
         
         
		 // Yields one row per distinct strftime(groupFormat, KEY_DATE) value, so the row count counts
		 // the periods that have readings.
		 Cursor mCursor = db.rawQuery("select "+KEY_ID+" from "+DB_DETAIL_TABLE+" where "+KEY_NAME +"=? AND strftime("+whereFormat+","+KEY_DATE+")=?" +
				 " GROUP BY strftime("+groupFormat+","+KEY_DATE+" )",new String[] {name, String.valueOf(whereValue)}); 
		 if (mCursor != null) {
			 mCursor.moveToFirst();
			 } 
		 return mCursor;
			 
			 }
	 
	 public Cursor countTime(String name,String groupFormat,String whereFormat,String whereValue){
         
		 Cursor mCursor = db.rawQuery("select "+KEY_ID+" from "+DB_DETAIL_TABLE+" where "+KEY_NAME +"=?" +
		 " AND strftime("+whereFormat+","+KEY_DATE+")=? GROUP BY strftime("+groupFormat+","+KEY_TIME+")",
		 new String[] {name, String.valueOf(whereValue)}); 
		 if (mCursor != null) {
			 mCursor.moveToFirst();
			 } 
		 return mCursor;
			 
			 }
	
	 /**
	  * Fetching the user's Image
	  * @param name
	  */
	 
	 public Cursor fetchUsersImage(String name) {
		  
 
       Cursor mCursor = db.query(
    		   DB_TABLE, new String[] {KEY_USER_PIC},
               KEY_NAME + "=?",
               new String[] {name}, null, null, null);
		
		  if (mCursor != null) {
				mCursor.moveToFirst();
		   }
		  return mCursor;	  
	     
	  }
	 /*
	  * Export a record
	  */
	 public Cursor fetchUserDetailRecordforExport(String bpName,String fromdate,String todate) throws SQLException{
		  // Both bounds are inclusive, as in fetchRecord.
		  Cursor mCursor = db.query(DB_DETAIL_TABLE, new String[] {KEY_LOWER,KEY_HEIGHER, KEY_PULSE_RATE,
		  KEY_DATE,KEY_TIME},KEY_NAME +	"=? AND"+" "+KEY_DATE+
		  " >=? AND "+KEY_DATE+"<=?", new String[] {bpName, String.valueOf(fromdate), String.valueOf(todate)},
		  null, null, null, null );
		  if (mCursor != null) { 
			  mCursor.moveToFirst(); 
			  }
		  return mCursor; 
		  }
	 public Cursor record(String record) {
	        Cursor mcursor = db.rawQuery(record, null);
	        if (mcursor != null) {
	            mcursor.moveToFirst();
	        }
	        return mcursor;
	 }
	
	/**
	 * Updating user name
	 * @param newName
	 * @param Earlyname
	 */
	 public void updateDetailName(String newName,String Earlyname){
		 
		 String sql="update "+DB_DETAIL_TABLE+" SET "+KEY_NAME+"=? where "+KEY_NAME +
		 "=?";
		   // rawQuery compiles the statement but runs it only when the cursor is stepped. getCount
		   // does that, so the rename takes effect there.
		   Cursor mCursor = db.rawQuery(sql,new String[] {String.valueOf(newName), Earlyname});
		   System.out.println(""+mCursor.getCount());
		   mCursor.close();
		 
	 }

}
