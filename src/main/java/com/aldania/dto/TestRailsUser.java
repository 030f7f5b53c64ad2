/*
 * Wraps a user JSON object, adding nothing to the inherited base.
 */
package com.aldania.dto;

import org.json.simple.JSONObject;

public class TestRailsUser extends AbstractObject {

	//=======Constructor block========
	public TestRailsUser(JSONObject object){
		super(object);
	}
}
