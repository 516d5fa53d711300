package com.ibm.ecm.api.coresdk.exception;

/**
 * The Class IBMECMRuntimeException.
 */
public class IBMECMRuntimeException extends RuntimeException {

	/**
	 * Always set by every constructor, but it may be null if the caller passes null.
	 */
	private IBMECMErrorCode errorCode;
	/**
	 * Set only by the four-argument constructor. Under every other constructor it and userResponse
	 * stay null.
	 */
	private String explanation;
	private String userResponse;

	/**
	 * Instantiates a new iBMECM runtime exception.
	 *
	 * @param errorCode the error code
	 * @param message the message
	 */
	public IBMECMRuntimeException(IBMECMErrorCode errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	/**
	 * Instantiates a new iBMECM runtime exception.
	 *
	 * @param errorCode the error code
	 * @param message the message
	 * @param explanation the explanation
	 * @param userResponse the user response
	 */
	public IBMECMRuntimeException(IBMECMErrorCode errorCode, String message, String explanation, String userResponse) {
		super(message);
		this.errorCode = errorCode;
		this.explanation = explanation;
		this.userResponse = userResponse;
	}

	/**
	 * Instantiates a new iBMECM runtime exception.
	 *
	 * @param errorCode the error code
	 * @param errorStack the error stack
	 */
	public IBMECMRuntimeException(IBMECMErrorCode errorCode, Throwable errorStack) {
		// With only a cause, RuntimeException takes its message from the cause's toString(), or
		// null if the cause is null.
		super(errorStack);
		this.errorCode = errorCode;
	}

	/**
	 * Instantiates a new iBMECM runtime exception.
	 *
	 * @param errorCode the error code
	 * @param message the message
	 * @param errorStack the error stack
	 */
	public IBMECMRuntimeException(IBMECMErrorCode errorCode, String message, Throwable errorStack) {
		super(message, errorStack);
		this.errorCode = errorCode;
	}

	/**
	 * Gets the error code.
	 *
	 * @return the error code
	 */
	public IBMECMErrorCode getErrorCode() {
		return this.errorCode;
	}

	/**
	 * Gets the explanation.
	 *
	 * @return the explanation
	 */
	public String getExplanation() {
		return this.explanation;
	}

	/**
	 * Gets the user response.
	 *
	 * @return the user response
	 */
	public String getUserResponse() {
		return this.userResponse;
	}
}
