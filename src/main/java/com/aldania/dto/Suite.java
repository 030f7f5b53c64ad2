/*
 * Root of one exported XML file: a suite with its id, name and description, and its top-level
 * sections, each written as a section element inside a sections wrapper.
 */
package com.aldania.dto;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/*An exported suite: the root of one XML file*/
@XmlRootElement(name = "suite")
@XmlAccessorType(XmlAccessType.FIELD)
public class Suite {
	// ------------------------- PRIVATE VARIABLES --------------------- //
	private String id;
	private String name;
	private String description;
	@XmlElementWrapper(name = "sections")
	@XmlElement(name = "section")
	private List<Section> sections = new ArrayList<Section>();

	// ------------------------- SETTERS --------------------- //
	public void setId(String id) {this.id = id;}
	public void setName(String name) {this.name = name;}
	public void setDescription(String description) {this.description = description;}
	/**
	 * Sections are written in the order they are added; none added gives an empty wrapper.
	 */
	public void addSection(Section section) {sections.add(section);}
}
