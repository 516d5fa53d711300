/*
 * Decides for each content item whether it stays in a result set. Items whose MIME type
 * ModelUIMapping marks for exclusion are always rejected, and teamspace folders are rejected as
 * well when the constructor flag is set.
 */
package com.ibm.ecm.navigator.uilibrary.filter;

import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.navigator.uilibrary.base.ModelUIMapping;
import com.ibm.ecm.navigator.utils.internal.models.IBMECMResultSetFilter;

import java.io.Serializable;

public class ContentItemMIMETypeFilter implements IBMECMResultSetFilter<IBMECMContentItem>, Serializable {

    private boolean filterOutTeamspaces = false;

    public ContentItemMIMETypeFilter(boolean filterOutTeamspaces) {
        this.filterOutTeamspaces = filterOutTeamspaces;
    }

    @Override
    public boolean isAccepted(IBMECMContentItem item){
        boolean accepted = true;

        // With the flag off, a teamspace folder whose MIME type is allowed is accepted.
        if (filterOutTeamspaces){
            if (ModelUIMapping.shouldDocumentBeExcludedBasedOnMimetype(item.getMimetype()) || item.isTeamspaceFolder()){
                accepted = false;
            }
        }else{
            if (ModelUIMapping.shouldDocumentBeExcludedBasedOnMimetype(item.getMimetype())){
                accepted = false;
            }
        }

        return accepted;
    }
}
