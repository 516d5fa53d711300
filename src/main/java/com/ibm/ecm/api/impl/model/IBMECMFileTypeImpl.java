/*
 * Adapts a file type stub to the file type interface by passing each getter through to the stub,
 * and returns null from every getter when the stub is null instead of throwing.
 */
package com.ibm.ecm.api.impl.model;

import com.ibm.ecm.api.coresdk.model.IBMECMFileType;
import com.ibm.ecm.api.impl.stub.FileType;

import java.io.Serializable;
import java.util.List;

/**
 * Implement the IBMECMFileType interface.
 * 
 */
public class IBMECMFileTypeImpl implements IBMECMFileType, Serializable
{
	/**
	 * May be null. Each getter checks it before use, so an instance built from a null stub reports
	 * null for every field.
	 */
	private FileType fileTypeStub;
	
	/**
	 * Create an instance of IBMECMFileType
	 * @param fileTypeStub
	 */
	public IBMECMFileTypeImpl(FileType fileTypeStub) {
		this.fileTypeStub = fileTypeStub;
	}

	@Override
	public String getId() {		
		return (fileTypeStub != null) ? fileTypeStub.getId() : null;
	}

	@Override
	public String getDescription() {		
		return (fileTypeStub != null) ? fileTypeStub.getDescription() : null;
	}

	@Override
	public String getName() {
		return (fileTypeStub != null) ? fileTypeStub.getName() : null;
	}

	@Override
	public String getOnlyUseInETAssociations() {
		return (fileTypeStub != null) ? fileTypeStub.getOnlyUseInETAssociations() : null;
	}

	@Override
	public List<String> getContentTypes() {
		return (fileTypeStub != null) ? fileTypeStub.getContentTypes() : null;
	}
}
