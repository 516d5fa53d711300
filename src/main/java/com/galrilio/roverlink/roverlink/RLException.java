package com.galrilio.roverlink.roverlink;

/*
 * A gateway or provisioning request failed; the error code is the HTTP status, or 0 when there
 * is none
 */
public class RLException extends Exception {
	private static final long serialVersionUID = 1L;

	private final int errorCode;

	public RLException(String message) {
		this(message, 0);
	}

	public RLException(String message, int errorCode) {
		super(message);
		this.errorCode = errorCode;
	}

	/**
	 * 0 when there is no HTTP status, as for an unexpected Content-Type.
	 */
	public int getErrorCode() {
		return errorCode;
	}
}
