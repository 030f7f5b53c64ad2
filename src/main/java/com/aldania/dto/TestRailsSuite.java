/*
 * Wraps a test suite JSON object and exposes its name as text, giving an empty string when the
 * inherited getField returns null; PROJECT_ID holds the project_id key.
 */
package com.aldania.dto;

import org.json.simple.JSONObject;

public class TestRailsSuite extends AbstractObject{
	// ------------------------- CONSTANTS ------------------------- //
	public static final String PROJECT_ID = "project_id";

	// ------------------------- GETTERS --------------------- //
	public String getName(){
		if(getField("name")!=null){
			return String.valueOf(getField("name"));
		}
		else{
			return "";
		}
	}
	
	//=======Constructor block========
	public TestRailsSuite(JSONObject object){
		super(object);
	}
}
