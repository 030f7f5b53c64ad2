/*
 * Wraps a milestone JSON object given to the inherited base class and reads its name and due date
 * as text, returning an empty string whenever the inherited getField gives null.
 */
package com.aldania.dto;

import org.json.simple.JSONObject;

public class TestRailsMilestone extends AbstractObject {
	// ------------------------- CONSTANTS ------------------------- //
	public static final String IS_COMPLETED = "is_completed";
	public static final String DUE_ON = "due_on";
	// ------------------------- GETTERS --------------------- //
	public String getName(){
		if(getField("name") != null){
			return String.valueOf(getField("name"));
		}
		else{
			return "";
		}
	}
	public String getDueOn(){
		if(getField(DUE_ON) != null){
			return String.valueOf(getField(DUE_ON));
		}
		else
		{
			return "";
		}
	}

	//=======Constructor block========
	public TestRailsMilestone(JSONObject object){
		super(object);
	}
}
