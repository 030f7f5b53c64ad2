/*
 * Wraps a section JSON object; getName applies String.valueOf to the name field with no null
 * check, so a missing name becomes the text "null".
 */
package com.aldania.dto;

import org.json.simple.JSONObject;

public class TestRailsSection extends AbstractObject {
	// ------------------------- CONSTANTS ------------------------- //
	public static final String SUITE_ID = "suite_id";
	public static final String PARENT_ID = "parent_id";

	// ------------------------- GETTERS --------------------- //
	public String getName(){return String.valueOf(getField("name"));}
	
	//=======Constructor block========
	public TestRailsSection(JSONObject object){
		super(object);
	}

}
