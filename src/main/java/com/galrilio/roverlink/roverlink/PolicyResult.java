/*
 * Holds either an error string or a parsed policy. The stream constructor registers SAX listeners
 * on a policy root element. Those listeners set wipe and blocked from their element text, and each
 * proxy element adds one host to a PolicyContent.
 */
package com.galrilio.roverlink.roverlink;

import android.sax.RootElement;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.SAXException;

/*
 * Outcome of a policy request: an error, or the policy document
 * <policy><wipe>false</wipe><blocked>false</blocked><proxy>host</proxy>...</policy>
 */
public class PolicyResult {
	private String error;
	private PolicyContent policies;
	private boolean wipe;
	private boolean blocked;

	public PolicyResult(String error) {
		this.error = error;
	}

	/*
	 * A document that cannot be read gives a result with its error and no policies.
	 */
	public PolicyResult(InputStream inputStream) {
		PolicyContent content = new PolicyContent();
		RootElement root = new RootElement("policy");
		// Boolean.parseBoolean gives true only for "true" in any letter case, so other text or a
		// missing element leaves the flag false.
		root.getChild("wipe").setEndTextElementListener(body -> wipe = Boolean.parseBoolean(body.trim()));
		root.getChild("blocked").setEndTextElementListener(body -> blocked = Boolean.parseBoolean(body.trim()));
		root.getChild("proxy").setEndTextElementListener(content::addProxiedHost);
		try {
			Xml.parse(inputStream, Xml.Encoding.UTF_8, root.getContentHandler());
			// Assigned only after Xml.parse returns, so hosts gathered from a document that fails
			// partway are dropped. Wipe and blocked keep whatever values were read before the
			// failure.
			policies = content;
		}
		catch (IOException | SAXException e) {
			error = e.toString();
		}
	}

	public String getError() {
		return error;
	}

	public PolicyContent getPolicies() {
		return policies;
	}

	public boolean shouldWipe() {
		return wipe;
	}

	public boolean isBlocked() {
		return blocked;
	}

	@Override
	public String toString() {
		return String.format("PolicyResult (error=%s, wipe=%b, blocked=%b, policies=%s)", error, wipe, blocked, policies);
	}
}
