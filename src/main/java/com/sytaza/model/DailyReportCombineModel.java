/*
 * Row item that is either a header or holds a user and a place; isHeader starts false.
 */
package com.sytaza.model;

public class DailyReportCombineModel {
	public boolean isHeader;
	public DailyReportUser user;
	
	public String place_id;
	public String place_name;
	
	{
		this.isHeader = false;
	}
}
