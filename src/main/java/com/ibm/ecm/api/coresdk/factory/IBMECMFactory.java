package com.ibm.ecm.api.coresdk.factory;

import com.ibm.ecm.api.coresdk.collection.IBMECMItemProperties;
import com.ibm.ecm.api.coresdk.collection.IBMECMResultSet;
import com.ibm.ecm.api.coresdk.constants.IBMECMPropertyCardinality;
import com.ibm.ecm.api.coresdk.constants.IBMECMPropertyDataType;
import com.ibm.ecm.api.coresdk.model.IBMECMAccessControlEntry;
import com.ibm.ecm.api.coresdk.model.IBMECMApplication;
import com.ibm.ecm.api.coresdk.model.IBMECMAttributeDefinition;
import com.ibm.ecm.api.coresdk.model.IBMECMAuthenticatorDataSource;
import com.ibm.ecm.api.coresdk.model.IBMECMBaseObject;
import com.ibm.ecm.api.coresdk.model.IBMECMContentClass;
import com.ibm.ecm.api.coresdk.model.IBMECMDesktop;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.api.coresdk.model.IBMECMSearchPredicateBuilder;
import com.ibm.ecm.api.coresdk.model.IBMECMSearchTemplateBuilder;
import com.ibm.ecm.api.coresdk.model.IBMECMTextSearchPredicateBuilder;
import com.ibm.ecm.api.impl.model.IBMECMAccessControlEntryImpl;
import com.ibm.ecm.api.impl.model.IBMECMApplicationImpl;
import com.ibm.ecm.api.impl.model.IBMECMAttributeDefinitionImpl;
import com.ibm.ecm.api.impl.model.IBMECMContentClassImpl;
import com.ibm.ecm.api.impl.model.IBMECMContentItemResultSetImpl;
import com.ibm.ecm.api.impl.model.IBMECMItemPropertiesImpl;
import com.ibm.ecm.api.impl.model.IBMECMSearchPredicateBuilderImpl;
import com.ibm.ecm.api.impl.model.IBMECMSearchTemplateBuilderImpl;
import com.ibm.ecm.api.impl.model.IBMECMTextSearchPredicateBuilderImpl;
import com.ibm.ecm.api.impl.stub.Acl;
import com.ibm.ecm.api.impl.stub.AttributeDefinition;
import com.ibm.ecm.api.impl.stub.response.ResponseP8OpenSearchTemplate;

import java.util.HashMap;
import java.util.Map;

/**
 * The Class IBMECMFactory.
 */
public class IBMECMFactory {
	public static final String HTTP_CLIENT_TIMEOUT_CONNECT_SECONDS =         "http.client.timeout.connect.seconds"; //$NON-NLS-1$
	public static final String HTTP_CLIENT_TIMEOUT_READ_SECONDS =            "http.client.timeout.read.seconds"; //$NON-NLS-1$
	public static final String HTTP_CLIENT_TIMEOUT_WRITE_SECONDS =           "http.client.timeout.write.seconds"; //$NON-NLS-1$
	public static final String ITEM_PROPERTY_CACHE_MAX_SIZE =                "item.property.cache.max.size"; //$NON-NLS-1$
	public static final String ITEM_PROPERTY_CACHE_TIMEOUT_MS =              "item.property.cache.timeout.ms"; //$NON-NLS-1$
	public static final String REPOSITORY_CACHE_MAX_SIZE =                   "repository.cache.max.size"; //$NON-NLS-1$
	public static final String REPOSITORY_CACHE_TIMEOUT_MS =                 "repository.cache.timeout.ms"; //$NON-NLS-1$
	

	/**
	 * Eagerly created when the class loads. None of the state below is synchronized, so concurrent
	 * use needs outside locking.
	 */
	private static IBMECMFactory instance = new IBMECMFactory();
	private IBMECMApplication currentApplication;
	/**
	 * Key is baseURL + "&" + the flag, as built by getAppKey. A cleared entry stays in the map
	 * with a null value.
	 */
	private HashMap<String, IBMECMApplication> applicationPool = new HashMap<String, IBMECMApplication>();
	/**
	 * Stays null until overrideSettings succeeds or getOverrideSettings is called. Once it is
	 * non-null, no further override is accepted.
	 */
	private HashMap<String, Long> sdkSettings = null;

	/**
	 * Instantiates a new iBMECM factory.
	 */
	private IBMECMFactory() {
	}

	/**
	 * Gets the instance.
	 *
	 * @return the single instance of IBMECMFactory
	 */
	public static IBMECMFactory getInstance() {
		return instance;
	}

	/**
	 * Overrides the SDK settings with the given ones
	 */
	public boolean overrideSettings (Map <String, Long> settings)
	{
		// Returns false when the settings were already fixed or the argument is null.
		boolean retValue = false;
		
		// only allow over-writing settings once
		if ((sdkSettings == null) && (settings != null))
		{
			retValue = true;
			sdkSettings = new HashMap<String, Long>();
			// The entries are copied, so later changes to the caller's map have no effect here.
			sdkSettings.putAll(settings);
		}
		
		return retValue;
	}
	
	/**
	 * Returns a copy of the overridden SDK settings
	 */
	public final Map <String, Long> getOverrideSettings ()
	{
		// Creating an empty map here also locks out any later overrideSettings call, because
		// sdkSettings is then no longer null.
		if (sdkSettings == null)
		{
			sdkSettings = new HashMap<String, Long>();
		}
		
		// A fresh copy is returned, so callers cannot change the stored settings.
		return new HashMap<String, Long>(sdkSettings);
	}
	
	/**
	 * Gets the current application.
	 *
	 * @return the current application
	 */
	public IBMECMApplication getCurrentApplication() {
		return currentApplication;
	}

	/**
	 * Get Application.
	 *
	 * @param baseURL the base URL
	 * @param acceptSelfSignedCertificates the accept self signed certificates
	 * @return the application
	 */
	public IBMECMApplication getApplication(String baseURL, boolean acceptSelfSignedCertificates) {

		// if there is no application yet, or the passed in URL is different, get the application from pool and set the currentApplication
		if ((currentApplication == null) ||
				(!currentApplication.getDesktopURL().equals(baseURL)) || 
				(currentApplication.getAcceptSelfSignedCertificates() != acceptSelfSignedCertificates)) {

			String appKey = getAppKey(baseURL, acceptSelfSignedCertificates);
			// A hit makes that pooled application current. A miss or a cleared (null) entry leads
			// to a new one below.
			currentApplication = applicationPool.get(appKey);

			// if the application is not in the pool yet, create a new application object and put it in pool
			if (currentApplication == null) {
				currentApplication = new IBMECMApplicationImpl(baseURL, acceptSelfSignedCertificates);
				applicationPool.put(appKey, currentApplication);
			}

		}
		return currentApplication;
	}
	
	/**
	 * Returns a Application Key from the SDK.
	 *
	 * @param baseURL the base URL
	 * @param acceptSelfSignedCertificates the accept self signed certificates
	 * 
	 * @return the String representing the Application Key
	 */
	public String getAppKey(String baseURL, boolean acceptSelfSignedCertificates) {
		return (baseURL + "&" + Boolean.toString(acceptSelfSignedCertificates));  //$NON-NLS-1$
	}
	
	/**
	 * Clears the Cached Applications in the SDK
	 * @param appKey the Application Key
	 */
	public void clearCachedApplication(String appKey) {
		
		// The key is set to null rather than removed, which get() treats like a missing entry.
		applicationPool.put(appKey, null);
		
		String currentAppKey = currentApplication != null ? currentApplication.getAppKey() : null;
		// clear out cached currentApplication if appKey matches
		if ((currentApplication != null) && (appKey.equals(currentAppKey))) {
			currentApplication = null;
		}
	}

	/**
	 * Clear Application Pool.
	 */
	public void clearApplicationPool() {
		applicationPool.clear();
		currentApplication = null;
	}


	/**
	 * Gets the application.
	 *
	 * @param baseURL the base URL
	 * @param authenticatorDataSource the authenticator data source
	 * @return the application
	 */
	public IBMECMApplication getApplication(
			String baseURL,
			IBMECMAuthenticatorDataSource authenticatorDataSource) {

		// Always uses the pool entry whose flag is false.
		IBMECMApplication application = getApplication(baseURL, false);
		// The data source is set on the pooled instance, so every later caller sharing this URL
		// and flag gets it too.
		application.setAuthenticatorDataSource(authenticatorDataSource);
		return application;
	}

	/**
	 * Gets the application.
	 *
	 * @param baseURL the base URL
	 * @return the application
	 */
	public IBMECMApplication getApplication(String baseURL) {

		// if there is no application yet, or the passed in URL is different, get the application from pool and set the currentApplication
		if ((currentApplication == null) ||
			(!currentApplication.getDesktopURL().equals(baseURL)) || 
			currentApplication.getAcceptSelfSignedCertificates()) {

			String appKey = getAppKey(baseURL, false);
			currentApplication = applicationPool.get(appKey);

			// if the application is not in the pool yet, create a new application object and put it in pool
			if (currentApplication == null) {
				currentApplication = new IBMECMApplicationImpl(baseURL, false);
				applicationPool.put(appKey, currentApplication);
			}
		}
		return currentApplication;
	}

	/**
	 * Gets the application.
	 *
	 * @param baseURL the base URL
	 * @param authenticatorDataSource the authenticator data source
	 * @param acceptSelfSignedCertificates the accept self signed certificates
	 * @return the application
	 */
	public IBMECMApplication getApplication(
			String baseURL,
			IBMECMAuthenticatorDataSource authenticatorDataSource,
			boolean acceptSelfSignedCertificates) {

		IBMECMApplication application = getApplication(baseURL, acceptSelfSignedCertificates);
		// Replaces the data source on the shared pooled instance.
		application.setAuthenticatorDataSource(authenticatorDataSource);
		return application;
	}





	// ===============================================================================
	//
	//     Methods to return simple and basic objects
	//
	// ===============================================================================
	/**
	 * Gets the default repository.
	 *
	 * @param application the application
	 * @return the default repository
	 */
	public IBMECMRepository getDefaultRepository(IBMECMApplication application) {
		// Returns null when there is no application or no current desktop.
		IBMECMRepository repository = null;

		if (application != null) {
			IBMECMDesktop desktop = application.getCurrentDesktop();
			if (desktop != null) {
				repository = desktop.getDefaultRepository();
			}
		}
		return repository;
	}

	/**
	 * Gets the iBMECM content class.
	 *
	 * @param id the id
	 * @param name the name
	 * @return the iBMECM content class
	 */
	public IBMECMContentClass getIBMECMContentClass(String id, String name) {
		// Built with null constructor arguments. Only the id and name are set.
		IBMECMContentClassImpl contentClass = new IBMECMContentClassImpl(null, null);
		contentClass.setId(id);
		contentClass.setName(name);
		return contentClass;
	}

	/**
	 * Gets the iBMECM search template builder.
	 *
	 * @return the iBMECM search template builder
	 */
	public IBMECMSearchTemplateBuilder getIBMECMSearchTemplateBuilder() {
		return new IBMECMSearchTemplateBuilderImpl();
	}

	/**
	 * Gets the iBMECM search template builder.
	 *
	 * @param isAdHocSearchBuilder the is ad hoc search builder
	 * @return the iBMECM search template builder
	 */
	public IBMECMSearchTemplateBuilder getIBMECMSearchTemplateBuilder(boolean isAdHocSearchBuilder) {
		return new IBMECMSearchTemplateBuilderImpl(isAdHocSearchBuilder);
	}

	/**
	 * Gets the iBMECM search template builder.
	 *
	 * @param searchTemplateStub the search template stub
	 * @return the iBMECM search template builder
	 */
	public IBMECMSearchTemplateBuilder getIBMECMSearchTemplateBuilder(ResponseP8OpenSearchTemplate searchTemplateStub) {
		return new IBMECMSearchTemplateBuilderImpl(searchTemplateStub);
	}

	/**
	 * Gets the iBMECM search predicate builder.
	 *
	 * @return the iBMECM search predicate builder
	 */
	public IBMECMSearchPredicateBuilder getIBMECMSearchPredicateBuilder() {
		// Returns a shared instance, not a new builder on each call.
		return IBMECMSearchPredicateBuilderImpl.getInstance();
	}

	/**
	 * Gets the iBMECM text search predicate builder.
	 *
	 * @return the iBMECM text search predicate builder
	 */
	public IBMECMTextSearchPredicateBuilder getIBMECMTextSearchPredicateBuilder() {
		return IBMECMTextSearchPredicateBuilderImpl.getInstance();
	}

	/**
	 * This is to create an IBMECM item properties object
	 * 
	 * @return an IBMECM ItemProperties
	 */
	public IBMECMItemProperties getIBMECMItemProperties() {
		return new IBMECMItemPropertiesImpl();
	}
	
	/**
	 * This is to create an IBMECM result set object
	 * 
	 * @return an IBMECMResultSet
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public <T extends IBMECMBaseObject> IBMECMResultSet<T> getIBMECMResultSet() {
		// The double cast through the raw type lets one result set class stand for any T. Nothing
		// checks the element type at run time.
		return (IBMECMResultSet<T>) (IBMECMResultSet) new IBMECMContentItemResultSetImpl(null);
	}
	
	/**
	 * This is to create an IBMECM attribute definition object
	 * 
	 * @return an IBMECM attribute definition object
	 */
	public IBMECMAttributeDefinition getIBMECMAttributeDefinition(String id, String name, IBMECMPropertyDataType dataType, Object value,
			IBMECMPropertyCardinality cardinality, boolean required, boolean readOnly, boolean hidden, boolean hasDependantAttributes,
			int maxLength, int minLength) {
		
		AttributeDefinition attributeDefinitionStub = new AttributeDefinition();
		
		// The id goes into the stub's name, and the name goes into its label.
		attributeDefinitionStub.setName(id);
		attributeDefinitionStub.setLabel(name);
		// dataType and cardinality are dereferenced, so null for either throws
		// NullPointerException.
		attributeDefinitionStub.setDataType(dataType.getValue());
		attributeDefinitionStub.setValue(value);
		attributeDefinitionStub.setCardinality(cardinality.getValue());
		attributeDefinitionStub.setRequired(required);
		attributeDefinitionStub.setReadOnly(readOnly);
		attributeDefinitionStub.setHidden(hidden);
		attributeDefinitionStub.setMaxLength(maxLength);
		attributeDefinitionStub.setMinLength(minLength);
		attributeDefinitionStub.setHasDependentAttributes(hasDependantAttributes);
		
		IBMECMAttributeDefinition attributeDefinition = new IBMECMAttributeDefinitionImpl(attributeDefinitionStub);
		
		return attributeDefinition;
	}
	
	/**
	 * This is to create an IBMECM access control entry object
	 * 
	 * @return an IBMECMAccessControlEntry object
	 */
	public IBMECMAccessControlEntry getIBMECMAccessControlEntry(String id, String granteeName, String displayName, String emailAddress,
			Integer granteeType, Integer accessType, Integer permissionSource, Integer inheritableDepth, Integer accessMask) {
		
		Acl aclStub = new Acl();
		
		aclStub.setId(id);
		aclStub.setGranteeName(granteeName);
		aclStub.setDisplayName(displayName);
		aclStub.setEmailAddress(emailAddress);
		aclStub.setGranteeType(granteeType);
		aclStub.setAccessType(accessType);
		aclStub.setPermissionSource(permissionSource);
		aclStub.setInheritableDepth(inheritableDepth);
		aclStub.setAccessMask(accessMask);

		IBMECMAccessControlEntry accessControlEntry = new IBMECMAccessControlEntryImpl(aclStub);
		
		return accessControlEntry;
	}
	
	/**
	 * This is to get Security Token
	 * 
	 * @return a Security Token
	 */
	public String getSecurityToken() {
		// Always returns null.
		return null;
	}
}
