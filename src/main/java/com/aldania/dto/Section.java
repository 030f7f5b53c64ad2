/*
 * One section of the XML export. Field access makes each field an element named after it, and
 * childSections uses the same sections/section wrapper as Suite, so sections nest to any depth.
 */
package com.aldania.dto;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;

/*An exported section with its cases and child sections*/
@XmlAccessorType(XmlAccessType.FIELD)
public class Section {
	// ------------------------- PRIVATE VARIABLES --------------------- //
	private String name;
	private String description;
	/**
	 * cases stays null until setCases, and JAXB writes no wrapper element for a null list, so a
	 * section without cases has no cases element.
	 */
	@XmlElementWrapper(name = "cases")
	@XmlElement(name = "case")
	private List<TestCase> cases;
	@XmlElementWrapper(name = "sections")
	@XmlElement(name = "section")
	private List<Section> childSections = new ArrayList<Section>();

	// ------------------------- SETTERS --------------------- //
	public void setName(String name) {this.name = name;}
	public void setDescription(String description) {this.description = description;}
	public void setCases(List<TestCase> cases) {this.cases = cases;}
	public void addChildSection(Section section) {childSections.add(section);}
}
