package com.ibm.ecm.api.coresdk.model;

import com.ibm.ecm.api.coresdk.constants.IBMECMSocialItemType;

import java.util.Date;

/**
 * This interface provides the base that is common for all types representing a social item.
 */
public interface IBMECMSocialItem extends IBMECMBaseObject{

	/**
	 * This method retrieves Id of an item in a social item.
	 * @return A string representing the identifier of an item.
	 */
	public String getItemId();

	/**
	 * This method retrieves VsId of an item in a social item.
	 * @return A string representing the VsId of an item.
	 */
	public String getItemVSId();

	/**
	 * This method retrieves a version of an item in a social item.
	 * @return A string representing the version of an item.
	 */
	public String getItemVersion();

	/**
	 * This method retrieves type of a social item.
	 * @return An {@link IBMECMSocialItemType} object.
	 */
	public IBMECMSocialItemType getType();

	/**
	 * This method returns a Boolean value indicating whether a user can edit a social item or not.
	 * @return true If a user can edit a social item. false If a user cannot edit a social item.
	 */
	public boolean isEditable();

	/**
	 * This method returns a Boolean value indicating whether a user can delete a social item or not.
	 * @return true If a user can delete a social item. false If a user cannot delete a social item.
	 */
	public boolean isDeletable();
	
	/**
	 * This method retrieves a display name of an originator who sends a social item.
	 * @return A string representing the display name of an originator who sends a social item.
	 */
	public String getOriginatorDisplayName();

	/**
	 * This method retrieves a short name of an originator who sends a social item.
	 * @return A string representing the short name of an originator who sends a social item.
	 */
	public String getOriginatorShortName();

	/**
	 * This method gets an identifier of an originator who sends a social item.
	 * @return A string representing the identifier of an originator who sends a social item.
	 */
	public String getOriginatorId();

	/**
	 * This method gets a date a social item was added.
	 * @return A date representing date a social item was added.
	 */
	public Date getDateAdded();

	

}
