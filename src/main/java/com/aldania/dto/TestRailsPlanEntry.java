/*
 * Wraps one plan entry JSON object and turns its runs array into TestRailsRun objects. The
 * constructor calls getFirstRun straight after super, so every instance that exists has at least
 * one run, which lets getRuns build its list from the runs field.
 */
package com.aldania.dto;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class TestRailsPlanEntry extends AbstractObject {
	// ------------------------- CONSTANTS ------------------------- //
	public static final String SUITE_ID = "suite_id";
	public static final String RUNS = "runs";
	public static final String CONFIG_IDS = "config_ids";
	public static final String INCLUDE_ALL = "include_all";
	// ------------------------- GETTERS --------------------- //
	public String getName(){
		if(getField("name")!=null){
			return String.valueOf(getField("name"));
		}
		else{
			return "";
		}

	}

	public List<TestRailsRun> getRuns(){
		List<TestRailsRun> results = new ArrayList<TestRailsRun>();
		JSONArray array = (JSONArray) getField(RUNS);

		for(Object obj: array){
			results.add(new TestRailsRun((JSONObject)obj));
		}

		return results;
	}

	public TestRailsRun getFirstRun(){
		JSONArray array = (JSONArray) getField(RUNS);
		// Null for a missing or empty runs array, otherwise a new wrapper around element 0.
		return array!=null && array.size()>0 ? new TestRailsRun((JSONObject) array.get(0)):null;
	}

	//=======Constructor block========
	public TestRailsPlanEntry(JSONObject object){
		super(object);
		TestRailsRun run = getFirstRun();
		if(run == null){
			throw new RuntimeException("Test plan entry with id="+getId()+" does not contain test runs");
		}
	}
}
