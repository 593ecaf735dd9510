/*
 * Contract for reading chart data for a user. Every method takes the same user name, two format
 * strings and a date string, and returns one double array per measure, with Average variants
 * beside the plain ones. AccessRecordforChart implements it, while its AccordingDate getters stay
 * outside it.
 */
package com.telnodex.renrifen.android.Tabs.Graphs;

public interface IAccessRecord 
{
	
	/**
	 * AccessRecordforChart returns null here when its query fails, so callers should check for
	 * null.
	 */
	public double [] getDate(String current_User,String sdformat, String swformate, String sDate);
	
	public  double[] getTime(String current_User, String sdformat, String swformate, String sDate);
	
	public  double[] getLowBP(String current_User, String sdformat, String swformate, String sDate);
	
	public double[] getLowBPAverage(String current_User, String sdformat, String swformate, String sDate);
	
	public  double[] getHighBP(String current_User, String sdformat, String swformate, String sDate);
	
	public double[] getHighBPAverage(String current_User, String sdformat, String swformate, String sDate);

	public double[] getPulse(String current_User, String sdformat, String swformate, String sDate);
	
	public double[] getPulseAverage(String current_User, String sdformat, String swformate, String sDate);
	
	public double[] getDateAverage(String current_User,String sdformat, String swformate, String sDate);
	
	

}
