/*
 * One exported case. type, priority, milestone and template hold names rather than ids, so the XML
 * reads Functional or Critical, not numbers.
 */
package com.aldania.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/*An exported case, with its type, priority, milestone and template as names*/
@XmlAccessorType(XmlAccessType.FIELD)
public class TestCase {
	// ------------------------- PRIVATE VARIABLES --------------------- //
	private String id;
	private String title;
	private String type;
	private String priority;
	private String milestone;
	private String template;
	/**
	 * Written as a nested custom element, and left out when null.
	 */
	private TestCaseCustom custom;

	// ------------------------- SETTERS --------------------- //
	public void setId(String id) {this.id = id;}
	public void setTitle(String title) {this.title = title;}
	public void setType(String type) {this.type = type;}
	public void setPriority(String priority) {this.priority = priority;}
	public void setMilestone(String milestone) {this.milestone = milestone;}
	public void setTemplate(String template) {this.template = template;}
	public void setCustom(TestCaseCustom custom) {this.custom = custom;}
}
