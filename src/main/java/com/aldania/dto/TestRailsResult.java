/*
 * Wraps a test result JSON object, adding nothing to the inherited base.
 */
package com.aldania.dto;

import org.json.simple.JSONObject;

public class TestRailsResult extends AbstractObject {
	//=======Constructor block========
	public TestRailsResult(JSONObject object){
		super(object);

	}
}
