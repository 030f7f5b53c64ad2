/*
 * Plain pair of strings naming a group and its project access, used as the element type of
 * TestRailsGroupAccess's group list; both stay null until set.
 */
package com.aldania.dto;

public class TestRailsGroupProjectAccess {
	// ------------------------- PRIVATE VARIABLES --------------------- //
	private String group;
	private String projectAccess;
	
	// ------------------------- GETTERS --------------------- //
	public String getGroup() { return group; }
	public String getProjectAccess() { return projectAccess; }
	
	// ------------------------- SETTERS --------------------- //
	public void setGroup(String group) {this.group = group;}
	public void setProjectAccess(String access) {this.projectAccess = access;}
}
