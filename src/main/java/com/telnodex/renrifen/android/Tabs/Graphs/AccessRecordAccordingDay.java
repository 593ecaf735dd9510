/*
 * Reads column 4 of the rows that BPMoniterDbAdapter.fetchData returns for a user and its date
 * filters, and hands them back as a double array for the graph tabs.
 */
package com.telnodex.renrifen.android.Tabs.Graphs;

import android.content.Context;
import android.database.Cursor;

import com.telnodex.renrifen.android.Database.BPMoniterDbAdapter;

public class AccessRecordAccordingDay
{

	BPMoniterDbAdapter dbAdapter;
	private Context context;
	
	public AccessRecordAccordingDay(Context context) 
	{
		this.context = context;
		dbAdapter = new BPMoniterDbAdapter(this.context);
	}
	
	/**
	 * Opens the adapter and walks the cursor from the first row until it is past the last, copying
	 * column 4 into consecutive slots. Any exception in that walk makes the method return null,
	 * and the finally block closes the adapter on every path.
	 */
	public double[] getTime(String current_User, String sdformat, String swformate, String sDate)
	{
		double store_time[] = new double[sizeOfArrays(current_User, swformate, sDate)];
		
		try
		{
			dbAdapter.open();
			Cursor c = dbAdapter.fetchData(current_User, sdformat, swformate, sDate);
			c.moveToFirst();
			int j=0;
			while(!c.isAfterLast())
			{

				store_time[j] = c.getDouble(4);
				c.moveToNext();
				j++;
			}
			c.close();
			return store_time;
		}
		catch (Exception e) 
		{
			dbAdapter.close();
		}
		finally
		{
			dbAdapter.close();
		}
		return null;
		
	
	}
	
	private int sizeOfArrays(String current_User, String swformate, String sDate) 
	{
		return 0;
		
	}
	
}
