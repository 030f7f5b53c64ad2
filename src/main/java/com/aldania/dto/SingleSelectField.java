/*
 * One chosen option of a custom field in the XML export, written as id and value elements; a null
 * id or value leaves that element out.
 */
package com.aldania.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/*A select field of an exported case: the option id and its label*/
@XmlAccessorType(XmlAccessType.FIELD)
public class SingleSelectField {
	// ------------------------- PRIVATE VARIABLES --------------------- //
	private Long id;
	private String value;

	// ------------------------- SETTERS --------------------- //
	public void setId(Long id) {this.id = id;}
	public void setValue(String value) {this.value = value;}
}
