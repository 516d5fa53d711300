/*
 * Classifies failures and turns them into Message objects. It checks an IOException's text for a
 * full disk. It decides, from an exception's message or error code or from a code given as a
 * string, whether the user must log on again. It also copies an IBMECMRuntimeException's code,
 * explanation, text and user response into a Message. Every method is static and no state is kept.
 */
package com.ibm.ecm.navigator.utils;

import com.ibm.ecm.api.coresdk.exception.IBMECMErrorCode;
import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;

import java.io.IOException;

public class ExceptionUtil {
	
	/**
	 * @return true if the (IOException) has "No space left on device" in the message string
	 */
	public static boolean isNoSpaceException(IOException e){
		// Matching is on the literal message text, so it is case-sensitive and depends on the
		// wording in the exception; a null message yields false.
		boolean isNoSpaceException = false;
		String msg = e.getMessage();
		if((msg != null) && (msg.contains("No space left on device")))
			isNoSpaceException = true;
		return isNoSpaceException;
	}
	
	/*
	 * @return true if re-loggin is required
	 */
	public static boolean isReLogonRequired(IBMECMRuntimeException exception) {
		boolean result = false;
		String message = exception.getMessage();
		// The 401 text in the message is checked first; only when it is absent is the error code
		// consulted, so a 401 message returns true whatever the code.
		if (message != null && message.contains("401 Authorization Required"))
			result = true;
		else {
			IBMECMErrorCode errorCode = exception.getErrorCode();
			if (errorCode != null && (errorCode == IBMECMErrorCode.ICN_SESSION_EXPIRED ||
				errorCode == IBMECMErrorCode.ICN_PASSWORD_EXPIRED || 
				errorCode == IBMECMErrorCode.ICN_INVALID_USER_PASSWORD))
				result = true;
		}
		return result;
	}
	
	/*
	 * @return true if re-loggin is required
	 */
	public static boolean isReLogonRequired(String errorCode) {
		
		boolean result = false;
		// The string must equal the decimal form produced by Integer.toString, so values with
		// leading zeros or surrounding spaces do not match; null and empty strings return false.
		if (errorCode != null &&  !errorCode.isEmpty() && (
			errorCode.equals(Integer.toString(IBMECMErrorCode.ICN_SESSION_EXPIRED.getCode())) ||
			errorCode.equals(Integer.toString(IBMECMErrorCode.ICN_PASSWORD_EXPIRED.getCode())) ||
			errorCode.equals(Integer.toString(IBMECMErrorCode.ICN_INVALID_USER_PASSWORD.getCode()))))
			result =true;
		return result;
	}
	
	/*
	 * Convert Exception to Message
	 */
	public static Message convertExceptionToMessage(IBMECMRuntimeException exception) {
		
		Message message = null;
		// Returns null for a null exception; otherwise each field is set only when the exception
		// supplies a non-null value, and the rest keep whatever the new Message holds.
		if (exception != null) {
			message = new Message();
			if (exception.getErrorCode() != null)
				message.setNumberAsInt(exception.getErrorCode().getCode());
			if (exception.getExplanation() != null)
				message.setExplanation(exception.getExplanation());
			if (exception.getLocalizedMessage() != null)
				message.setText(exception.getLocalizedMessage());
			if (exception.getUserResponse() != null)
				message.setUserResponse(exception.getUserResponse());
		}
		return message;
	}
	
	/**
	 * Overload chosen when the argument's static type is a plain Exception, even if the object is
	 * an IBMECMRuntimeException; only the localized text is copied.
	 */
	public static Message convertExceptionToMessage(Exception exception) {
		
		Message message = null;
		if (exception != null) {
			message = new Message();
			if (exception.getLocalizedMessage() != null)
				message.setText(exception.getLocalizedMessage());
		}
		return message;
	}
}
