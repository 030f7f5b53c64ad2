/*
 * Wraps a project JSON object and reads its name directly from the inherited internalObj, cast to
 * String.
 */
package com.aldania.dto;

import org.json.simple.JSONObject;

public class TestRailsProject extends AbstractObject{
	// ------------------------- GETTERS --------------------- //
	public String getName(){return (String) internalObj.get("name");}
	
	//=======Constructor block========
	public TestRailsProject(JSONObject element){
		super(element);
	}
}
