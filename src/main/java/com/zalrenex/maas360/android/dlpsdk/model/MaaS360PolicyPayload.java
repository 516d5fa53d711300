/*
 * Holds the settings of one policy payload: a name, an int version, a type string, four
 * restriction flags, a gateway id, two string sets and the enableTimeBomb string. Each field has a
 * getter and a setter that store and return values as given, with no validation. The flags read
 * false and the other objects read null until their setters run.
 */
package com.zalrenex.maas360.android.dlpsdk.model;

import java.util.Set;

public class MaaS360PolicyPayload {

	private String PayloadName;
	/**
	 * An int, unlike the String version on the policy, so an unset payload reports version 0.
	 */
	private int PayloadVersion;
	private String PayloadType;
	/**
	 * Each of these four flags defaults to false, which means no restriction until a setter turns
	 * it on.
	 */
	private boolean disableCopyPaste;
	private boolean restrictFileExport;
	private boolean restrictJailbrokenDevice;
	private boolean restrictScreenshot;
	private String gatewayId;
	/**
	 * Both sets are stored by reference. Callers that mutate the set passed in change what the
	 * getter returns.
	 */
	private Set<String> openWithApps;
	private Set<String> AllowDocType;
	/**
	 * Kept as a String, not a boolean, so any value, including null, passes through unparsed.
	 */
	private String enableTimeBomb;

	public String getPayloadName() {
		return PayloadName;
	}

	public void setPayloadName(String payloadName) {
		PayloadName = payloadName;
	}

	public int getPayloadVersion() {
		return PayloadVersion;
	}

	public void setPayloadVersion(int payloadVersion) {
		PayloadVersion = payloadVersion;
	}

	public String getPayloadType() {
		return PayloadType;
	}

	public void setPayloadType(String payloadType) {
		PayloadType = payloadType;
	}

	public boolean isDisableCopyPaste() {
		return disableCopyPaste;
	}

	public void setDisableCopyPaste(boolean disableCopyPaste) {
		this.disableCopyPaste = disableCopyPaste;
	}

	public boolean isRestrictFileExport() {
		return restrictFileExport;
	}

	public void setRestrictFileExport(boolean restrictFileExport) {
		this.restrictFileExport = restrictFileExport;
	}

	public String getGatewayId() {
		return gatewayId;
	}

	public void setGatewayId(String gatewayId) {
		this.gatewayId = gatewayId;
	}

	public Set<String> getOpenWithApps() {
		return openWithApps;
	}

	public void setOpenWithApps(Set<String> openWithApps) {
		this.openWithApps = openWithApps;
	}

	public Set<String> getAllowDocType() {
		return AllowDocType;
	}

	/**
	 * The parameter name differs from the field, but this still writes AllowDocType, which is what
	 * getAllowDocType returns.
	 */
	public void setAllowDocType(Set<String> allowedDocTypes) {
		AllowDocType = allowedDocTypes;
	}

	public String getEnableTimeBomb() {
		return enableTimeBomb;
	}

	public void setEnableTimeBomb(String enableTimeBomb) {
		this.enableTimeBomb = enableTimeBomb;
	}

	public boolean isRestrictJailbrokenDevice() {
		return restrictJailbrokenDevice;
	}

	public void setRestrictJailbrokenDevice(boolean restrictJailbrokenDevice) {
		this.restrictJailbrokenDevice = restrictJailbrokenDevice;
	}

	public boolean isRestrictScreenshot() {
		return restrictScreenshot;
	}

	public void setRestrictScreenshot(boolean restrictScreenshot) {
		this.restrictScreenshot = restrictScreenshot;
	}
}
