/*
 * Wraps one repository item, a document or a folder, that is backed by either a list-row stub or a
 * detailed open-item stub, and runs the server operations for it. Property accessors read a
 * properties collection and a type map that are built lazily from whichever stubs are present and
 * kept in the inherited per-item cache. Each server operation prepares a request through
 * RequestHelper and submits it, either blocking or with a callback. The response stubs then become
 * new items through the factory, or they reinitialize this object through init or merge. Parent
 * links live in the shared ObjectCache keyed by item id, while the content class, the comments
 * capability and the user's recommendation are memoized in fields.
 */
package com.ibm.ecm.api.impl.model;

import com.ibm.ecm.api.coresdk.collection.IBMECMItemProperties;
import com.ibm.ecm.api.coresdk.collection.IBMECMResultSet;
import com.ibm.ecm.api.coresdk.constants.IBMECMCommentsCapability;
import com.ibm.ecm.api.coresdk.constants.IBMECMContentItemVersionOption;
import com.ibm.ecm.api.coresdk.constants.IBMECMContentItemVersionStatus;
import com.ibm.ecm.api.coresdk.constants.IBMECMContentSourceType;
import com.ibm.ecm.api.coresdk.constants.IBMECMPropertyDataType;
import com.ibm.ecm.api.coresdk.constants.IBMECMRepositoryType;
import com.ibm.ecm.api.coresdk.exception.IBMECMErrorCode;
import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.model.IBMECMComment;
import com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler;
import com.ibm.ecm.api.coresdk.model.IBMECMContentClass;
import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMDesktop;
import com.ibm.ecm.api.coresdk.model.IBMECMItemProperty;
import com.ibm.ecm.api.coresdk.model.IBMECMProgressListener;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.api.coresdk.model.IBMECMSocialItem;
import com.ibm.ecm.api.coresdk.model.http.IBMECMResponse;
import com.ibm.ecm.api.coresdk.model.http.IBMECMResponseCallBack;
import com.ibm.ecm.api.coresdk.model.http.IBMECMServerProgressListener;
import com.ibm.ecm.api.impl.cache.ObjectCache;
import com.ibm.ecm.api.impl.call.RequestHelper;
import com.ibm.ecm.api.impl.factory.IBMECMFactoryImpl;
import com.ibm.ecm.api.impl.http.ServerDownloadResponseCallBack;
import com.ibm.ecm.api.impl.http.ServerRequest;
import com.ibm.ecm.api.impl.stub.ContentItem;
import com.ibm.ecm.api.impl.stub.MySocialDatum;
import com.ibm.ecm.api.impl.stub.response.ResponseCheckout;
import com.ibm.ecm.api.impl.stub.response.ResponseGetContentItems;
import com.ibm.ecm.api.impl.stub.response.ResponseP8AddItem;
import com.ibm.ecm.api.impl.stub.response.ResponseP8OpenFolder;
import com.ibm.ecm.api.impl.stub.response.ResponseP8OpenItem;
import com.ibm.ecm.api.impl.stub.response.ResponseP8RemoveSocialDatum;
import com.ibm.ecm.api.impl.stub.response.ResponseP8RetrieveSocialDatum;
import com.ibm.ecm.api.impl.stub.response.ResponseP8SaveComment;
import com.ibm.ecm.api.impl.util.security.Base64Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementation of a {@link IBMECMContentItem}.
 */
public class IBMECMContentItemImpl extends IBMECMItemImpl implements IBMECMContentItem
{

    /** The ICMTeamspace class ID. */
    public static final String CLASS_ID_TEAMSPACE_CM8 = "ICMTeamspace"; //$NON-NLS-1$

    /** The P8 Teamspace class ID. */
    public static final String CLASS_ID_TEAMSPACE_P8 = "ClbTeamspace"; //$NON-NLS-1$

    private static final Logger logger = LoggerFactory.getLogger(IBMECMContentItemImpl.class);

    /**
     * Filled once by the static block, with complete application mimetypes as keys and empty
     * strings as values, so only the key set carries information.
     */
    private static final HashMap<String, String> notSyncEnabledTypes = new HashMap<String, String>();

    /**
     * Copied from the row stub's root-folder flag in init and returned as is by isRootFolder. It
     * stays false for items built only from a detail stub.
     */
    private boolean isRoot = false;

    /**
     * Fallback for both checked-out checks: copied from the row stub's lock flag, with a null flag
     * read as false. It is consulted only when the properties hold no IsReserved entry.
     */
    private boolean isLocked = false;

    /**
     * Row stub from folder listings, checkout, cancel-checkout or save responses. When set, the
     * single-value accessors (mimetype, file name, class id, template, privileges, version status)
     * read it in preference to the detail stub. merge clears it.
     */
    private ContentItem contentItemStub;

    /**
     * Detailed open-item stub from the constructor or retrieveAttributes. It supplies system
     * properties, criteria, the template label and social data. The single-value accessors consult
     * it only when no row stub is set, but properties are built from both stubs when both exist.
     */
    private ResponseP8OpenItem contentItemDetailStub;

    /**
     * Empty until a detail-stub init copies that stub's label, or until
     * retrieveCategorizedItemAttributes finds a template_label system property.
     */
    private String templateLabel = "";

    /**
     * Key of the properties collection in the inherited per-item cache. Both build methods create
     * the collection under this key when it is missing and otherwise add to the existing one.
     */
    private static final String PROPERTIES = "internal_properties";

    /**
     * Key of the map from property id to data-type string, kept in the same cache next to
     * PROPERTIES and filled by the same build methods.
     */
    private static final String PROPERTY_TYPES = "internal_propertyTypes";

    /**
     * Memoized content class. getContentClass fills it from the repository's class map and
     * retrieveContentClass fills it from the server, and nothing in this class clears it again.
     */
    private IBMECMContentClass contentClass;

    /**
     * Memoized comments capability. merge copies the current value here before dropping the row
     * stub, so the capability survives a reload from a detail stub.
     */
    private IBMECMCommentsCapability commentsCapability;

    /**
     * Memoized recommendation by the current user. getMyRecommendation and addRecommendation set
     * it, and deleteRecommendation and merge clear it. deleteRecommendation sends a request only
     * while it is set.
     */
    private IBMECMSocialItem myRecommendation;

    /**
     * isSynchForbiddenType tests its own suffix list rather than these keys, so an entry added
     * here does not change the result of isOfflineEnabled.
     */
    static
    {
        notSyncEnabledTypes.put("application/x-filenet-documentpolicy", ""); //$NON-NLS-1$ //$NON-NLS-2$
        notSyncEnabledTypes.put("application/x-filenet-formdata", ""); //$NON-NLS-1$ //$NON-NLS-2$
        notSyncEnabledTypes.put("application/x-filenet-itxformtemplate", ""); //$NON-NLS-1$ //$NON-NLS-2$
        notSyncEnabledTypes.put("application/x-filenet-workflowpolicy", ""); //$NON-NLS-1$ //$NON-NLS-2$
        notSyncEnabledTypes.put("application/x-filenet-customobjectentrytemplate", ""); //$NON-NLS-1$ //$NON-NLS-2$
        notSyncEnabledTypes.put("application/x-filenet-declarerecordentrytemplate", ""); //$NON-NLS-1$ //$NON-NLS-2$
        notSyncEnabledTypes.put("application/x-filenet-documententrytemplate", ""); //$NON-NLS-1$ //$NON-NLS-2$
        notSyncEnabledTypes.put("application/x-filenet-entrytemplate", ""); //$NON-NLS-1$ //$NON-NLS-2$
        notSyncEnabledTypes.put("application/x-filenet-folderentrytemplate", ""); //$NON-NLS-1$ //$NON-NLS-2$
        notSyncEnabledTypes.put("application/x-filenet-formdataentrytemplate", ""); //$NON-NLS-1$ //$NON-NLS-2$
        notSyncEnabledTypes.put("application/x-filenet-rm-electronicrecord", ""); //$NON-NLS-1$ //$NON-NLS-2$
        notSyncEnabledTypes.put("application/x-filenet-rm-emailrecord", ""); //$NON-NLS-1$ //$NON-NLS-2$
        notSyncEnabledTypes.put("application/x-filenet-rm-physicalrecord", ""); //$NON-NLS-1$ //$NON-NLS-2$
        notSyncEnabledTypes.put("application/x-filenet-search", ""); //$NON-NLS-1$ //$NON-NLS-2$
        notSyncEnabledTypes.put("application/x-filenet-searchtemplate", ""); //$NON-NLS-1$ //$NON-NLS-2$
        notSyncEnabledTypes.put("application/x-filenet-scenariodefinition", ""); //$NON-NLS-1$ //$NON-NLS-2$
        notSyncEnabledTypes.put("application/x-filenet-workflowdefinitionn", ""); //$NON-NLS-1$ //$NON-NLS-2$
        notSyncEnabledTypes.put("application/x-filenet-xpdlworkflowdefinition", ""); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * Constructor for a location with prefetched contentItem stub.
     * 
     * @param contentItemStub
     */
    public IBMECMContentItemImpl(ContentItem contentItemStub)
    {
        // Stores the row stub and builds properties from its attributes at once, so the id, name,
        // flags and properties are all available as soon as the constructor returns.
        init(contentItemStub);
    }

    /**
     * Constructor for a location with prefetched contentItemDetail stub.
     * 
     * @param contentItemDetailStub
     */
    public IBMECMContentItemImpl(ResponseP8OpenItem contentItemDetailStub)
    {
        // Delegates to the private detail-stub init. That init may replace the stub's docid with
        // the This or itemID property and takes the name from the {NAME} property.
        init(contentItemDetailStub);

    }

    /**
     * Get the content class from cache if available
     * 
     * @return
     */
    @Override
    public IBMECMContentClass getContentClass()
    {
        // Consults the repository only while the field is null. A miss, which happens when there
        // is no repository or its map lacks this class id, leaves the field null, so the next call
        // tries again. Once the field is set, later changes to the repository map are not seen.
        if (contentClass == null)
        {
            if (getRepository() != null)
            {
                // getContentClassFromMap is called on the implementation type, so the repository
                // must be an IBMECMRepositoryImpl or this cast throws ClassCastException.
                IBMECMRepositoryImpl repository = (IBMECMRepositoryImpl) getRepository();
                IBMECMContentClass cachedClass = repository.getContentClassFromMap(getClassId());
                if (cachedClass != null)
                {
                    contentClass = cachedClass;
                }
            }
        }
        return contentClass;
    }

    /**
     * Return the VSId for an item (for version granularity). This is taken from the stub if
     * present, otherwise from the value of the VersionSeries property.
     * 
     * @return String
     */
    @Override
    public String getVSId()
    {
        // Folders and teamspace folders always yield null. For documents, a non-null vsId on the
        // row stub wins over the VersionSeries property.
        String vsId = null;

        if (!isFolder() && !isTeamspaceFolder())
        {
            if (contentItemStub != null && contentItemStub.getVsId() != null)
            {
                vsId = contentItemStub.getVsId();
            }
            else
            {
                IBMECMItemProperties properties = this.getProperties();
                if (properties != null)
                {
                    IBMECMItemProperty versionSeries = properties.get("VersionSeries"); //$NON-NLS-1$
                    if (versionSeries != null)
                    {
                        String verSeriesId = (String) versionSeries.getValue();
                        if (verSeriesId != null)
                        {
                            // The VersionSeries value is split on commas and used only when there
                            // are exactly three parts. For example "a,b,c" yields "c", while "a,b"
                            // or "a,b,c,d" leave vsId null.
                            String[] vsIdComps = verSeriesId.split(","); //$NON-NLS-1$
                            if (vsIdComps != null && vsIdComps.length == 3)
                            {
                                vsId = vsIdComps[2];
                            }
                        }
                    }
                }
            }
        }

        return vsId;
    }

    /**
     * Check whether this item is the current version or not.
     * 
     * @return
     */
    @Override
    public boolean isCurrentVersion()
    {
        // With a row stub, its flag alone decides and a null flag means false; the
        // IsCurrentVersion property is not consulted even if present. Without a row stub the
        // property decides, and an absent property gives false.
        boolean currentVersion = false;

        if (contentItemStub != null)
        {
            currentVersion = (contentItemStub.getCurrentVersion() != null) ? contentItemStub.getCurrentVersion().booleanValue() : false;
        }
        else
        {
            IBMECMItemProperties properties = this.getProperties();
            if (properties != null)
            {
                Boolean isCurrentVersion = (properties.get("IsCurrentVersion") != null) ? ((Boolean) properties //$NON-NLS-1$
                    .get("IsCurrentVersion").getValue()).booleanValue() : false; //$NON-NLS-1$
                if (isCurrentVersion != null)
                {
                    currentVersion = isCurrentVersion;
                }
            }
        }

        return currentVersion;
    }

    /**
     * Return the Version Status for an item. This is equivalent to retrieving the value of the
     * VersionStatus property.
     * 
     * @return the version status of the item
     */
    @Override
    public IBMECMContentItemVersionStatus getVersionStatus()
    {
        IBMECMContentItemVersionStatus versionStatus = null;

        if (contentItemStub != null)
        {
            // The row stub's value goes straight to the enum lookup. The property path below first
            // converts the Integer to its decimal string, so both paths hand get the same kind of
            // key.
            versionStatus = IBMECMContentItemVersionStatus.get(contentItemStub.getVersionStatusInt());
        }
        else
        {
            IBMECMItemProperties properties = this.getProperties();
            if (properties != null)
            {
                // The VersionStatus property must hold an Integer or the cast fails.
                // String.valueOf turns 3 into "3" for the lookup, and a null value leaves the
                // status null.
                Integer vsValue = (Integer) properties.get("VersionStatus").getValue(); //$NON-NLS-1$
                if (vsValue != null)
                {
                    versionStatus = IBMECMContentItemVersionStatus.get(String.valueOf(vsValue));
                }
            }
        }

        return versionStatus;
    }

    /**
     * Retrieve the parent folder of item.
     * 
     * @return {@link IBMECMContentItem} the parent folder.
     * 
     */
    @Override
    public IBMECMContentItem getParent()
    {
        // Parent links are stored in the shared ObjectCache under this item's id and the key
        // parent, so every instance with the same id sees the same parent. The result is null
        // until setParent has run, as the async retrieveFolderContent does for each child it
        // returns.
        return (IBMECMContentItem) ObjectCache.getInstance().getItemPropertyFromCache(getId(), "parent"); //$NON-NLS-1$
    }

    /**
     * Public so that folder listings can link their children to the folder. A later call
     * overwrites the earlier parent for the same id in the shared cache.
     */
    public void setParent(IBMECMContentItem parent)
    {
        ObjectCache.getInstance().addOrUpdateItemPropertyInCache(getId(), "parent", parent); //$NON-NLS-1$
    }

    /**
     * Retrives an {@link IBMECMSocialItem IBMECMSocialItem} object with my recommendation for this
     * content item..
     * 
     * @see IBMECMSocialItem
     */
    @Override
    public IBMECMSocialItem getMyRecommendation()
    {
        // Returns the memoized recommendation if there is one. Otherwise it takes the first
        // social-data entry of the detail stub, memoizes it and returns it. The result is null
        // when only a row stub exists or the list is empty, and a null result is not memoized, so
        // the stub is checked again next time.
        IBMECMSocialItem item = null;

        if (this.myRecommendation != null)
        {
            item = this.myRecommendation;
        }
        else
        {
            if (contentItemDetailStub != null)
            {
                List<MySocialDatum> mySocialDatumList = contentItemDetailStub.getMySocialData();

                if ((mySocialDatumList != null) && (mySocialDatumList.size() > 0))
                {
                    // Only index 0 is used; any further entries in the social-data list are
                    // ignored.
                    this.myRecommendation = new IBMECMSocialItemImpl(mySocialDatumList.get(0));
                    return this.myRecommendation;
                }
            }
        }

        return item;
    }

    /**
     * Retrieves the number of recommendations for this content item. -1 is returned if the count
     * is not available.
     * 
     * @return number
     */
    @Override
    public int getRecommendationCount()
    {

        // The three count getters share one rule: -1 when there are no properties or the property
        // is absent, otherwise getIntValue. For example ClbRecommendationCount holding Integer 7
        // returns 7, while a Double 7.0 left unconverted by normalizePropertyValues returns 0.
        IBMECMItemProperties properties = this.getProperties();
        if (properties != null && properties.isPropertyPresent("ClbRecommendationCount")) //$NON-NLS-1$
        {
            return getIntValue(properties.get("ClbRecommendationCount")); //$NON-NLS-1$
        }

        return -1;
    }

    /**
     * Retrieves the number of comments for this content item. -1 is returned if the count is not
     * available.
     * 
     * @return number
     */
    @Override
    public int getCommentCount()
    {
        // Same rule as getRecommendationCount, applied to ClbCommentCount.
        IBMECMItemProperties properties = this.getProperties();
        if (properties != null && properties.isPropertyPresent("ClbCommentCount")) //$NON-NLS-1$
        {
            return getIntValue(properties.get("ClbCommentCount")); //$NON-NLS-1$
        }

        return -1;
    }

    /**
     * Retrieves the number of downloads for this content item. -1 is returned if the count is not
     * available.
     * 
     * @return number
     */
    @Override
    public int getDownloadCount()
    {
        // Same rule as getRecommendationCount, applied to ClbDownloadCount.
        IBMECMItemProperties properties = this.getProperties();
        if (properties != null && properties.isPropertyPresent("ClbDownloadCount")) //$NON-NLS-1$
        {
            return getIntValue(properties.get("ClbDownloadCount")); //$NON-NLS-1$
        }

        return -1;
    }

    /**
     * Retrieves the entry template ID of this content item, or null if none is set.
     * 
     * @return string
     */
    @Override
    public String getEntryTemplateId()
    {
        // Builds a three-part id from the object store and the property. With object store id OS1
        // and property value ET9 the result is "EntryTemplate,OS1,ET9". The result is null when
        // the property is absent or not a String, and getRepository must return non-null once the
        // property is found.
        IBMECMItemProperties properties = this.getProperties();
        if (properties != null && properties.isPropertyPresent("EntryTemplateId") //$NON-NLS-1$
            && getStringValue(properties.get("EntryTemplateId")) != null) //$NON-NLS-1$
        {
            return "EntryTemplate," + getRepository().getObjectStoreId() //$NON-NLS-1$
                + "," //$NON-NLS-1$
                + getStringValue(properties.get("EntryTemplateId")); //$NON-NLS-1$
        }

        return null;
    }

    /**
     * A helper method to retrieve the integer value from an IBMECMItemProperty
     * 
     * @param property
     * @return integer
     */
    private int getIntValue(IBMECMItemProperty property)
    {
        // An absent property, a null value and any non-Integer value (Double, Long, String) all
        // give 0, so callers cannot tell a stored 0 from a missing value.
        if (property != null)
        {
            Object value = property.getValue();
            if (value instanceof Integer)
            {
                return ((Integer) value).intValue();
            }
        }
        return 0;
    }

    /**
     * A helper method to retrieve the string value from an IBMECMItemProperty
     * 
     * @param property
     * @return String
     */
    private String getStringValue(IBMECMItemProperty property)
    {
        // Returns the value only when it is a String. Any other type, or null, gives null, which
        // getEntryTemplateId treats the same as an absent property.
        if (property != null)
        {
            Object value = property.getValue();
            if (value instanceof String)
            {
                return ((String) value);
            }
        }
        return null;
    }

    /**
     * Retrieve the associated tags of an object.
     * 
     * @return the associated tags for an object as a collection of String.
     */
    @Override
    public String[] getTags()
    {
        // Returns null when there are no properties or when the ClbTags value is not a String
        // array. A list of strings, for instance, is not converted.
        String[] tagArray = null;

        IBMECMItemProperties properties = this.getProperties();
        if (properties != null)
        {
            Object value = properties.get("ClbTags").getValue(); //$NON-NLS-1$
            if ((value != null) && (value instanceof String[]))
            {
                tagArray = (String[]) value;
            }
        }

        return tagArray;
    }

    /**
     * Reflect whether or not the object is a folder
     * 
     * @return - True if object is a folder object, false otherwise
     */
    @Override
    public boolean isFolder()
    {
        // Exact match ignoring case: "Folder" and "FOLDER" count, "folder/x" does not, and a null
        // mimetype gives false. Teamspace folders are tested separately by isTeamspaceFolder.
        String mimeTypeStr = this.getMimetype();
        return (mimeTypeStr != null && mimeTypeStr.toLowerCase().equals("folder")); //$NON-NLS-1$
    }

    /**
     * Reflect whether or not the object is a Teamspace folder
     * 
     * @return - True if object is a Teamspace folder object, false otherwise
     */
    @Override
    public boolean isTeamspaceFolder()
    {
        // True on any one of four tests: mimetype teamspace in any case, class id equal to
        // CLASS_ID_TEAMSPACE_P8, or class name or template equal to the CM8 teamspace id.
        // getClassName reads only the row stub, so the class-name test can succeed only when a row
        // stub is present.
        String mimeTypeStr = this.getMimetype();
        return (mimeTypeStr != null && mimeTypeStr.toLowerCase().equals("teamspace")) || //$NON-NLS-1$
            CLASS_ID_TEAMSPACE_P8.equals(this.getClassId()) || "ICMTeamspace".equals(this.getClassName()) || "ICMTeamspace".equals(this.getTemplate()); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * Get the content size.
     * 
     * @return The content size in bytes
     */
    @Override
    public long getContentSize()
    {
        // Folders and teamspace folders always report 0. With a row stub, the size may arrive as
        // an Integer, a Double or a numeric String; any other type leaves 0.
        long size = 0;

        if (!isFolder() && !isTeamspaceFolder())
        {
            if (contentItemStub != null)
            {
                Object contentSizeObject = contentItemStub.getContentSize();
                if (contentSizeObject == null)
                {
                    return 0l;
                }

                if (contentSizeObject instanceof Integer)
                {
                    size = ((Integer) contentSizeObject).intValue();
                }
                else if (contentSizeObject instanceof Double)
                {
                    // A Double is truncated through int, so 2048.7 becomes 2048.
                    size = ((Double) contentSizeObject).intValue();
                }
                else if (contentSizeObject instanceof String)
                {
                    try
                    {
                        // A string such as "1536.0" is parsed as a double and truncated to 1536. A
                        // NumberFormatException is logged, and the size stays 0.
                        size = (Double.valueOf(Double.parseDouble((String) contentSizeObject))).intValue();
                    }
                    catch (NumberFormatException ne)
                    {
                        logger.error("The exception is ", ne); //$NON-NLS-1$
                    }
                }
            }
            else
            {
                // Without a row stub, CM repositories keep the size as a String under lowercase
                // contentSize, and all other repository types keep it as a Double under
                // ContentSize.
                IBMECMItemProperties properties = this.getProperties();
                String thisName = "ContentSize"; //$NON-NLS-1$
                Double contentSize = 0.0;
                if (properties != null)
                {
                    if (this.getRepository() != null && this.getRepository().getRepositoryType().equals(IBMECMRepositoryType.CM))
                    {
                        thisName = "contentSize"; //$NON-NLS-1$
                        if (properties.get(thisName) != null)
                        {
                            // The property must hold a String here; for example "4096" parses to
                            // 4096.0 and ends up as 4096.
                            contentSize = Double.parseDouble((String) properties.get(thisName).getValue());
                        }
                    }
                    else if (properties.get(thisName) != null)
                    {
                        contentSize = (Double) properties.get(thisName).getValue();
                    }
                }
                // A null Double, which occurs when ContentSize is present with a null value on the
                // non-CM path, gives 0 instead of failing.
                size = (contentSize != null) ? contentSize.intValue() : 0;
            }
        }

        return size;
    }

    /**
     * Get the cached properties of the content item. If they are not cached they are rebuilt from
     * the stubs.
     * 
     * @return - An IBMECMItemProperties object containing properties for this object
     */
    @Override
    public IBMECMItemProperties getProperties()
    {

        IBMECMItemProperties properties = null;
        properties = (IBMECMItemProperties) getCacheProperty(PROPERTIES);

        // On a cache miss, the build methods fill the cache, and the built properties are read
        // back from it.
        if (properties == null)
        {
            // When both stubs are set, both contribute to the same cached collection, in this
            // order: row attributes, then system properties, then criteria. How a repeated
            // property id is handled is up to the collection's add method.
            if (contentItemStub != null)
            {
                buildPropertiesAndTypes(contentItemStub.getAttributes());
            }

            if (contentItemDetailStub != null)
            {
                buildPropertiesAndTypes(contentItemDetailStub.getSystemProperties());
                buildPropertiesAndTypes(contentItemDetailStub.getCriterias());
            }
            // If neither stub is set, the build methods never run, no cache entry is created, and
            // null is returned.
            properties = (IBMECMItemProperties) getCacheProperty(PROPERTIES);
        }

        return properties;
    }

    /**
     * Set the properties
     */
    private void setProperties(IBMECMItemProperties properties)
    {
        // Replaces the cached collection. The build methods call this only when no collection is
        // cached yet, so later builds add to the same instance.
        setCacheProperty(PROPERTIES, properties);
    }

    /**
     * Set the property types
     */
    private void setPropertyTypes(Map<String, String> propTypes)
    {
        // Stores the type map under PROPERTY_TYPES. Like setProperties, it runs only when the
        // build methods find no map cached.
        setCacheProperty(PROPERTY_TYPES, propTypes);
    }

    /**
     * Get the property types map
     * 
     * @return the property types keyed by property ID
     */
    @Override
    public Map<String, String> getPropertyTypes()
    {
        Map<String, String> map = null;
        map = (Map<String, String>) getCacheProperty(PROPERTY_TYPES);

        // On a cache miss, the build methods fill the cache, and the built map is read back from
        // it.
        if (map == null)
        {
            // Uses the same build calls as getProperties. Since each build method creates both
            // cache entries when they are missing, a miss here also fills the properties cache,
            // and a miss in getProperties fills this map.
            if (contentItemStub != null)
            {
                buildPropertiesAndTypes(contentItemStub.getAttributes());
            }

            if (contentItemDetailStub != null)
            {
                buildPropertiesAndTypes(contentItemDetailStub.getSystemProperties());
                buildPropertiesAndTypes(contentItemDetailStub.getCriterias());
            }
            // Types are recorded only for detail-stub properties and for row attributes with two
            // or more elements, so an attribute given as a one-element list has no entry here.
            map = (Map<String, String>) getCacheProperty(PROPERTY_TYPES);
        }

        return map;
    }

    /**
     * Get the pathname associated with this object.
     * 
     * @return - the pathname of this object as a String object
     */
    @Override
    public String getPathName()
    {

        String pathName = null;

        IBMECMItemProperties properties = this.getProperties();
        if (properties != null)
        {
            // PathName is read from the cached properties and must hold a String. Without
            // properties the method returns null.
            pathName = (String) properties.get("PathName").getValue(); //$NON-NLS-1$
        }

        return pathName;
    }

    /**
     * Get the filename associated with this object.
     * 
     * @return -the filename as a String
     */
    @Override
    public String getFileName()
    {
        String fileName = null;

        if (contentItemStub != null)
        {
            // The row stub wins; the detail stub's file name is used only when no row stub exists,
            // and null is returned when neither stub is set.
            fileName = contentItemStub.getFilename();

        }
        else if (contentItemDetailStub != null)
        {
            fileName = contentItemDetailStub.getFilename();
        }

        return fileName;
    }

    /**
     * Get the mimetype for this object.
     * 
     * @return - the mimetype associated with this object as a String
     */
    @Override
    public String getMimetype()
    {
        String mimeType = null;

        if (contentItemStub != null)
        {
            // Same precedence as getFileName. The result drives isFolder, isTeamspaceFolder, the
            // default content type of checkIn and the offline-type checks.
            mimeType = contentItemStub.getMimetype();

        }
        else if (contentItemDetailStub != null)
        {
            mimeType = contentItemDetailStub.getMimetype();
        }

        return mimeType;
    }

    /**
     * Does this content item currently have a checked out version?
     * 
     * @return - true if object has a version checked out, false if it doesn't
     */
    @Override
    public boolean isCheckedOutForReservation()
    {
        boolean checkedOut = false;

        IBMECMItemProperties properties = this.getProperties();
        if (properties != null)
        {
            // IsReserved, when present, decides and must hold a Boolean. Otherwise the row stub's
            // lock flag decides. Without any properties the answer is false, even if the stub
            // marks the item as locked.
            checkedOut = (properties.get("IsReserved") == null) ? isLocked //$NON-NLS-1$
                : ((Boolean) properties.get("IsReserved").getValue()).booleanValue(); //$NON-NLS-1$
        }

        return checkedOut;
    }

    /**
     * IBMECMCommentsCapability Gets the content comments capability for this content item.
     * 
     * @see IBMECMCommentsCapability
     */
    @Override
    public IBMECMCommentsCapability getCommentsCapability()
    {
        // Memoized after the first non-empty value from the row stub. An empty or missing value
        // leaves the field null, so the stub is read again on the next call. Without a row stub it
        // returns whatever merge stored, which may be null.
        if (this.commentsCapability != null)
        {
            return this.commentsCapability;
        }
        else
        {
            if (contentItemStub != null)
            {
                String capability = contentItemStub.getCapabilityComment();
                if (capability != null && !capability.isEmpty())
                {
                    this.commentsCapability = IBMECMCommentsCapability.get(capability);
                }
            }
            return this.commentsCapability;
        }
    }

    /**
     * Retrieves the thumbnail type for an item.
     * 
     * @return
     */
    @Override
    public String getThumbnailMimeType()
    {
        String mimeType = null;
        IBMECMItemProperties properties = this.getProperties();
        if (properties != null)
        {
            // The thumbnail property must hold a map with mimeType and image entries; any other
            // value type yields null here and in getThumbnailString.
            IBMECMItemProperty property = properties.get("thumbnail"); //$NON-NLS-1$
            if (property != null)
            {
                Object value = property.getValue();
                if (value instanceof java.util.Map<?, ?>)
                {
                    mimeType = (String) (((java.util.Map<?, ?>) value).get("mimeType")); //$NON-NLS-1$
                }
            }
        }
        return mimeType;
    }

    /**
     * Retrieves the thumbnail data for an item in Base64 format.
     * 
     * @return String
     *         <p>
     *         The data string is in bytes
     */
    @Override
    public String getThumbnailString()
    {
        String thumbnail = null;
        IBMECMItemProperties properties = this.getProperties();
        if (properties != null)
        {
            IBMECMItemProperty property = properties.get("thumbnail"); //$NON-NLS-1$
            if (property != null)
            {
                Object value = property.getValue();
                if (value instanceof java.util.Map<?, ?>)
                {
                    String thumbnailMimeBase64 = (String) (((java.util.Map<?, ?>) value).get("image")); //$NON-NLS-1$
                    if (thumbnailMimeBase64 != null && !thumbnailMimeBase64.isEmpty())
                    {
                        // The image data follows the first comma of the data string.
                        StringTokenizer tokenizer = new StringTokenizer(thumbnailMimeBase64, ","); //$NON-NLS-1$
                        String token = null;
                        boolean foundImage = false;
                        // index counts the tokens read so far, and the loop stops on the second
                        // token. StringTokenizer skips empty tokens, so "p,q,r" and "p,,q" return
                        // "q" and "q", while a string with no comma returns null.
                        int index = 0;
                        while (tokenizer.hasMoreElements())
                        {
                            token = tokenizer.nextToken();
                            if (index == 1)
                            {
                                foundImage = true;
                                break;
                            }
                            index++;
                        }
                        if (foundImage)
                        {
                            thumbnail = token;
                        }
                    }
                }
            }
        }
        return thumbnail;
    }

    /**
     * Retrieves the thumbnail data for an item in bytes, decoded from its Base64 form.
     * 
     * @return Thumbnail bytes
     */
    @Override
    public byte[] getThumbnail()
    {
        byte[] thumbnail = null;
        // Decodes the second comma-separated token of the image entry. A decoding IOException is
        // swallowed and leaves null, the same result as having no thumbnail.
        String thumbnailString = getThumbnailString();
        if (thumbnailString != null)
        {
            try
            {
                thumbnail = Base64Utils.base64Decode(thumbnailString);
            }
            catch (IOException e)
            {
            }
        }
        return thumbnail;
    }

    /**
     * Retrieve the ID of the first parent folder of the item.
     * 
     * @return - String the parent folder ID
     */
    @Override
    public String getParentFolderId()
    {

        String parentFolderId = null;

        IBMECMItemProperties properties = this.getProperties();
        if (properties != null)
        {
            // With properties, the Parent property is returned and must be a String. The fallback
            // below is taken only when properties are null; it dereferences getParent, so
            // setParent must have run for this id first.
            parentFolderId = (String) properties.get("Parent").getValue(); //$NON-NLS-1$
        }
        else
        {
            parentFolderId = getParent().getId();
        }
        return parentFolderId;
    }

    /**
     * Checks if the folder is the root folder or not
     * 
     * @return - True if the folder is the root folder, else false
     */
    @Override
    public boolean isRootFolder()
    {
        return isRoot;
    }

    /**
     * Checks if the item is empty or not. Folders are always reported as empty.
     * 
     * @return - True if the item is a folder or has no content, else false
     */
    @Override
    public boolean isEmpty()
    {
        // Folders are always empty. Any other item with size 0 or less is empty too, and this
        // includes teamspace folders, for which getContentSize always returns 0.
        return isFolder() || this.getContentSize() <= 0;
    }

    /**
     * Checks if this is a search template
     * 
     * @return - True if the folder is the search template, else false
     */
    @Override
    public boolean isSearchTemplate()
    {
        String className = this.getClassId();
        // Only the exact class ids StoredSearch and ICMSearch count, compared case-sensitively; a
        // null class id gives false.
        return (className != null && (className.equals("StoredSearch") || className.equals("ICMSearch"))); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * Gets download url
     * 
     * @return - URL
     */
    @Override
    public URL getDocumentURL()
    {
        IBMECMRepository repository = getRepository();

        verifyDesktopIsValid(repository);

        // No request is submitted here; only the URL of the prepared retrieve request is returned.
        // getDocumentURL feeds both retrieveConvertedDocument variants.
        ServerRequest request = RequestHelper.prepareRetrieveDocumentItem(repository.getId(), getId(), getClassId(), null,
            getRepositorySessionManager(repository));

        return (request.getQueryURL());
    }

    /**
     * Gets download url without security token
     * 
     * @return - URL
     */
    @Override
    public URL getDocumentBookmarkLink()
    {
        URL documentBookMarkURL = null;

        IBMECMRepository repository = getRepository();

        verifyDesktopIsValid(repository);

        String version;
        // Current versions link to the current version and all others to the released version, so
        // a bookmark taken from an older version resolves to the released one.
        if (this.isCurrentVersion())
        {
            version = IBMECMContentItemVersionOption.CURRENT_VERSION.getValue();
        }
        else
        {
            version = IBMECMContentItemVersionOption.RELEASED_VERSION.getValue();
        }

        ServerRequest request = RequestHelper.prepareGetDocumentBookmarkLink(repository.getId(), repository.getDesktop().getId(), getId(), getClassId(),
            version, null, getRepositorySessionManager(repository));
        URL documentBookMarkURLWithSecurityToken = request.getQueryURL();
        if (documentBookMarkURLWithSecurityToken != null)
        {
            String urlStr = documentBookMarkURLWithSecurityToken.toString();

            if ((urlStr != null) && (!urlStr.isEmpty()))
            {
                // Removes each parameter named security_token together with its value, up to the
                // next & or ?, or up to the end. For example, a query a=1&security_token=t&b=2
                // becomes a=1&b=2.
                String documentBookMarkURLStr = urlStr.replaceAll("[&?]security_token.*?(?=&|\\?|$)", //$NON-NLS-1$
                    ""); //$NON-NLS-1$
                try
                {
                    documentBookMarkURL = new URL(documentBookMarkURLStr);
                }
                catch (MalformedURLException e)
                {
                    // The checked MalformedURLException is wrapped in an unchecked
                    // RuntimeException, so callers of this method see no checked exception. A null
                    // URL from the request simply returns null.
                    throw new RuntimeException("URL format error: " + e); //$NON-NLS-1$
                }
            }
        }

        return documentBookMarkURL;
    }

    /**
     * Reflect whether or not the object is checked out
     * 
     * @return - true if object is checked out, false otherwise
     */
    @Override
    public boolean isCheckedOut()
    {

        IBMECMItemProperties properties = this.getProperties();
        boolean retVal = false;
        if (properties != null)
        {

            // Same rule as isCheckedOutForReservation: a present IsReserved property wins;
            // otherwise the row stub's lock flag decides, and without properties the result is
            // false.
            if (properties.get("IsReserved") == null) //$NON-NLS-1$
            {
                retVal = isLocked;
            }
            else
            {
                retVal = (Boolean) properties.get("IsReserved").getValue(); //$NON-NLS-1$
            }

        }

        return retVal;
    }

    /**
     * Retrieves the Major version
     * 
     * @return The major version number for the content item or null if no properties are
     *         available.
     */
    @Override
    public String getMajorVersion()
    {

        String majorVersion = null;

        IBMECMItemProperties properties = this.getProperties();
        if (properties != null)
        {
            // getIntValue turns a missing or non-Integer value into 0, so the result is "0" rather
            // than null whenever properties exist. For example, MajorVersionNumber holding 3
            // yields "3".
            majorVersion = Integer.toString(getIntValue(properties.get("MajorVersionNumber"))); //$NON-NLS-1$
        }

        return majorVersion;
    }

    /**
     * Retrieves the Minor version
     * 
     * @return The minor version number for the content item.
     */
    @Override
    public String getMinorVersion()
    {

        String minorVersion = null;

        IBMECMItemProperties properties = this.getProperties();
        if (properties != null)
        {
            // Same conversion as getMajorVersion, applied to MinorVersionNumber; null is returned
            // only when there are no properties.
            minorVersion = Integer.toString(getIntValue(properties.get("MinorVersionNumber"))); //$NON-NLS-1$
        }

        return minorVersion;
    }

    /**
     * Retrieve a folder's content using the default options.
     * 
     * @param onComplete handler to receive the returned result set
     * @see IBMECMContentItemResultSet
     */
    @Override
    public void retrieveFolderContent(IBMECMCompletionHandler<IBMECMResultSet<IBMECMContentItem>> onComplete)
    {

        // Defaults: all item types, no orderBy, ascending, page size -1 (which
        // handleOpenFolderResponse replaces with the response's page size), and no teamspace.
        retrieveFolderContent(false, null, false, -1, null, onComplete);

    }

    /**
     * Retrieve a folder's content.
     * 
     * @param foldersOnly whether only folders are retrieved.
     * @param orderBy attribute to order by.
     * @param descending whether sort in descending order.
     * @param pageSize Maximum number of values to return per call
     * @param teamspaceId the teamspace ID
     * @param onComplete handler to receive the returned result set
     */
    @Override
    public void retrieveFolderContent(boolean foldersOnly, String orderBy, boolean descending, final int pageSize, String teamspaceId,
        final IBMECMCompletionHandler<IBMECMResultSet<IBMECMContentItem>> onComplete)
    {

        IBMECMRepository repository = getRepository();

        // The returned desktop supplies the id sent with the request; the handler is passed along
        // as well.
        IBMECMDesktop desktop = verifyDesktopIsValid(repository, onComplete);

        ServerRequest request = RequestHelper.prepareRrtrieveFolderContent(repository.getId(), desktop.getId(), getId(), foldersOnly, this.getName(),
            repository.getObjectStoreId(), teamspaceId, orderBy, descending, pageSize, getRepositorySessionManager(repository));

        request.submit(new IBMECMResponseCallBack()
        {
            // Holds the folder that the children are linked to. It is set through init below,
            // because an anonymous class cannot declare a constructor.
            IBMECMContentItem parentAnon = null;

            @Override
            public void onFailure(IBMECMRuntimeException exception)
            {
                onComplete.onError(exception);
            }

            @Override
            public void onSuccess(IBMECMResponse response)
            {
                ResponseP8OpenFolder contentItemsStub = response.getModel(ResponseP8OpenFolder.class);
                IBMECMResultSet<IBMECMContentItem> resultSet = handleOpenFolderResponse(contentItemsStub, pageSize);
                // Every returned child gets this folder as its parent in the ObjectCache before
                // the handler runs, so getParent works on a child inside onCompleted. The cast
                // requires the result set to hold IBMECMContentItemImpl instances.
                Iterator<IBMECMContentItem> itr = resultSet.getItems().iterator();
                while (itr.hasNext())
                {
                    ((IBMECMContentItemImpl) itr.next()).setParent(parentAnon);
                }
                onComplete.onCompleted(resultSet);
            }

            // Returns the callback itself, so it can be created, primed with the parent and passed
            // to submit in one expression.
            private IBMECMResponseCallBack init(IBMECMContentItem parent)
            {
                parentAnon = parent;
                return this;
            }
        }.init(this));

    }

    @Override
    public IBMECMResultSet<IBMECMContentItem> retrieveFolderContent(boolean foldersOnly, String orderBy, boolean descending, int pageSize,
        String teamspaceId)
    {

        IBMECMRepository repository = getRepository();

        IBMECMDesktop desktop = verifyDesktopIsValid(repository);

        ServerRequest request = RequestHelper.prepareRrtrieveFolderContent(repository.getId(), desktop.getId(), getId(), foldersOnly, this.getName(),
            repository.getObjectStoreId(), teamspaceId, orderBy, descending, pageSize, getRepositorySessionManager(repository));

        IBMECMResponse response = request.submit();
        // Blocking variant: the same request is submitted and awaited, and the result set is built
        // with the same page-size rule. The children's parents are not written to the ObjectCache
        // here.
        ResponseP8OpenFolder contentItemsStub = response.getModel(ResponseP8OpenFolder.class);
        return handleOpenFolderResponse(contentItemsStub, pageSize);
    }

    /**
     * The repository is responsible for caching the content classes.
     */
    @Override
    public void retrieveContentClass(IBMECMCompletionHandler<IBMECMContentClass> onComplete)
    {
        IBMECMRepository repository = getRepository();

        verifyDesktopIsValid(repository, onComplete);

        // A memoized class is returned at once without contacting the repository. Otherwise the
        // repository's result is stored in the field before the caller's handler runs, so later
        // getContentClass calls return it.
        if (contentClass != null)
        {
            onComplete.onCompleted(contentClass);
        }
        else
        {
            repository.retrieveContentClass(getClassId(), new IBMECMCompletionHandler<IBMECMContentClass>()
            {
                @Override
                public void onCompleted(IBMECMContentClass result)
                {
                    contentClass = result;
                    onComplete.onCompleted(result);
                }

                @Override
                public void onError(IBMECMRuntimeException exp)
                {
                    onComplete.onError(exp);
                }
            });
        }
    }

    @Override
    public void checkIn(String fileName, String classId, IBMECMContentSourceType contentSourceType, String mimeType, InputStream data,
        IBMECMItemProperties properties, boolean asMinorVersion, final IBMECMCompletionHandler<IBMECMContentItem> onComplete,
        final IBMECMProgressListener progressListener)
    {

        IBMECMRepository repository = getRepository();

        IBMECMDesktop desktop = verifyDesktopIsValid(repository, onComplete);

        // A null or empty class id keeps this item's class, and a null or empty mimetype falls
        // back to this item's mimetype. The chosen content type is used both in the request and
        // for the multipart upload.
        if ((classId == null) || (classId.isEmpty()))
        {
            classId = this.getClassId();
        }

        String contentType;
        if ((mimeType != null) && (!mimeType.isEmpty()))
        {
            contentType = mimeType;
        }
        else
        {
            contentType = this.getMimetype();
        }

        ServerRequest request = RequestHelper.prepareCheckinDocumentItem(desktop.getId(), repository.getId(), repository.getObjectStoreId(), this.getId(),
            classId, properties, contentSourceType, contentType, fileName, null, asMinorVersion, false, null, repository.getRepositoryType(),
            getRepositorySessionManager(repository));

        // The stream is uploaded under fileName with -1 given as the length. The response's first
        // row becomes a new item through the factory, and onComplete receives null if no rows come
        // back.
        request.submitMultipartCall(fileName, data, -1l, contentType, new IBMECMResponseCallBack()
        {
            @Override
            public void onFailure(IBMECMRuntimeException exception)
            {
                onComplete.onError(exception);
            }

            @Override
            public void onSuccess(IBMECMResponse response)
            {
                ResponseP8AddItem checkInItemStub = response.getModel(ResponseP8AddItem.class);
                List<ContentItem> contentItemsStub = checkInItemStub.getRows();
                IBMECMContentItem contentItem = null;

                if ((contentItemsStub != null) && (contentItemsStub.size() > 0))
                {
                    // checked-in item might be a different object
                    // get its information using returned stub
                    contentItem = IBMECMFactoryImpl.getInstance().createContentItem(getRepository(), contentItemsStub.get(0));
                }

                onComplete.onCompleted(contentItem);
            }
        }, new IBMECMServerProgressListener()
        {

            // Progress is forwarded only when the caller supplied a listener; with a null listener
            // the updates are dropped.
            @Override
            public void onProgress(long bytesWritten, long totalBytesWritten, long totalBytesExpectedToWrite)
            {
                if (progressListener != null)
                {
                    progressListener.onProgress(bytesWritten, totalBytesWritten, totalBytesExpectedToWrite);
                }
            }

        });

    }

    /**
     * Check in a document item, updating its properties and content.
     */
    @Override
    public IBMECMContentItem checkIn(String fileName, String classId, IBMECMContentSourceType contentSourceType, String mimeType, InputStream data,
        IBMECMItemProperties properties, boolean asMinorVersion)
    {

        IBMECMRepository repository = getRepository();

        IBMECMDesktop desktop = verifyDesktopIsValid(repository);

        // Same defaults as the async checkIn: this item's class id and mimetype replace null or
        // empty arguments.
        if ((classId == null) || (classId.isEmpty()))
        {
            classId = this.getClassId();
        }

        String contentType;
        if ((mimeType != null) && (!mimeType.isEmpty()))
        {
            contentType = mimeType;
        }
        else
        {
            contentType = this.getMimetype();
        }

        ServerRequest request = RequestHelper.prepareCheckinDocumentItem(desktop.getId(), repository.getId(), repository.getObjectStoreId(), this.getId(),
            classId, properties, contentSourceType, contentType, fileName, null, asMinorVersion, false, null, repository.getRepositoryType(),
            getRepositorySessionManager(repository));

        // Passing null as the callback makes the call return the response directly. The result is
        // built from the first returned row, or is null when the response has no rows.
        IBMECMResponse response = request.submitMultipartCall(fileName, data, -1l, contentType, null);
        ResponseP8AddItem checkInItemStub = response.getModel(ResponseP8AddItem.class);
        List<ContentItem> contentItemsStub = checkInItemStub.getRows();
        IBMECMContentItem contentItem = null;

        if ((contentItemsStub != null) && (contentItemsStub.size() > 0))
        {
            // checked-in item might be a different object
            // get its information using returned stub
            contentItem = IBMECMFactoryImpl.getInstance().createContentItem(getRepository(), contentItemsStub.get(0));

        }

        return contentItem;

    }

    /**
     * Check out an item
     */
    @Override
    public void checkout(final IBMECMCompletionHandler<IBMECMContentItem> onComplete)
    {

        IBMECMRepository repository = getRepository();

        IBMECMDesktop desktop = verifyDesktopIsValid(repository, onComplete);

        // The checked-out item is built from the first row of the response and may be a different
        // object from this one; with no rows, onComplete receives null.
        ServerRequest request = RequestHelper.prepareCheckout(repository.getId(), desktop.getId(), this.getId(), this.getClassId(),
            getRepositorySessionManager(repository));

        request.submit(new IBMECMResponseCallBack()
        {
            @Override
            public void onFailure(IBMECMRuntimeException exception)
            {
                onComplete.onError(exception);
            }

            @Override
            public void onSuccess(IBMECMResponse response)
            {
                ResponseCheckout checkoutStub = response.getModel(ResponseCheckout.class);
                List<ContentItem> contentItemsStub = checkoutStub.getRows();
                IBMECMContentItem contentItem = null;

                if ((contentItemsStub != null) && (contentItemsStub.size() > 0))
                {
                    contentItem = IBMECMFactoryImpl.getInstance().createContentItem(getRepository(), contentItemsStub.get(0));
                }

                onComplete.onCompleted(contentItem);
            }
        });
    }

    /**
     * Check out a document item.
     */
    @Override
    public IBMECMContentItem checkout()
    {

        IBMECMRepository repository = getRepository();

        IBMECMDesktop desktop = verifyDesktopIsValid(repository);

        // Blocking form of checkout. updateDocumentItem checks in on the object returned here
        // rather than on this one.
        ServerRequest request = RequestHelper.prepareCheckout(repository.getId(), desktop.getId(), this.getId(), this.getClassId(),
            getRepositorySessionManager(repository));

        IBMECMResponse response = request.submit();
        ResponseCheckout checkoutStub = response.getModel(ResponseCheckout.class);
        List<ContentItem> contentItemsStub = checkoutStub.getRows();

        IBMECMContentItem contentItem = null;
        if ((contentItemsStub != null) && (contentItemsStub.size() > 0))
        {
            contentItem = IBMECMFactoryImpl.getInstance().createContentItem(getRepository(), contentItemsStub.get(0));
        }

        return contentItem;

    }

    /**
     * Cancel Check out an item
     */
    @Override
    public void cancelCheckout(final IBMECMCompletionHandler<IBMECMContentItem> onComplete)
    {

        IBMECMRepository repository = getRepository();

        IBMECMDesktop desktop = verifyDesktopIsValid(repository, onComplete);

        // The response is read with the same ResponseCheckout model that checkout uses; its first
        // row, if any, becomes the item passed to onComplete.
        ServerRequest request = RequestHelper.prepareCancelCheckout(repository.getId(), desktop.getId(), this.getId(), this.getClassId(),
            getRepositorySessionManager(repository));

        request.submit(new IBMECMResponseCallBack()
        {
            @Override
            public void onFailure(IBMECMRuntimeException exception)
            {
                onComplete.onError(exception);
            }

            @Override
            public void onSuccess(IBMECMResponse response)
            {
                ResponseCheckout checkoutStub = response.getModel(ResponseCheckout.class);
                List<ContentItem> contentItemsStub = checkoutStub.getRows();
                IBMECMContentItem contentItem = null;

                if ((contentItemsStub != null) && (contentItemsStub.size() > 0))
                {
                    contentItem = IBMECMFactoryImpl.getInstance().createContentItem(getRepository(), contentItemsStub.get(0));
                }

                onComplete.onCompleted(contentItem);
            }
        });
    }

    /**
     * Cancel Check out an item
     */
    @Override
    public IBMECMContentItem cancelCheckout()
    {
        IBMECMRepository repository = getRepository();

        IBMECMDesktop desktop = verifyDesktopIsValid(repository);

        // Blocking form of cancelCheckout; the same first-row rule applies, with null when there
        // are no rows.
        ServerRequest request = RequestHelper.prepareCancelCheckout(repository.getId(), desktop.getId(), this.getId(), this.getClassId(),
            getRepositorySessionManager(repository));

        IBMECMResponse response = request.submit();
        ResponseCheckout checkoutStub = response.getModel(ResponseCheckout.class);
        List<ContentItem> contentItemsStub = checkoutStub.getRows();

        IBMECMContentItem contentItem = null;
        if ((contentItemsStub != null) && (contentItemsStub.size() > 0))
        {
            contentItem = IBMECMFactoryImpl.getInstance().createContentItem(getRepository(), contentItemsStub.get(0));
        }

        return contentItem;
    }

    /**
     * Check out the item and check it in again with new properties and content, asynchronously.
     */
    @Override
    public void updateDocumentItem(final String className, final IBMECMItemProperties properties, final String mimeType, final String fileName,
        final boolean updateAsMinorVersion, final InputStream contentStream, final IBMECMCompletionHandler<IBMECMContentItem> onComplete,
        final IBMECMProgressListener progressListener)
    {
        // The check-in runs only after checkout succeeds, and it is made on the item that checkout
        // returned, not on this object. A checkout error is passed on only if onComplete is not
        // null.
        checkout(new IBMECMCompletionHandler<IBMECMContentItem>()
        {

            @Override
            public void onCompleted(IBMECMContentItem result)
            {

                // DOCUMENT is always the content source type for this combined update.
                result.checkIn(fileName, className, IBMECMContentSourceType.DOCUMENT, mimeType, contentStream, properties, updateAsMinorVersion, onComplete,
                    progressListener);
            }

            @Override
            public void onError(IBMECMRuntimeException exp)
            {
                if (onComplete != null)
                {
                    onComplete.onError(exp);
                }
            }

        });

    }

    /**
     * Check out the item and check it in again with new properties and content.
     */
    @Override
    public IBMECMContentItem updateDocumentItem(final String className, final IBMECMItemProperties properties, final String mimeType, final String fileName,
        final boolean updateAsMinorVersion, final InputStream contentStream)
    {
        // If checkout returns null, no check-in is attempted and null is returned.
        IBMECMContentItem contentItem = this.checkout();
        IBMECMContentItem updatedContentItem = null;
        if (contentItem != null)
        {
            updatedContentItem = contentItem.checkIn(fileName, className, IBMECMContentSourceType.DOCUMENT, mimeType, contentStream, properties, updateAsMinorVersion);
        }

        return updatedContentItem;

    }

    /**
     * Retrieve the item's attributes from the server and merge them into this object.
     * 
     * @param onComplete the handler receiving this updated item
     */
    @Override
    public void retrieveAttributes(final IBMECMCompletionHandler<IBMECMContentItem> onComplete)
    {
        // On success, the response replaces this object's state through merge, and the handler
        // receives this same instance rather than a new item.
        final IBMECMRepository repository = getRepository();

        IBMECMDesktop desktop = verifyDesktopIsValid(repository, onComplete);

        RequestHelper
            .prepareRetrieveItemAttributes(desktop.getId(), repository.getId(), repository.getObjectStoreId(), this.getId(), "", //$NON-NLS-1$
                getRepositorySessionManager(repository)).submit(new IBMECMResponseCallBack()
            {
                @Override
                public void onFailure(IBMECMRuntimeException exception)
                {
                    onComplete.onError(exception);
                }

                @Override
                public void onSuccess(IBMECMResponse response)
                {
                    ResponseP8OpenItem openItemStub = response.getModel(ResponseP8OpenItem.class);
                    // merge must run before the handler is called, so the handler sees the
                    // refreshed properties, id and name.
                    merge(openItemStub);
                    onComplete.onCompleted(IBMECMContentItemImpl.this);
                }
            });

    }

    /**
     * Retrieve an item's categorized information.
     */
    @Override
    public void retrieveCategorizedItemAttributes(final IBMECMCompletionHandler<IBMECMItemProperties[]> onComplete)
    {
        IBMECMRepository repository = getRepository();
        // Goes straight to the repository with this item's id and class id; unlike the other
        // server calls here, no desktop check runs first.
        repository.retrieveCategorizedItemAttributes(this.getId(), this.getClassId(), new IBMECMCompletionHandler<IBMECMItemProperties[]>()
        {
            @Override
            public void onCompleted(IBMECMItemProperties[] result)
            {
                IBMECMItemProperties properties = getProperties();
                // Expects a result array holding system properties at index 0 and the properties
                // to merge at index 2. It also assumes getProperties returns properties for this
                // item.
                properties.add(result[2]);
                // Of the system properties at index 0, only the template_label entry is used; it
                // updates the label that getTemplateLabel returns.
                IBMECMItemProperties systemProperties = result[0];
                Iterator<IBMECMItemProperty> it = systemProperties.iterator();
                while (it.hasNext())
                {
                    IBMECMItemProperty itemProperty = it.next();

                    if (itemProperty != null)
                    {
                        if ("template_label".equals(itemProperty.getId())) //$NON-NLS-1$
                        {
                            setTemplateLabel((String) itemProperty.getValue());
                        }
                    }
                }
                // The handler receives the raw result array, not the merged properties collection.
                onComplete.onCompleted(result);
            }

            @Override
            public void onError(IBMECMRuntimeException exception)
            {
                onComplete.onError(exception);
            }

        });

        return;

    }

    /**
     * Save the changes made to a item asynchronously.
     */
    @Override
    public void saveAttributes(IBMECMItemProperties attributes, final IBMECMCompletionHandler<IBMECMContentItem> onComplete)
    {

        final IBMECMRepository repository = getRepository();

        IBMECMDesktop desktop = verifyDesktopIsValid(repository, onComplete);

        // The attributes are sent along with this item's id, class id and repository type. The
        // response is then read as a list of content-item rows.
        ServerRequest request = RequestHelper.prepareSaveContentItemProperties(desktop.getId(), repository.getId(), repository.getObjectStoreId(), this.getId(),
            this.getClassId(), attributes, null, repository.getRepositoryType(), getRepositorySessionManager(repository));

        request.submit(new IBMECMResponseCallBack()
        {
            @Override
            public void onFailure(IBMECMRuntimeException exception)
            {
                onComplete.onError(exception);
            }

            @Override
            public void onSuccess(IBMECMResponse response)
            {
                ResponseGetContentItems getContentItemsResponse = response.getModel(ResponseGetContentItems.class);
                List<ContentItem> contentItemListStub = getContentItemsResponse.getRows();

                if ((contentItemListStub != null) && (contentItemListStub.size() > 0))
                {
                    // The first returned row reinitializes this object through the public init,
                    // which adds to the existing property cache instead of replacing it. In both
                    // branches the handler receives this instance.
                    IBMECMContentItemImpl.this.init(contentItemListStub.get(0));
                    onComplete.onCompleted(IBMECMContentItemImpl.this);
                }
                else
                {
                    onComplete.onCompleted(IBMECMContentItemImpl.this);
                }
            }
        });
    }

    /**
     * Move an object to the specified folder. Not supported; this method does nothing.
     */
    @Override
    public void moveToFolder(String targetFolderId, String sourceFolderId, boolean targetFolderIsTeamspaceFolder, IBMECMCompletionHandler<IBMECMContentItem> onComplete)
    {
    }

    /**
     * Retrieve all the comments of a content item.
     * 
     * @param onComplete the handler receiving the result set
     * 
     */
    @Override
    public void retrieveComments(final IBMECMCompletionHandler<IBMECMResultSet<IBMECMComment>> onComplete)
    {
        final IBMECMRepository repository = getRepository();

        verifyDesktopIsValid(repository, onComplete);

        // The desktop id is read from the repository here instead of being taken from
        // verifyDesktopIsValid's result.
        RequestHelper.prepareRetrieveComments(repository.getId(), repository.getDesktop().getId(), this.getId(), getRepositorySessionManager(repository))
            .submit(new IBMECMResponseCallBack()
            {
                @Override
                public void onFailure(IBMECMRuntimeException exception)
                {
                    onComplete.onError(exception);
                }

                @Override
                public void onSuccess(IBMECMResponse response)
                {
                    ResponseP8RetrieveSocialDatum commentsStub = response.getModel(ResponseP8RetrieveSocialDatum.class);
                    // A response counts as valid only when it has both rows and a page size.
                    // Anything else is reported as INVALID_SERVER_RESPONSE rather than as an empty
                    // result.
                    if (commentsStub != null && commentsStub.getRows() != null && commentsStub.getPageSize() != null)
                    {
                        IBMECMCommentResultSetImpl resultSet = new IBMECMCommentResultSetImpl(commentsStub.getRows(), commentsStub.getPageSize(),
                            (String) commentsStub.getContinuationData());
                        // The result set is tied to the repository and to this item's id, version
                        // series id and class id, all read when the response arrives.
                        resultSet.setRepository(repository);
                        resultSet.setItemId(IBMECMContentItemImpl.this.getId());
                        resultSet.setItemVsId(IBMECMContentItemImpl.this.getVSId());
                        resultSet.setItemTemplateName(IBMECMContentItemImpl.this.getClassId());
                        onComplete.onCompleted(resultSet);
                    }
                    else
                    {
                        onComplete.onError(new IBMECMRuntimeException(IBMECMErrorCode.INVALID_SERVER_RESPONSE, "Invalid response from server"));
                    }
                }
            });
    }

    /**
     * Retrieve the recommendations for a content item.
     * 
     * @param onComplete the handler receiving the result set
     */
    @Override
    public void retrieveRecommendation(final IBMECMCompletionHandler<IBMECMResultSet<IBMECMSocialItem>> onComplete)
    {
        final IBMECMRepository repository = getRepository();

        verifyDesktopIsValid(repository, onComplete);

        RequestHelper.prepareRetrieveRecommendations(repository.getId(), repository.getDesktop().getId(), this.getId(), getRepositorySessionManager(repository))
            .submit(new IBMECMResponseCallBack()
            {
                @Override
                public void onFailure(IBMECMRuntimeException exception)
                {
                    onComplete.onError(exception);
                }

                @Override
                public void onSuccess(IBMECMResponse response)
                {
                    ResponseP8RetrieveSocialDatum recommendationsStub = response.getModel(ResponseP8RetrieveSocialDatum.class);
                    if (recommendationsStub != null && recommendationsStub.getRows() != null && recommendationsStub.getPageSize() != null)
                    {
                        // Here the page size is unboxed to int and no continuation data is passed,
                        // whereas the comment result set above also receives continuation data.
                        IBMECMRecommendationResultSetImpl resultSet = new IBMECMRecommendationResultSetImpl(recommendationsStub.getRows(),
                            recommendationsStub.getPageSize().intValue());
                        resultSet.setRepository(repository);
                        resultSet.setItemId(IBMECMContentItemImpl.this.getId());
                        resultSet.setItemVsId(IBMECMContentItemImpl.this.getVSId());
                        resultSet.setItemTemplateName(IBMECMContentItemImpl.this.getClassId());
                        onComplete.onCompleted(resultSet);
                    }
                    else
                    {
                        onComplete.onError(new IBMECMRuntimeException(IBMECMErrorCode.INVALID_SERVER_RESPONSE, "Invalid response from server"));
                    }
                }
            });
    }

    /**
     * Add recommendation for a content item.
     * 
     * @param onComplete the handler receiving the result set
     */
    @Override
    public void addRecommendation(final IBMECMCompletionHandler<IBMECMSocialItem> onComplete)
    {
        final IBMECMRepository repository = getRepository();

        IBMECMDesktop desktop = verifyDesktopIsValid(repository, onComplete);
        // The request carries this item's version series id, which getVSId gives as null for
        // folders and teamspace folders.
        RequestHelper.prepareSaveRecommendation(repository.getId(), desktop.getId(), this.getId(), this.getVSId(), this.getClassId(),
            getRepositorySessionManager(repository)).submit(new IBMECMResponseCallBack()
            {
                @Override
                public void onFailure(IBMECMRuntimeException exception)
                {
                    onComplete.onError(exception);
                }

                @Override
                public void onSuccess(IBMECMResponse response)
                {
                    ResponseP8RetrieveSocialDatum SocialDatumStub = response.getModel(ResponseP8RetrieveSocialDatum.class);
                    // The first entry of the response's social data becomes the new
                    // recommendation. It is memoized so that getMyRecommendation and
                    // deleteRecommendation see it without another request.
                    if (SocialDatumStub != null && SocialDatumStub.getMySocialData() != null && !SocialDatumStub.getMySocialData().isEmpty())
                    {
                        IBMECMSocialItemImpl recommendation = new IBMECMSocialItemImpl(SocialDatumStub.getMySocialData().get(0));
                        recommendation.setRepository(repository);
                        recommendation.setItemId(IBMECMContentItemImpl.this.getId());
                        recommendation.setItemVsId(IBMECMContentItemImpl.this.getVSId());
                        recommendation.setItemTemplateName(IBMECMContentItemImpl.this.getClassId());
                        IBMECMContentItemImpl.this.myRecommendation = recommendation;
                        onComplete.onCompleted(recommendation);
                    }
                    else
                    {
                        onComplete.onError(new IBMECMRuntimeException(IBMECMErrorCode.INVALID_SERVER_RESPONSE, "Invalid response from server"));
                    }
                }
            });
    }

    /**
     * Remove recommendation for a content item.
     * 
     * @param onComplete the handler receiving the result set
     */
    @Override
    public void deleteRecommendation(final IBMECMCompletionHandler<Boolean> onComplete)
    {
        final IBMECMRepository repository = getRepository();

        IBMECMDesktop desktop = verifyDesktopIsValid(repository, onComplete);

        // With no memoized recommendation, no request is sent and TRUE is reported. The field is
        // filled only by getMyRecommendation or addRecommendation, so one of them must run first
        // for a server-side recommendation to be deleted.
        if (myRecommendation != null)
        {

            RequestHelper.prepareDeleteRecommendation(repository.getId(), desktop.getId(), myRecommendation.getId(), this.getId(), this.getVSId(),
                this.getClassId(), getRepositorySessionManager(repository)).submit(new IBMECMResponseCallBack()
                {
                    @Override
                    public void onFailure(IBMECMRuntimeException exception)
                    {
                        onComplete.onError(exception);
                    }

                    @Override
                    public void onSuccess(IBMECMResponse response)
                    {
                        ResponseP8RemoveSocialDatum SocialDatumStub = response.getModel(ResponseP8RemoveSocialDatum.class);
                        // Any non-null response model counts as success and clears the memoized
                        // recommendation. A null model reports FALSE and keeps it.
                        if (SocialDatumStub != null)
                        {
                            IBMECMContentItemImpl.this.myRecommendation = null;
                            onComplete.onCompleted(Boolean.TRUE);
                        }
                        else
                        {
                            onComplete.onCompleted(Boolean.FALSE);
                        }
                    }
                });
        }
        else
        {
            onComplete.onCompleted(Boolean.TRUE);
        }
    }

    /**
     * Add a comment to the item.
     * 
     * @param commentText content of the comment.
     * @param onComplete the handler receiving the result set
     */
    @Override
    public void addComment(final String commentText, final IBMECMCompletionHandler<IBMECMComment> onComplete)
    {
        final IBMECMRepository repository = getRepository();

        IBMECMDesktop desktop = verifyDesktopIsValid(repository, onComplete);

        // The argument after the repository id is null. On success, the saved comment from the
        // response is paired with the text the caller sent.
        RequestHelper
            .prepareSaveComment(desktop.getId(), repository.getId(), null, this.getId(), this.getVSId(), this.getClassId(), commentText,
                getRepositorySessionManager(repository))
            .submit(new IBMECMResponseCallBack()
            {
                @Override
                public void onFailure(IBMECMRuntimeException exception)
                {
                    onComplete.onError(exception);
                }

                @Override
                public void onSuccess(IBMECMResponse response)
                {
                    ResponseP8SaveComment saveItemStub = response.getModel(ResponseP8SaveComment.class);
                    // The comment is tied to the repository and to this item's id, version series
                    // id and class id, like the result sets of retrieveComments.
                    IBMECMCommentImpl comment = new IBMECMCommentImpl(saveItemStub.getSavedComment(), commentText);
                    comment.setRepository(repository);
                    comment.setItemId(IBMECMContentItemImpl.this.getId());
                    comment.setItemVsId(IBMECMContentItemImpl.this.getVSId());
                    comment.setItemTemplateName(IBMECMContentItemImpl.this.getClassId());
                    onComplete.onCompleted(comment);
                }
            });
    }

    /**
     * Delete a comment.
     * 
     * @param comment the comment to delete
     * @param onComplete the handler receiving the result set
     */
    @Override
    public void deleteComment(IBMECMComment comment, final IBMECMCompletionHandler<Boolean> onComplete)
    {
        // A null comment fails at once with INVALID_DATA_VALUE. Otherwise the comment removes
        // itself, and its Boolean result or error is passed through unchanged.
        if (comment == null)
        {
            onComplete.onError(new IBMECMRuntimeException(IBMECMErrorCode.INVALID_DATA_VALUE, new IllegalArgumentException("No comment are available to delete.")));
        }
        else
        {
            comment.remove(new IBMECMCompletionHandler<Boolean>()
            {
                @Override
                public void onCompleted(Boolean result)
                {
                    onComplete.onCompleted(result);
                }

                @Override
                public void onError(IBMECMRuntimeException exp)
                {
                    onComplete.onError(exp);
                }
            });
        }
    }

    /**
     * Download an item.
     * 
     * @param destinationFile is the destination file to save retrieved document.
     */
    @Override
    public void retrieveDocumentItem(File destinationFile, final IBMECMCompletionHandler<Boolean> onComplete, final IBMECMProgressListener progressListener)
    {
        IBMECMRepository repository = getRepository();
        verifyDesktopIsValid(repository, onComplete);

        ServerRequest request = RequestHelper.prepareRetrieveDocumentItem(repository.getId(), this.getId(), this.getClassId(), null,
            getRepositorySessionManager(repository));

        // The content is written to the absolute path of destinationFile. Success always reports
        // TRUE, and failures go to onError.
        request.submitDownloadCall(destinationFile.getAbsolutePath(), new ServerDownloadResponseCallBack()
        {
            @Override
            public void onFailure(IBMECMRuntimeException exception)
            {
                onComplete.onError(exception);
            }

            @Override
            public void onSuccess(String destinationFilePath)
            {
                onComplete.onCompleted(Boolean.TRUE);
            }

        }, new IBMECMServerProgressListener()
        {
            @Override
            public void onProgress(long bytesWritten, long totalBytesWritten, long totalBytesExpectedToWrite)
            {
                if (progressListener != null)
                {
                    progressListener.onProgress(bytesWritten, totalBytesWritten, totalBytesExpectedToWrite);
                }
            }
        });
    }

    /**
     * Download the original item.
     * 
     * @param destinationFile is the destination file.
     */
    @Override
    public void retrieveDocumentItem(File destinationFile)
    {
        IBMECMRepository repository = getRepository();
        verifyDesktopIsValid(repository);

        ServerRequest request = RequestHelper.prepareRetrieveDocumentItem(repository.getId(), this.getId(), this.getClassId(), null,
            getRepositorySessionManager(repository));

        // Passes null as the download callback and returns nothing, so the caller learns only that
        // submitDownloadCall has returned.
        request.submitDownloadCall(destinationFile.getAbsolutePath(), null);
    }

    /**
     * Get the ID of the FileNet content class that represents this content item.
     * 
     * @return String
     */
    @Override
    public String getClassId()
    {
        // With a detail stub, the template name is preferred and the template is used only when
        // the name is null. With a row stub, the template is always used.
        String classId = null;
        if (contentItemStub != null)
        {
            classId = contentItemStub.getTemplate();
        }
        else if (contentItemDetailStub != null)
        {
            if (contentItemDetailStub.getTemplateName() != null)
            {
                classId = contentItemDetailStub.getTemplateName();
            }
            else
            {
                classId = contentItemDetailStub.getTemplate();
            }
        }

        return classId;
    }

    /**
     * Get the className from the content item stub, or null if there is none.
     * 
     * @return String
     */
    @Override
    public String getClassName()
    {
        String className = null;
        // Only the row stub supplies a class name; items built from a detail stub alone return
        // null.
        if (contentItemStub != null)
        {
            className = contentItemStub.getClassName();
        }

        return className;
    }

    /**
     * Get the 'template' of this content item's content class.
     * 
     * @return - String the template name of the content class
     */
    public String getTemplate()
    {
        String template = null;

        // Unlike getClassId, this returns the detail stub's template even when that stub also has
        // a template name.
        if (contentItemStub != null)
        {
            template = contentItemStub.getTemplate();
        }
        else if (contentItemDetailStub != null)
        {
            template = contentItemDetailStub.getTemplate();
        }

        return template;
    }

    @Override
    public String getTemplateLabel()
    {
        return templateLabel;
    }

    /**
     * Private, so after init the label changes only through retrieveCategorizedItemAttributes.
     */
    private void setTemplateLabel(String templateLabel)
    {
        this.templateLabel = templateLabel;
    }

    /**
     * Get the privileges on this content item.
     * 
     * @return - long the privileges associated with this object
     */
    @Override
    public long getPrivileges()
    {

        // -1 means the privileges are unknown, whether no stub exists or the stub's value is null.
        // The detail stub's Integer is widened to long.
        long privilege = -1;

        if (contentItemStub != null)
        {
            Long longPriv = contentItemStub.getPrivileges();
            if (longPriv == null)
            {
                privilege = -1;
            }
            else
            {
                privilege = longPriv;
            }
        }
        else if (contentItemDetailStub != null)
        {
            Integer intPriv = contentItemDetailStub.getPrivileges();
            privilege = (intPriv == null) ? -1 : (long) intPriv;
        }

        return privilege;
    }

    /**
     * Adds each attribute of a row stub to the cached properties, creating both cache entries
     * first if they are missing. Each value list is read by position: value at 0, type at 1,
     * read-only flag at 4, required flag at 5. A one-element list adds an untyped property, and a
     * null or empty list adds the key with a null value.
     */
    private void buildPropertiesAndTypes(Map<String, List<Object>> attributes)
    {
        Boolean isReadOnly = null;
        Boolean isRequired = null;
        Map<String, String> propTypes = null;
        IBMECMItemProperties properties = (IBMECMItemProperties) getCacheProperty(PROPERTIES);

        if (properties == null)
        {
            properties = new IBMECMItemPropertiesImpl();
            setProperties(properties);
        }

        propTypes = (Map<String, String>) getCacheProperty(PROPERTY_TYPES);
        if (propTypes == null)
        {
            propTypes = new HashMap<String, String>();
            setPropertyTypes(propTypes);
        }

        // Keys are taken in the map's own iteration order, and each key becomes both the id and
        // the name of its property.
        for (Map.Entry<String, List<Object>> entry : attributes.entrySet())
        {
            List<Object> values = entry.getValue();
            if (values != null && values.size() > 0)
            {

                // if the list contains more than one element then we build
                // an item property, otherwise we just use the value
                // list of elements: value, type, ..., readOnly (index 4),
                // required (index 5)

                Object value = values.get(0);
                int size = values.size();

                if (size > 1)
                {

                    // The type entry is converted with toString, so it must be non-null. The value
                    // is then normalized by this type string before the property is created.
                    String valueType = values.get(1).toString();
                    IBMECMPropertyDataType datatype = IBMECMPropertyDataType.get(valueType);
                    value = normalizePropertyValues(valueType, value);

                    // Flags are read only when the list is long enough; for example, a
                    // five-element list supplies the read-only flag but not the required flag.
                    if (size > 4)
                    {
                        isReadOnly = (Boolean) values.get(4);
                    }

                    if (size > 5)
                    {
                        isRequired = (Boolean) values.get(5);
                    }

                    // The id and the name are both set to the attribute key, since the row stub
                    // gives no separate label.
                    properties.add(new IBMECMItemPropertyImpl(entry.getKey(), entry.getKey(), value, datatype, isReadOnly != null ? isReadOnly : false,
                        isRequired != null ? isRequired : false));

                    propTypes.put(entry.getKey(), valueType);
                }
                else
                {
                    // An untyped one-element list adds the raw value as it is, with no
                    // normalization and no entry in the type map.
                    properties.add(entry.getKey(), value);
                }

            }
            else
            {
                properties.add(entry.getKey(), null);
            }
        }
    }

    /**
     * Adds detail-stub properties, each a map with name, label, values, dataType, readOnly and
     * required keys, to the same cache entries that the row-stub variant uses. The label becomes
     * the property name, and a missing readOnly or required flag means false. Returns the cached
     * collection.
     */
    private IBMECMItemProperties buildPropertiesAndTypes(List<Map<String, Object>> props)
    {
        IBMECMItemProperties properties = (IBMECMItemProperties) getCacheProperty(PROPERTIES);

        if (properties == null)
        {
            properties = new IBMECMItemPropertiesImpl();
            setProperties(properties);
        }

        Map<String, String> propTypes = (Map<String, String>) getCacheProperty(PROPERTY_TYPES);
        if (propTypes == null)
        {
            propTypes = new HashMap<String, String>();
            setPropertyTypes(propTypes);
        }

        for (Map<String, Object> prop : props)
        {

            String propertyId = (String) prop.get("name");
            String propertyName = (String) prop.get("label");
            Object propertyValue = prop.get("values");
            String propertyType = (String) prop.get("dataType");

            // Values are normalized before the property is built, so an INTEGER property stored as
            // 5.0 holds Integer 5.
            propertyValue = normalizePropertyValues(propertyType, propertyValue);

            Boolean isReadOnly = (Boolean) prop.get("readOnly");
            Boolean isRequired = (Boolean) prop.get("required");

            IBMECMItemPropertyImpl ibmecmItemProperty = new IBMECMItemPropertyImpl(propertyId, propertyName, propertyValue,
                IBMECMPropertyDataType.get(propertyType), isReadOnly != null ? isReadOnly : false, isRequired != null ? isRequired : false);

            properties.add(ibmecmItemProperty);
            // The type map is keyed by the name entry, not by the label, so lookups use the same
            // id as the properties.
            propTypes.put(propertyId, propertyType);
        }

        return properties;
    }

    /**
     * Double values are narrowed according to the declared type. INTEGER, SHORT and LONG convert,
     * so 42.0 with INTEGER becomes Integer 42, while other types or a null type keep the Double.
     * Non-Double scalars are returned unchanged.
     */
    private Object normalizePropertyValues(String propertyType, Object propertyValue)
    {
        if (propertyValue instanceof Double)
        {
            if (propertyType != null)
            {
                if (propertyType.equals(IBMECMPropertyDataType.INTEGER.getValue()))
                {
                    // intValue truncates toward zero, so 2.9 becomes 2.
                    propertyValue = ((Double) propertyValue).intValue();
                }
                else if (propertyType.equals(IBMECMPropertyDataType.SHORT.getValue()))
                {
                    propertyValue = ((Double) propertyValue).shortValue();
                }
                else if (propertyType.equals(IBMECMPropertyDataType.LONG.getValue()))
                {
                    propertyValue = ((Double) propertyValue).longValue();
                }
            }

        }
        else if (propertyValue instanceof List<?>)
        {
            // A list is rebuilt only if its first element is a Double and a type is given. Each
            // element is then cast to Double, so the list must contain only Doubles. Lists of
            // other values, and empty lists, are returned as they are.
            List<?> values = (List<?>) propertyValue;

            // We don't expect a value list to be empty
            if ((values.size() > 0) && values.get(0) instanceof Double)
            {
                if (propertyType != null)
                {
                    // A new list is built rather than changing the original in place, so the list
                    // passed in is left untouched.
                    List<Object> newList = new ArrayList<Object>();
                    @SuppressWarnings("unchecked")
                    Iterator<Object> it = ((List<Object>) propertyValue).iterator();
                    Object value;
                    while (it.hasNext())
                    {
                        value = it.next();
                        if (propertyType.equals(IBMECMPropertyDataType.INTEGER.getValue()))
                        {
                            newList.add(Integer.valueOf(((Double) value).intValue()));
                        }
                        else if (propertyType.equals(IBMECMPropertyDataType.SHORT.getValue()))
                        {
                            newList.add(Short.valueOf(((Double) value).shortValue()));
                        }
                        else if (propertyType.equals(IBMECMPropertyDataType.LONG.getValue()))
                        {
                            newList.add(Long.valueOf(((Double) value).longValue()));
                        }
                        else
                        {
                            newList.add(value);
                        }
                    }
                    // If the type is none of the three integer kinds, the values are kept as
                    // they are.
                    propertyValue = newList;
                }
            }
        }

        return propertyValue;
    }

    /**
     * Initialize the Impl object with ContentItem JSON stub.
     * 
     * @param contentItemStub ContentItem JSON object
     * @return - void Note: this method does not clear the property cache as it is used also to
     *         initialize this object.
     */
    public void init(ContentItem contentItemStub)
    {

        // The stub is stored first, because the build step and later accessors read it. A null
        // sync flag from the stub is read as false.
        this.contentItemStub = contentItemStub;
        this.setId(contentItemStub.getId());
        this.setName(contentItemStub.getName());

        // Properties go into the existing cache entries when there are any, so running init again
        // on the same object, as saveAttributes does, adds to the old properties instead of
        // replacing them.
        buildPropertiesAndTypes(contentItemStub.getAttributes());
        setSyncEnabled(contentItemStub.getSyncEnabled() == null ? Boolean.FALSE : contentItemStub.getSyncEnabled());

        this.setFavoriteEnabled(contentItemStub.getIsFavorite());
        this.isRoot = contentItemStub.getRootfolder();
        // A missing lock flag counts as unlocked.
        this.isLocked = (contentItemStub.getLocked() != null) ? contentItemStub.getLocked().booleanValue() : false;

    }

    /**
     * Initialize the Impl object with contentItemDetail JSON stub.
     * 
     * @param contentItemDetailStub contentItemDetail JSON object
     * @return - void Note: this method does not clear the property cache as it is used also to
     *         initialize this object.
     */
    private void init(ResponseP8OpenItem contentItemDetailStub)
    {
        // The docid is set first and may be replaced below by the This or itemID property. merge
        // sets the docid to the current id beforehand, so the id stays stable unless those
        // properties say otherwise.
        this.setId(contentItemDetailStub.getDocid());

        this.contentItemDetailStub = contentItemDetailStub;
        templateLabel = contentItemDetailStub.getTemplateLabel();

        // Properties must be built before the lookups below, which read them back through
        // getProperties.
        buildPropertiesAndTypes(contentItemDetailStub.getSystemProperties());
        buildPropertiesAndTypes(contentItemDetailStub.getCriterias());

        IBMECMItemProperties properties2 = this.getProperties();
        if (properties2 != null)
        {
            String thisId = null;
            // This is preferred; itemID is tried only when This is absent or has a null value. If
            // both are missing, the docid set above remains the id.
            if (properties2.get("This") != null) //$NON-NLS-1$
            {
                thisId = (String) properties2.get("This").getValue(); //$NON-NLS-1$
            }
            if (thisId == null)
            {
                if (properties2.get("itemID") != null) //$NON-NLS-1$
                {
                    thisId = (String) properties2.get("itemID").getValue(); //$NON-NLS-1$
                }
            }

            if (thisId != null)
            {
                super.setId(thisId);
            }
            // The display name comes from the {NAME} property. A null value keeps the name the
            // object already had.
            String thisName = (String) properties2.get("{NAME}").getValue(); //$NON-NLS-1$
            if (thisName != null)
            {
                this.setName(thisName);
            }

        }
    }

    /**
     * Reinitialize this object from newContentItemDetailStub, keeping the current ID.
     */
    private void merge(ResponseP8OpenItem newContentItemDetailStub)
    {
        // cache commentsCapability
        commentsCapability = getCommentsCapability();

        // getCommentsCapability reads the row stub, so it is called and its result memoized before
        // the stub is dropped. From here on, accessors read the new detail stub.
        contentItemStub = null;

        // reset the cached recommendation.
        this.myRecommendation = null;

        newContentItemDetailStub.setDocid(this.getId()); // docid is unchanged
        // init builds the new detail stub's properties into the existing cache entries, which are
        // not cleared here.
        this.init(newContentItemDetailStub);
    }

    private IBMECMResultSet<IBMECMContentItem> handleOpenFolderResponse(ResponseP8OpenFolder contentItemsStub, int pageSize)
    {
        List<ContentItem> contentItemListStub = contentItemsStub.getRows();
        String continuationData = contentItemsStub.getContinuationData();
        if (logger.isDebugEnabled())
        {
            logger.debug("ContinuationData is {}", continuationData);
        }
        // A negative pageSize means the response's page size is used. For example, the default
        // overload passes -1 and a response page size of 50 gives 50, while a caller's 20 stays
        // 20.
        int i = pageSize < 0 ? contentItemsStub.getPageSize().intValue() : pageSize;
        // Rows and continuation data are passed on as they come, and the result set receives this
        // item's repository.
        IBMECMContentItemResultSetImpl resultSet = new IBMECMContentItemResultSetImpl(contentItemListStub, i, continuationData);
        resultSet.setRepository(this.getRepository());
        return resultSet;
    }

    /**
     * Download an converted item asynchronously.
     * 
     * @param destinationFile file to save the retrieved content into. If file exists, the content
     *            will be written to the end of the file.
     * @param targetContentType
     * @param onComplete completion handler the handle the result, payload type Boolean
     * @param progressListener the progress listener that will be sent periodic updates as data is
     *            fetched from the server
     */
    @Override
    public void retrieveConvertedDocument(String targetContentType, File destinationFile, final IBMECMCompletionHandler<Boolean> onComplete,
        final IBMECMProgressListener progressListener)
    {
        final IBMECMRepository repository = getRepository();

        verifyDesktopIsValid(repository, onComplete);

        // Splits the document URL into the pieces that the conversion request needs. For a URL on
        // host h with port 9080 and path /ctx/a/b, svcUrlWithoutPath ends in ://h:9080, path is
        // /ctx, and docUrl is /ctx/a/b followed by any query.
        URL documentURL = getDocumentURL();
        // getPort returns -1 when the URL has no explicit port; in that case no port suffix is
        // added, which keeps the prefix length right for the substring below.
        String portSuffix = (documentURL.getPort() == -1) ? "" : (":" + documentURL.getPort()); //$NON-NLS-1$ //$NON-NLS-2$
        final String svcUrlWithoutPath = documentURL.getProtocol() + "://" + documentURL.getHost() + portSuffix; //$NON-NLS-1$
        // Splitting the path on slashes puts an empty string at index 0, so index 1 is the first
        // segment; /ctx/a gives /ctx.
        final String path = ("/" + documentURL.getPath().split("/")[1]); //$NON-NLS-1$ //$NON-NLS-2$
        String docURLStr = documentURL.toString();
        // docUrl is the rest of the full string after scheme, host and port, so it keeps the path,
        // the query and any fragment.
        final String docUrl = docURLStr.substring(svcUrlWithoutPath.length(), docURLStr.length());
        // Every repository type other than CM is sent as p8.
        String repoType = (repository.getRepositoryType() == IBMECMRepositoryType.CM) ? "cm" : "p8"; //$NON-NLS-1$ //$NON-NLS-2$

        ServerRequest request = RequestHelper.prepareRetrieveConvertedDocument(repository.getId(), path, this.getId(), this.getClassId(), docUrl,
            this.getMimetype(), targetContentType, repoType, getRepositorySessionManager(repository));

        // The converted content is written to the absolute path of destinationFile, and success
        // always reports TRUE.
        request.submitDownloadCall(destinationFile.getAbsolutePath(), new ServerDownloadResponseCallBack()
        {
            @Override
            public void onFailure(IBMECMRuntimeException exception)
            {
                onComplete.onError(exception);
            }

            @Override
            public void onSuccess(String destinationFilePath)
            {
                onComplete.onCompleted(Boolean.TRUE);
            }

        }, new IBMECMServerProgressListener()
        {
            @Override
            public void onProgress(long bytesWritten, long totalBytesWritten, long totalBytesExpectedToWrite)
            {
                if (progressListener != null)
                {
                    progressListener.onProgress(bytesWritten, totalBytesWritten, totalBytesExpectedToWrite);
                }
            }
        });
    }

    @Override
    public void retrieveConvertedDocument(String targetContentType, File destinationFile)
    {
        final IBMECMRepository repository = getRepository();

        verifyDesktopIsValid(repository);

        // Same URL splitting as the async variant. The download below passes no callback and the
        // method returns nothing.
        URL documentURL = getDocumentURL();
        String portSuffix = (documentURL.getPort() == -1) ? "" : (":" + documentURL.getPort()); //$NON-NLS-1$ //$NON-NLS-2$
        final String svcUrlWithoutPath = documentURL.getProtocol() + "://" + documentURL.getHost() + portSuffix; //$NON-NLS-1$
        final String path = ("/" + documentURL.getPath().split("/")[1]); //$NON-NLS-1$ //$NON-NLS-2$
        String docURLStr = documentURL.toString();
        final String docUrl = docURLStr.substring(svcUrlWithoutPath.length(), docURLStr.length());
        String repoType = (repository.getRepositoryType() == IBMECMRepositoryType.CM) ? "cm" : "p8"; //$NON-NLS-1$ //$NON-NLS-2$

        ServerRequest request = RequestHelper.prepareRetrieveConvertedDocument(repository.getId(), path, this.getId(), this.getClassId(), docUrl,
            this.getMimetype(), targetContentType, repoType, getRepositorySessionManager(repository));

        request.submitDownloadCall(destinationFile.getAbsolutePath(), null);

    }

    /**
     * Check if OfflineEnabability is on or off. If it is on then this item will be available for
     * offline access.
     * 
     * @return
     */
    @Override
    public boolean isOfflineEnabled()
    {
        IBMECMRepository repository = this.getRepository();
        // All four tests must pass: sync enabled on the repository (or no repository), content or
        // folder type, not a search template, and a mimetype outside the forbidden list. For
        // example, a 0-byte document fails the second test, while a folder passes it whatever its
        // size.
        return (repository == null || repository.isSyncEnabled()) && (!this.isEmpty() || this.isFolder()) && !this.isSearchTemplate() && !isSynchForbiddenType();
    }

    /**
     * Each suffix is tested with contains, so one entry can match several types: -search also
     * matches -searchtemplate, -formdata matches -formdataentrytemplate, and -entrytemplate
     * matches -documententrytemplate.
     */
    private boolean isSynchForbiddenType()
    {
        // When add new type remember the value should be the one returned by the
        // content engine without the leading 'application/x-filenet'
        return checkForApplicationMimetype("-documentpolicy") || //$NON-NLS-1$
            checkForApplicationMimetype("-formdata") || //$NON-NLS-1$
            checkForApplicationMimetype("-itxformtemplate") || //$NON-NLS-1$
            checkForApplicationMimetype("-workflowpolicy") || //$NON-NLS-1$
            checkForApplicationMimetype("-customobjectentrytemplate") || //$NON-NLS-1$
            checkForApplicationMimetype("-declarerecordentrytemplate") || //$NON-NLS-1$
            checkForApplicationMimetype("-documententrytemplate") || //$NON-NLS-1$
            checkForApplicationMimetype("-entrytemplate") || //$NON-NLS-1$
            checkForApplicationMimetype("-folderentrytemplate") || //$NON-NLS-1$
            checkForApplicationMimetype("-formdataentrytemplate") || //$NON-NLS-1$
            checkForApplicationMimetype("-rm-electronicrecord") || //$NON-NLS-1$
            checkForApplicationMimetype("-rm-emailrecord") || //$NON-NLS-1$
            checkForApplicationMimetype("-rm-physicalrecord") || //$NON-NLS-1$
            checkForApplicationMimetype("-search") || //$NON-NLS-1$
            checkForApplicationMimetype("-searchtemplate") || //$NON-NLS-1$
            checkForApplicationMimetype("-scenariodefinition") || //$NON-NLS-1$
            checkForApplicationMimetype("-workflowdefinition") || //$NON-NLS-1$
            checkForApplicationMimetype("-xpdlworkflowdefinition"); //$NON-NLS-1$
    }

    private boolean checkForApplicationMimetype(String type)
    {
        // The mimetype must start with application/x- and contain the suffix somewhere; a null
        // mimetype gives false.
        return (this.getMimetype() != null && this.getMimetype().startsWith("application/x-") && this.getMimetype().contains(type)); //$NON-NLS-1$
    }

    @Override
    public String getItemType()
    {
        // Only isFolder decides, so a teamspace folder whose mimetype is not folder is reported as
        // document.
        return this.isFolder() ? "folder" : "document";
    }
}
