package com.ibm.ecm.api.coresdk.exception;

import java.util.HashMap;
import java.util.Map;

/**
 * The Enum IBMECMErrorCode.
 */
public enum IBMECMErrorCode {
	/**
	 * Exception error owned by the mobile SDK
	 */
	UNKNOWN_ERROR(-1),

	// NSError_Networking
	CONNECTION_TIMEOUT(-1001),
	HOST_NOT_FOUND(-1003),
	CONNECTION_LIST(-1005),
	DEVICE_NOT_CONNECTED_TO_INTERNET(-1009),
	// NSError_Networking
	CONNECTION_TO_HTTS_NOT_ESTABLISHED(310),
	VALIDATION_ERROR(-1006),

	/**
	 * Exception error from the ICN Server
	 */
	ICN_DESKTOP_CANNOT_OPENED(1002),
	ICN_SESSION_EXPIRED(1003),
	ICN_PASSWORD_EXPIRED(1004),
	ICN_INVALID_USER_PASSWORD(1005),
	ICN_REPOSITORY_NOT_AVAILABLE(1006),
	ICN_REPOSITORY_NOT_CONNECTED(1007),
	ICN_PLUGIN_NOT_CONFIGURED_CORRECTLY(1013),
	ICN_INVALID_INPUT_PARAMETER(1016),
	ICN_ITEM_CANNOT_CHECKOUT(1021),
	ICN_ITEM_CANNOT_DOWNLOAD(1022),
	ICN_FOLDER_CANNOT_OPENED(1042),
	ICN_ITEM_CANNOT_MOVED(1052),
	ICN_ITEMS_NOT_DELETED(1053),
	ICN_ITEMS_CANNOT_DELETED(1054),
	ICN_ITEMS_NOT_MOVED(1055),
	ICN_FOLDER_DUP_NAME(1064),
	ICN_ITEM_CANNOT_FOUND(1081),
	ICN_ITEM_NO_ADD_PERMISSION(1158),
	ICN_SYNC_CANNOT_GET_CHANGE_LIST(1355),
	ICN_ITEM_CANNOT_CHECK_IN(1501),

	/**
	 * Exception error from the ICN Stub
	 */
	ICN_URL_CONNECTION_NOT_ESTABLISHED(2001),

	DESKTOP_NOT_LOADED(5000),
	REPOSITORY_NOT_LOADED(5001),
	CREDENTIAL_NOT_EXIST(5002),
	INVALID_DATA_VALUE(5003), // Data value is not in the valid range i.e string, time, URL etc
	SERVICE_NOT_FOUND(5004), // Error type for not finding the service
	SERVER_NOT_SUPPORTED(5005), // Error type for a not supported ICN server
	INVALID_CREDENTIAL(5006),
	MOBILE_ACCESS_NOT_ALLOWED(5007),
	URL_IS_NOT_AVAILABLE(5008),
	PAGING_NOT_SUPPORT(5009),
	INVALID_SERVER_RESPONSE(5010),
	ILLEGAL_STATE(5011),
	REQUEST_CANCELLED(5501);

	/**
	 * Reverse lookup from the numeric code, filled at class load. Codes must stay unique, or a
	 * later constant would replace an earlier one here.
	 */
	private static Map<Integer, IBMECMErrorCode> valueToTypeMap = new HashMap<Integer, IBMECMErrorCode>();

	static {
		for (IBMECMErrorCode value: IBMECMErrorCode.values()) {
			valueToTypeMap.put(value.getCode(), value);
		}
	}

	private int code;

	/**
	 * Instantiates a new iBMECM error code.
	 *
	 * @param code the code
	 */
	private IBMECMErrorCode(int code) {
		this.code = code;
	}

	/**
	 * The int is boxed to an Integer key. A code with no constant returns null, not UNKNOWN_ERROR.
	 */
	public static IBMECMErrorCode fromInt(int code) {
		return valueToTypeMap.get(code);
	}

	public int getCode() {
		return code;
	}
}
