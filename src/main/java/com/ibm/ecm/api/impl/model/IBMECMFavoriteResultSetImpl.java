/*
 * Builds a read-only list of favorite model objects from the stub favorites given to the
 * constructor. Each stub is wrapped on the first call to getItems, and the result set's repository
 * is attached to it. The list is built once and reused, so a repository set on the result set
 * after that first call does not reach items already built.
 */
package com.ibm.ecm.api.impl.model;

import com.ibm.ecm.api.coresdk.model.IBMECMFavorite;
import com.ibm.ecm.api.impl.stub.Favorite;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implementation of IBMECMResultSet interface to fetch a favorite result set of IBMECMFavorites.
 * 
 */
public class IBMECMFavoriteResultSetImpl extends IBMECMResultSetImpl<IBMECMFavorite> implements Serializable
{
	private final List<Favorite> favoritesStub;
	
	/**
	 * creates FavoriteResultSet
	 * @param favoritesStub
	 * @param pageSize
	 */
	public IBMECMFavoriteResultSetImpl(List<Favorite> favoritesStub, int pageSize)
	{
		this.favoritesStub = favoritesStub;
		this.pageSize = pageSize;
	}

	@Override
	public List<IBMECMFavorite> getItems() {
		if (this.items == null)
		{
			this.items = new ArrayList<IBMECMFavorite>();
			
			// A null or empty stub list leaves the items empty rather than null, so callers always
			// get a list.
			if (favoritesStub != null && favoritesStub.size() > 0) 
			{
				for (Favorite favoriteStub : favoritesStub)
				{
					IBMECMFavoriteImpl favorite = new IBMECMFavoriteImpl(favoriteStub);					
					favorite.setRepository(getRepository());	
					this.items.add(favorite);
				}
			}
		}

		return Collections.unmodifiableList(this.items);
	}
}
