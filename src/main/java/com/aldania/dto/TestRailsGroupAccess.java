/*
 * Mutable holder tying one project's id and name and a role name to a list of group access
 * entries; strings start empty and the list starts as an empty ArrayList.
 */
package com.aldania.dto;

import java.util.ArrayList;
import java.util.List;

public class TestRailsGroupAccess {
    private String projectId = "";
    private String projectName = "";
    private String roleName = "";
    private List<TestRailsGroupProjectAccess> groups = new ArrayList<>();

    public String getProjectId() { return projectId; }
    public String getProjectName() { return projectName; }

    public String getRoleName() {return roleName;}
    /**
     * Returns the stored list itself, so items a caller adds to it stay in this object.
     */
    public List<TestRailsGroupProjectAccess> getGroups() {return groups;}

    public void setProjectId(String projectId) { this.projectId = projectId; }
    public void setProjectName(String projectName) { this.projectName = projectName; }

    public void setRoleName(String roleName) {this.roleName = roleName;}
    public void setGroups(List<TestRailsGroupProjectAccess> groups) {this.groups = groups;}

}
