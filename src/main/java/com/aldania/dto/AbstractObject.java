/*
 * Base for the DTOs that each wrap one JSON object from the API. getField reads a field by name
 * and gives null when the field is absent.
 */
package com.aldania.dto;

import org.json.simple.JSONObject;

/*Base of the TestRails DTOs: wraps the JSON object that the API returned*/
public abstract class AbstractObject {
	// ------------------------- PRIVATE VARIABLES --------------------- //
	protected JSONObject internalObj;

	// ------------------------- GETTERS --------------------- //
	public Object getField(String name){
		return internalObj.get(name);
	}

	/**
	 * The "id" field as text, for example id 12 gives "12".
	 */
	public String getId(){
		// A missing id gives the text "null", since getField then returns null.
		return String.valueOf(getField("id"));
	}

	//=======Constructor block========
	public AbstractObject(JSONObject object){
		internalObj = object;
	}
}
