/*
 * Pulls single columns out of three BPMoniterDbAdapter queries and returns each as a double array
 * for the graphs. Every getter first sizes its array with a matching count query:
 * countAvailableUser for fetchData, countTime for fetchDataforDay, and countUserDetails for
 * fetchAverageData. It then reopens the adapter, runs the fetch and copies one column row by row.
 * Each getter reads a fixed column: 0 for LowBP, 1 for HighBP, 2 for Pulse, and 3 for Date and
 * Time. The sizing and the fetch each open and close the shared adapter, so one getter makes two
 * open/close rounds.
 */
package com.telnodex.renrifen.android.Tabs.Graphs;

import android.content.Context;
import android.database.Cursor;

import com.telnodex.renrifen.android.Database.BPMoniterDbAdapter;

public class AccessRecordforChart implements IAccessRecord
{


	/**
	 * Created once in the constructor and shared by every query, it is opened and closed around
	 * each use rather than held open between calls.
	 */
	private BPMoniterDbAdapter dbAdapter;
	Context context;
	
	public AccessRecordforChart(Context context)
	{
		this.context = context;
		dbAdapter = new BPMoniterDbAdapter(this.context);
		
	}
	

	@Override
	public double[] getDate(String current_User, String sdformat, String swformate, String sDate) 
	{
		// The count and fetch queries must yield the same number of rows for the same arguments.
		// With a count of 4 and 4 fetched rows, indexes 0 to 3 are filled. A fifth row would throw
		// ArrayIndexOutOfBoundsException and the method would return null. With fewer rows, the
		// trailing slots keep 0.0.
		double store_date[] = new double[sizeOfArrays(current_User, sdformat, swformate, sDate)];
		
		try
		{
			dbAdapter.open();
			Cursor c = dbAdapter.fetchData(current_User, sdformat, swformate, sDate);
			// On an empty cursor isAfterLast is already true after moveToFirst, so the loop is
			// skipped and the array is returned as allocated.
			c.moveToFirst();
			int j=0;
			while(!c.isAfterLast())
			{

				store_date[j] = c.getDouble(3);
				c.moveToNext();
				j++;
			}
			c.close();
			return store_date;
		}
		catch (Exception e) 
		{
			// Any exception from open, the query or the copy lands here, after which the method
			// falls through to return null, so callers must handle null as well as an array.
			dbAdapter.close();
		}
		finally
		{
			// This also runs after the return inside try, so the adapter is closed whether the
			// method succeeds or fails.
			dbAdapter.close();
		}
		return null;
	
	}


	/**
	 * Uses the same loop as getDate, but over fetchDataforDay sized by countTime, reading column
	 * 3.
	 */
	@Override
	public double[] getTime(String current_User, String sdformat, String swformate, String sDate) 
	{
		double store_time[] = new double[sizeOfArrayforDaily(current_User, sdformat, swformate, sDate)];
		
		try
		{
			dbAdapter.open();
			Cursor c = dbAdapter.fetchDataforDay(current_User, sdformat, swformate, sDate);
			c.moveToFirst();
			int j=0;
			while(!c.isAfterLast())
			{

				store_time[j] = c.getDouble(3);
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


	/**
	 * Sized by countUserDetails, which receives only current_User and sDate, so sdformat and
	 * swformate play no part in the array length here.
	 */
	@Override
	public double[] getDateAverage(String current_User, String sdformat, String swformate, String sDate) 
	{
		double store_date[] = new double[sizeOfArrayforYear(current_User, sDate)];
		
		try
		{
			dbAdapter.open();
			Cursor c = dbAdapter.fetchAverageData(current_User, sdformat, swformate, sDate);
			c.moveToFirst();
			int j=0;
			while(!c.isAfterLast())
			{

				store_date[j] = c.getDouble(3);
				c.moveToNext();
				j++;
			}
			c.close();
			return store_date;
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

	/**
	 * Reads column 0 of fetchData, with the array sized by countAvailableUser exactly as in
	 * getDate.
	 */
	@Override
	public double[] getLowBP(String current_User, String sdformat, String swformate, String sDate)
	{
		double store_lowBP[] = new double[sizeOfArrays(current_User, sdformat, swformate, sDate)];
		
		try
		{
			dbAdapter.open();
			Cursor c = dbAdapter.fetchData(current_User, sdformat, swformate, sDate);
			c.moveToFirst();
			int j=0;
			while(!c.isAfterLast())
			{

				store_lowBP[j] = c.getDouble(0);
				c.moveToNext();
				j++;
			}
			c.close();
			return store_lowBP;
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
	
	/**
	 * It is not declared in IAccessRecord, so only an AccessRecordforChart reference reaches it.
	 * It reads column 0 of the daily query sized by countTime.
	 */
	public double[] getLowBPAccordingDate(String current_User, String sdformat, String swformate, String sDate)
	{
		double store_lowBP[] = new double[sizeOfArrayforDaily(current_User, sdformat, swformate, sDate)];
		
		try
		{
			dbAdapter.open();
			Cursor c = dbAdapter.fetchDataforDay(current_User, sdformat, swformate, sDate);
			c.moveToFirst();
			int j=0;
			while(!c.isAfterLast())
			{

				store_lowBP[j] = c.getDouble(0);
				c.moveToNext();
				j++;
			}
			c.close();
			return store_lowBP;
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
	
	
	/**
	 * Reads column 0 of fetchAverageData, sized by countUserDetails.
	 */
	@Override
	public double[] getLowBPAverage(String current_User, String sdformat, String swformate, String sDate)
	{
		double store_lowBP[] = new double[sizeOfArrayforYear(current_User, sDate)];
		
		try
		{
			dbAdapter.open();
			Cursor c = dbAdapter.fetchAverageData(current_User, sdformat, swformate, sDate);
			c.moveToFirst();
			int j=0;
			while(!c.isAfterLast())
			{

				store_lowBP[j] = c.getDouble(0);
				c.moveToNext();
				j++;
			}
			c.close();
			return store_lowBP;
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
	
	
	/**
	 * Reads column 1 of fetchData.
	 */
	@Override
	public double[] getHighBP(String current_User, String sdformat, String swformate, String sDate)
	{
		double store_highBP[] = new double[sizeOfArrays(current_User, sdformat, swformate, sDate)];
		
		try
		{
			dbAdapter.open();
			Cursor c = dbAdapter.fetchData(current_User, sdformat, swformate, sDate);
			c.moveToFirst();
			int j=0;
			while(!c.isAfterLast())
			{

				store_highBP[j] = c.getDouble(1);
				c.moveToNext();
				j++;
			}
			c.close();
			return store_highBP;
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
	
	/**
	 * Reads column 1 of fetchDataforDay and, like the other AccordingDate getters, sits outside
	 * IAccessRecord.
	 */
	public double[] getHighBPAccordingDate(String current_User, String sdformat, String swformate, String sDate)
	{
		double store_highBP[] = new double[sizeOfArrayforDaily(current_User, sdformat, swformate, sDate)];
		
		try
		{
			dbAdapter.open();
			Cursor c = dbAdapter.fetchDataforDay(current_User, sdformat, swformate, sDate);
			c.moveToFirst();
			int j=0;
			while(!c.isAfterLast())
			{

				store_highBP[j] = c.getDouble(1);
				c.moveToNext();
				j++;
			}
			c.close();
			return store_highBP;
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

	
	
	/**
	 * Reads column 1 of fetchAverageData.
	 */
	@Override
	public double[] getHighBPAverage(String current_User, String sdformat, String swformate, String sDate)
	{
		double store_highBP[] = new double[sizeOfArrayforYear(current_User, sDate)];
		
		try
		{
			dbAdapter.open();
			Cursor c = dbAdapter.fetchAverageData(current_User, sdformat, swformate, sDate);
			c.moveToFirst();
			int j=0;
			while(!c.isAfterLast())
			{

				store_highBP[j] = c.getDouble(1);
				c.moveToNext();
				j++;
			}
			c.close();
			return store_highBP;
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
	
	/**
	 * Reads column 2 of fetchData.
	 */
	@Override
	public double[] getPulse(String current_User, String sdformat, String swformate, String sDate)
	{
		double store_Pulse_Rate[] = new double[sizeOfArrays(current_User, sdformat, swformate, sDate)];
		
		try
		{
			dbAdapter.open();
			Cursor c = dbAdapter.fetchData(current_User, sdformat, swformate, sDate);
			c.moveToFirst();
			int j=0;
			while(!c.isAfterLast())
			{

				store_Pulse_Rate[j] = c.getDouble(2);
				c.moveToNext();
				j++;
			}
			c.close();
			return store_Pulse_Rate;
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
	
	/**
	 * Reads column 2 of fetchAverageData.
	 */
	@Override
	public double[] getPulseAverage(String current_User, String sdformat, String swformate, String sDate)
	{
		double store_Pulse_Rate[] = new double[sizeOfArrayforYear(current_User, sDate)];
		
		try
		{
			dbAdapter.open();
			Cursor c = dbAdapter.fetchAverageData(current_User, sdformat, swformate, sDate);
			c.moveToFirst();
			int j=0;
			while(!c.isAfterLast())
			{

				store_Pulse_Rate[j] = c.getDouble(2);
				c.moveToNext();
				j++;
			}
			c.close();
			return store_Pulse_Rate;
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
	
	/**
	 * Reads column 2 of fetchDataforDay.
	 */
	public double[] getPulseAccordingDate(String current_User, String sdformat, String swformate, String sDate)
	{
		double store_Pulse_Rate[] = new double[sizeOfArrayforDaily(current_User, sdformat, swformate, sDate)];
		
		try
		{
			dbAdapter.open();
			Cursor c = dbAdapter.fetchDataforDay(current_User, sdformat, swformate, sDate);
			c.moveToFirst();
			int j=0;
			while(!c.isAfterLast())
			{
				store_Pulse_Rate[j] = c.getDouble(2);
				c.moveToNext();
				j++;
			}
			c.close();
			return store_Pulse_Rate;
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
	
	
	/**
	 * Counts rows with getCount without moving the cursor, then closes the adapter before the
	 * caller reopens it for the fetch. On any exception it returns 0, which gives the caller an
	 * empty array, so any fetched row then throws and the getter returns null.
	 */
	private int sizeOfArrayforDaily(String current_User, String sdformate, String swformate, String sDate)
	{
		try
		{
			dbAdapter.open();
			Cursor c = dbAdapter.countTime(current_User, sdformate, swformate, sDate);
			int count = c.getCount();
			c.close();
			return count;
		}
		catch (Exception e) 
		{
			dbAdapter.close();
		}
		finally
		{
			dbAdapter.close();
		}
		return 0;
	}
	
	
	/**
	 * Sizing counterpart of fetchData, passing all four filters to countAvailableUser.
	 */
	private int sizeOfArrays(String current_User, String sdformate, String swformate, String sDate) 
	{
		
		try
		{
			dbAdapter.open();
			Cursor c = dbAdapter.countAvailableUser(current_User, sdformate, swformate, sDate);
			int count = c.getCount();
			c.close();
			return count;
		}
		catch (Exception e) 
		{
			dbAdapter.close();
		}
		finally
		{
			dbAdapter.close();
		}
		return 0;
		
	}
	
	/**
	 * Sizing counterpart of fetchAverageData, where only current_User and sDate reach
	 * countUserDetails.
	 */
	private int sizeOfArrayforYear(String current_User, String sDate) 
	{
		
		try
		{
			dbAdapter.open();
			Cursor c = dbAdapter.countUserDetails(current_User, sDate);
			int count = c.getCount();
			c.close();
			return count;
		}
		catch (Exception e) 
		{
			dbAdapter.close();
		}
		finally
		{
			dbAdapter.close();
		}
		return 0;
		
	}
	
}
