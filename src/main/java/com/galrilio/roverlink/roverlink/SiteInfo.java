/*
 * Holds the description of one gateway read from an XML document. The InputStream constructor
 * parses the stream with Android SAX element listeners, each writing one field of the enclosing
 * object as its element closes. Parse and certificate failures are not thrown but kept as text in
 * error, and the empty constructor leaves every field null.
 */
package com.galrilio.roverlink.roverlink;

import android.sax.Element;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SiteInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * SiteInfoReader compares the response Content-Type with this value before parsing.
	 */
	public static String classMimeType = "application/vnd.galrilio.siteinfo+xml";
	
	private String gwid;
	private String title;
	private String org;
	private URI relayUri;
	private URI directUri;
	private X509Certificate cert;
	private String error;
	/**
	 * Parse-time scratch state: set from the context attribute as each url element opens, and read
	 * when that element's text ends.
	 */
	private String urlContext;
	private String siteIconData;
	
	public SiteInfo() {	
	}

	public SiteInfo(InputStream inputStream) {
		SiteInfoParser parser = new SiteInfoParser();
		parser.parse(inputStream);
	}
	
	public URI getGatewayUri() {
		// Prefers the relay URI, the same choice setSiteinfo makes for currentUri.
		return (relayUri != null) ? relayUri : directUri;
	}

	public String getGwid() {
		return gwid;
	}

	public String getTitle() {
		return title;
	}

	public String getOrg() {
		return org;
	}

	public X509Certificate getCert() {
		return cert;
	}

	public URI getRelayUri() {
		return relayUri;
	}

	public URI getDirectUri() {
		return directUri;
	}	
	
	public String getError() {
		return error;
	}

	public String getSiteIconData() {
		return siteIconData;
	}

	@Override
	public String toString() {
		return String.format("title = %s\norganization = %s\ndirect URI = %s\nrelay URI = %s\nGWID = %s\n",
				getTitle(),
				getOrg(),
				getDirectUri(),
				getRelayUri(),
				getGwid());
	}

	private class SiteInfoParser extends DefaultHandler {

		public void parse(InputStream inputStream) {
			// The expected shape is a gateways root whose gateway children hold gwid, title, org,
			// cert, url and icon; other elements are ignored, and with several gateway elements
			// later values overwrite earlier ones.
			RootElement root = new RootElement("gateways");
			Element gateway = root.getChild("gateway");

			gateway.getChild("gwid").setEndTextElementListener(new EndTextElementListener() {
				@Override
				public void end(String body) {
					gwid = body;
				}
			});

			gateway.getChild("title").setEndTextElementListener(new EndTextElementListener() {
				@Override
				public void end(String body) {
					title = body;
				}
			});

			gateway.getChild("org").setEndTextElementListener(new EndTextElementListener() {
				@Override
				public void end(String body) {
					org = body;
				}
			});

			gateway.getChild("cert").setEndTextElementListener(new EndTextElementListener() {
				@Override
				public void end(String body) {
					try {
						CertificateFactory cf = CertificateFactory.getInstance("X.509");
						// The element text is handed to the X.509 factory as bytes; on failure
						// cert keeps its previous value and error records the exception.
						cert = (X509Certificate)cf.generateCertificate(new ByteArrayInputStream(body.getBytes()));
					}
					catch (CertificateException e) {
						error = e.toString();
					}
				}
            });
			
			Element url = gateway.getChild("url");
			
			url.setStartElementListener(new StartElementListener() {
				@Override
				public void start(Attributes attributes) {
					urlContext = attributes.getValue("context");
				}
			});
			
			url.setEndTextElementListener(new EndTextElementListener() {
				@Override
				public void end(String body) {
					// A malformed URL still overwrites the relay or direct field, with null.
					URI uri = null;
					
					try {
						uri = new URI(body);
					}
					catch (URISyntaxException e) {
						/* leave as null */
					}
					// A url with any other context, or with none, is parsed and then dropped.
					if ("relay".equals(urlContext))
							relayUri = uri;
					else if ("direct".equals(urlContext))
						directUri = uri;
				}
			});

			Element icon = gateway.getChild("icon");
			
			icon.setEndTextElementListener(new EndTextElementListener() {
				@Override
				public void end(String body) {
						siteIconData = body;
				}
			});

			try {
				// An exception ends parsing, but fields filled before it keep their values.
				Xml.parse(
						inputStream, 
						Xml.Encoding.UTF_8,
						root.getContentHandler()
						);
			}
			catch (IOException e) {
				error = e.toString();
			}
			catch (SAXException e) {
				error = e.toString();
			}
		}

	}

}
