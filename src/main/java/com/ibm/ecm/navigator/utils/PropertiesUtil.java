package com.ibm.ecm.navigator.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.format.DateFormat;

import com.ibm.ecm.api.coresdk.constants.IBMECMPropertyCardinality;
import com.ibm.ecm.api.coresdk.constants.IBMECMPropertyDataType;
import com.ibm.ecm.api.coresdk.constants.IBMECMPropertySettability;
import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.model.IBMECMAttributeDefinition;
import com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler;
import com.ibm.ecm.api.coresdk.model.IBMECMContentClass;
import com.ibm.ecm.api.coresdk.model.IBMECMItemProperty;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.api.coresdk.model.IBMECMSearchCriteria;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class PropertiesUtil {
	private static final String CONTENT_SIZE = "ContentSize";
	
	/*
	 * Currently always reports that no such attributes are present.
	 */
	public static boolean containsRequiredOrNotSupportedAttributes(Map<String,IBMECMAttributeDefinition> attributes) {
		return false;
	}
	
	/**
	 * Hidden, binary, object and reference attributes are excluded, as is any multi-valued
	 * cardinality; a null cardinality counts as single-valued.
	 */
	public static boolean isSupportedProperty(IBMECMAttributeDefinition attrib) {
		return !attrib.isHidden() &&
				attrib.getDataType() != IBMECMPropertyDataType.BINARY &&
			   attrib.getDataType() != IBMECMPropertyDataType.OBJECT &&
			   attrib.getDataType() != IBMECMPropertyDataType.REFERENCE &&
			   (attrib.getCardinality() == null || (attrib.getCardinality() == IBMECMPropertyCardinality.SINGLE)) ;
	}
	/**
	 * Both read-only and system attributes are treated as not editable.
	 */
	public static boolean isEditableProperty(IBMECMAttributeDefinition attrib) {
		return attrib.getSettability() != IBMECMPropertySettability.READ_ONLY &&
			   !attrib.isSystem();
	}
	 
	public static String getStringValue(Object value) {
		return (value == null) ? null : String.valueOf(value);
	}
	
	/**
	 * Is the property backed by a hierarchical choice list?
	 */
	public static boolean isHCVLAttribute(IBMECMAttributeDefinition attrib) {
		// Both checks are needed because an attribute without a choice list returns null here.
		return (attrib.getIBMECMChoiceList() != null && attrib.getIBMECMChoiceList().isHierarchicalChoiceList());
	}
	
	public static String getPropertyValueAsString(Activity activity,IBMECMItemProperty property, Object  propertyValue){
		return getPropertyValueAsString(activity,false,property,propertyValue);
	}
	/**
	 * multi-valued properties yield an empty string
	 */
	public static String getPropertyValueAsString(Activity activity, boolean ignoreFormatOnInts, IBMECMItemProperty property, Object  propertyValue){
		IBMECMPropertyDataType dataType;
		String propertyValueText;
		
		// A list value is shown as an empty string and never reaches the type-specific formatting
		// below, so a multi-valued property has no text form here.
		if (propertyValue instanceof List<?>){
			propertyValueText = "";
		}else {	
			dataType = property.getValueType();
			if (propertyValue == null){
				propertyValueText = "";
			} else if (dataType == IBMECMPropertyDataType.DOUBLE && property.getId().equals(CONTENT_SIZE) && propertyValue != null) {
				propertyValueText = FileUtils.readableFileSize1(((Double)propertyValue).doubleValue());
			} else if (dataType == IBMECMPropertyDataType.DATE || dataType == IBMECMPropertyDataType.TIME || dataType == IBMECMPropertyDataType.TIMESTAMP){
				// Date-like values must arrive as Strings; any other object type throws
				// ClassCastException at this cast.
				propertyValueText = formatAsDateType(activity, dataType, (String)propertyValue);
			} else if (dataType == IBMECMPropertyDataType.INTEGER || dataType == IBMECMPropertyDataType.DECIMAL || dataType == IBMECMPropertyDataType.DOUBLE || dataType == IBMECMPropertyDataType.LONG || dataType == IBMECMPropertyDataType.SHORT){
				propertyValueText = formatAsNumeric(dataType,ignoreFormatOnInts, String.valueOf(propertyValue));
			} else if (dataType == IBMECMPropertyDataType.ID || dataType == IBMECMPropertyDataType.STRING){
				propertyValueText = String.valueOf(propertyValue);
			} else {
				propertyValueText = String.valueOf(propertyValue);
			}
		}
		return propertyValueText;
	}
	/**
	 * Same dispatch as getPropertyValueAsString, except that it reads the type from the search
	 * criteria, has no content-size case and formats dates with day precision.
	 */
	public static String getSearchCriteriaValueAsString(Activity activity, boolean ignoreFormatOnInts, IBMECMSearchCriteria searchCriteria, Object  propertyValue){
		IBMECMPropertyDataType dataType;
		String propertyValueText;
		
		if (propertyValue instanceof List<?>){
			propertyValueText = "";
		}else {	
			dataType = searchCriteria.getDataType();
			if (propertyValue == null){
				propertyValueText = "";
			} else if (dataType == IBMECMPropertyDataType.DATE || dataType == IBMECMPropertyDataType.TIME || dataType == IBMECMPropertyDataType.TIMESTAMP){
				// Search criteria always use day precision, so even a TIMESTAMP or TIME criterion
				// is shown as "MMM dd, yyyy" with no time part.
				propertyValueText = formatAsDateType(activity, dataType, (String)propertyValue, true);
			} else if (dataType == IBMECMPropertyDataType.INTEGER || dataType == IBMECMPropertyDataType.DECIMAL || dataType == IBMECMPropertyDataType.DOUBLE ||
					dataType == IBMECMPropertyDataType.LONG || dataType == IBMECMPropertyDataType.SHORT){
				propertyValueText = formatAsNumeric(dataType,ignoreFormatOnInts, String.valueOf(propertyValue));
			} else if (dataType == IBMECMPropertyDataType.ID || dataType == IBMECMPropertyDataType.STRING){
				propertyValueText = String.valueOf(propertyValue);
			} else {
				propertyValueText = String.valueOf(propertyValue);
			}
		}
		return propertyValueText;
	}
	
	/**
	 * returns the date/time format pattern for the data type, using 24-hour time if the device is set to it
	 */
	public static String getDateFormat(Activity activity, IBMECMPropertyDataType dataType){
		return getDateFormat(activity,dataType,false);
	}
	/**
	 * returns the date/time format pattern for the data type, using 24-hour time if the device is set to it
	 * @param withDayPrecision - if only DATE precision allowed
	 */
	public static String getDateFormat(Activity activity, IBMECMPropertyDataType dataType, boolean withDayPrecision){
		// Day precision, DATE and every other type fall through to this date-only pattern; only
		// TIMESTAMP and TIME without day precision add a time part.
		String dateFormat = "MMM dd, yyyy";
		if (!withDayPrecision){
			if (dataType == IBMECMPropertyDataType.TIMESTAMP) {
				// The 12/24-hour choice follows the device setting, so the same value can appear
				// as "14:05" or "02:05 PM".
				if(DateFormat.is24HourFormat(activity)){
					dateFormat = "MMM dd, yyyy, HH:mm";
				} else {
					dateFormat = "MMM dd, yyyy, hh:mm a";
				}
			} else if (dataType == IBMECMPropertyDataType.TIME){
				if(DateFormat.is24HourFormat(activity)){
					dateFormat = "HH:mm";
				} else {
					dateFormat = "hh:mm a";
				}
			}
		}
		return dateFormat;
	}
	/**
	 * Format a date string for display - with day precision only the date part is shown.
	 * Returns the input unchanged if it cannot be parsed.
	 * @param withDayPrecision - if date or day only should be displayed
	 */
	@SuppressLint("SimpleDateFormat")
	public static String formatAsDateType(Activity activity, IBMECMPropertyDataType dataType, String propertyValue, boolean withDayPrecision){
		String outputDateFormat = getDateFormat(activity,dataType,withDayPrecision);
		String formattedDate = propertyValue;
		
		// Patterns use English month abbreviations, but "MMM" is rendered in the default locale,
		// so month names follow the device language.
		SimpleDateFormat outputSimpleDateFormat = new SimpleDateFormat(outputDateFormat);
		
		Date outputDate = DateFormatter.dateFromString(propertyValue);
		
		if (outputDate != null){
			formattedDate = outputSimpleDateFormat.format(outputDate);
		}
		
		return formattedDate;
	}
	/**
	 * Format a date string for display in UTC.
	 * Returns the input unchanged if it cannot be parsed.
	 */
	@SuppressLint("SimpleDateFormat")
	public static String formatAsTimeType(Activity activity, IBMECMPropertyDataType dataType, String propertyValue){
		String outputDateFormat = getDateFormat(activity,dataType);
		String formattedDate = propertyValue;
		
		SimpleDateFormat outputSimpleDateFormat = new SimpleDateFormat(outputDateFormat);
		// Unlike formatAsDateType, output is rendered in UTC, so a time-only value is not shifted
		// by the device's time zone offset.
		outputSimpleDateFormat.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
		
		Date outputDate = DateFormatter.dateFromString(propertyValue);
		
		if (outputDate != null){
			formattedDate = outputSimpleDateFormat.format(outputDate);
		}
		
		return formattedDate;
	}
	/**
	 * Format a date string for display.
	 * Returns the input unchanged if it cannot be parsed.
	 */
	@SuppressLint("SimpleDateFormat")
	public static String formatAsDateType(Activity activity, IBMECMPropertyDataType dataType, String propertyValue){
		String outputDateFormat = getDateFormat(activity,dataType);
		String formattedDate = propertyValue;
		
		SimpleDateFormat outputSimpleDateFormat = new SimpleDateFormat(outputDateFormat);
		
		Date outputDate = DateFormatter.dateFromString(propertyValue);
		
		if (outputDate != null){
			formattedDate = outputSimpleDateFormat.format(outputDate);
		}
		
		return formattedDate;
	}
	
	/**
	 * Formats a numeric value with locale grouping unless ignoreCommaFormatting is set.
	 * Returns the input unchanged if it is not a number.
	 */
	public static String formatAsNumeric(IBMECMPropertyDataType dataType, boolean ignoreCommaFormatting, String propertyValue) {
		boolean isInt = false;
		boolean isDouble = false;
	    String returnStr = propertyValue;

	    try {
	    	isInt = (dataType == IBMECMPropertyDataType.INTEGER || dataType == IBMECMPropertyDataType.SHORT || dataType == IBMECMPropertyDataType.LONG);
	    	isDouble = (dataType == IBMECMPropertyDataType.DECIMAL || dataType == IBMECMPropertyDataType.DOUBLE);
	    	if (isInt){
	    		// A whole-number value that arrives as "12.0" has its trailing ".0" dropped so
	    		// Integer.parseInt accepts it; "12.5" still fails parsing and is returned
	    		// unchanged by the catch.
	    		if (returnStr.endsWith(".0")){
	    			returnStr = propertyValue.substring(0, returnStr.length() - 2);
	    		}
	    		// LONG values are parsed as int, so any value outside the int range throws
	    		// NumberFormatException and comes back exactly as it was passed in, without
	    		// grouping.
	    		int intVal = Integer.parseInt(returnStr);
	    		returnStr = String.valueOf(intVal);
				if (!ignoreCommaFormatting){
					// The grouping separator comes from the default locale, so "1234567" becomes
					// "1,234,567" in an English locale and "1.234.567" in a German one.
					NumberFormat numberFormatter = NumberFormat.getInstance();
					returnStr = numberFormatter.format(Integer.parseInt(returnStr)).toString();
				}
			} else if (isDouble) {
				double doubleVal = Double.parseDouble(returnStr);
				returnStr = String.valueOf(doubleVal);
				if (!ignoreCommaFormatting){
					
					NumberFormat numberFormatter = NumberFormat.getInstance();
					returnStr = returnStr.replaceAll(",","");
					// This reformats from doubleVal, so the comma-stripped string just above does
					// not reach the output; the default NumberFormat also rounds to at most three
					// fraction digits, e.g. 1234.56789 becomes "1,234.568".
					returnStr = numberFormatter.format(doubleVal);
				}else {
					// With grouping off, the caller's original text is returned rather than the
					// Double.toString form, so "1234.50" stays "1234.50" instead of becoming
					// "1234.5".
					returnStr = propertyValue;
				}
			} 
	    } catch (NumberFormatException nfe) {
		    // not a number
	    }
	    return returnStr;	    
	}
		
	/**
	 * This method can be called to determine the name of the class type to use for adding a folder - by looking at the
	 * required properties in the given attribute list.
	 */
	public static String determineClassTypeForFolderFromAttributes(IBMECMRepository repository, List<IBMECMAttributeDefinition> attrs) {
		// Every branch ends with the repository default, so the attribute scan only decides
		// whether the message below is printed.
		String retVal = repository.getDefaultFolderClassForAdd();
		boolean requiredAttributesPresent = false;
		boolean parentNameIsStringType = true;
		
		if (attrs != null) {
			Iterator<IBMECMAttributeDefinition> i = attrs.iterator();
			while (i.hasNext()) {
				IBMECMAttributeDefinition ta = i.next();
				
				if (ta.isRequired() && !ta.isSystem()) {
					// The name attribute ICM$NAME does not count as an extra required attribute;
					// it only matters if it is not a STRING.
					if (ta.getId().equalsIgnoreCase("ICM$NAME") == false) {
						requiredAttributesPresent = true;
					} else {
						if (ta.getDataType().equals(IBMECMPropertyDataType.STRING) == false) {
							parentNameIsStringType = false;
						}
					}
				}
			}
		}
		
		if ((requiredAttributesPresent == true) || (parentNameIsStringType == false)) {
			System.out.println("Cannot use this class - required properties present.");
			retVal = repository.getDefaultFolderClassForAdd();
		}
		return retVal;	
	}
	
	/**
	 * This method can be called to determine the name of the class type to use for adding a folder - by looking at the
	 * required properties of the parent folder class.
	 * 
	 * This version does async server calls.
	 */
	public static void determineClassTypeForCM8SubfolderAsync(final IBMECMRepository repository, String parentFolderClassId, final IBMECMCompletionHandler<String> callback) {
		final IBMECMCompletionHandler<List<IBMECMAttributeDefinition>> callbackAttrList = new IBMECMCompletionHandler<List<IBMECMAttributeDefinition>>() {

			@Override
			public void onCompleted(List<IBMECMAttributeDefinition> result) {
				// A null attribute list never calls back, so the caller's callback gets neither
				// result nor error in that case.
				if (result != null) {
					final String finalResult = PropertiesUtil.determineClassTypeForFolderFromAttributes(repository, result);
					callback.onCompleted(finalResult);
				}
			}

			@Override
			public void onError(IBMECMRuntimeException exp) {
				callback.onError(exp);
			}
			
		};
		
		getAttrDefinitionsFromClassIdAsync(repository, parentFolderClassId, callbackAttrList);
	}
	
	/**
	 * Uses a callback so it can be called asynchronously - web call.  Retrieves the attribute list from a given class ID.
	 */
	public static void getAttrDefinitionsFromClassIdAsync(final IBMECMRepository repository, String classId, final IBMECMCompletionHandler<List<IBMECMAttributeDefinition>> callback) {
		repository.retrieveContentClass(classId, new IBMECMCompletionHandler<IBMECMContentClass>() {

			@Override
			public void onCompleted(IBMECMContentClass result) {
				// If the class cannot be found, the caller's callback is never invoked.
				if (result != null) {
					// The true flag is passed straight through to the attribute lookup;
					// getNameAttrForCM8DefaultFolderClassAsync passes false instead.
					result.retrieveContentClassAttributeDefinitions(true, callback);
				}
			}

			@Override
			public void onError(IBMECMRuntimeException exp) {
				callback.onError(exp);
			}
			
		});
	}
	
	/**
	 * This method uses multiple async server calls, and figures out the name attribute for the default CM8 Folder class.
	 * It uses the content class name attribute first, the first non-system string attribute second, and ICM$NAME last.
	 * @param folderClassId - class to use to look up a naming attribute
	 * @param callback - called with the attribute ID string after all the processing is done
	 */
	public static void getNameAttrForCM8DefaultFolderClassAsync(final IBMECMRepository repository, final String folderClassId, final IBMECMCompletionHandler<String> callback) {
		// A null repository, a null id or an empty id returns without ever invoking the callback.
		if ((repository != null) && (folderClassId != null)) {
			if (folderClassId.length() >= 1) {
				repository.retrieveContentClass(folderClassId, new IBMECMCompletionHandler<IBMECMContentClass>() {

					@Override
					public void onCompleted(final IBMECMContentClass folderClass) {
						if (folderClass != null) {
							folderClass.retrieveContentClassAttributeDefinitions(false, new IBMECMCompletionHandler<List<IBMECMAttributeDefinition>>() {

								@Override
								public void onCompleted(List<IBMECMAttributeDefinition> attrList) {
									String nameAttribute = folderClass.getNameAttribute();
									
									// An empty string counts the same as a missing name attribute.
									if (nameAttribute == null || nameAttribute.length() < 1) {
										//Look for a name attribute
										if (attrList != null) {
											for (IBMECMAttributeDefinition ta : attrList) {
												// Only the first non-system STRING attribute in list
												// order is used; a null entry is skipped.
												if (ta != null && !ta.isSystem() && ta.getDataType().equals(IBMECMPropertyDataType.STRING)) {
													nameAttribute = ta.getId();
													break; //Use the first string value we find here
												}
											}
										}
									}
									
									if (nameAttribute == null || nameAttribute.length() < 1) {
										nameAttribute = "ICM$NAME"; //Use ICM$NAME as the last ditch resort here
									}
									
									callback.onCompleted(nameAttribute);
								}

								// Lookup errors at either stage are passed on to the callback's
								// onError.
								@Override
								public void onError(IBMECMRuntimeException exp) {
									callback.onError(exp);
								}
								
							});
						}
					}

					@Override
					public void onError(IBMECMRuntimeException exp) {
						callback.onError(exp);
					}
				});
			}
			
		}
	}
}
