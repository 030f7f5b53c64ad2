/*
 * Bundles the TestRails entities a caller works with at one time, a project, milestone, plan,
 * suite and run plus a map of custom field names to values, in one mutable holder with no logic of
 * its own. Every field stays null until its setter runs, and each setter stores the reference it
 * is given, so later changes to that object or map show through the matching getter.
 */
package com.aldania.dto;

import java.util.HashMap;

/*A class to contain TestRails object like project, milestone, plan, suite, etc*/
public class TestRailsObject {
	private TestRailsProject testRailsProject;
	private TestRailsMilestone testRailsMilestone;
	private TestRailsPlan testRailsPlan;
	private TestRailsSuite testRailsSuite;
	private TestRailsRun testRailsRun;
	/**
	 * Keys and values are both strings; this holder never fills the map itself.
	 */
	private HashMap<String, String> testRailsCustomFields;

	// ----------------------------- GETTERS AND SETTERS
	public TestRailsProject getTestRailsProject() {
		return this.testRailsProject;
	}

	public void setTestRailsProject(TestRailsProject testRailsProject) {
		this.testRailsProject = testRailsProject;
	}

	public TestRailsMilestone getTestRailsMilestone() {
		return this.testRailsMilestone;
	}

	public void setTestRailsMilestone(TestRailsMilestone testRailsMilestone) {
		this.testRailsMilestone = testRailsMilestone;
	}

	public TestRailsPlan getTestRailsPlan() {
		return this.testRailsPlan;
	}

	public void setTestRailsPlan(TestRailsPlan testRailsPlan) {
		this.testRailsPlan = testRailsPlan;
	}

	public TestRailsSuite getTestRailsSuite() {
		return this.testRailsSuite;
	}

	public void setTestRailsSuite(TestRailsSuite testRailsSuite) {
		this.testRailsSuite = testRailsSuite;
	}

	public TestRailsRun getTestRailsRun() {
		return this.testRailsRun;
	}

	public void setTestRailsRun(TestRailsRun testRailsRun) {
		this.testRailsRun = testRailsRun;
	}

	public HashMap<String, String> getTestRailsCustomFields() {
		return this.testRailsCustomFields;
	}

	public void setTestRailsCustomFields(HashMap<String, String> testRailsCustomFields) {
		this.testRailsCustomFields = testRailsCustomFields;
	}
}
