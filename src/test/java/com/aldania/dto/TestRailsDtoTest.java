/*
 * Checks the DTO helpers against the sample data served through StandIn: the milestone lookup, a
 * run's tests and config ids, plan entries, the automated fail count and UserList rotation.
 */
package com.aldania.dto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.aldania.StandIn;
import com.aldania.api.TestRailAPIV2;

import java.util.ArrayDeque;
import java.util.List;
import java.util.stream.Collectors;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

@ExtendWith(StandIn.class)
class TestRailsDtoTest {
	private static JSONObject json(String text) {
		return (JSONObject) JSONValue.parse(text);
	}

	@Test
	void planFindsItsMilestoneOrNullForAnUnknownOne() {
		// The default constructor sends each request once, with no retries.
		TestRailAPIV2 api = new TestRailAPIV2();
		assertEquals("Release 1.0", new TestRailsPlan(json("{\"id\": 3, \"milestone_id\": 1}")).getMilestone(api).getName());
		// The server answers milestone 99 with an error, yet null is expected rather than an
		// exception.
		assertNull(new TestRailsPlan(json("{\"id\": 4, \"milestone_id\": 99}")).getMilestone(api));
	}

	@Test
	void runGivesItsTestsAndConfigIds() {
		TestRailsRun run = new TestRailsRun(json("{\"id\": 11, \"config_ids\": [2, 5]}"));
		// Config ids come back as text.
		assertEquals(List.of("2", "5"), run.getConfigIds());
		List<TestRailsTest> tests = run.getTests(new TestRailAPIV2());
		// The tests of run 11 come from the server and are shown as caseId:statusId.
		assertEquals(List.of("100:1", "101:5"),
				tests.stream().map(t -> t.getTestCaseId() + ":" + t.getStatusId()).collect(Collectors.toList()));
	}

	@Test
	void planEntryWithoutRunsThrows() {
		TestRailsPlan plan = new TestRailsPlan(json("{\"id\": 5, \"entries\": [{\"id\": \"e1\", \"runs\": []}]}"));
		// An entry whose runs array is empty must throw.
		assertThrows(RuntimeException.class, plan::getEntries);
	}

	@Test
	void automatedFailCountIsMinusOneUnlessAllDigits() {
		assertEquals(12, new TestRailsPlan(json("{\"custom_status2_count\": 12}")).getAutomatedFailCount());
		// A value that is not all digits, such as 1.5, gives -1.
		assertEquals(-1, new TestRailsPlan(json("{\"custom_status2_count\": \"1.5\"}")).getAutomatedFailCount());
	}

	@Test
	void userListGoesRoundRobin() {
		UserList users = new UserList(new ArrayDeque<String>(List.of("a", "b")));
		// Three calls on two ids wrap round to the first one, and the list stays non-empty
		// afterwards.
		assertEquals("a,b,a", users.getNextUserId() + "," + users.getNextUserId() + "," + users.getNextUserId());
		assertFalse(users.isEmpty());
		assertTrue(new UserList().isEmpty());
	}
}
