/*
 * Wraps a test run JSON object and reads its config label, config ids and automated fail count,
 * returning empty text, an empty list or -1 when a field is absent. getTests fetches the run's
 * tests through the TestRailAPIV2 passed in, keyed by the inherited getId.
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

public class TestRailsRun extends AbstractObject {
	// ------------------------- CONSTANTS ------------------------- //
	public static final String SUITE_ID = "suite_id";
	public static final String CONFIG = "config";
	public static final String CONFIG_IDS = "config_ids";
	public static final String BLOCKED_COUNT = "blocked_count";
	public static final String RETEST_COUNT = "retest_count";
	public static final String PASSED_COUNT = "passed_count";
	public static final String FAILED_COUNT = "failed_count";
	public static final String UNTESTED_COUNT = "untested_count";
	public static final String AUTOMATED_PASS_COUNT = "custom_status1_count";
	public static final String AUTOMATED_FAIL_COUNT = "custom_status2_count";
	public static final String URL = "url";

	// ------------------------- GETTERS --------------------- //
	public String getConfig(){
		if(getField(CONFIG)!=null){
			return String.valueOf(getField(CONFIG));
		}else{
			return "";
		}
	}

	public List<TestRailsTest> getTests(TestRailAPIV2 testRailAPIV2){
		try {
			// An IOException or APIException is printed and becomes an empty list, so callers
			// cannot tell a failed call from a run with no tests.
			return testRailAPIV2.findTestRailTests(getId());
		} catch (IOException e) {
			e.printStackTrace();
		} catch (APIException e) {
			e.printStackTrace();
		}
		return new ArrayList<TestRailsTest>();
	}

	public int getAutomatedFailCount(){
		// Only non-empty all-digit text is parsed, so a stored 12 gives 12 while a missing field
		// or "-1" gives -1.
		if(getField(AUTOMATED_FAIL_COUNT)!=null && NumberUtils.isDigits(String.valueOf(getField(AUTOMATED_FAIL_COUNT)))){
			return Integer.valueOf(String.valueOf(getField(AUTOMATED_FAIL_COUNT)));
		}

		return -1;
	}

	public List<String> getConfigIds(){
		// json-simple parses the ids as Long, so each one is turned into text.
		List<String> configIds = new ArrayList<String>();
		if(getField(CONFIG_IDS)!=null){
			for(Object configId: (JSONArray) getField(CONFIG_IDS)){
				configIds.add(String.valueOf(configId));
			}
		}
		return configIds;
	}

	//=======Constructor block========
	public TestRailsRun(JSONObject object){
		super(object);
	}
}
