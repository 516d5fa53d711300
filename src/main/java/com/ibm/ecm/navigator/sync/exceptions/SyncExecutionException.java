/*
 * Wraps failures raised while a sync job runs. Only the Message and IBMECMRuntimeException
 * constructors fill the custom Message; the others leave it null.
 */
package com.ibm.ecm.navigator.sync.exceptions;

import com.ibm.ecm.api.coresdk.exception.IBMECMErrorCode;
import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.navigator.utils.Message;

@SuppressWarnings("serial")
public class SyncExecutionException extends Exception{

	private Message message;
	
	public SyncExecutionException(Message msg){
		super(msg.toString());
		this.message = msg;
	}
			
	public SyncExecutionException(Exception _se) {
		super(_se);
	}
	
	/**
	 * Use this consructor to initialize an exception carrying a text message 
	 * @param _message
	 */
	public SyncExecutionException(String _message) {
		super(_message);
	}
	
	/**
	 * Copies the runtime exception's text, explanation and user response into a new Message. The
	 * number is set only when an error code exists.
	 */
	public SyncExecutionException(IBMECMRuntimeException e){
		super(e);
		message = new Message(e.getMessage());
		IBMECMErrorCode errorCode = e.getErrorCode();
		if (errorCode!=null){
			message.setNumberAsInt(errorCode.getCode());	
		}
		message.setExplanation(e.getExplanation());
		message.setUserResponse(e.getUserResponse());
	}
	
	public Message getCustomMessage(){
		return message;
	}
	 
}
