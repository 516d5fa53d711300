/*
 * Holds the extra search-template settings: file types, whether property and text conditions are
 * ANDed, a user-action filter (which action, whose, and when) and a version scope. Each of the
 * four nested enums pairs a wire value with an English fallback label and a fixed index. Given a
 * Context, each enum looks up a localized label in Android string resources. Each enum also turns
 * a wire string back into a constant through a static map built from values(). The outer class is
 * a plain holder with no validation, so callers set each field on its own and must keep related
 * fields, such as the user and display-name lists, consistent themselves.
 */
package com.ibm.ecm.navigator.uilibrary.searchtemplate;

import android.content.Context;

import com.ibm.ecm.api.coresdk.constants.IBMECMRepositoryType;
import com.ibm.ecm.api.coresdk.model.IBMECMFileType;
import com.ibm.ecm.api.coresdk.model.IBMECMUser;
import com.ibm.ecm.navigator.uilibrary.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoreOptions implements Serializable{

	/**
	 * Whose actions the filter matches; each index equals the constant's ordinal, and value is the
	 * lowercase string that get() accepts.
	 */
	public enum UserType {
		
		Me("me","Me", 0), Anyone("anyone", "Anyone", 1), Specific("specific", "Specific Users", 2);


		private String value;
		private String displayName;
		private int index;

		private UserType(String value, String displayName, int index) {
			this.value = value;
			this.displayName = displayName;
			this.index = index;
		}

		public String getValue() {
			return value;
		}
		
		/**
		 * A null Context returns the built-in English label, so this works outside a UI; otherwise
		 * the label comes from resources, and the default branch is reached only by a constant
		 * missing from the switch.
		 */
		public String getDisplayName(Context context) {
			if (context == null)
				return displayName;
			
			String displayNameValue = null;
			switch (this) {
				case Me:
					displayNameValue = context.getResources().getString(R.string.search_template_user_type_me);
					break;
				case Anyone:
					displayNameValue = context.getResources().getString(R.string.search_template_user_type_anyone);
					break;
				case Specific:
					displayNameValue = context.getResources().getString(R.string.search_template_user_type_specific_users);
					break;
				default:
					displayNameValue = this.displayName;
					break;
			}
				
			return displayNameValue;
		}
		
		public int getIndex() {
			return index;
		}

		/**
		 * Filled once by the static block below, so get() is a map lookup; the map must be
		 * declared before that block because static initializers run in textual order, and two
		 * constants with the same value would leave only the later one mapped.
		 */
		private final static Map<String, UserType> mapping = new HashMap<String, UserType>();

		static {
			for (UserType searchOperator : UserType.values()) {
				mapping.put(searchOperator.getValue(), searchOperator);
			}
		}

		/**
		 * Null or empty input falls back to Anyone, and an unknown string gives null because the
		 * lookup is exact and case-sensitive: get("me") is Me, get("") is Anyone, get("ME") is
		 * null.
		 */
		public static UserType get(String operator) {
			UserType userTypeValue = null;
			if(operator != null && !operator.isEmpty()) {
				userTypeValue = mapping.get(operator);
			} else {
				userTypeValue = UserType.Anyone;
			}
			return userTypeValue;
		}
	}
	
	/**
	 * Which action on an item the filter checks; the bare value is the map key, while the
	 * repository-specific form comes from getValue(IBMECMRepositoryType).
	 */
	public enum ActionType {
		
		AddedBy("added", "Added by", 0), ModifiedBy("modified", "Modified by", 1), CheckoutBy("checkedOut", "Checked out by", 2);


		private String value;
		private String displayName;
		private int index;

		private ActionType(String value, String displayName, int index) {
			this.value = value;
			this.displayName = displayName;
			this.index = index;
		}

		public String getValue() {
			return value;
		}

		/**
		 * Appends "cm" only for a CM repository and "p8" for any other type, null included, since
		 * CM.equals(null) is false; ModifiedBy with CM gives "modified.cm", otherwise
		 * "modified.p8".
		 */
		public String getValue(IBMECMRepositoryType repositoryType) {
			String repoVendor = "p8";
			if (IBMECMRepositoryType.CM.equals(repositoryType)) {
				repoVendor = "cm";
			}
			return this.value + "." + repoVendor;
		}
		
		public String getDisplayName(Context context) {
			if (context == null)
				return displayName;
			
			String displayNameValue = null;
			switch (this) {
				case AddedBy:
					displayNameValue = context.getResources().getString(R.string.search_template_user_action_added_by_label);
					break;
				case ModifiedBy:
					displayNameValue = context.getResources().getString(R.string.search_template_user_action_modified_by_label);;
					break;
				case CheckoutBy:
					displayNameValue = context.getResources().getString(R.string.search_template_user_action_checked_out_by_label);;
					break;
				default:
					displayNameValue = this.displayName;
					break;
			}
				
			return displayNameValue;
			
		}		
		
		public int getIndex() {
			return index;
		}

		private final static Map<String, ActionType> mapping = new HashMap<String, ActionType>();

		static {
			for (ActionType actionOperator : ActionType.values()) {
				mapping.put(actionOperator.getValue(), actionOperator);
			}
		}

		/**
		 * Cuts the string at its first dot so both bare and suffixed values resolve:
		 * "checkedOut.cm" becomes "checkedOut", which is CheckoutBy. Null or empty gives AddedBy,
		 * and an unknown prefix gives null.
		 */
		public static ActionType get(String operator) {
			ActionType actionTypeValue = null;
			if(operator != null && !operator.isEmpty()) {
				String tempOperator = operator;
				if (operator.contains(".")) {
					tempOperator = operator.substring(0, operator.indexOf("."));
				}
				actionTypeValue = mapping.get(tempOperator);
			} else {
				actionTypeValue = ActionType.AddedBy;
			}
			return actionTypeValue;
		}
	}
	
	/**
	 * Date comparison for the action filter; value holds the uppercase comparison keyword that
	 * get() expects.
	 */
	public enum ActionTimeOperator {
		On("EQUAL", "On", 0),
		NotOn("NOTEQUAL", "Not on", 1),
		Before("LESS", "Before", 2),
		After("GREATER", "After", 3),
		Between("BETWEEN", "Between", 4);
		
		private String value;
		private String displayName;
		private int index;
	
		private ActionTimeOperator(String value, String displayName, int index) {
			this.value = value;
			this.displayName = displayName;
			this.index = index;
		}
	
		public String getValue() {
			return value;
		}
		
		public String getDisplayName(Context context) {
			if (context == null)
				return displayName;
			
			String displayNameValue;
			switch (this) {
				case On:
					displayNameValue = context.getResources().getString(R.string.search_template_date_filter_on_label);
					break;
				case NotOn:
					displayNameValue = context.getResources().getString(R.string.search_template_date_filter_not_on_label);;
					break;
				case Before:
					displayNameValue = context.getResources().getString(R.string.search_template_date_filter_before_label);;
					break;
				case After:
					displayNameValue = context.getResources().getString(R.string.search_template_date_filter_after_label);;
					break;
				case Between:
					displayNameValue = context.getResources().getString(R.string.search_template_date_filter_between_label);;
					break;
				default:
					displayNameValue = this.displayName;
					break;
			}
				
			return displayNameValue;
			
		}	
	
		public int getIndex() {
			return index;
		}
		
		private final static Map<String, ActionTimeOperator> mapping = new HashMap<String, ActionTimeOperator>();
	
		static {
			for (ActionTimeOperator searchOperator : ActionTimeOperator.values()) {
				mapping.put(searchOperator.getValue(), searchOperator);
			}
		}
	
		/**
		 * Null or empty falls back to On; the match is exact, so "LESS" gives Before but "less"
		 * gives null.
		 */
		public static ActionTimeOperator get(String operator) {
			ActionTimeOperator operatorValue = null;
			if(operator != null && !operator.isEmpty()) {
				operatorValue = mapping.get(operator);
			} else {
				operatorValue = ActionTimeOperator.On;
			}
			
			return operatorValue;
		}
	}
	
	/**
	 * Which versions a search covers; None has no string resource, so getDisplayName reaches the
	 * default branch and returns "N/A" even when a Context is given.
	 */
	public enum VersionType {
		CurrentVersion("currentversion", "Current version", 0),
		AllVersions("allversions", "All versions", 1),
		ReleasedVersion("releasedversion", "Released version", 2),
		None("none", "N/A", 3);

		private String value;
		private String displayName;
		private int index;

		private VersionType(String value, String displayName, int index) {
			this.value = value;
			this.displayName = displayName;
			this.index = index;
		}

		public String getValue() {
			return value;
		}
		
		public String getDisplayName(Context context) {
			if (context == null)
				return displayName;
			
			String displayNameValue;
			switch (this) {
				case ReleasedVersion:
					displayNameValue = context.getResources().getString(R.string.released_version);
					break;
				case AllVersions:
					displayNameValue = context.getResources().getString(R.string.all_versions);;
					break;
				case CurrentVersion:
					displayNameValue = context.getResources().getString(R.string.current_version);
					break;
				default:
					displayNameValue = this.displayName;
					break;
			}
				
			return displayNameValue;
			
		}		
		
		public int getIndex() {
			return index;
		}
		
		private final static Map<String, VersionType> mapping = new HashMap<String, VersionType>();

		static {
			for (VersionType searchOperator : VersionType.values()) {
				mapping.put(searchOperator.getValue(), searchOperator);
			}
		}

		/**
		 * Null or empty falls back to CurrentVersion, while "none" maps to None rather than null.
		 */
		public static VersionType get(String operator) {
			VersionType versionTypeValue = null;
			if(operator != null && !operator.isEmpty()) {
				versionTypeValue = mapping.get(operator);
			} else {
				versionTypeValue = VersionType.CurrentVersion;
			}
			return versionTypeValue;
		}
	}
	
	private List<IBMECMFileType> fileTypeList;
	private boolean propertyTextAnded;
	
	private ActionType actionType;
	private List<IBMECMUser> userList;
	private UserType userType;
	/**
	 * Kept apart from userList; nothing in this class keeps the two lists the same length or
	 * order.
	 */
	private List<String> userDisplayNameList;
	private boolean actionFilterEnabled = false;		//switch for check/uncheck action checkbox in ui
	private ActionTimeOperator actionTimeOperator;
	/**
	 * The action times are plain strings; no parsing or format check happens here.
	 */
	private String actionFromTime;
	private String actionToTime;
	
	private VersionType versionType;
	
	/**
	 * isPropertyTextAnded and getPropertyTextAnded both read the same field, so either accessor
	 * gives the same answer.
	 */
	public boolean isPropertyTextAnded() {
		return propertyTextAnded;
	}

	public void setPropertyTextAnded(boolean propertyTextAnded) {
		this.propertyTextAnded = propertyTextAnded;
	}
	
	public boolean getPropertyTextAnded() {
		return propertyTextAnded;
	}
	
	/**
	 * Returns the stored list itself, so changes a caller makes to it show up in this object.
	 */
	public List<IBMECMFileType> getFileTypeList() {
		return fileTypeList;
	}

	public void setFileTypeList(List<IBMECMFileType> fileTypeList) {
		this.fileTypeList = fileTypeList;
	}

	public ActionType getActionType() {
		return actionType;
	}

	public void setActionType(ActionType actionType) {
		this.actionType = actionType;
	}
	
	public UserType getUserType() {
		return userType;
	}

	public void setUserType(UserType userType) {
		this.userType = userType;
	}

	public List<IBMECMUser> getUserList() {
		return userList;
	}

	public void setUserList(List<IBMECMUser> userList) {
		this.userList = userList;
	}
	
	public List<String> getUserDisplayNameList() {
		return userDisplayNameList;
	}

	public void setUserDisplayNameList(List<String> userDisplayNameList) {
		this.userDisplayNameList = userDisplayNameList;
	}
	
	public String getActionFromTime() {
		return actionFromTime;
	}

	public void setActionFromTime(String actionFromTime) {
		this.actionFromTime = actionFromTime;
	}

	public String getActionToTime() {
		return actionToTime;
	}

	public void setActionToTime(String actionToTime) {
		this.actionToTime = actionToTime;
	}

	public void setActionFilterEnabled(boolean enabled) {
		this.actionFilterEnabled = enabled;
	}
	
	public boolean isActionFilterEnabled() {
		return this.actionFilterEnabled;
	}
	
	public ActionTimeOperator getActionTimeOperator() {
		return actionTimeOperator;
	}

	public void setActionTimeOperator(ActionTimeOperator actionTimeOperator) {
		this.actionTimeOperator = actionTimeOperator;
	}

	public VersionType getVersionType() {
		return versionType;
	}

	public void setVersionType(VersionType versionType) {
		this.versionType = versionType;
	}
}
