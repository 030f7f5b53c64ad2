/*
 * Wraps a test JSON object and reads its status id, case id and title as text, each through
 * String.valueOf, so a numeric id such as 5 comes back as "5" and a missing field gives an empty
 * string.
 */
package com.aldania.dto;

import org.json.simple.JSONObject;

public class TestRailsTest extends AbstractObject {
	public static final String CASE_ID = "case_id";
	public static final String STATUS_ID = "status_id";
	public static final String TITLE = "title";
	
	public String getStatusId(){
		if(getField(STATUS_ID)!=null){
			return String.valueOf(getField(STATUS_ID));
		}
		else{
			return "";
		}
	}
	public String getTestCaseId(){
		if(getField(CASE_ID)!=null){
			return String.valueOf(getField(CASE_ID));
		}else{
			return "";
		}
	}
	
	public String getTitle(){
		if(getField(TITLE)!=null){
			return String.valueOf(getField(TITLE));
		}
		else{
			return "";
		}
	}

	//=======Constructor block========
	public TestRailsTest(JSONObject object){
		super(object);
	}
}
