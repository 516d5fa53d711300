package com.ibm.ecm.api.coresdk.constants;

import java.util.HashMap;
import java.util.Map;

/**
 * Repository type enumerator.
 * 
 *
 */
public enum IBMECMRepositoryType {
	P8("p8"), CM("cm"), OD("od"), BOX("box"), CMIS("cmis"), OTHER("other");

	// mapping value to enum
	private static final Map<String, IBMECMRepositoryType> mapping;
	static {
		mapping = new HashMap<String, IBMECMRepositoryType>();
		
		for (IBMECMRepositoryType type : values())
			mapping.put(type.getValue(), type);
	}

	private String value;

	private IBMECMRepositoryType(String value) {
		this.value = value;
	}

	public String getValue() {
		return this.value;
	}

	/**
	 * convert a String to IBMECMRepositoryType repositoryType.
	 * 
	 * @param repositoryType the string containing a IBMECMRepositoryType value.
	 * @return IBMECMRepositoryType enumerator
	 */
	public static IBMECMRepositoryType get(String repositoryType) {
		// Null and empty input default to P8, but an unrecognized non-empty value becomes OTHER
		// instead, so the two fallbacks differ.
		IBMECMRepositoryType repoType = P8;
		if (repositoryType != null && !repositoryType.isEmpty()) {
			repoType = mapping.get(repositoryType);

			// if invalid repositoryType set to other
			if (repoType == null) {
				// Depends on "other" staying the value of OTHER; otherwise this would return null.
				repoType = mapping.get("other");
			}
		}

		return repoType;
	}
}
