package com.ibm.ecm.navigator.uilibrary.utils.ui;

import android.app.Activity;
import android.content.Context;

import com.ibm.ecm.api.coresdk.constants.IBMECMPropertyDataType;
import com.ibm.ecm.api.coresdk.exception.IBMECMErrorCode;
import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.navigator.uilibrary.R;
import com.ibm.ecm.navigator.uilibrary.delegates.MessageAlertListener;
import com.ibm.ecm.navigator.utils.DateFormatter;
import com.ibm.ecm.navigator.utils.FormFieldConstraints;

import java.util.Date;

/**
 * Each isValidAccording method returns 0 for success or a code that getValidationMessage turns
 * into text, so the codes used here and there must stay in step.
 */
public class ValidationUtil
{
	public static String double_regularExpressionString = "([\\+|-]{0,1})([\\d]{0,})([\\.]{0,1})([\\d]{1,})(([eE]([-+]{0,1})([\\d]{1,})){0,1})";

	public static String decimal_regularExpressionString = "([\\+|-]{0,1})(([\\d]{0,})|(([\\d]{1,})(([\\.]{0,1})(?=\\d{1,}))([\\d]{0,})){1,})";
	
	public static String GUID_regularExpresssionString = "^\\{[a-fA-F0-9]{8}-[a-fA-F0-9]{4}-[a-fA-F0-9]{4}-[a-fA-F0-9]{4}-[a-fA-F0-9]{12}\\}$";
	
	public static String string_alpha_regularExpresssionString = "([a-zA-Z])*"; 

	public static String string_alpha_num_regularExpresssionString = "([a-zA-Z0-9])*"; 
	
	public static String string_num_regularExpresssionString = "([0-9])*"; 
	
	/**
	 * Alternation binds loosely: this is "^-?[1-9]\\d*" or "0$", but String.matches needs the
	 * whole value to match, so only optional minus, non-zero-led digits, or a lone 0 pass.
	 */
	public static String  num_regularExpresssionString ="^-?[1-9]\\d*|0$"; 
	
	public static String anything_regularExpresssionString = ".*"; 
	
	public static String string_ext_regularExpresssionString = "([a-zA-Z0-9\\s'\\.,\\:;\\?\\\"\\/\\-_&\\+%\\*\\=<>\\(\\)\\|\\!\\$#\\^@~`\\[\\]\\{\\}\\\\])*"; 

	
	
	public static String stringformatPrefix = "^\\{";

	public static String stringformatSuffix = "\\}$";
	
	
	/**
	 * Method that returns a return code that is either 0 = success or a POS.ERROR_MESSAGES numerical equivalent
	 * Validates the user input for max length of property.
	 * @param fieldDataType 
	 * @param constraints 
	 * @param value 
	 * @return returnCode 010 = PROPERTY_STRING_TOOLONG.
	 */
	public static int isValidAccordingToMaxLength(IBMECMPropertyDataType fieldDataType, FormFieldConstraints constraints, String value)
	{
		int returnCode = 0;
		
		long maxLength = -1;
		if ( fieldDataType == IBMECMPropertyDataType.STRING 
				|| fieldDataType == IBMECMPropertyDataType.STRING_ALPHA
				|| fieldDataType == IBMECMPropertyDataType.STRING_ALPHA_NUMBERIC
				|| fieldDataType == IBMECMPropertyDataType.STRING_EXT
				|| fieldDataType == IBMECMPropertyDataType.STRING_NUM
			)
		{

			maxLength = constraints.getMaxLength();
			// A maxLength of 0 or -1 means no limit; constraints must be non-null for string types.
			if (value != null && maxLength > 0 &&  value.length() > maxLength)
			{
				returnCode = 10;
			}
		}
		
		return returnCode;
	}

	
	
	/**
	 * Method that returns a return code that is either 0 = success or a POS.ERROR_MESSAGES numerical equivalent
	 * Validates the user input data type against the expected type .
	 * @param fieldDataType 
	 * @param constraints 
	 * @param value 
	 * @return returnCode
	 */
	public static int isValidAccordingToDataType(IBMECMPropertyDataType fieldDataType, FormFieldConstraints constraints, String value)
	{
		int returnCode = 0;
		String regularExp = anything_regularExpresssionString;
		// Empty or null input is always accepted here; a required check is separate.
		if ( value == null || value.length() == 0)
			return 0;
		
		switch (fieldDataType) {
		case ID:
			regularExp = GUID_regularExpresssionString;
			returnCode = 16;
			break;
		case STRING_ALPHA:
			regularExp = string_alpha_regularExpresssionString;
			returnCode = 12;
			break;
		case STRING_EXT:
			regularExp = string_ext_regularExpresssionString;
			returnCode = 14;
			break;
		case STRING_NUM:
			regularExp = string_num_regularExpresssionString;
			returnCode = 15;
			break;
		case STRING_ALPHA_NUMBERIC:
			regularExp = string_alpha_num_regularExpresssionString;
			returnCode = 13;
			break;			
		case INTEGER:
		case SHORT:
		case LONG:
			regularExp = num_regularExpresssionString;
			returnCode = 5;
			break;
		case DOUBLE:
			regularExp = double_regularExpressionString;
			returnCode = 6;
			break;
		case DECIMAL:
			// With a dot, digits are needed on both sides, so "5." and ".5" both fail.
			if (value.indexOf(".") >= 0)
			regularExp = "^([\\+|-]{0,1})\\d+(([\\.]{0,1})(?=\\d{1,}))\\d+$";
			else 
			regularExp = "^([\\+|-]{0,1})\\d+$";
			returnCode = 8;
			break;
		default:
			// Types not listed fail with code 2 unless they match ".*", which any single-line
			// value does.
			returnCode = 2;
		}
		
		if ( value.matches(regularExp) )
			return 0;
		
		
		return returnCode;
	}	
	
	
	/**
	 * Method that returns a return code that is either 0 = success or a POS.ERROR_MESSAGES numerical equivalent
	 * Validates the user input against the expected format.
	 * 
	 * @param fieldDataType 
	 * @param constraints 
	 * @param value 
	 * @return returnCode 003 = PROPERTY_INVALID_FORMAT
	 */
	public static int isValidAccordingToFormat(IBMECMPropertyDataType fieldDataType, FormFieldConstraints constraints, String value)
	{
		int returnCode = 0;
		String format;
		if ( constraints == null)
			return 0;
		
		if (value == null || value.length() == 0)
		{
			return 0;
		}
		format = constraints.getFormat();
		if (format != null && format.length() >= 1 )
		{
			if ( fieldDataType == IBMECMPropertyDataType.DECIMAL )
			{
				// Counts dots by removing them and comparing lengths, e.g. "1.2.3" gives 2.
				int dotOccurence = value.length() - value.replace(".", "").length();
				if (dotOccurence > 1)
					returnCode = 3;
				else if (dotOccurence == 1)
				{
					String[] separatedValue = new String[2];
					int dotIndex = value.indexOf('.');
					separatedValue[0] = value.substring(0, dotIndex);
					separatedValue[1] = value.substring(dotIndex + 1);

					if ( separatedValue[0].equals("") || separatedValue[1].equals("") ) 
						return 3;
					
					String[] separatedFormat = new String[2];
					dotIndex = format.indexOf('.');
					if ( dotIndex == -1 )
					{
						returnCode = 3;
					}
					else
					{
						separatedFormat[0] = format.substring(0, dotIndex);
						separatedFormat[1] = format.substring(dotIndex + 1);

						// The format is expected to spend two characters per digit, so half its
						// length is the digit count; e.g. a 10-character format allows 5 digits
						// plus the dot.
						int fLength = format.length() / 2;

						if (value.length() > fLength + 1 
								|| separatedValue[1].length() > separatedFormat[1].length() / 2)
							returnCode = 3;
						else
						{
							StringBuffer formatedValue = new StringBuffer(value);
							
							// Pads the fraction with trailing zeros up to the format's fraction
							// digits, then left-pads with zeros to the full width, so the padded
							// string can be matched against the format.
							for (int index = 0; index < separatedFormat[1].length() / 2 - separatedValue[1].length(); index++)
							{
								formatedValue.append('0');
							}
							
							StringBuffer zero = new StringBuffer();
							
							for (int index = 0; index < fLength + 1 - formatedValue.length(); index++)
							{
								zero.append('0');
							}
							
							zero.append(formatedValue);
							
							if ( !zero.toString().matches(format) )
							{
								returnCode = 3;
							}

						}
					}
				}
				else if (dotOccurence == 0)
				{
					int length;
					if ( format.indexOf('.') == -1)
					 {
						length = (format.length() / 2) + 1;
					 }else{
						length = (format.length() / 2);
					}
						
					// A value without a dot passes on its digit count alone and is never matched
					// against the format.
					if ( value.length() < length && value.matches("[0-9]+"))
					{
						returnCode = 0; //e.g. format is set to 0.0 and value is 8
					}
					else
					{
						returnCode = 3;
					}
				}					
			}
			else if (!value.matches(format)) 
				returnCode = 3;
		}
		
		return returnCode;
	}	
	
	

	/**
	 * Method that returns a return code that is either 0 = success or a POS.ERROR_MESSAGES numerical equivalent
	 * Validates the user input against the expected Min and Max value range.
	 * 
	 * @param fieldDataType 
	 * @param constraints 
	 * @param value 
	 * @return returnCode 009 = PROPERTY_DECIMAL_INVALID_RANGE
	 */
	public static int isValidAccordingToMaxMin(IBMECMPropertyDataType fieldDataType, FormFieldConstraints constraints, String value)
	{
		int returnCode = 0;
		String minValueString = null;
		String maxValueString = null;
		long minValue = 0, maxValue = 0;
		long longValue = 0;
		
		if ( fieldDataType == IBMECMPropertyDataType.INTEGER 
				|| fieldDataType == IBMECMPropertyDataType.SHORT
				|| fieldDataType == IBMECMPropertyDataType.LONG
				|| fieldDataType == IBMECMPropertyDataType.STRING_NUM
				)
		{

			minValueString = constraints.getMinValue();
			maxValueString = constraints.getMaxValue();

			if (minValueString != null) {
				try
				{
					// The limits may be written as decimals and are truncated to long, e.g. "10.9"
					// becomes 10.
					minValue = Double.valueOf(minValueString).longValue();
					// A value that does not parse as a long throws, and the empty catch leaves the
					// earlier code unchanged.
					longValue = Long.parseLong(value);			
					if (longValue < minValue) 
					{				
						returnCode = 7;
	
					}
					// Writes the truncated limit back so the range message shows whole numbers;
					// this changes the shared constraints object.
					constraints.setMinValue(String.valueOf(minValue));
				
				}
				catch (Exception e)
				{
					
				}
			}
			if (maxValueString != null) {
				try
				{
					maxValue = Double.valueOf(maxValueString).longValue();
					longValue = Long.parseLong(value);
					if (longValue > maxValue) 
					{				
						returnCode = 7;
	
					}
					constraints.setMaxValue(String.valueOf(maxValue));
				}
				catch (Exception e)
				{
					
				}
			}

		}

		if ( fieldDataType == IBMECMPropertyDataType.DOUBLE 
				|| fieldDataType == IBMECMPropertyDataType.DECIMAL )
		{

			minValueString = constraints.getMinValue();
			maxValueString = constraints.getMaxValue();
			
			double minValue1 = 0, maxValue1 = 0;
			double value1 = 0;
			
			if (minValueString != null) {
				try
				{
					minValue1 = Double.valueOf(minValueString);
					// Double comparison; values that fail to parse are skipped silently.
					value1 = Double.valueOf(value);			
					if (value1 < minValue1) 
					{				
						returnCode = 9;
	
					}
				}
				catch (Exception e)
				{
					
				}
			}
			if (maxValueString != null) {
				try
				{
					maxValue1 = Double.valueOf(maxValueString);
					value1 = Double.valueOf(value);
					if (value1 > maxValue1) 
					{				
						returnCode = 9;
	
					}
				}
				catch (Exception e)
				{
					
				}
			}
		}
		
		return returnCode;
	}	

	
	
	/**
	 * Method that returns a return code that is either 0 = success or a POS.ERROR_MESSAGES numerical equivalent

	 * @param required 
	 * @param value 
	 * @return returnCode 001 = PROPERTY_MISSING
	 */
	public static int isValidAccordingToRequired(boolean required, String value)
	{
		int returnCode = 0;
		
		// value must be non-null or this throws.
		if (required && value.length() <= 0)
		{
			returnCode = 1;
		}
		
		return returnCode;
	}	

	
	
	/**
	 * Method that check if the dataType is numeric or not.
	 * @param dataType ECMPropertyDataType of which we want to check numeric property.
	 */
	public static boolean isNumeric(IBMECMPropertyDataType dataType) 
	{
		return dataType == IBMECMPropertyDataType.DOUBLE || 
				dataType == IBMECMPropertyDataType.DECIMAL ||
				dataType == IBMECMPropertyDataType.INTEGER ||
				dataType == IBMECMPropertyDataType.LONG || 
				dataType == IBMECMPropertyDataType.SHORT;

	}

	/**
	 * Method to check if the data type is a DateTime one
	 * @param dataType
	 * @return true if it is any of the DateTime data types
	 */
	public static boolean isDateTime(IBMECMPropertyDataType dataType) 
	{
		return dataType == IBMECMPropertyDataType.DATE ||  dataType == IBMECMPropertyDataType.TIME ||  dataType == IBMECMPropertyDataType.TIMESTAMP; 
	}
	
	
	/**
	 * Method to check if the value passed is a int value or not.
	 * @param num String of which we want to check integer property.
	 */
	public static boolean isIntValue(String num) 
	{
		boolean valid = false;
		try
		{
			 Integer.parseInt(num);
			 valid = true;
		}
		catch (Exception e)
		{
			
		}
		return valid;

	}
	
	/**
	 * Method to check if the value passed is a long value or not.
	 * @param num String of which we want to check long property.
	 */
	public static boolean isLongValue(String num) 
	{
		boolean valid = false;
		try
		{
			Long.parseLong(num);
			 valid = true;
		}
		catch (Exception e)
		{
			
		}
		return valid;

	}
	
	/**
	 * Method to check if two time values are in sequential order
	 * @param fromTime
	 * @param toTime
	 * @param format
	 * @return true if fromTime < toTime. false other wise.
	 */
	public static boolean isValidDateSequence(String fromTime, String toTime, String format)
	{
		boolean result = false;
        try {        	
			Date formattedFromTime = DateFormatter.getDateFromString(fromTime, format);
	      	Date formattedToTime = DateFormatter.getDateFromString(toTime, format);
	      	if (formattedFromTime != null)
	      	{
		        // A null toTime makes before throw, which is caught and gives false; equal times
		        // also give false.
		        result = formattedFromTime.before(formattedToTime);
	      	}
      	
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }
		return result;
		
	}
	
	/**
	 * Method to return the validation message for the returnCode
	 * @param context
	 * @param constraints 
	 * @param returnCode
	 * @return validationMessage
	 */
	public static String getValidationMessage(Context context, FormFieldConstraints constraints, int returnCode)
	{
		String msg = null;
		// Code 0 or a missing context gives null, so callers must treat null as no message.
		if (context == null || returnCode == 0)
		{
			return msg;
		}
		switch(returnCode)
		{
		case 0: break;
		case 1: msg = context.getResources().getString(R.string.PROPERTY_MISSING);;
			break;
		case 2: msg = context.getResources().getString(R.string.PROPERTY_INVALID);				
			break;
		// Codes 3, 7, 9 and 10 read from constraints, which must be non-null for them.
		case 3: msg = context.getResources().getString(R.string.PROPERTY_INVALID_FORMAT, constraints.getFormatDescription());
			break;
		case 4: msg = context.getResources().getString(R.string.PROPERTY_INVALID_CHOICE);;
			break;
		case 5: msg = context.getResources().getString(R.string.PROPERTY_INTEGER_INVALID);
			break;
		case 6: msg = context.getResources().getString(R.string.PROPERTY_DOUBLE_INVALID);
			break;
		case 7: 
		{
			String minInt = constraints.getMinValue();
			String maxInt = constraints.getMaxValue();
			msg = context.getResources().getString(R.string.PROPERTY_INTEGER_INVALID_RANGE, minInt, maxInt);
		}
			break;
		case 8: msg = context.getResources().getString(R.string.PROPERTY_DECIMAL_INVALID);
			break;
		case 9:
		{
			String minDec = constraints.getMinValue();
			String maxDec = constraints.getMaxValue();
			msg = context.getResources().getString(R.string.PROPERTY_DECIMAL_INVALID_RANGE , minDec, maxDec); 
		}
		break;
		case 10:
		{
			long maxLength = constraints.getMaxLength();
			msg = context.getResources().getString(R.string.PROPERTY_STRING_TOOLONG , Long.toString(maxLength)); 
		}
		break;

		case 11: // no usage
			break;
		case 12: msg = context.getResources().getString(R.string.PROPERTY_STRING_ALPHA_INVALID);
			break;
		case 13: msg = context.getResources().getString(R.string.PROPERTY_STRING_ALPHA_NUMBER_INVALID);
			break;
		case 14: msg = context.getResources().getString(R.string.PROPERTY_STRING_EXT_INVALID);
			break;
		case 15: msg = context.getResources().getString(R.string.PROPERTY_STRING_NUM_INVALID);
			break;
		case 16: msg = context.getResources().getString(R.string.PROPERTY_GUID_INVALID);
			break;
		}
		return msg;
	}


	public static void checkForNullParameters(Activity activty,Object... items)
	 {
		 for(Object item : items)
		 {
			 // Only reports if the activity is a MessageAlertListener, and shows one dialog at
			 // most however many items are null.
			 if(item == null && activty instanceof MessageAlertListener )
			 {
				 MessageAlertListener listener = (MessageAlertListener) activty;
				 listener.onShowMessageDialog(new IBMECMRuntimeException(IBMECMErrorCode.VALIDATION_ERROR,activty.getResources().getString(R.string.required_parameters_not_provided)));
				 break;
			 }
			 
		 }
	}
}
