/*
 * A repository document or folder, with operations for attributes, content download and
 * conversion, checkout and check-in, folder listing, moving, recommendations and comments. Most
 * operations come in pairs: a blocking form that returns its result, and an asynchronous form that
 * reports through an IBMECMCompletionHandler. The transfer operations also take an
 * IBMECMProgressListener. Check-in and document updates take content as an InputStream together
 * with IBMECMItemProperties and a major-version flag.
 */
package com.ibm.ecm.api.coresdk.model;

import com.ibm.ecm.api.coresdk.collection.IBMECMItemProperties;
import com.ibm.ecm.api.coresdk.collection.IBMECMResultSet;
import com.ibm.ecm.api.coresdk.constants.IBMECMCommentsCapability;
import com.ibm.ecm.api.coresdk.constants.IBMECMContentItemVersionStatus;
import com.ibm.ecm.api.coresdk.constants.IBMECMContentSourceType;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

/**
 * Content Item Interface.
 * 
 * 
 */
public interface IBMECMContentItem extends IBMECMItem
{
	// retrieve
	void retrieveAttributes( IBMECMCompletionHandler<IBMECMContentItem> completionHandler );
	/**
	 * New values are passed as IBMECMItemProperties, but the handler receives the content item
	 * itself, not the properties.
	 */
	void saveAttributes( IBMECMItemProperties itemProperties, IBMECMCompletionHandler<IBMECMContentItem> completionHandler );
    /**
     * Writes the document, converted to conversionMimeType, into outputFile; this overload takes
     * no handler and returns nothing, unlike the next one.
     */
    void retrieveConvertedDocument( String conversionMimeType, File outputFile );
    void retrieveConvertedDocument( String conversionMimeType, File outputFile, IBMECMCompletionHandler<Boolean> completionHandler, IBMECMProgressListener progressListener );
    IBMECMContentItem checkout();
    void checkout( IBMECMCompletionHandler<IBMECMContentItem> completionHandler );
    /**
     * cancelCheckout mirrors checkout, with the same blocking and handler forms and the same
     * result type.
     */
    IBMECMContentItem cancelCheckout();
    void cancelCheckout( IBMECMCompletionHandler<IBMECMContentItem> completionHandler );
    /**
     * Arguments run file type, file name, content source type, creation app id, content stream,
     * properties, then isMajorVersion; the asynchronous overload appends a handler and then a
     * progress listener.
     */
    IBMECMContentItem checkIn( String fileType, String fileName, IBMECMContentSourceType type, String creationAppId, InputStream inputStream, IBMECMItemProperties itemProperties, boolean isMajorVersion );
    void checkIn( String fileType, String fileName, IBMECMContentSourceType type, String creationAppId, InputStream inputStream, IBMECMItemProperties itemProperties, boolean isMajorVersion, IBMECMCompletionHandler<IBMECMContentItem> completionHandler, IBMECMProgressListener progressListener );
    /**
     * Uses the same content arguments as checkIn in a different order: properties come before
     * fileName, and documentTitle sits between fileName and isMajorVersion, so argument lists
     * cannot be copied between the two methods.
     */
    IBMECMContentItem updateDocumentItem( String fileType, IBMECMItemProperties itemProperties, String fileName, String documentTitle, boolean isMajorVersion, InputStream inputStream );
    void updateDocumentItem( String fileType, IBMECMItemProperties itemProperties, String fileName, String documentTitle, boolean isMajorVersion, InputStream inputStream, IBMECMCompletionHandler<IBMECMContentItem> completionHandler, IBMECMProgressListener progressListener );
    /**
     * Downloads the content into outputFile; the second overload adds a Boolean completion handler
     * and a progress listener.
     */
    void retrieveDocumentItem( File outputFile );
    void retrieveDocumentItem( File outputFile, IBMECMCompletionHandler<Boolean> completionHandler, IBMECMProgressListener progressListener );
	boolean isCheckedOutForReservation();
    boolean isCheckedOut();
    boolean isOfflineEnabled();
	String getVSId();
    int getDownloadCount();
    String getFileName();
    boolean isEmpty();
    long getContentSize();
    boolean isFolder();
    boolean isSearchTemplate();
    String getEntryTemplateId();
    String getClassName();
    /**
     * Destination and original folders are passed as Strings along with a force flag; the handler
     * receives an IBMECMContentItem.
     */
    void moveToFolder( String destinationFolder, String originalFolder, boolean force, IBMECMCompletionHandler<IBMECMContentItem> completionHandler );
    void retrieveCategorizedItemAttributes( IBMECMCompletionHandler<IBMECMItemProperties[]> completionHandler );
    void retrieveContentClass( IBMECMCompletionHandler<IBMECMContentClass> completionHandler );
	IBMECMItemProperties getProperties();
	boolean isRootFolder();
	/**
	 * Recommendations: retrieve yields a result set of IBMECMSocialItem, add yields the new item,
	 * and deleteRecommendation takes no item argument.
	 */
	void retrieveRecommendation( IBMECMCompletionHandler<IBMECMResultSet<IBMECMSocialItem>> completionHandler );
	void addRecommendation( IBMECMCompletionHandler<IBMECMSocialItem> completionHandler );
	IBMECMSocialItem getMyRecommendation();
	/**
	 * Paged listing: pageSize sets the page length, nextPageStartPos gives where the page starts,
	 * and orderBy with ascending sets the sort; the handler-only overload passes none of these.
	 */
	IBMECMResultSet<IBMECMContentItem> retrieveFolderContent( boolean includeDirectories, String orderBy, boolean ascending, int pageSize, String nextPageStartPos );
	void retrieveFolderContent (IBMECMCompletionHandler<IBMECMResultSet<IBMECMContentItem>> completionHandler);
	void retrieveFolderContent( boolean includeDirectories, String orderBy, boolean ascending, int pageSize, String nextPageStartPos, IBMECMCompletionHandler<IBMECMResultSet<IBMECMContentItem>> completionHandler );
	int getRecommendationCount();
	void deleteRecommendation( IBMECMCompletionHandler<Boolean> completionHandler );
	IBMECMCommentsCapability getCommentsCapability();
    /**
     * addComment takes plain text and yields an IBMECMComment, while deleteComment takes the
     * comment object; IBMECMComment also has its own remove.
     */
    void addComment( String comments, IBMECMCompletionHandler<IBMECMComment> completionHandler );
    void retrieveComments( IBMECMCompletionHandler<IBMECMResultSet<IBMECMComment>> completionHandler );
	void deleteComment( IBMECMComment comment, IBMECMCompletionHandler<Boolean> completionHandler );
    int getCommentCount();
    String getParentFolderId();
	Map<String, String> getPropertyTypes();
	String getPathName();
	String getMimetype();
	IBMECMContentItem getParent();
	String[] getTags();
	IBMECMContentClass getContentClass();
	boolean isTeamspaceFolder();
	String getTemplateLabel();
	URL getDocumentURL();
	URL getDocumentBookmarkLink();
	/**
	 * Version numbers are returned as Strings, not ints.
	 */
	String getMinorVersion();
	String getMajorVersion();
	/**
	 * The thumbnail is available as raw bytes with its mime type, and separately in String form.
	 */
	byte[] getThumbnail();
	String getThumbnailMimeType();
	String getThumbnailString();
	IBMECMContentItemVersionStatus getVersionStatus();
	boolean isCurrentVersion();
}
