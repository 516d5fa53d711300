/*
 * Wraps a sync item stub as an IBMECMSyncItem, mapping stub fields to interface getters and
 * choosing the id source by a strict-model flag fixed at construction. Sync device wrappers are
 * built lazily from the stub on first request and then cached. The repository must be set through
 * setRepository before the disable, register and unregister calls, because each reaches the
 * desktop through it and reports REPOSITORY_NOT_LOADED otherwise. The asynchronous variants report
 * through completion handlers and the synchronous register throws. Each action passes this item as
 * a one-element array to the desktop or the request helper.
 */
package com.ibm.ecm.api.impl.model;

import com.ibm.ecm.api.coresdk.constants.IBMECMObjectType;
import com.ibm.ecm.api.coresdk.constants.IBMECMRepositoryType;
import com.ibm.ecm.api.coresdk.exception.IBMECMErrorCode;
import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler;
import com.ibm.ecm.api.coresdk.model.IBMECMDesktop;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.api.coresdk.model.IBMECMSyncDevice;
import com.ibm.ecm.api.coresdk.model.IBMECMSyncItem;
import com.ibm.ecm.api.coresdk.model.http.IBMECMResponse;
import com.ibm.ecm.api.coresdk.model.http.IBMECMResponseCallBack;
import com.ibm.ecm.api.impl.call.RequestHelper;
import com.ibm.ecm.api.impl.stub.SyncDevice;
import com.ibm.ecm.api.impl.stub.SyncItem;
import com.ibm.ecm.api.impl.stub.response.ResponseSyncItems;
import com.ibm.ecm.api.nls.ApiStringProvider;
import com.ibm.ecm.api.nls.MessageIds;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * IBMECMSyncItemImpl is an implementation of IBMECMBaseObject with 
 * a sync item stub maintained in the object.
 * </p>
 */
public class IBMECMSyncItemImpl extends IBMECMBaseObjectImpl implements IBMECMSyncItem, Serializable {
    
    /**
     * repository object
     */
    private IBMECMRepository repository;
    
    /**
     * The object for maintaining sync item.
     * 
     * This object should be only accessed through the getters in this class.
     */
    private final SyncItem syncItemStub;

    /**
     * Decides which stub fields feed the ids. When true, the base id comes from the stub's id and
     * getItemId prefers the sync item id. When false, the two roles are swapped.
     */
    private boolean isStrictModel;
    
    /**
     * The object for maintaining sync devices.
     * 
     * This object should be only accessed through the getters in this class.
     */
    private IBMECMSyncDevice syncDevices[];


    /**
     * Constructor
     * 
     * @param syncItem the sync item stub 
     */
    public IBMECMSyncItemImpl(SyncItem syncItem) {
    	// Defaults to the non-strict model, so the base id is the stub's sync item id.
    	this(syncItem, false);
    }
    
    public IBMECMSyncItemImpl(SyncItem syncItem, boolean strictModel) {
        this.syncItemStub = syncItem;
        this.isStrictModel = strictModel;

        // Null marks that the device wrappers have not been built yet; getSyncDevices fills this
        // on its first call.
        this.syncDevices = null;
        if( strictModel ){
        	setId(syncItem.getId());	
        }else{
        	setId(syncItem.getSyncItemId());
        }
        setName(syncItem.getName());
    }

    @Override
    public String getItemId() {
        // The strict model returns the stub's sync item id, falling back to its item id when that
        // is null; the non-strict model returns the stub's id. Example: a strict stub with a null
        // sync item id and item id "X" yields "X".
        return isStrictModel?
        		(syncItemStub.getSyncItemId()!=null? syncItemStub.getSyncItemId(): syncItemStub.getItemId())
        		:syncItemStub.getId();
    }

    @Override
    public String getVSId() {
    	return syncItemStub.getVsId();
    }

    @Override
    public String getRepositoryLabel() {
        return syncItemStub.getRepositoryLabel();
    }

    @Override
    public String getRepositoryId() {
        return syncItemStub.getRepositoryId();
    }
    
    @Override
    public String getMimeType() {
        return syncItemStub.getMimetype();
    }
    
    @Override
    public String getClassId() {
        // The class id is read from the stub's template field.
        return syncItemStub.getTemplate();
    }
    
    @Override
    public int getSyncId() {
        return syncItemStub.getSyncId();
    }
    
    @Override
    public boolean isHidden() {
        return syncItemStub.getHidden();
    }
    
    @Override
    public IBMECMObjectType getType() {
        // The object type is the first value under the "type" attribute key. A null or empty map,
        // a missing key or an empty list all yield UNKNOWN.
        Map<String, List<String>> attributes = syncItemStub.getAttributes();
        if ((attributes != null) && (!attributes.isEmpty())) {
            List<String> typeObject = attributes.get("type");
            if ((typeObject != null) && (!typeObject.isEmpty())) {
                return IBMECMObjectType.get(typeObject.get(0));
            }
        }
        return IBMECMObjectType.UNKNOWN;
    }
    
    @Override
    public String getSubType() {
    	return syncItemStub.getSubType();
    }

    @Override
    public IBMECMSyncDevice[] getSyncDevices() {
        // Once built, the array is cached. A null or empty stub list leaves it null, so later
        // calls read the stub again.
        if (this.syncDevices == null) {
        	List<SyncDevice> deviceStubList = syncItemStub.getSyncDevices();
            if ( deviceStubList != null &&
            		deviceStubList.size() > 0){
            	syncDevices = new IBMECMSyncDevice[deviceStubList.size()];
            	for(int i=0;i < deviceStubList.size();i++){
            		syncDevices[i] = new IBMECMSyncDeviceImpl(deviceStubList.get(i));
            	}
            }
        }
        // Returns a shallow copy of the array, so callers cannot replace cached entries, but the
        // device objects inside are shared.
        return ( syncDevices != null ? syncDevices.clone() : null );
    }

    @Override
    public boolean hasContent() {
    	return syncItemStub.getHasContentFlag();    	
    }

	@Override
	public IBMECMRepository getRepository() {
		return repository;
	}

	/**
	 * Must be called before any sync action; IBMECMSyncItemResultSetImpl sets it on each item it
	 * builds.
	 */
	public void setRepository(IBMECMRepository repository) {
		this.repository = repository;
	}

	@Override
	public void disableSync(
			IBMECMCompletionHandler<Boolean> handler) {
		// A missing repository and a repository without a desktop are treated alike; both produce
		// the REPOSITORY_NOT_LOADED error.
		IBMECMDesktop iBMECMDesktop = getRepository() != null ? getRepository().getDesktop() : null;
		if (iBMECMDesktop == null) {
			final IBMECMRuntimeException exception = new IBMECMRuntimeException(
												IBMECMErrorCode.REPOSITORY_NOT_LOADED,
												ApiStringProvider.NLS().getLocalizedString(MessageIds.MessageIdEnum.REPOSITORY_NOT_LOADED_0));
			handler.onError(exception);
			return;
		}
		// Content Manager repositories are rejected with SERVER_NOT_SUPPORTED before any request
		// is built.
		if(getRepository().getRepositoryType() == IBMECMRepositoryType.CM){
			String errorMessage = "CM8 repository does not support this action";
			final IBMECMRuntimeException exception = new IBMECMRuntimeException(
							IBMECMErrorCode.SERVER_NOT_SUPPORTED,
							ApiStringProvider.NLS().getLocalizedString(MessageIds.MessageIdEnum.INTERNAL_ERROR_1, errorMessage));
		 	handler.onError(exception);
		 	return;
		}
		// The request helper takes an array of items, so this single item is wrapped in a
		// one-element array.
		IBMECMSyncItem [] syncItems = new IBMECMSyncItem[1];
		// set objects
		syncItems[0] = this;
		// The disable request is keyed by desktop id, repository id and user id, and carries the
		// session manager that the base class returns for a null argument.
		RequestHelper.prepareDisableSync(iBMECMDesktop.getId(), getRepository().getId(), iBMECMDesktop.getUserId(), syncItems,getRepositorySessionManager(null)).submit(new IBMECMResponseCallBack() {
			@Override
			public void onFailure(IBMECMRuntimeException exception) {
				handler.onError(exception);
			}
			@Override
			public void onSuccess(IBMECMResponse response) {
				ResponseSyncItems listSyncItemsResponse = response.getModel(ResponseSyncItems.class);
				// The response is parsed as ResponseSyncItems and wrapped in a strict-model result
				// set with page size 0, and completion is then reported as true.
				IBMECMSyncItemResultSetImpl syncItemResultSet = new IBMECMSyncItemResultSetImpl(listSyncItemsResponse.getList(), 0, true);
				if(syncItemResultSet != null && syncItemResultSet.getItems() != null )
					handler.onCompleted(true);
			}
		});
	}
	
	@Override
	public void registerSyncItemForDevice(String deviceId, final IBMECMCompletionHandler<IBMECMSyncItem> syncItemHandler) {
		IBMECMDesktop iBMECMDesktop = getRepository() != null ? getRepository().getDesktop() : null;
		if (iBMECMDesktop == null) {
			final IBMECMRuntimeException exception = new IBMECMRuntimeException(
					IBMECMErrorCode.REPOSITORY_NOT_LOADED,
					ApiStringProvider.NLS().getLocalizedString(MessageIds.MessageIdEnum.REPOSITORY_NOT_LOADED_0));
			syncItemHandler.onError(exception);
			return;
		}
		if(getRepository().getRepositoryType() == IBMECMRepositoryType.CM){
			String errorMessage = "CM8 repository does not support this action";			
			final IBMECMRuntimeException exception = new IBMECMRuntimeException(
							IBMECMErrorCode.SERVER_NOT_SUPPORTED,
							ApiStringProvider.NLS().getLocalizedString(MessageIds.MessageIdEnum.INTERNAL_ERROR_1, errorMessage));
			syncItemHandler.onError(exception);
			return;
		}
		final IBMECMSyncItem[] objects = new IBMECMSyncItem[1];
		objects[0] = this;
		// Delegates to the desktop's batch registration. The caller's handler receives the first
		// element of the returned list.
		iBMECMDesktop.registerSyncItemsForDevice(objects, deviceId, new IBMECMCompletionHandler<List<IBMECMSyncItem>>() {					
			@Override
			public void onError(IBMECMRuntimeException exception) {
				syncItemHandler.onError(exception);
			}
			@Override
			public void onCompleted(List<IBMECMSyncItem> result) {
				if (result != null && !result.isEmpty()) {
					syncItemHandler.onCompleted(result.get(0));
				}
			}
		});
	}
	
	@Override
	public void unregisterSyncItemForDevice(String deviceId, final IBMECMCompletionHandler<IBMECMSyncItem> syncItemHandler) {
		IBMECMDesktop iBMECMDesktop = getRepository() != null ? getRepository().getDesktop() : null;
		if (iBMECMDesktop == null) {
			final IBMECMRuntimeException exception = new IBMECMRuntimeException(
					IBMECMErrorCode.REPOSITORY_NOT_LOADED,
					ApiStringProvider.NLS().getLocalizedString(MessageIds.MessageIdEnum.REPOSITORY_NOT_LOADED_0));
			syncItemHandler.onError(exception);
			return;
		}
		final IBMECMSyncItem[] objects = new IBMECMSyncItem[1];
		objects[0] = this;
		// Forwards the one-element array to the desktop's batch unregistration and passes the
		// first returned item to the caller's handler.
		iBMECMDesktop.unregisterSyncItemsForDevice(objects, deviceId, new IBMECMCompletionHandler<List<IBMECMSyncItem>>() {					
			@Override
			public void onError(IBMECMRuntimeException exception) {
				syncItemHandler.onError(exception);
			}
			@Override
			public void onCompleted(List<IBMECMSyncItem> result) {
				if (result != null && !result.isEmpty()) {
					syncItemHandler.onCompleted(result.get(0));
				}
			}
		});
	}
	@Override
	public IBMECMSyncItem registerSyncItemForDevice(String deviceId) {
		// Synchronous form of registration: the same two checks throw the exception instead of
		// passing it to a handler.
		IBMECMDesktop iBMECMDesktop = getRepository() != null ? getRepository().getDesktop() : null;
		if (iBMECMDesktop == null) {
			final IBMECMRuntimeException exception = new IBMECMRuntimeException(
					IBMECMErrorCode.REPOSITORY_NOT_LOADED,
					ApiStringProvider.NLS().getLocalizedString(MessageIds.MessageIdEnum.REPOSITORY_NOT_LOADED_0));
			throw exception;
		}
		if(getRepository().getRepositoryType() == IBMECMRepositoryType.CM){
			String errorMessage = "CM8 repository does not support this action";
			final IBMECMRuntimeException exception = new IBMECMRuntimeException(
							IBMECMErrorCode.SERVER_NOT_SUPPORTED,
							ApiStringProvider.NLS().getLocalizedString(MessageIds.MessageIdEnum.INTERNAL_ERROR_1, errorMessage));
		    throw exception;
		}
		final IBMECMSyncItem[] objects = new IBMECMSyncItem[1];
		objects[0] = this;
		// Blocks on the desktop's synchronous registration and returns the first result, or null
		// when the list is null or empty.
		List<IBMECMSyncItem> result = iBMECMDesktop.registerSyncItemsForDevice(objects, deviceId);
		IBMECMSyncItem syncItem = null;
		if (result != null && !result.isEmpty()) {
			syncItem = result.get(0);
		}
		return syncItem;
	}
}
