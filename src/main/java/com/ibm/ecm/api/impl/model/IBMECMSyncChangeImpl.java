/*
 * Wraps a SyncChange stub and normalises its values. The object id falls back to the attribute
 * map, the id becomes a string whatever type it is stored as, and the version series id is that
 * string in braces. Missing flags read as false.
 */
package com.ibm.ecm.api.impl.model;

import com.ibm.ecm.api.coresdk.model.IBMECMSyncChange;
import com.ibm.ecm.api.impl.stub.SyncChange;

import java.util.ArrayList;
import java.util.Map;

public class IBMECMSyncChangeImpl extends IBMECMBaseObjectImpl implements IBMECMSyncChange {

    private final SyncChange changeStub;

    public IBMECMSyncChangeImpl(SyncChange changeStub) {
        this.changeStub = changeStub;
    }

    @Override
    public String getObjectId() {
        String objId = changeStub.getObjectId();
        // Only a null or empty stub value triggers the fallback. If the objectId attribute is
        // missing or is not a String, the stub's own null or empty value is returned.
        if (objId == null || objId.isEmpty()) {
            // Check properties
            Map<String, Object> attrs = getAttributes();
            if (attrs != null) {
                Object objIdAttr = attrs.get("objectId");
                if (objIdAttr != null && objIdAttr instanceof String) {
                    objId = (String) objIdAttr;

                }
            }
        }

        return objId;
    }

    @Override
    public boolean isSyncItemChange() {
        Boolean changed = changeStub.getIsSyncItemChange();
        // A missing flag counts as not being a sync item change.
        return (changed == null) ? false : changed.booleanValue();
    }

    /**
     * Reads the stub directly, without the attribute fallback used by getObjectId, so an empty
     * string still counts as handled.
     */
    @Override
    public boolean isHandled() {

        // An item handled normally will have an object id (except for deletes)
        // attached to the sync item.
        return (changeStub.getObjectId() != null);
    }

    @Override
    public Map<String, Object> getAttributes() {
        return changeStub.getAttributes();
    }

    @Override
    public String getId() {

        // The change id may be an Integer or a String
        Object oChangeId = changeStub.getId();
        String changeId = null;
        // A null stored id gives null; for example, an Integer 42 gives "42".
        if (oChangeId != null) {
            if (oChangeId instanceof String) {
                changeId = (String) oChangeId;
            } else if (oChangeId instanceof Integer) {
                changeId = ((Integer) oChangeId).toString();
            } else {
                // Catch all
                changeId = String.valueOf(oChangeId);
            }
        }

        return changeId;

    }

    @Override
    public String getName() {
        return changeStub.getName();
    }

    @Override
    public String getVSId() {

        String vsId = null;
        String changeId = getId();

        // For example, id "42" gives "{42}"; a null id gives a null vsId.
        if (changeId != null) {
            // encapsulate in {}
            vsId = "{" + changeId + "}"; //$NON-NLS-1$ //$NON-NLS-2$
        }

        return vsId;
    }

    @Override
    public boolean isFolder() {

        boolean folder = false;

        // Handle folders
        Map<String, Object> attrs = getAttributes();
        if (attrs != null) {

            // Expects the isFolder attribute to be an ArrayList whose first element is a Boolean.
            // A missing or empty list, or a null first element, leaves the result false.
            @SuppressWarnings("unchecked")
			ArrayList<Boolean> isFolderArray = (ArrayList<Boolean>) attrs.get("isFolder");
            if (isFolderArray != null && isFolderArray.size() > 0 && isFolderArray.get(0) != null) {
                folder = isFolderArray.get(0);
            }
        }
        return folder;
    }

}
