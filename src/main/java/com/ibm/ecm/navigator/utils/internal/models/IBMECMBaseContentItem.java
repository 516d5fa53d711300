package com.ibm.ecm.navigator.utils.internal.models;

import com.ibm.ecm.api.coresdk.collection.IBMECMItemProperties;
import com.ibm.ecm.api.coresdk.collection.IBMECMResultSet;
import com.ibm.ecm.api.coresdk.constants.IBMECMCommentsCapability;
import com.ibm.ecm.api.coresdk.constants.IBMECMContentItemVersionStatus;
import com.ibm.ecm.api.coresdk.constants.IBMECMContentSourceType;
import com.ibm.ecm.api.coresdk.constants.IBMECMObjectType;
import com.ibm.ecm.api.coresdk.constants.IBMECMPrivilege;
import com.ibm.ecm.api.coresdk.model.IBMECMBaseObject;
import com.ibm.ecm.api.coresdk.model.IBMECMComment;
import com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler;
import com.ibm.ecm.api.coresdk.model.IBMECMContentClass;
import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMFavorite;
import com.ibm.ecm.api.coresdk.model.IBMECMItem;
import com.ibm.ecm.api.coresdk.model.IBMECMItemProperty;
import com.ibm.ecm.api.coresdk.model.IBMECMProgressListener;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.api.coresdk.model.IBMECMSocialItem;
import com.ibm.ecm.api.coresdk.model.IBMECMSyncInfo;
import com.ibm.ecm.api.coresdk.model.IBMECMSyncItem;
import com.ibm.ecm.api.coresdk.model.IBMECMTeamspace;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * Wraps either an IBMECMContentItem or an IBMECMTeamspace and answers through whichever one is
 * set, checking the content item first. Most getters cache the first non-null answer in a field,
 * so a setter call overrides the wrapped value from then on. With neither set, the getters return
 * null, false or 0, and the actions do nothing.
 */
public class IBMECMBaseContentItem implements IBMECMContentItem {

	
	protected String majorVersion;

	
	
	protected String minorVersion;

	
	protected  IBMECMContentItem parent;

	protected  IBMECMContentItem contentItem;
	private List<IBMECMItem> childItems;

	protected IBMECMTeamspace teamspace;
	
	protected  String itemId;

	
	protected  String vsId;

	
	protected  String itemName;

	protected  String className;

	protected  String repositoryId;

	
	protected  String mimeType;

	
	protected  IBMECMItemProperties properties;

	
	protected  String teamspaceId;

	
	protected  String lastModified;

	
	protected  String lastModifier;
	
	protected  Boolean isFavorite;

	protected  Boolean syncEnabled;

	protected  Long privileges;

	private Map<String, Object> cacheProperties;

	/**
	 * Used by isRootFolder only when no content item is wrapped.
	 */
	protected boolean rootFolder = false;
	
	public IBMECMBaseContentItem( ) {
		
	}

	/**
	 * Constructor
	 * @param contentItem
	 */
	public IBMECMBaseContentItem(IBMECMContentItem contentItem) {
		this.contentItem = contentItem;
	}
	
	public IBMECMBaseContentItem(IBMECMTeamspace teamspace) {
		this.teamspace = teamspace;
	}

    /**
     * Gets content item.
     *
     * @return Value of content item.
     */
    public IBMECMContentItem getContentItem() {
        return contentItem;
    }

    /**
     * Sets new content item.
     *
     * @param contentItem New value of content item.
     */
    public void setContentItem(IBMECMContentItem contentItem) {
        this.contentItem = contentItem;
    }

    @Override
    public String getId() {
    	// The first non-null id from the wrapped item or the teamspace is cached. Changes made to
    	// those objects afterwards are not seen.
    	if(itemId == null) {
    		if(contentItem != null) {
    			itemId = contentItem.getId();
    		} else if(teamspace != null) {
    			itemId = teamspace.getId();
    		}
    	}
    	
        return itemId;
    }

    /**
     * Sets new itemId.
     *
     * @param id New value of itemId.
     */
    public void setId(String id) {
        this.itemId = id;
    }
    
	/**
	 * @return the childItems
	 */
	public List<IBMECMItem> getChildItems() {
		return this.childItems;
	}

	/**
	 * @param childItems the childItems to set
	 */
	public void setChildItems(List<IBMECMItem> childItems) {
		this.childItems = childItems;
	}

    
    @Override
    public String getName() {
    	if(itemName == null) {
    		if(contentItem != null) {
    			itemName = contentItem.getName();
    		} else if(teamspace != null) {
    			itemName = teamspace.getName();
    		}
    	}
    	
        return itemName;
    }

    /**
     * Sets new itemName.
     *
     * @param name New value of itemName.
     */
    public void setName(String name) {
        this.itemName = name;
    }
    
    @Override
    public String getClassId() {
    	// The class id and the class name share the className field. The first non-null value,
    	// from either source, is kept for both.
    	if(className == null) {
    		if(contentItem != null) {
    			className = contentItem.getClassId();
    		} else if(teamspace != null) {
    			className = teamspace.getClassId();
    		}
    	}
        return className;
    }
    
    

    /**
	 * @return the className
	 */
	@Override
	public String getClassName() {
		// Returns the field as it stands. It is filled by setClassName, or by getClassId(), which
		// caches the class id into the same field. So after getClassId() runs, this returns the
		// class id.
		return className;
	}

	/**
	 * @param className the className to set
	 */
	public void setClassName(String className) {
		this.className = className;
	}

	/**
     * Gets mimeType.
     *
     * @return Value of mimeType.
     */
    @Override
    public String getMimetype() {
    	if(mimeType == null) {
    		if(contentItem != null) {
    			mimeType = contentItem.getMimetype();
    		} else {
    			// There is no wrapped item here, so the mime type is derived from the class id,
    			// which may come from the teamspace. Only the class id "ClbTeamspace" maps to the
    			// teamspace object type. Any other class leaves the mime type null, and it will be
    			// looked up again on the next call.
    			String classId = getClassId();
    			
    			// If class id indicates Teamspace, set expected mimeType to be "teamspace"
    			if(classId != null && classId.equals("ClbTeamspace")) {
    				mimeType = IBMECMObjectType.TEAMSPACE.getValue();
    			}
    		}
    	}
    	
        return mimeType;
    }

    /**
     * Sets new mimeType.
     *
     * @param mimeType New value of mimeType.
     */
    public void setMimetype(String mimeType) {
        this.mimeType = mimeType;
    }

    @Override
    public String getRepositoryId() {
    	if(repositoryId == null) {
    		if(contentItem != null) {
    			repositoryId = contentItem.getRepositoryId();
    		} else if(teamspace != null) {
    			repositoryId = teamspace.getRepositoryId();
    		}
    	}

        return repositoryId;
    }

    /**
     * Sets new repositoryId.
     *
     * @param repositoryId New value of repositoryId.
     */
    public void setRepositoryId(String repositoryId) {
        this.repositoryId = repositoryId;
    }

    /**
     * Gets vsid.
     *
     * @return Value of vsid.
     */
    @Override
    public String getVSId() {
    	// Only a wrapped content item can supply the vsid. A teamspace-only wrapper returns null
    	// unless setVSId was called.
    	if(vsId == null) {
    		if(contentItem != null) {
    			
    			// Folders and documents get their vsid differently, so isFolder() must be checked
    			// before the wrapped item's id is parsed.
    			if(!this.isFolder()) {
    				// For document items, get VSId from the wrapped content item
    				vsId = contentItem.getVSId();
    			} else {
    				// For folder items, parse vsid from item id
    				StringTokenizer st = new StringTokenizer(contentItem.getId(), ",");
    				
    				// Some ids do not include a vs id value
    				try {
    					// A folder id is split on commas into repository, class name and vsid, in
    					// that order. For example, "repo,Folder,{abc}" gives the vsid "{abc}". If
    					// the id has fewer than three tokens, nextToken throws, and vsId stays
    					// null.
    					st.nextToken(); // repository value
    					st.nextToken(); // classname
    					vsId = st.nextToken(); // vsid value
    				} catch (NoSuchElementException e) {
    					// No vs id available; leave it unset
    				}
    			}
    		}
    	}
        return vsId;
    }

    /**
     * Sets new vsid.
     *
     * @param vsId New value of vsid.
     */
    public void setVSId(String vsId) {
        this.vsId = vsId;
    }

    
    
    /**
     * Gets properties.
     *
     * @return Value of properties.
     */
    @Override
    public IBMECMItemProperties getProperties() {
    	// Teamspace-only wrappers have no properties source, so this stays null until
    	// setProperties is called.
    	if(properties == null) {
    		if(contentItem != null) {
    			properties = contentItem.getProperties();
    		}
    	}

        return properties;
    }

    /**
     * Sets new properties.
     *
     * @param properties New value of properties.
     */
    public void setProperties(IBMECMItemProperties properties) {
        this.properties = properties;
    }

    public String getTeamspaceId() {
        return teamspaceId;
    }

    /**
     * Sets new teamspaceId.
     *
     * @param teamspaceId New value of teamspaceId.
     */
    public void setTeamspaceId(String teamspaceId) {
        this.teamspaceId = teamspaceId;
    }

    public String getLastModified() {
    	if(lastModified == null) {
    		// The value of the "DateLastModified" property is cast to String. A value of any other
    		// type throws ClassCastException.
    		if(contentItem != null && contentItem != null && contentItem.getProperties() != null) {
    			IBMECMItemProperty property = contentItem.getProperties().get("DateLastModified");
    			if(property != null) {
    				lastModified = (String)property.getValue();
    			}
    		}
    	}
    	
        return lastModified;
    }

    /**
     * Sets new lastModified.
     *
     * @param lastModified New value of lastModified.
     */
    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    /**
     * Gets lastModifier.
     *
     * @return Value of lastModifier.
     */
    public String getLastModifier() {
    	if(lastModifier == null) {
			if(contentItem != null && contentItem.getProperties() != null) {
    			// The value of the "LastModifier" property is cast to String, the same as
    			// lastModified.
    			IBMECMItemProperty  property = contentItem.getProperties().get("LastModifier");
    			if(property != null) {
    				lastModifier = (String)property.getValue();
    			}
    		}
    	}
        return lastModifier;
    }


    /**
     * Sets new lastModifier.
     *
     * @param lastModifier New value of lastModifier.
     */
    public void setLastModifier(String lastModifier) {
        this.lastModifier = lastModifier;
    }

    /**
	 * @return the majorVersion
	 */
	@Override
	public String getMajorVersion() {
		// The major version is not cached. Each call asks the wrapped item again until
		// setMajorVersion stores a non-null value.
		return majorVersion == null && contentItem != null ? contentItem.getMajorVersion() : majorVersion;
	}

	/**
	 * @param majorVersion the majorVersion to set
	 */
	public void setMajorVersion(String majorVersion) {
		this.majorVersion = majorVersion;
	}

	/**
	 * @return the minorVersion
	 */
	@Override
	public String getMinorVersion() {
		// The minor version is not cached, the same as the major version.
		return minorVersion == null && contentItem != null ? contentItem.getMinorVersion() : minorVersion;
	}

	/**
	 * @param minorVersion
	 *            the minorVersion to set
	 */
	public void setMinorVersion(String minorVersion) {
		this.minorVersion = minorVersion;
	}

	@Override
	public boolean isFolder() {
		
		return contentItem != null? contentItem.isFolder() : false;
	}
	
	/**
	 * Check if this content item is a Teamspace folder.
	 * Returns false when there is no wrapped content item.
	 * @return true if this is a Team Space folder.
	 */
	@Override
	public boolean isTeamspaceFolder() {
		return this.contentItem != null ? this.contentItem.isTeamspaceFolder() : false;
	}
	
	@Override
	public long getContentSize() {
		return contentItem != null ?  contentItem.getContentSize() : 0 ;
	}
	
	@Override
	public boolean isCurrentVersion() {	
		return contentItem != null ? contentItem.isCurrentVersion() : false;
	}
	
	@Override
	public IBMECMContentItemVersionStatus getVersionStatus() {
		return contentItem != null ? contentItem.getVersionStatus() : null;
	}

	/**
	 * @return the parent
	 */
	@Override
	public IBMECMContentItem getParent() {
		
		// The parent is cached after the first successful lookup. setParent replaces it.
		if(parent == null && contentItem != null) {
			parent = contentItem.getParent();
		}
		
		return parent;
	}

	/**
	 * @param parent
	 *            the parent to set
	 */
	public void setParent(IBMECMContentItem parent) {
		this.parent = parent;
	}
	
	@Override
	public IBMECMSocialItem getMyRecommendation() {
		
		return contentItem != null ? contentItem.getMyRecommendation() : null;
	}
	
	
	
	@Override
	public int getRecommendationCount() {
		
		return contentItem != null ? contentItem.getRecommendationCount() : 0;
	}

	@Override
	public int getCommentCount() {
		
		return contentItem != null ? contentItem.getCommentCount() : 0;
	}
	
	@Override
	public int getDownloadCount() {
		
		return contentItem != null ? contentItem.getDownloadCount() : 0;
	}
	
	@Override
	public String getTemplateLabel() {
		return contentItem != null ? contentItem.getTemplateLabel() : null;
	}

	@Override
	public String[] getTags() {
		return contentItem != null ? contentItem.getTags() : null;
	}
	
	@Override
	public Map<String, String> getPropertyTypes() {
		return contentItem != null ? contentItem.getPropertyTypes() : null;
	}

	@Override
	public String getPathName() {
		return contentItem != null ? contentItem.getPathName() : null;
		
	}
	
	@Override
	public String getFileName() {
		return contentItem != null ? contentItem.getFileName() : null;		
	}
	
	@Override
	public boolean isCheckedOutForReservation() {
		return contentItem != null ? contentItem.isCheckedOutForReservation() : false;
	}
	

	@Override
	public IBMECMCommentsCapability getCommentsCapability() {
		return contentItem != null ? contentItem.getCommentsCapability() : null;
		
	}

	@Override
	public String getThumbnailMimeType() {
		return contentItem != null ? contentItem.getThumbnailMimeType() : null;
		
	}

	@Override
	public byte[] getThumbnail() {
		return contentItem != null ? contentItem.getThumbnail() : null;
		
	}

	@Override
	public String getThumbnailString() {
		return contentItem != null ? contentItem.getThumbnailString() : null;
	}
	

	/**
	 * @return the parent folder id
	 */
	@Override
	public String getParentFolderId() {
		return contentItem != null ? contentItem.getParentFolderId() : null;
	}

	/**
	 * @return the isRootFolder
	 */
	@Override
	public boolean isRootFolder() {
		// When no content item is wrapped, the flag set by setIsRootFolder is used instead.
		return contentItem != null ? contentItem.isRootFolder() : this.rootFolder;
	}

	/**
	 * @param isRootFolder
	 *            the isRootFolder to set
	 */
	public void setIsRootFolder(boolean isRootFolder) {
		this.rootFolder = isRootFolder;
	}
	
	/**
	 * Check if the folder is empty.
	 * @return true if the folder is empty
	 */
	@Override
	public boolean isEmpty() {
		return contentItem != null ? contentItem.isEmpty() : false;
	}
	/**
	 * 
	 * @return true if this is a search template
	 */
	@Override
	public boolean isSearchTemplate() {
		
		return contentItem != null ? contentItem.isSearchTemplate() : false;
	}

	@Override
	public URL getDocumentURL() {
		
		return contentItem != null ? contentItem.getDocumentURL() : null;
	}
	
	@Override
	public URL getDocumentBookmarkLink() {
		
		return contentItem != null ? contentItem.getDocumentBookmarkLink() : null;
	}

	@Override
	public boolean isCheckedOut() {
		
		return contentItem != null ? contentItem.isCheckedOut() : false;
	}

	/**
	 * Retrieves list of subfolders and documents
	 * 
	 */
	@Override
	public void retrieveFolderContent(IBMECMCompletionHandler<IBMECMResultSet<IBMECMContentItem>> onComplete) {
        // When neither object is set, onComplete is never called.
        if (contentItem != null) {
            contentItem.retrieveFolderContent(onComplete);
        } else if (teamspace != null) {
            teamspace.retrieveFolderContent(onComplete);
        }
	}

	/**
	 * Retrieves list of subfolders and documents
	 * @param foldersOnly
	 * @param orderBy
	 * @param descending
	 * @param pageSize
	 * @param teamspaceId
	 */
	@Override
	public void retrieveFolderContent(boolean foldersOnly, String orderBy,	boolean descending, int pageSize, String teamspaceId, IBMECMCompletionHandler<IBMECMResultSet<IBMECMContentItem>> onComplete) {
        if (contentItem != null) {
            contentItem.retrieveFolderContent(foldersOnly, orderBy, descending, pageSize, teamspaceId, onComplete);
        } else if (teamspace != null) {
            teamspace.retrieveFolderContent(foldersOnly, orderBy, descending, pageSize, teamspaceId, onComplete);
        }
	}

	/**
	 * Synchronous method to retrieve content items
	 * @param foldersOnly
	 * @param orderBy
	 * @param descending
	 * @param pageSize
	 * @param teamspaceId
	 * @return
	 */
	@Override
	public IBMECMResultSet<IBMECMContentItem> retrieveFolderContent(
			boolean foldersOnly,  String orderBy, boolean descending, int pageSize, String teamspaceId) {
		// Unlike the asynchronous overloads, a teamspace-only wrapper is not delegated to here,
		// and the call returns null.
		return contentItem != null ? contentItem.retrieveFolderContent(foldersOnly, orderBy, descending, pageSize, teamspaceId) : null;
	}

	/**
	 * retrieveContentClass
	 */
	@Override
	public void retrieveContentClass(IBMECMCompletionHandler<IBMECMContentClass> onComplete) {	
        // Only a wrapped content item can answer this. Otherwise onComplete is never invoked.
        if (contentItem != null) {
            contentItem.retrieveContentClass(onComplete);
        }
	}

	/**
	 * Asynchronous version of checkIn 
	 * @param fileName
	 * @param templateName
	 * @param contentSourceType
	 * @param mimeType
	 * @param data
	 * @param properties
	 * @param asMinorVersion
	 * @param onComplete
	 * @param progressListener
	 */
	@Override
	public void checkIn(String fileName, String templateName,
			IBMECMContentSourceType contentSourceType, String mimeType,
			InputStream data, IBMECMItemProperties properties, boolean asMinorVersion,
			IBMECMCompletionHandler<IBMECMContentItem> onComplete,
			IBMECMProgressListener progressListener) {
        if (contentItem != null) {
            contentItem.checkIn(fileName, templateName, contentSourceType, mimeType, data, properties, asMinorVersion, onComplete, progressListener);
        }
	}

	/**
	 * Synchronous version checkIn
	 * @param fileName
	 * @param templateName
	 * @param contentSourceType
	 * @param mimeType
	 * @param data
	 * @param properties
	 * @param asMinorVersion
	 * @return
	 */
	@Override
	public IBMECMContentItem checkIn(String fileName, String templateName,
			IBMECMContentSourceType contentSourceType, String mimeType,
			InputStream data, IBMECMItemProperties properties, boolean asMinorVersion) {
	      // Returns the result of the wrapped checkIn, or null when no content item is wrapped.
	      if (contentItem != null) {
	    	  return contentItem.checkIn(fileName, templateName, contentSourceType, mimeType, data, properties, asMinorVersion);
	        }

		return null;
	}

	/**
	 * Asynchronous checkout
	 * @param onComplete
	 */
	@Override
	public void checkout(
			IBMECMCompletionHandler<IBMECMContentItem> onComplete) {
		
        if (contentItem != null) {
            contentItem.checkout(onComplete);
        }
	}

	/**
	 * Synchronous checkout
	 */
	@Override
	public IBMECMContentItem checkout() {
		return contentItem != null ? contentItem.checkout() : null;
	}

	/**
	 * Asynchronous method to cancel a checkout
	 * @param onComplete
	 */
	@Override
	public void cancelCheckout(
			IBMECMCompletionHandler<IBMECMContentItem> onComplete) {
        if (contentItem != null) {
            contentItem.cancelCheckout(onComplete);
        }
	}

	/**
	 * Synchronous method to cancel a checkout
	 */
	@Override
	public IBMECMContentItem cancelCheckout() {
		return contentItem != null ? contentItem.cancelCheckout() : null;
	}

	/**
	 * Asynchronous method to update document item
	 * @param docClassName
	 * @param properties
	 * @param mimetype
	 * @param documentTitle
	 * @param asMinorVersion
	 * @param contentStream
	 * @param completionHandler
	 */
	@Override
	public void updateDocumentItem(String docClassName, IBMECMItemProperties properties,
			String mimetype, String documentTitle,
			boolean asMinorVersion, InputStream contentStream,
			IBMECMCompletionHandler<IBMECMContentItem> completionHandler,
			IBMECMProgressListener progressListener) {
		   if (contentItem != null) {
			   contentItem.updateDocumentItem(docClassName, properties, mimetype, documentTitle, asMinorVersion, contentStream, completionHandler, progressListener);
	        }
	}

	/**
	 * Synchronous method to update document item
	 * @param docClassName
	 * @param properties
	 * @param mimetype
	 * @param documentTitle
	 * @param asMinorVersion
	 * @param contentStream
	 */
	@Override
	public IBMECMContentItem updateDocumentItem(String docClassName,
			IBMECMItemProperties properties,  String mimetype, String documentTitle,
			boolean asMinorVersion, InputStream contentStream) {
	   return contentItem != null ? contentItem.updateDocumentItem(docClassName, properties, mimetype, documentTitle, asMinorVersion, contentStream) : null;
	}

	@Override
	public void retrieveAttributes(
			IBMECMCompletionHandler<IBMECMContentItem> onComplete) {
		   if (contentItem != null) {
			   contentItem.retrieveAttributes(onComplete);
	        }
		
	}

	@Override
	public void retrieveCategorizedItemAttributes(
			IBMECMCompletionHandler<IBMECMItemProperties[]> onComplete) {
		   if (contentItem != null) {
			   contentItem.retrieveCategorizedItemAttributes(onComplete);
	        }
		
	}

	@Override
	public void saveAttributes(IBMECMItemProperties attributes,
			IBMECMCompletionHandler<IBMECMContentItem> onComplete) {
		   if (contentItem != null) {
			   contentItem.saveAttributes(attributes, onComplete);
	        }
		
	}

	@Override
	public void moveToFolder(String targetFolderId, String sourceFolderId, boolean targetFolderIsTeamspaceFolder,
			IBMECMCompletionHandler<IBMECMContentItem> onComplete) {
		if (contentItem != null) {
			contentItem.moveToFolder(targetFolderId, sourceFolderId,targetFolderIsTeamspaceFolder, onComplete);
		}
		
	}

	/**
	 * Asynchronous method to retrieve comments
	 * @param onComplete
	 */
	@Override
	public void retrieveComments(IBMECMCompletionHandler<IBMECMResultSet<IBMECMComment>> onComplete){
	   if (contentItem != null) {
		   contentItem.retrieveComments( onComplete);
        }
	}

	@Override
	public void retrieveRecommendation(
			IBMECMCompletionHandler<IBMECMResultSet<IBMECMSocialItem>> onComplete) {
		   if (contentItem != null) {
			   contentItem.retrieveRecommendation(onComplete);
	        }
		
	}

	/**
	 * Asynchronous method to add a recommendation
	 * @param onComplete IBMECMSocialItem
	 */
	@Override
	public void addRecommendation(
			IBMECMCompletionHandler<IBMECMSocialItem> onComplete) {
		   if (contentItem != null) {
			   contentItem.addRecommendation(onComplete);
	        }
	}

	/**
	 * Asynchronous method to remove a recommendation
	 * @param onComplete Boolean
	 */
	@Override
	public void deleteRecommendation(IBMECMCompletionHandler<Boolean> onComplete) {
		   if (contentItem != null) {
			   contentItem.deleteRecommendation(onComplete);
	        }		
	}

	/**
	 * Asynchronous method to add a comment
	 * @param comment
	 * @param onComplete
	 */
	@Override
	public void addComment(String comment,
			IBMECMCompletionHandler<IBMECMComment> onComplete) {
		if (contentItem != null) {
			contentItem.addComment(comment, onComplete);
		}
		
	}

	/**
	 * Asynchronous method to delete a comment
	 * @param commentItem
	 * @param onComplete
	 */
	@Override
	public void deleteComment(IBMECMComment commentItem,
			IBMECMCompletionHandler<Boolean> onComplete) {
		if (contentItem != null) {
			contentItem.deleteComment(commentItem, onComplete);
		}
		
	}

	@Override
	public void retrieveDocumentItem(File contentFile,
			IBMECMCompletionHandler<Boolean> completionHandler,
			IBMECMProgressListener progressListener) {
		
		if (contentItem != null) {
			contentItem.retrieveDocumentItem(contentFile, completionHandler, progressListener);
		}
	}
	
	
	@Override
	public void retrieveDocumentItem(File contentFile) {
		
		if (contentItem != null) {
			contentItem.retrieveDocumentItem(contentFile);
		}
	}

	
	/**
	 * Download a document and convert the content into the given format.
	 * @param targetFormat
	 * @param contentFile
	 * @param completionHandler
	 */
	@Override
	public void retrieveConvertedDocument(String targetFormat, File contentFile,
			final IBMECMCompletionHandler<Boolean> completionHandler,
			IBMECMProgressListener progressListener) {
		if (contentItem != null) {
			contentItem.retrieveConvertedDocument(targetFormat, contentFile, completionHandler, progressListener);
		}
	
	}
	
	@Override
	public void retrieveConvertedDocument(String targetFormat, File contentFile) {
		
		if (contentItem != null) {
			contentItem.retrieveConvertedDocument(targetFormat, contentFile);
		}
	
	}
	
	
	@Override
	public boolean isOfflineEnabled() {
		return contentItem != null ? contentItem.isOfflineEnabled() : false;
	}
	
	/**
	 * Gets if the item is synchronization enabled.
	 *
	 * @return Value of syncEnabled.
	 */
	@Override
	public boolean isSyncEnabled() {
		// If no content item is wrapped, false is returned without caching, so a later
		// setSyncEnabled still takes effect.
		if(syncEnabled == null) {
			if(contentItem != null) {
				syncEnabled = contentItem.isSyncEnabled();
			} else {
				return false;
			}
		}
		
		// The value can still be null here only if the wrapped item's answer, autoboxed, was
		// cached. The null check keeps the unboxing from failing.
		return syncEnabled != null ? syncEnabled : false;
	}

	/**
	 * Sets syncEnabled attribute.
	 */
	public void setSyncEnabled(boolean isSyncEnabled) {
		this.syncEnabled = isSyncEnabled;
	}

	
	/**
	 * Gets if the object is favoriteEnabled.
	 *
	 * @return Value of isFavorite.
	 */
	@Override
	public boolean isFavoriteEnabled() {
		// This uses the same lazy caching as isSyncEnabled. Once the answer comes from the wrapped
		// item or from the setter, later changes on the wrapped item are not seen.
		if(isFavorite == null) {
			if(contentItem != null) {
				isFavorite = contentItem.isFavoriteEnabled();
			} else {
				return false;
			}
		}
		
		return isFavorite != null ? isFavorite : false;
	}

	/**
	 * Sets isFavoriteEnabled attribute.
	 */
	public void setIsFavoriteEnabled(boolean isFavorite) {
		this.isFavorite = isFavorite;
	}

	@Override
	public IBMECMContentClass getContentClass() {
		return contentItem != null ? contentItem.getContentClass() : null;
	}


	@Override
	public IBMECMRepository getRepository() {
		// The wrapped content item's repository takes precedence over the teamspace's.
		return contentItem != null ? contentItem.getRepository() : teamspace != null ? teamspace.getRepository() : null;
	}

	@Override
	public void addToFavorite(String favName, IBMECMCompletionHandler<IBMECMFavorite> onComplete) {
		if (contentItem != null) {
		contentItem.addToFavorite(favName, onComplete);
		}
	}

	@Override
	public void removeFromFavorites(IBMECMCompletionHandler<Boolean> onComplete) {
		if (contentItem != null) {
		contentItem.removeFromFavorites(onComplete);
		}
		
	}

	@Override
	public void enableSync(IBMECMCompletionHandler<IBMECMSyncItem> onComplete) {
		if (contentItem != null) {
		contentItem.enableSync(onComplete);
		}
	}

	@Override
	public void disableSync(IBMECMCompletionHandler<Boolean> onComplete) {
		if (contentItem != null) {
		contentItem.disableSync(onComplete);
		}
		
	}

	@Override
	public void registerObjectForSync(Integer registrationId, IBMECMCompletionHandler<IBMECMSyncInfo> onComplete) {
		if (contentItem != null) {
		contentItem.registerObjectForSync(registrationId, onComplete);
		}
		
	}
	
    /**
     * Synchronous method to register for sync
     *
     * @param registrationId
     * @return sync information
     */
	@Override
    public IBMECMSyncInfo registerObjectForSync(Integer registrationId) {
    	return contentItem != null ? contentItem.registerObjectForSync(registrationId) : null;
    }

    /**
     * Gets user's privileges
     * @return Value of Long.
     */
    @Override
    public long getPrivileges() {
        // Without a wrapped item, privileges are cached as 0, meaning no privilege bits. That
        // value stays until setPrivileges is called.
        if(privileges == null) {
        	if(this.contentItem != null) {
        		privileges = this.contentItem.getPrivileges();
        	} else {
        		privileges = 0L;
        	}
        }
        
        return privileges;
    }

	@Override
	public boolean hasPrivilege(IBMECMPrivilege privilege) {
		// This does not use the cached or set privileges field. It asks only the wrapped item, so
		// setPrivileges has no effect here.
		return contentItem != null ? contentItem.hasPrivilege(privilege) : false;
	}
    
    /**
     * Sets privileges.
     *
     * @param privileges New value of privileges.
     */
    public void setPrivileges(long privileges) {
        this.privileges = privileges;
    }

	@Override
	public int compareTo(IBMECMBaseObject another) {
        // Sorting is by name, ignoring case. The name is read through getName(), so it is filled
        // from the wrapped object when it was not cached yet.
        return getName().compareToIgnoreCase(another.getName());
	}


	@Override
	public void setCacheProperty(String propertyName, Object propertyValue) {
		// When an item is wrapped, cache properties are stored on it, so they are shared with
		// other holders of that item. Otherwise they go into a local map that is created on first
		// use.
		if(contentItem != null) {
			contentItem.setCacheProperty(propertyName, propertyValue);
		} else {
			if(cacheProperties == null) {
				cacheProperties = new HashMap<String, Object>();
			}
			
			cacheProperties.put(propertyName, propertyValue);
		}
		
	}

	@Override
	public Object getCacheProperty(String propertyName) {
		Object retVal = null;
		
		if(contentItem != null) {
			retVal = contentItem.getCacheProperty(propertyName);
		} else {
			// Returns null for any name when nothing has been stored locally.
			if(cacheProperties == null) {
				retVal = null;
			} else {
				retVal = cacheProperties.get(propertyName);
			}
		}
		
		return retVal;
	}

	@Override
	public String getEntryTemplateId() {
		return this.contentItem != null ? this.contentItem.getEntryTemplateId() : null;
	}
	
}
