/*
 * Holds one DLP policy as a name and version string plus a list of payloads carrying the
 * restriction settings. It is plain getters and setters with no checks.
 */
package com.zalrenex.maas360.android.dlpsdk.model;

import java.util.List;

public class MaaS360DLPPolicy {
	private String PolicyName;
	private String PolicyVersion;
	/**
	 * Kept as the exact list reference passed to setPayload, so a caller's later changes to that
	 * list show through. It is null until set.
	 */
	private List<MaaS360PolicyPayload> Payload;
	
	public String getPolicyName() {
		return PolicyName;
	}
	public void setPolicyName(String policyName) {
		PolicyName = policyName;
	}
	public String getPolicyVersion() {
		return PolicyVersion;
	}
	public void setPolicyVersion(String policyVersion) {
		PolicyVersion = policyVersion;
	}
	public List<MaaS360PolicyPayload> getPayload() {
		return Payload;
	}
	public void setPayload(List<MaaS360PolicyPayload> payload) {
		Payload = payload;
	}
}
