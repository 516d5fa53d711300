package com.ibm.ecm.api.coresdk.constants;

import java.util.HashMap;
import java.util.Map;

/**
 * Teamspace States
 */
public enum IBMECMTeamspaceState {
	PUBLISHED(1, "published"), //$NON-NLS-1$
	DELETED(2,"deleted"), //$NON-NLS-1$
	OFFLINE(5, "offline"), //$NON-NLS-1$
	PENDING_DELETE(7, "pendingDelete"); //$NON-NLS-1$


	/**
	 * Lookup from the description string to the constant, filled once when the class loads. Keys
	 * are the descriptions, not the numeric states, so get() matches text such as "pendingDelete"
	 * and never a number.
	 */
	private static Map<String, IBMECMTeamspaceState> mapping = new HashMap<String, IBMECMTeamspaceState>();

	static {
		for (IBMECMTeamspaceState type : values()) {
			mapping.put(type.getDescription(), type);
		}
	}

	/**
	 * Gets the state.
	 *
	 * @return the state
	 */
	public int getState() {
		return state;
	}

	/**
	 * Gets the description.
	 *
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	private int state;
	private String description;

	/**
	 * Instantiates a new iBMECM teamspace state.
	 *
	 * @param state the state
	 * @param description the description
	 */
	private IBMECMTeamspaceState(int state, String description) {
		this.state = state;
		this.description = description;
	}

	/**
	 * Gets the.
	 *
	 * @param stateString the state string
	 * @return the iBMECM teamspace state
	 */
	public static IBMECMTeamspaceState get(String stateString) {
		// Exact, case-sensitive match on the description. Returns null for null, an unknown or a
		// differently cased string.
		return mapping.get(stateString);
	}
}
