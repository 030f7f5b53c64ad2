/*
 * Wraps a test plan JSON object and gives typed views of it: its entries become TestRailsPlanEntry
 * objects, its automated fail count becomes an int, and its milestone is fetched by id through the
 * TestRailAPIV2 passed in. The milestone id is read once in the constructor and kept, so lookups
 * use the value captured at construction.
 */
package com.aldania.dto;

import com.aldania.api.TestRailAPIV2;
import com.gurock.testrail.APIException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.math.NumberUtils;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class TestRailsPlan extends AbstractObject {
	// ------------------------- CONSTANTS ------------------------- //
	public static final String MILESTONE_ID = "milestone_id";
	public static final String SUITE_ID = "suite_id";
	public static final String CONFIG_IDS = "config_ids";
	public static final String ENTRIES = "entries";
	public static final String IS_COMPLETED = "is_completed";
	public static final String INCLUDE_ALL = "include_all";
	public static final String CASE_IDS = "case_ids";
	public static final String BLOCKED_COUNT = "blocked_count";
	public static final String RETEST_COUNT = "retest_count";
	public static final String PASSED_COUNT = "passed_count";
	public static final String FAILED_COUNT = "failed_count";
	public static final String UNTESTED_COUNT = "untested_count";
	public static final String AUTOMATED_PASS_COUNT = "custom_status1_count";
	public static final String AUTOMATED_FAIL_COUNT = "custom_status2_count";
	public static final String URL = "url";
	// ------------------------- PRIVATE VARIABLES --------------------- //
	private String mileStoneId;

	// ------------------------- GETTERS --------------------- //
	public TestRailsMilestone getMilestone(TestRailAPIV2 testrailApi){
		// An IOException or APIException from the lookup is swallowed and comes back as null, so
		// callers must handle a null milestone.
		try {
			return testrailApi.findMileStone(mileStoneId);
		} catch (IOException | APIException e) {
			return null;
		}
	}
	public boolean isCompleted(){
		return (Boolean) getField(IS_COMPLETED);
	}

	public List<TestRailsPlanEntry> getEntries(){
		List<TestRailsPlanEntry> entries = new ArrayList<TestRailsPlanEntry>();
		// A missing entries field gives an empty list; each element is cast to a JSON object, and
		// an entry without runs makes its constructor throw here.
		if(getField(ENTRIES)!=null){
			JSONArray entriesArray = (JSONArray) getField(ENTRIES);
			for(Object entry: entriesArray){
				JSONObject entryObj = (JSONObject) entry;
				entries.add(new TestRailsPlanEntry(entryObj));
			}
		}
		return entries;
	}

	public int getAutomatedFailCount(){
		// isDigits accepts only non-empty all-digit text, so a stored 4 gives 4 while a missing
		// value, "-2" or "1.5" gives -1.
		if(getField(AUTOMATED_FAIL_COUNT)!=null && NumberUtils.isDigits(String.valueOf(getField(AUTOMATED_FAIL_COUNT)))){
			return Integer.valueOf(String.valueOf(getField(AUTOMATED_FAIL_COUNT)));
		}

		return -1;
	}

	//=======Constructor block========
	public TestRailsPlan(JSONObject object){
		super(object);
		if(getField(MILESTONE_ID)!=null){
			mileStoneId = String.valueOf(getField(MILESTONE_ID));
		}
		else{
			mileStoneId = "";
		}
	}
}
