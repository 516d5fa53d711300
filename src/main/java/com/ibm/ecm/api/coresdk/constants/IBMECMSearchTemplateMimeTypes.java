package com.ibm.ecm.api.coresdk.constants;

/**
 * The possible values of the mime types for a IBM ECM search template.
 * 
 *
 */
public enum IBMECMSearchTemplateMimeTypes {
	/**
	 * AutoRun and Default are told apart only by MIME type string, and there is no reverse lookup.
	 */
	AutoRun("application/x-searchtemplate.automatic"), Default("application/x-filenet-searchtemplate");

	private String value;

	private IBMECMSearchTemplateMimeTypes(String value) {
		this.value = value;
	}

	public String getValue() {
		return this.value;
	}
}
