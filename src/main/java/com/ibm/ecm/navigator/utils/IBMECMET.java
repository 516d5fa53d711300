/*
 * Serializable holder for one template's name, label, default flag and object store; getId returns
 * the name and getName returns the label.
 */
package com.ibm.ecm.navigator.utils;

import java.io.Serializable;

public class IBMECMET implements Serializable{
	public String templateName;
	public String templateLabel;
	public boolean isDefault;
	public String objectStore;

	public IBMECMET(String name, String label, boolean isDefault) {
		templateName = name;
		templateLabel = label;
		this.isDefault = isDefault;
	}
	
	public String getId() {
		return templateName;
	}
	
	public String getName() {
		return templateLabel;
	}
}
