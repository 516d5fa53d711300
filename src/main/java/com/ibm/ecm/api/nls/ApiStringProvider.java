package com.ibm.ecm.api.nls;

import java.text.MessageFormat;

/**
 * Gives the text of an SDK message, with its arguments filled in.
 */
public class ApiStringProvider {

	private static final ApiStringProvider instance = new ApiStringProvider();

	public static ApiStringProvider NLS() {
		return instance;
	}

	public String getLocalizedString(MessageIds.MessageIdEnum id, Object... args) {
		return MessageFormat.format(id.getText(), args);
	}
}
