package com.ibm.ecm.api.impl.model;

import com.ibm.ecm.api.coresdk.factory.IBMECMFactory;
import com.ibm.ecm.api.coresdk.model.IBMECMApplication;
import com.ibm.ecm.api.coresdk.model.IBMECMBaseObject;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.api.impl.cache.ObjectCache;
import com.ibm.ecm.api.impl.login.SessionManager;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * IBMECMBaseObject implements methods from interface IBMECMBaseObject. All
 * objects of core SDK are derived from this. This support basic functionality
 * like set & get values
 */
public abstract class IBMECMBaseObjectImpl implements IBMECMBaseObject, Serializable {
	private String id;
	private String name;
	/**
	 * Property names containing this text stay in this object's own map; every other name goes to
	 * the app-wide ObjectCache under this object's id.
	 */
	private final static String LOCAL_CACHE_KEY_PREFIX = "localCacheKey_";
	// Cache in "ObjectCache" class is global for the app level. Properties
	// whose key contains "localCacheKey_" are kept in this map, local to this
	// object.
	private Map<String, Object> cacheProperties = null;

	public IBMECMBaseObjectImpl() {
		super();
	}

	@Override
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * The hash depends only on the id, matching equals; calling it before setId throws a
	 * NullPointerException.
	 */
	@Override
	public int hashCode() {
		return id.hashCode();
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	// Cache Operations

	@Override
	public synchronized void setCacheProperty(String propertyName, Object propertyValue) {
		// The check uses contains rather than startsWith, so the prefix may appear anywhere in the
		// name.
		if (propertyName.contains(LOCAL_CACHE_KEY_PREFIX)) {
			// The local map is created lazily on the first local write and stays null until then.
			if (cacheProperties == null) {
				cacheProperties = new HashMap<String, Object>();
			}
			cacheProperties.put(propertyName, propertyValue);

		} else {

			ObjectCache.getInstance().addOrUpdateItemPropertyInCache(this.getId(), propertyName, propertyValue);
		}
	}

	@Override
	public synchronized Object getCacheProperty(String propertyName) {
		// A local name read before any local write returns null instead of failing.
		return propertyName.contains(LOCAL_CACHE_KEY_PREFIX)
				? cacheProperties == null ? null : cacheProperties.get(propertyName)
				: ObjectCache.getInstance().getItemPropertyFromCache(this.getId(), propertyName);
	}

	/**
	 * A property stored with a null value counts as absent.
	 */
	public synchronized boolean isCachePropertyPresent(String propertyName) {
		return getCacheProperty(propertyName) != null;
	}

	/**
	 * Return the boolean value of a cache property, false if it is not set
	 */
	public boolean getBooleanPropertyCacheValue(String propertyName) {
		Object obj = getCacheProperty(propertyName);
		// A stored non-Boolean value makes this cast throw a ClassCastException.
		return obj != null ? (boolean) obj : false;
	}

	/**
	 * A null repository falls back to the default repository of the current application; when that
	 * is not an IBMECMRepositoryImpl, the application's default session manager is used, and
	 * otherwise null.
	 */
	public SessionManager getRepositorySessionManager(IBMECMRepository repository) {
		if (repository == null) {
			repository = IBMECMFactory.getInstance()
					.getDefaultRepository(IBMECMFactory.getInstance().getCurrentApplication());
		}
		SessionManager repositorySessionManager;
		if (repository != null && repository instanceof IBMECMRepositoryImpl) {
			IBMECMRepositoryImpl repoImpl = (IBMECMRepositoryImpl) repository;
			repositorySessionManager = repoImpl.getRepositorySessionManager();
		} else {
			IBMECMApplication application = IBMECMFactory.getInstance().getCurrentApplication();
			if (application != null && application instanceof IBMECMApplicationImpl) {
				IBMECMApplicationImpl appImpl = (IBMECMApplicationImpl) application;
				repositorySessionManager = appImpl.getDefaultSessionManager();
			} else {
				repositorySessionManager = null;
			}
		}
		return repositorySessionManager;
	}

	/*
	 * Compares if both the objects are equal or not
	 */
	@Override
	public boolean equals(Object object) {
		// Any two IBMECMBaseObject instances with equal ids are equal, whatever their concrete
		// class.
		return (object != null && object instanceof IBMECMBaseObject)
				? this.getId().equals(((IBMECMBaseObject) object).getId()) : super.equals(object);
	}

	/**
	 * Returns String representation of object is this object returns null
	 * object.toString method is called
	 */
	@Override
	public String toString() {
		return ((getName() != null) ? getName() : super.toString());
	}

	// Support for Arrays.Sort intentionally building off name disregarding case
	@Override
	public int compareTo(final IBMECMBaseObject o2) {
		// Ordering is by name ignoring case; a null name on either side throws.
		return name.compareToIgnoreCase(o2.getName());
	}

}
