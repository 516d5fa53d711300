package com.ibm.ecm.api.nls;

/**
 * Ids of the SDK's user-visible messages. The suffix _0/_1 tells how many arguments the text
 * takes; {0} is filled by ApiStringProvider through MessageFormat.
 */
public class MessageIds {

	public enum MessageIdEnum {
		CLASS("Class"),
		CONNECTION_TIME_OUT("The connection to the server timed out."),
		INTERNAL_ERROR_1("An internal error occurred: {0}"),
		INVALID_ARGUMENT_0("An argument passed to the method is not valid."),
		REPOSITORY_NOT_LOADED_0("The repository is not loaded."),
		REQUEST_WAS_CANCELLED("The request was cancelled."),
		SERVER_VERSION_NOT_SUPPORTED("The server version is not supported."),
		SERVICE_REQUEST_REDIRECTED("The service request was redirected; the session might have expired."),
		UNKNOWN_ERROR("An unknown error occurred."),
		UNKNOWN_HOST_ERROR("The server host cannot be found."),
		SEARCH_OPERATOR_BETWEEN("Between"),
		SEARCH_OPERATOR_CONTAINS("Contains"),
		SEARCH_OPERATOR_ENDS_WITH("Ends with"),
		SEARCH_OPERATOR_EUQAL("Equal"),
		SEARCH_OPERATOR_EXCLUDE_ALL("Exclude all"),
		SEARCH_OPERATOR_GREATER("Greater than"),
		SEARCH_OPERATOR_GREATER_OR_EQUAL("Greater than or equal to"),
		SEARCH_OPERATOR_INCLUDE_ALL("Include all"),
		SEARCH_OPERATOR_INCLUDE_ANY("Include any"),
		SEARCH_OPERATOR_IS_EMPTY("Is empty"),
		SEARCH_OPERATOR_IS_NOT_EMPTY("Is not empty"),
		SEARCH_OPERATOR_LESS("Less than"),
		SEARCH_OPERATOR_LESS_OR_EQUAL("Less than or equal to"),
		SEARCH_OPERATOR_LIKE("Like"),
		SEARCH_OPERATOR_NOT_BETWEEN("Not between"),
		SEARCH_OPERATOR_NOT_EQUAL("Not equal"),
		SEARCH_OPERATOR_NOT_LIKE("Not like"),
		SEARCH_OPERATOR_STARTS_WITH("Starts with"),
		TEXT_SEARCH_OPERATOR_ADVANCED("Advanced operators"),
		TEXT_SEARCH_OPERATOR_ALL("All of the items"),
		TEXT_SEARCH_OPERATOR_ANY("Any of the items"),
		TEXT_SEARCH_OPERATOR_NEAR("Within proximity of words: ");

		private final String text;

		private MessageIdEnum(String text) {
			this.text = text;
		}

		public String getText() {
			return text;
		}
	}
}
