/*
 * Holds directory stubs and exposes them as a read-only list of directory objects that is built
 * lazily; there is no paging.
 */
package com.ibm.ecm.api.impl.model;

import com.ibm.ecm.api.coresdk.model.IBMECMDirectory;
import com.ibm.ecm.api.impl.stub.Directory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This class represents a set of {@link IBMECMDirectory} objects.
 * 
 * @see IBMECMDirectory
 * 
 */
public class IBMECMDirectoryResultSetImpl extends IBMECMResultSetImpl<IBMECMDirectory> implements Serializable
{
	private final List<Directory> directoriesStub;

	public IBMECMDirectoryResultSetImpl(List<Directory> directoriesStub)
	{
		this.directoriesStub = directoriesStub;
	}

	@Override
	public List<IBMECMDirectory> getItems()
	{
		// Converted once on the first call and then cached; a null or empty stub list gives an
		// empty list.
		if (items == null)
		{
			items = new ArrayList<IBMECMDirectory>();
			if (directoriesStub != null && directoriesStub.size() > 0)
			{
				for (Directory dir : directoriesStub)
				{
					IBMECMDirectoryImpl directory = new IBMECMDirectoryImpl(dir);
					items.add(directory);
				}
			}
		}
		return Collections.unmodifiableList(items);
	}
}
