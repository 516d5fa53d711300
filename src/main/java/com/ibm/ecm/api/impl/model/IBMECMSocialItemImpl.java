package com.ibm.ecm.api.impl.model;

import com.ibm.ecm.api.coresdk.constants.IBMECMSocialItemType;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.api.coresdk.model.IBMECMSocialItem;
import com.ibm.ecm.api.impl.stub.MySocialDatum;
import com.ibm.ecm.api.impl.util.DateUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Implementation of a Social Item object.
 */
public class IBMECMSocialItemImpl extends IBMECMBaseObjectImpl implements IBMECMSocialItem, Serializable {
	
	/** Repository */
	protected IBMECMRepository repository;
	
	/** Originator display name, null indicates not set */
	protected String originatorDisplayName = null;
	/** Originator short name, null indicates not set */
	protected String originatorShortName = null;
	/** Originator id, null indicates not set */
	protected String originatorId = null;
	/** Item version, null indicates it is not set */
	protected String itemVersion = null;	
	/** Item's object stored Id, null indicates it is not set */
	protected String itemId = null;	
	/** Item's version stored Id, null indicates it is not set */
	protected String itemVsId = null;	
	/** Item's p8 template name, null indicates it is not set */
	protected String itemTemplateName = null;	
	/** Item's date added, null indicates it is not set */
	protected Date dateAdded = null;	
	
	/** The MySocial datum stub object that contains the details of the social item */	 
	protected MySocialDatum socialItemStub;
	
	/**
	 * Class constructor.
	 * 
	 * @param socialItemStub The MySocial datum stub object that
	 * contains the details of the social item.
	 */
	public IBMECMSocialItemImpl(MySocialDatum socialItemStub)
	{
		// The getters below read the stub's attribute map lazily and cache the results in fields.
		// A null result is not cached, so a missing value is looked up again on every call.
		this.socialItemStub = socialItemStub;
	}

	@Override
	public String getId(){
		return socialItemStub.getId();
	}

	@Override
	public String getName() { 
		//Not relevant
		return null;
	}	

	@Override
	public String getOriginatorDisplayName()
	{
		String originatorDisplayName;
		
		if( this.originatorDisplayName != null  ) 
		    originatorDisplayName = this.originatorDisplayName;

		else{
		
			Map<String, List<Object>> attributes = socialItemStub.getAttributes();	
			if( attributes != null ){			
				// The originator attribute is a positional list: index 0 holds the id, 3 the
				// display name, and 6 a map that holds userInfo.
				List<Object> originatorList = attributes.get("originator");	
				// The check needs size above 3 so that index 3 exists. Shorter lists give null.
				if( originatorList != null && originatorList.size() > 3 ){	
					this.originatorDisplayName = (String)originatorList.get(3);  //the display name is in the fourth index
					originatorDisplayName = this.originatorDisplayName;
				}
				else
					originatorDisplayName = null;
			}			
			else
				originatorDisplayName = null;
		}
		
		return originatorDisplayName;
	}
	
	@Override
	public String getOriginatorShortName()
	{
		String originatorShortName;
		
		if( this.originatorShortName != null  ) 
		    originatorShortName = this.originatorShortName;
		else{
		
			Map<String, List<Object>> attributes = socialItemStub.getAttributes();	
			if( attributes != null ){			
				List<Object> originatorList = attributes.get("originator");	
				if( originatorList != null && originatorList.size() > 6 ){		
						  // This assumes index 6 is a map with a userInfo map holding shortName. A
						  // different shape throws ClassCastException, and a missing userInfo
						  // throws NullPointerException.
						  this.originatorShortName = (String)((Map)((Map)originatorList.get(6)).get("userInfo")).get("shortName");	
						  originatorShortName = this.originatorShortName;
				}
				else
					originatorShortName = null;
			}	
			else
				originatorShortName = null;
		}
		
		return originatorShortName;
	}
	
	@Override
	public String getOriginatorId() 
	{
		String originatorId;
		
		if( this.originatorId != null  ) 
		    originatorId = this.originatorId;
		else{
		
			Map<String, List<Object>> attributes = socialItemStub.getAttributes();	
			if( attributes != null ){			
				List<Object> originatorList = attributes.get("originator");	
				if( originatorList != null && originatorList.size() > 0 ){		
					this.originatorId =  (String)originatorList.get(0);  //the id is in the first index
					originatorId = this.originatorId;
				}
				else
					originatorId = null;
			}	
			else
				originatorId = null;
		}
		
		return originatorId;
	}	
	
	@Override
	public String getItemVersion()
	{
		String itemVersion;
		if( this.itemVersion != null  ) 
		    itemVersion = this.itemVersion;
		else{
			Map<String, List<Object>> attributes = socialItemStub.getAttributes();	
			if( attributes != null ){			
				List<Object> originatorList = attributes.get("itemVersion");	
				if( originatorList != null && originatorList.size() > 0 ){											
					this.itemVersion =  (String)originatorList.get(0);  //the version is in the first index
					itemVersion = this.itemVersion;
				}
				else
					itemVersion = null;				
			}
			else
				itemVersion =  null;			
		}
			
		return itemVersion;
	}
	
	@Override
	public Date getDateAdded()
	{
		Date date;
		if( this.dateAdded != null  ) 
		    date = (Date)dateAdded.clone();
		else{
			Map<String, List<Object>> attributes = socialItemStub.getAttributes();	
			if( attributes != null ){			
				List<Object> dateAddedList = attributes.get("dateAdded");	
				if( dateAddedList != null && dateAddedList.size() > 0 ){				
					String dateAddedValue =  (String)dateAddedList.get(0);  //the date is in the first index
					// If the parser returns null for dateAddedValue, the clone on the next line
					// throws NullPointerException.
					this.dateAdded =  DateUtil.stringToLocalAdjustedDate(dateAddedValue);					
					date = (Date)this.dateAdded.clone();
				}
				else
					date = null;
			}	
			else
				date = null;		
		}
		
		return date;		
	}
	
	@Override
	public IBMECMSocialItemType getType(){
		// The raw type string from the stub is mapped through IBMECMSocialItemType.get.
		return IBMECMSocialItemType.get(socialItemStub.getType());		
	}

	
	@Override
	public boolean isDeletable(){
		return socialItemStub.getDeletable();
	}
	
	@Override
	public boolean isEditable(){
		return socialItemStub.getEditable();
	}

	@Override
	public String getItemId() {
		// Unlike the getters above, itemId and itemVsId are never read from the stub. They stay
		// null until their setters are called.
		return itemId;
	}

	@Override
	public String getItemVSId() {
		return itemVsId;
	}
	
	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public void setItemVsId(String itemVsId) {
		this.itemVsId = itemVsId;
	}
	
	public void setItemTemplateName(String itemTemplateName) {
		this.itemTemplateName = itemTemplateName;
	}
	
	public IBMECMRepository getRepository(){
		return repository;
	}
	
	public void setRepository(IBMECMRepository repository){
		this.repository = repository;
	}
}
