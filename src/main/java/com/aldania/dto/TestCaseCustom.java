/*
 * The custom fields of one exported case, filled through the setters. Select fields are
 * SingleSelectField objects written with id and value children, and the other fields are plain
 * text elements named after the field. Any field left null is omitted from the XML.
 */
package com.aldania.dto;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/*The custom fields of an exported case*/
@XmlAccessorType(XmlAccessType.FIELD)
public class TestCaseCustom {
	// ------------------------- PRIVATE VARIABLES --------------------- //
	private SingleSelectField caseType;
	private SingleSelectField sprint;
	private SingleSelectField automationType;
	private String cyaraTestCaseUrl;
	private SingleSelectField owner;
	private String jiraReferences;
	private String description;
	private String preconds;
	private String steps;
	private String expected;
	private String soapuiTestSteps;
	private String cucumberJvm;
	private String cucumber;
	private String soapuiSqlQuery;
	private String automationTest;
	private String querypair;
	/**
	 * There is no wrapper, so each entry becomes its own caseCategory element directly under
	 * custom, in list order; the first is read as custom/caseCategory[1]/value.
	 */
	private List<SingleSelectField> caseCategory;

	// ------------------------- SETTERS --------------------- //
	public void setCaseType(SingleSelectField caseType) {this.caseType = caseType;}
	public void setSprint(SingleSelectField sprint) {this.sprint = sprint;}
	public void setAutomationType(SingleSelectField automationType) {this.automationType = automationType;}
	public void setCyaraTestCaseUrl(String cyaraTestCaseUrl) {this.cyaraTestCaseUrl = cyaraTestCaseUrl;}
	public void setOwner(SingleSelectField owner) {this.owner = owner;}
	public void setJiraReferences(String jiraReferences) {this.jiraReferences = jiraReferences;}
	public void setDescription(String description) {this.description = description;}
	public void setPreconds(String preconds) {this.preconds = preconds;}
	public void setSteps(String steps) {this.steps = steps;}
	public void setExpected(String expected) {this.expected = expected;}
	public void setSoapuiTestSteps(String soapuiTestSteps) {this.soapuiTestSteps = soapuiTestSteps;}
	public void setCucumberJvm(String cucumberJvm) {this.cucumberJvm = cucumberJvm;}
	public void setCucumber(String cucumber) {this.cucumber = cucumber;}
	public void setSoapuiSqlQuery(String soapuiSqlQuery) {this.soapuiSqlQuery = soapuiSqlQuery;}
	public void setAutomationTest(String automationTest) {this.automationTest = automationTest;}
	public void setQuerypair(String querypair) {this.querypair = querypair;}
	/**
	 * Keeps the list passed in, not a copy, so changes made to it before marshalling show in the
	 * output.
	 */
	public void setCaseCategory(List<SingleSelectField> caseCategory) {this.caseCategory = caseCategory;}
}
