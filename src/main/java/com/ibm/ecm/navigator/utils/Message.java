/*
 * Serializable holder of four optional strings, none of them required; toString joins the number
 * with the text or, when there is no text, the explanation.
 */
package com.ibm.ecm.navigator.utils;

import java.io.Serializable;

/**
 * A message shown to the user: number, text, explanation and user response, as the server's
 * errors carry them.
 */
public class Message implements Serializable {

	/**
	 * Fixed so that serialized instances stay readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String number;
	private String text;
	private String explanation;
	private String userResponse;

	public Message() {
	}

	public Message(String text) {
		this.text = text;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	/**
	 * Stored as a decimal string, so getNumber reads the same whichever setter was used.
	 */
	public void setNumberAsInt(int number) {
		this.number = Integer.toString(number);
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getExplanation() {
		return explanation;
	}

	public void setExplanation(String explanation) {
		this.explanation = explanation;
	}

	public String getUserResponse() {
		return userResponse;
	}

	public void setUserResponse(String userResponse) {
		this.userResponse = userResponse;
	}

	@Override
	public String toString() {
		// For example, number "42", no text and explanation "Disk full" give "42: Disk full".
		return (number != null ? number + ": " : "") + (text != null ? text : explanation);
	}
}
