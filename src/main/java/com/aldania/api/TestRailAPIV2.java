/*
 * Wraps one APIClient to read projects, suites, sections, cases, milestones, users, tests and
 * lookup tables from TestRail's API v2. Every request goes through send, which adds the retry
 * loop. Calls that build DTOs go through sendForList, which casts the answer to a JSONArray and
 * wraps each element with the given constructor, keeping the server's order. The other calls
 * return the raw JSONArray or a map built from it. The only state is the client and the retry
 * settings, all fixed at construction, so the public calls can be made in any order.
 */
package com.aldania.api;

import com.aldania.dto.TestRailsMilestone;
import com.aldania.dto.TestRailsProject;
import com.aldania.dto.TestRailsSuite;
import com.aldania.dto.TestRailsTest;
import com.aldania.dto.TestRailsUser;
import com.gurock.testrail.APIClient;
import com.gurock.testrail.APIException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Reads a TestRail server through its API v2. The server and the account are the system properties
 * testrail.url, testrail.user and testrail.password, read when the client is created.
 */
public class TestRailAPIV2 {
	// ------------------------- PRIVATE VARIABLES --------------------- //
	private final APIClient client;
	/**
	 * How many extra sends follow a failed one. Zero or a negative value means a single attempt,
	 * because the first failure already meets attempt >= retries.
	 */
	private final int retries;
	/**
	 * The pause before each extra send, in seconds.
	 */
	private final int retryDelaySeconds;

	// ------------------------- GETTERS --------------------- //
	/**
	 * Maps each priority id, as text, to its name.
	 */
	public Map<String, String> getPriorities() throws IOException, APIException {
		Map<String, String> priorities = new HashMap<String, String>();
		// The cast assumes the answer is an array. An id or name that is null makes toString
		// throw, and a repeated id keeps the later name.
		for (Object priority : (JSONArray) send("get_priorities")) {
			JSONObject priorityObj = (JSONObject) priority;
			priorities.put(priorityObj.get("id").toString(), priorityObj.get("name").toString());
		}
		return priorities;
	}

	public JSONArray getCaseTypes() throws IOException, APIException {
		return (JSONArray) send("get_case_types");
	}

	public JSONArray getCaseFields() throws IOException, APIException {
		return (JSONArray) send("get_case_fields");
	}

	/**
	 * The users keyed by their id as text.
	 */
	public Map<String, TestRailsUser> findUsers() throws IOException, APIException {
		Map<String, TestRailsUser> users = new HashMap<String, TestRailsUser>();
		// Users are keyed by getId(), so a later user with the same id replaces the earlier one.
		for (TestRailsUser user : sendForList("get_users", TestRailsUser::new)) {
			users.put(user.getId(), user);
		}
		return users;
	}

	public List<TestRailsProject> getProjects() throws IOException, APIException {
		return sendForList("get_projects", TestRailsProject::new);
	}

	public List<TestRailsMilestone> getMileStones(String projectId) throws IOException, APIException {
		return sendForList("get_milestones/" + projectId, TestRailsMilestone::new);
	}

	public TestRailsMilestone findMileStone(String id) throws IOException, APIException {
		return new TestRailsMilestone((JSONObject) send("get_milestone/" + id));
	}

	public JSONArray getTemplates(long projectId) throws IOException, APIException {
		return (JSONArray) send("get_templates/" + projectId);
	}

	public List<TestRailsSuite> findTestSuites(TestRailsProject project) throws IOException, APIException {
		return sendForList("get_suites/" + project.getId(), TestRailsSuite::new);
	}

	public JSONArray findTestSections(TestRailsProject project, TestRailsSuite suite) throws IOException, APIException {
		// The URI ends up in the query string after index.php?, so the & makes suite_id a
		// parameter of its own: project 1 and suite 2 give get_sections/1&suite_id=2.
		return (JSONArray) send("get_sections/" + project.getId() + "&suite_id=" + suite.getId());
	}

	public JSONArray findTestCases(TestRailsProject project, TestRailsSuite suite) throws IOException, APIException {
		return (JSONArray) send("get_cases/" + project.getId() + "&suite_id=" + suite.getId());
	}

	public List<TestRailsTest> findTestRailTests(String runId) throws IOException, APIException {
		return sendForList("get_tests/" + runId, TestRailsTest::new);
	}

	/**
	 * A request that fails with an APIException is sent again up to retries more times,
	 * retryDelaySeconds apart; the last failure is thrown.
	 */
	private Object send(String uri) throws IOException, APIException {
		// With retries 2 and a delay of 3, the request is sent up to three times with two pauses
		// of 3000 ms. Only APIException is retried; an IOException leaves at once.
		for (int attempt = 0; ; attempt++) {
			try {
				return client.sendGet(uri);
			} catch (APIException e) {
				if (attempt >= retries) {
					throw e;
				}
				try {
					// The long literal keeps the product from overflowing int for large delays.
					Thread.sleep(retryDelaySeconds * 1000L);
				} catch (InterruptedException ie) {
					// Restores the interrupt flag and gives up with the last API error instead of
					// sending again.
					Thread.currentThread().interrupt();
					throw e;
				}
			}
		}
	}

	/**
	 * An empty array gives an empty list.
	 */
	private <T> List<T> sendForList(String uri, Function<JSONObject, T> wrap) throws IOException, APIException {
		List<T> items = new ArrayList<T>();
		for (Object item : (JSONArray) send(uri)) {
			items.add(wrap.apply((JSONObject) item));
		}
		return items;
	}

	//=======Constructor block========
	/**
	 * Sends each request once.
	 */
	public TestRailAPIV2(){
		this(0, 0);
	}

	public TestRailAPIV2(int retries, int retryDelaySeconds){
		// The properties are read only here, so they must be set before construction; later
		// changes reach only new instances.
		client = new APIClient(System.getProperty("testrail.url"));
		client.setUser(System.getProperty("testrail.user"));
		client.setPassword(System.getProperty("testrail.password"));
		this.retries = retries;
		this.retryDelaySeconds = retryDelaySeconds;
	}
}
