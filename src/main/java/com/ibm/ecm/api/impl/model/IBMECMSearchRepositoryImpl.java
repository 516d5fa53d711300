package com.ibm.ecm.api.impl.model;

import com.ibm.ecm.api.coresdk.model.IBMECMSearchRepository;
import com.ibm.ecm.api.impl.stub.SearchObjectstore;

/**
 * Implementation of the repository content item used by the search box.
 */
public class IBMECMSearchRepositoryImpl extends IBMECMBaseObjectImpl implements IBMECMSearchRepository{

	/** The 'stub' object that contains the core attributes of the searchObjectstore object. */
	private final SearchObjectstore searchObjectstoreStub;
	
	/**
	 * Class constructor using the stub element.
	 * @param searchObjectstoreStub The search repository 'stub' object that contains the core
	 * attributes of the searchObjectstore object.
	 */
	public IBMECMSearchRepositoryImpl(SearchObjectstore searchObjectstoreStub) {
		// The stub is kept as given and every getter reads from it on each call, so changes made
		// to the stub later show through this object.
		this.searchObjectstoreStub = searchObjectstoreStub;
	}

	@Override
	public String getId() {
		return searchObjectstoreStub.getId();
	}
	
	@Override
	public String getName() {
		return searchObjectstoreStub.getName();
	}

	@Override
	public String getRepositoryId() {
		// This is the repository id, which is distinct from getId, the object store id. The search
		// builder sets the two from different repository fields.
		return searchObjectstoreStub.getRepositoryId();
	}

	@Override
	public String getDisplayName() {
		return searchObjectstoreStub.getDisplayName();
	}

}
