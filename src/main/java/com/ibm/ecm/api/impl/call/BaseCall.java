/*
 * Builds HTTP requests for named REST services from a table read out of servicesdb.json on the
 * class path when the class is initialized. A Services constant picks the table entry, and that
 * entry's verb, URL template and json_post flag then drive getRESTServiceURI and both prepare
 * methods. The URL template's placeholder tokens are replaced with the fixed API context, the
 * session's server type and the entry's service name. The prepare methods choose POST or GET from
 * the entry, pass the URI, session and timeouts to the factory singleton, then attach the
 * parameters.
 */
package com.ibm.ecm.api.impl.call;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ibm.ecm.api.coresdk.model.http.IBMECMRequest;
import com.ibm.ecm.api.impl.factory.IBMECMFactoryImpl;
import com.ibm.ecm.api.impl.http.ServerRequest;
import com.ibm.ecm.api.impl.login.SessionManager;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.builder.ToStringBuilder;

public class BaseCall extends RequestCall{

	// APP related starts
	public final String API_CONTEXT = "API_CONTEXT"; 
	/**
	 * Placeholder tokens in the URL template; getRESTServiceURI replaces only the first occurrence
	 * of each.
	 */
	public final String SERVER_TYPE = "SERVER_TYPE"; 
	public final String SERVICE_NAME = "SERVICE_NAME"; 

	public static final String API_CONTEXT_VALUE = "jaxrs"; 
	// APP related ends

	private static Map<String, BaseCall.ServiceData> serviceDbMap = null;
	static {
		// Runs once at class load; a missing resource makes getLocalResource throw here, so class
		// initialization fails and BaseCall cannot be used at all.
		Gson gson = new Gson();
		String jsonStr = getLocalResource("servicesdb.json");
		serviceDbMap = gson.fromJson(jsonStr, new TypeToken<Map<String, BaseCall.ServiceData>>(){}.getType());
	}

	/**
	 * -1 means unset; the factory uses its no-timeout request constructor only when all three are
	 * -1.
	 */
	private long connectTimeout=-1;
	private long readTimeout = -1;
	private long writeTimeout = -1;

	/**
	 * Only the Services constructors set this and serviceDataCurrent; the protected constructor
	 * leaves both null.
	 */
	private String callName =null ;

	private ServiceData serviceDataCurrent;
	

	protected BaseCall(SessionManager sessionManager) {
		super(sessionManager);
	}

	public BaseCall(Services call, SessionManager sessionManager) {
		this(call,sessionManager,-1,-1,-1);
	}

	public BaseCall(Services call, SessionManager sessionManager, long connectTimeout, long readTimeout, long writeTimeout) {
		super(sessionManager);
		// The enum constant's name is the table key, e.g. Services.Logon looks up the "Logon"
		// entry.
		callName = call.toString();
		if (this.callName != null) {

			serviceDataCurrent = serviceDbMap.get(this.callName);
			// Failing at construction surfaces a table entry missing for an enum constant before
			// any request is built.
			if (serviceDataCurrent == null) {  // verify that valid entry was found
				throw new RuntimeException(
						"Please update servicesdb.json. There is no db entry for "
								+ this.callName);
			}
		}
		this.connectTimeout = connectTimeout;
		this.readTimeout = readTimeout;
		this.writeTimeout = writeTimeout;
	}

	public String getCallName() {
		return this.callName; 
	}
	public String getServiceName() {
		return serviceDataCurrent.service; 
	}	
	
	@Override
	@SuppressFBWarnings("NP_UNWRITTEN_FIELD")
	public String getRESTServiceURI() {
		// With a template such as API_CONTEXT/SERVER_TYPE/SERVICE_NAME, a p8 session and service
		// logon, the three replacements yield jaxrs/p8/logon; replaceFirst takes regex patterns,
		// which these plain tokens satisfy.
		String processedURL = serviceDataCurrent.url;
		processedURL = processedURL.replaceFirst(API_CONTEXT,API_CONTEXT_VALUE);
		processedURL = processedURL.replaceFirst(SERVER_TYPE,getServerType());
		processedURL = processedURL.replaceFirst(SERVICE_NAME,getServiceName());
		return ""+processedURL;
	}

	/**
	 * Falls back to "p8" when there is no session manager or it reports a null or empty server
	 * type.
	 */
	public String getServerType() {
		String serverType = null; 
		if (getSessionManager() != null)
			serverType =  getSessionManager().getServerType();
		if ((serverType ==null) || (serverType.isEmpty())){
			serverType = "p8";
		}
		return serverType;
	}
	// calls using string params
	public ServerRequest prepareCall(Map<String, String> params) {
		// Null criterias and permissions mean no acl, criterias or json_post parameter is ever
		// added.
		return prepareCall(params, null, null);
	}

	// calls using multi valued string params
	@SuppressFBWarnings("NP_UNWRITTEN_FIELD")
	public ServerRequest prepareMultiValueCall(Map<String, List<String>> params) {
		IBMECMFactoryImpl factory = IBMECMFactoryImpl.getInstance();

		// check POST vs GET
		IBMECMRequest.HTTPMethod httpm;
		// Only POST entries accept multi-valued parameters; a GET entry throws instead of building
		// a request.
		if (serviceDataCurrent.httpverb.equalsIgnoreCase ("POST"))
			httpm = IBMECMRequest.HTTPMethod.POST;
		else 
			throw new RuntimeException(
					"Multi valued GET not supported: "
							+ serviceDataCurrent.service);

		// A null or empty params map still yields a POST request, just with no body set.
		ServerRequest request = factory.createServerRequest(
				httpm,
				getRESTServiceURI(), getSessionManager() ,
				connectTimeout, readTimeout,writeTimeout);

		// add params if maps are not null and not empty
		if (params != null && !params.isEmpty())
			request.setMultiValuedRequestBody(params);


		return request;
	}

	/**
	 * For POST, criterias and permissions are merged only when params is non-null and non-empty,
	 * and they are written into the caller's params map itself.
	 */
	@SuppressFBWarnings("NP_UNWRITTEN_FIELD")
	public ServerRequest prepareCall(Map<String, String> params, List<Map<String,Object>> criterias, List<Map<String,Object>> permissions) {
		IBMECMFactoryImpl factory = IBMECMFactoryImpl.getInstance();

		ServerRequest request; 
		// check POST vs GET
		if (serviceDataCurrent.httpverb.equalsIgnoreCase ("POST")) {
			request = factory.createServerRequest(
					IBMECMRequest.HTTPMethod.POST,
					getRESTServiceURI(), getSessionManager() ,
					connectTimeout, readTimeout,writeTimeout);
			// add params if maps are not null and not empty
			if (params != null && !params.isEmpty())	{

				// if permissions and criterias are passed, then we handle the specific case
				if (   ((permissions != null) && (!permissions.isEmpty())) ||
						((criterias != null) && (!criterias.isEmpty()))) {

					Gson gson = new Gson();

					// here we either create a separate json_post parameter holding acl and criterias
					if (serviceDataCurrent.use_json_post_element) {
						// The result is a one-element JSON array, e.g. criterias alone give
						// [{"criterias":[...],"childComponentValues":[]}], with acl present only
						// when permissions is non-null.
						List<Map<String,Object>> json_post_obj =  new ArrayList<Map<String,Object>>();
						Map<String,Object> json_post_entry =  new HashMap<String,Object>();
						if (criterias != null) 
							json_post_entry.put("criterias",criterias);
						if (permissions != null) 
							json_post_entry.put("acl",permissions);
						List<Map<String,Object>> childComponentValues =  new ArrayList<Map<String,Object>>();
						json_post_entry.put("childComponentValues",childComponentValues);
						json_post_obj.add(json_post_entry);
						String json_post = gson.toJson(json_post_obj);
						params.put("json_post", json_post);						
					} else { // or add acl and criterias as is, in different parameters 
						// Gson turns a null list into the string "null", so when only criterias
						// are given, acl is sent as "null".
						String criterias_value = gson.toJson(criterias);
						params.put("criterias",criterias_value);
						String permissions_value = gson.toJson(permissions);
						params.put("acl",permissions_value);						
					}
				}
				// Set after the merge so the added criterias, acl or json_post keys go into the
				// body.
				request.setRequestBody(params);
			}
		} else {
			request = factory.createServerRequest(
					IBMECMRequest.HTTPMethod.GET,
					getRESTServiceURI(), getSessionManager(),
					connectTimeout, readTimeout,writeTimeout);
			// GET entries send params as query parameters without the null or empty check used for
			// POST.
			request.setQueryParameters(params);
		}
		return request;
	}

	/**
	 * Gson fills these fields from JSON keys with the same names; an entry that omits
	 * use_json_post_element keeps false because Gson runs the no-arg constructor.
	 */
	@SuppressFBWarnings("UWF_NULL_FIELD")
	public static class ServiceData {
		String service = null;
		String httpverb = null;
		String url = null;
		Boolean use_json_post_element = false; // when set, acl and criterias are sent in a single parameter "json_post"
		
		@Override
		public String toString() {
			return ToStringBuilder.reflectionToString(this);
		}
	}
	
	// Reads a resource from the root of the class path into a string
	private static String getLocalResource( String resource ) {
		// Looked up from the class path root by prefixing "/".
		InputStream istream;
		istream = BaseCall.class.getResourceAsStream("/" + resource);
		if ( istream != null ) {
			StringBuilder contentBuilder = new StringBuilder();
			BufferedReader br = null;
			String sCurrentLine;
			try {
				br = new BufferedReader( new InputStreamReader( istream, "UTF-8" ) );
				while ( (sCurrentLine = br.readLine()) != null ) {
					// Lines are joined without separators, which leaves JSON content parseable; an
					// IOException mid-read returns whatever was read so far.
					contentBuilder.append(sCurrentLine);
				}
			} catch ( IOException e ) {
				e.printStackTrace();
			} finally {
				try {
					if ( br != null )
						br.close();
				} catch ( IOException ex ) {
				}
			}
			return contentBuilder.toString();
		} else {
			throw new RuntimeException( "Resource not found: " + resource );
		}
	}
	
	/**
	 * Every constant name must have a matching key in servicesdb.json, or the Services
	 * constructors throw.
	 */
	public enum Services {
		RetrieveItems,
		DeleteItems,
		RetrieveDocumentContent,
		Logon,
		GetDesktop,
		RetrieveFavorites,
		Logoff,
		AddDocument,
		GetDefaultInstancePermissions,
		GetPermissions,
		AddFolder,
		RetrieveFolderContent,
		RetrieveContentClasses,
		RetrieveItemAttributes,
		EditContentItemAttributes,
		RetrieveClassAttributeDefinitions,
		RetrieveDependentAttributeInfo,
		AddToFavorites,
		MoveToFolder,
		LockItem,
		UnlockItem,
		CheckInDocument,
		RetrieveContentItemAllVersions,
		RetrieveContentItems,
		RetrieveDirectories,
		RetrieveComments,
		RetrieveUsers,
		RetrieveUserGroups,
		RetrieveTeamspaces,
		RetrieveTeamspaceById,
		RetrieveCMTeamspaceByItemId,
		RetrieveUserPermissions,
		EditTeamspaceTemplate,
		RetrieveFoldersFiledIn,
		RetrieveSyncItems,
		EnableSync,
		DisableSync,  
		RegisterSyncItemsForDevice,
		RegisterObjectForSync,
		UnregisterSyncItemsForDevice,
		RetrieveChangeList,
		SaveComment,
		RemoveComment,
		RetrieveRecommendations,
		SaveRecommendation,
		DeleteRecommendation,
		RetrieveContentItemsInNextPage,
		RetrieveTeamspacesInNextPage,
		RetrieveSearchTemplates,
		RetrieveSearchTemplateContent,
		Search,
		AddSearchTemplate,
		GetDocumentBookmarkURL,
		RetrieveConvertedDocument,
		RetrieveEntryTemplates,
		RetrieveEntryTemplateContent ,
		;
		
	}
	
}
