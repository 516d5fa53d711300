package com.ibm.ecm.api.impl.model;

import com.ibm.ecm.api.coresdk.collection.IBMECMResultSet;
import com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler;
import com.ibm.ecm.api.coresdk.model.IBMECMSocialItem;
import com.ibm.ecm.api.impl.stub.MySocialDatum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implementation of IBMECMResultSet interface to fetch a recommendation result set objects.
 * 
 */
public class IBMECMRecommendationResultSetImpl extends IBMECMResultSetImpl<IBMECMSocialItem> implements Serializable
{
	private final List<MySocialDatum> recommendationList;
	
	/**
	 * creates RecommendationResultSet
	 * @param recommendationList
	 * @param pageSize
	 */
	public IBMECMRecommendationResultSetImpl(List<MySocialDatum> recommendationList, int pageSize)
	{
		this.recommendationList = recommendationList;
		// Page size is set through the setter here, while the favorites result set writes the
		// field directly.
		setPageSize(pageSize);
	}	
	
	/**
	 * creates IBMECMRecommendationResultSetImpl object
	 * @param recommendationList
	 * @param pageSize
	 * @param continuationData
	 */
	public IBMECMRecommendationResultSetImpl(List<MySocialDatum> recommendationList, int pageSize, String continuationData)
	{
		this.recommendationList = recommendationList;
		this.continuationData = continuationData;
		setPageSize(pageSize);
	}

	@Override
	public List<IBMECMSocialItem> getItems()
	{
		// Items are built once and cached, so the setters below change the same objects that later
		// getItems calls return.
		if (this.items == null)
		{
			this.items = new ArrayList<IBMECMSocialItem>();
			
			if (recommendationList != null && recommendationList.size() > 0) 
			{
				for (MySocialDatum socialDatumStub : recommendationList)
				{
					IBMECMSocialItemImpl socialItem = new IBMECMSocialItemImpl(socialDatumStub);					
					// Each item is given this result set's repository as it stands when the list
					// is first built.
					socialItem.setRepository(getRepository());					
					this.items.add(socialItem);
				}
			}
		}

		return Collections.unmodifiableList(this.items);
	}
	
	/**
	 * Sets the id of the recommended item on every item of this result set.
	 * @param itemId
	 */
	public void setItemId(String itemId)
	{
		List<IBMECMSocialItem> recommendationItems = getItems();
		if (recommendationItems != null)
		{
			for(IBMECMSocialItem recommendationItem : recommendationItems)
			{
				// The cast holds because getItems only ever adds IBMECMSocialItemImpl instances.
				IBMECMSocialItemImpl recommendationItemImpl = (IBMECMSocialItemImpl) recommendationItem;
				recommendationItemImpl.setItemId(itemId);
			}
		}
	}
	
	/**
	 * Sets the versionSeriesid of the recommended Item.
	 * @param itemVsId
	 */
	public void setItemVsId(String itemVsId)
	{
		List<IBMECMSocialItem> recommendationItems = getItems();
		if (recommendationItems != null)
		{
			for(IBMECMSocialItem recommendationItem : recommendationItems)
			{
				IBMECMSocialItemImpl recommendationItemImpl = (IBMECMSocialItemImpl) recommendationItem;
				recommendationItemImpl.setItemVsId(itemVsId);
			}
		}
	}
	
	/**
	 * Sets the name of the template associated with the item
	 * @param templateName
	 */
	public void setItemTemplateName(String templateName)
	{
		List<IBMECMSocialItem> recommendationItems = getItems();
		if (recommendationItems != null)
		{
			for(IBMECMSocialItem recommendationItem : recommendationItems)
			{
				IBMECMSocialItemImpl recommendationItemImpl = (IBMECMSocialItemImpl) recommendationItem;
				recommendationItemImpl.setItemTemplateName(templateName);
			}
		}
	}

	/**
	 * Does nothing and never calls onComplete, so callers waiting on it get no answer.
	 */
	@Override
	public void retrieveNextPage(IBMECMCompletionHandler<IBMECMResultSet<IBMECMSocialItem>> onComplete) {
		
	}

	@Override
	public IBMECMResultSet<IBMECMSocialItem> retrieveNextPage() {
		// Always null; this result set holds a single page.
		return null;
	}
}
