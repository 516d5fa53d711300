/*
 * Defines search comparison operators, each carrying an upper-case code string. get maps a code
 * back to its constant through a table built once at class load, isLikeOperator picks out the
 * pattern-matching operators, and toString replaces the default enum name with a localized label
 * from ApiStringProvider.
 */
package com.ibm.ecm.api.coresdk.constants;

import com.ibm.ecm.api.nls.ApiStringProvider;
import com.ibm.ecm.api.nls.MessageIds;

import java.util.HashMap;
import java.util.Map;

/**
 * The possible values of the IBM ECM search operators.
 * 
 *
 */
public enum IBMECMSearchOperator {
	Contains("CONTAINS"), StartsWith("STARTSWITH"), EndsWith("ENDSWITH"), Like(
			"LIKE"), NotLike("NOTLIKE"), Equal("EQUAL"), NotEqual(
					"NOTEQUAL"), Less("LESS"), LessOrEqual(
							"LESSOREQUAL"), Greater("GREATER"), GreaterOrEqual(
									"GREATEROREQUAL"), In("IN"), InAny("INANY"), NotIn("NOTIN"), Null(
											"NULL"), NotNull("NOTNULL"), Between(
													"BETWEEN"), NotBetween("NOTBETWEEN");

	private static final Map<String, IBMECMSearchOperator> mapping;
	static {
		mapping = new HashMap<String, IBMECMSearchOperator>();
		
		for (IBMECMSearchOperator type : values()) {
			mapping.put(type.getValue(), type);
		}
	}

	private String value;

	private IBMECMSearchOperator(String value) {
		this.value = value;
	}

	public String getValue() {
		return this.value;
	}

	/**
	 * Gets enumerator.
	 * 
	 * @param operator enumerator value
	 * @return enumerator
	 */
	public static IBMECMSearchOperator get(String operator) {
		// Null or empty input and any code missing from the table both give null; codes are
		// case-sensitive, so "equal" does not match Equal.
		IBMECMSearchOperator searchOperator = null;
		if (operator != null && !operator.isEmpty()) {
			searchOperator = mapping.get(operator);
		}

		return searchOperator;
	}

	/**
	 * Checks that it is like search operator.
	 * 
	 * @return true if it is like search operator.
	 */
	public boolean isLikeOperator() {
		// Exactly four operators count: Like, NotLike, StartsWith and EndsWith. Contains is not
		// among them, so it returns false.
		if (this == IBMECMSearchOperator.Like || this == IBMECMSearchOperator.NotLike
				|| this == IBMECMSearchOperator.StartsWith || this == IBMECMSearchOperator.EndsWith) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Overrides Enum.toString, so string concatenation and logging show the localized label rather
	 * than the constant name; name() and getValue() still return the fixed identifiers.
	 */
	public String toString() {
		// Remains empty only for a constant with no case below; all eighteen constants have one
		// now, so a newly added constant needs its own case or it prints as an empty string.
		String strValue = "";

		switch (this) {
		case Contains:
			// The label is looked up on every call rather than stored in the constant.
			strValue = ApiStringProvider.NLS().getLocalizedString(MessageIds.MessageIdEnum.SEARCH_OPERATOR_CONTAINS);
			break;
		case StartsWith:
			strValue = ApiStringProvider.NLS()
					.getLocalizedString(MessageIds.MessageIdEnum.SEARCH_OPERATOR_STARTS_WITH);
			break;
		case EndsWith:
			strValue = ApiStringProvider.NLS().getLocalizedString(MessageIds.MessageIdEnum.SEARCH_OPERATOR_ENDS_WITH);
			break;
		case Like:
			strValue = ApiStringProvider.NLS().getLocalizedString(MessageIds.MessageIdEnum.SEARCH_OPERATOR_LIKE);
			break;
		case NotLike:
			strValue = ApiStringProvider.NLS().getLocalizedString(MessageIds.MessageIdEnum.SEARCH_OPERATOR_NOT_LIKE);
			break;
		case Equal:
			strValue = ApiStringProvider.NLS().getLocalizedString(MessageIds.MessageIdEnum.SEARCH_OPERATOR_EUQAL);
			break;
		case NotEqual:
			strValue = ApiStringProvider.NLS().getLocalizedString(MessageIds.MessageIdEnum.SEARCH_OPERATOR_NOT_EQUAL);
			break;
		case Less:
			strValue = ApiStringProvider.NLS().getLocalizedString(MessageIds.MessageIdEnum.SEARCH_OPERATOR_LESS);
			break;
		case LessOrEqual:
			strValue = ApiStringProvider.NLS()
					.getLocalizedString(MessageIds.MessageIdEnum.SEARCH_OPERATOR_LESS_OR_EQUAL);
			break;
		case Greater:
			strValue = ApiStringProvider.NLS().getLocalizedString(MessageIds.MessageIdEnum.SEARCH_OPERATOR_GREATER);
			break;
		case GreaterOrEqual:
			strValue = ApiStringProvider.NLS()
					.getLocalizedString(MessageIds.MessageIdEnum.SEARCH_OPERATOR_GREATER_OR_EQUAL);
			break;
		case In:
			// In, InAny and NotIn use include-all, include-any and exclude-all messages, and Null
			// and NotNull use is-empty and is-not-empty messages, so labels do not echo the codes
			// word for word.
			strValue = ApiStringProvider.NLS().getLocalizedString(MessageIds.MessageIdEnum.SEARCH_OPERATOR_INCLUDE_ALL);
			break;
		case InAny:
			strValue = ApiStringProvider.NLS().getLocalizedString(MessageIds.MessageIdEnum.SEARCH_OPERATOR_INCLUDE_ANY);
			break;
		case NotIn:
			strValue = ApiStringProvider.NLS().getLocalizedString(MessageIds.MessageIdEnum.SEARCH_OPERATOR_EXCLUDE_ALL);
			break;
		case Null:
			strValue = ApiStringProvider.NLS().getLocalizedString(MessageIds.MessageIdEnum.SEARCH_OPERATOR_IS_EMPTY);
			break;
		case NotNull:
			strValue = ApiStringProvider.NLS().getLocalizedString(MessageIds.MessageIdEnum.SEARCH_OPERATOR_IS_NOT_EMPTY);
			break;
		case Between:
			strValue = ApiStringProvider.NLS().getLocalizedString(MessageIds.MessageIdEnum.SEARCH_OPERATOR_BETWEEN);
			break;
		case NotBetween:
			strValue = ApiStringProvider.NLS().getLocalizedString(MessageIds.MessageIdEnum.SEARCH_OPERATOR_NOT_BETWEEN);
			break;
		}

		return strValue;
	}
}
