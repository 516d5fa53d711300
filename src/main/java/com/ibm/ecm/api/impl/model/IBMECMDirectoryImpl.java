package com.ibm.ecm.api.impl.model;

import com.ibm.ecm.api.coresdk.model.IBMECMDirectory;
import com.ibm.ecm.api.impl.stub.Directory;

import java.io.Serializable;

/**
 * This class represents the implementation of the {@link IBMECMDirectory} objects.
 * Internally, this is constructed with an {@link Directory} object and hides the
 * details of that object from the rest of the API.
 * 
 * @see IBMECMDirectory
 * 
 */
public class IBMECMDirectoryImpl extends IBMECMBaseObjectImpl implements IBMECMDirectory, Serializable
{
	/**
	 * The stub must not be null; its id and name become this object's id and name.
	 */
	public IBMECMDirectoryImpl(Directory directoryStub)
	{
		setId(directoryStub.getId());
		setName(directoryStub.getName());
	}

	/**
	 * The principal category is the stub's name, and the symbolic name below is its id.
	 */
	@Override
	public String getPrincipalCategory()
	{
		return getName();
	}

	@Override
	public String getSymbolicName()
	{
		return getId();
	}
}
