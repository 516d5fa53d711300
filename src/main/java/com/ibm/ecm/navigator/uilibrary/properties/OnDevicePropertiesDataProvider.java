/*
 * Serves properties and file content for items kept on the device instead of asking a repository,
 * overriding two methods of PropertiesDataProvider. Both methods accept only
 * IBMECMOfflineContentItem instances. Any other item is reported through the handler's onError
 * with INVALID_DATA_VALUE rather than thrown. Results are delivered synchronously, on the calling
 * thread, before the method returns.
 */
package com.ibm.ecm.navigator.uilibrary.properties;

import android.app.Activity;

import com.ibm.ecm.api.coresdk.collection.IBMECMItemProperties;
import com.ibm.ecm.api.coresdk.constants.IBMECMPropertyDataType;
import com.ibm.ecm.api.coresdk.exception.IBMECMErrorCode;
import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.factory.IBMECMFactory;
import com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler;
import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.navigator.sync.storage.SyncDB;
import com.ibm.ecm.navigator.uilibrary.R;
import com.ibm.ecm.navigator.utils.FileUtils;
import com.ibm.ecm.navigator.utils.internal.models.IBMECMOfflineContentItem;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OnDevicePropertiesDataProvider extends PropertiesDataProvider {

    public static final Logger logger = LoggerFactory.getLogger(OnDevicePropertiesDataProvider.class);

    /*
     * Builds the properties of an on-device (offline) item from its locally stored metadata.
     */
    @Override
    public void retrievePropertiesForItem(final Activity activity, final IBMECMContentItem contentItem,
            IBMECMCompletionHandler<IBMECMItemProperties[]> onComplete) {

        if (!(contentItem instanceof IBMECMOfflineContentItem)) {
            IllegalArgumentException error = new IllegalArgumentException("The item passed should be offline content item.");
            onComplete.onError(new IBMECMRuntimeException(IBMECMErrorCode.INVALID_DATA_VALUE, error));
        } else {
            IBMECMOfflineContentItem item = (IBMECMOfflineContentItem) contentItem;
            // The result is positional: index 0 holds the detailed metadata, index 1 the name, and
            // index 2 stays empty.
            IBMECMItemProperties[] itemProperties = new IBMECMItemProperties[3];

            // Name property
            itemProperties[1] = IBMECMFactory.getInstance().getIBMECMItemProperties();
            // Folders and documents store the name under different ids, FolderName or
            // DocumentTitle, with the same display label.
            if (item.isFolder())
                itemProperties[1].add("FolderName", activity.getResources().getString(R.string.item_name),
                        item.getName());
            else
                itemProperties[1].add("DocumentTitle", activity.getResources().getString(R.string.item_name),
                        item.getName());

            // System properties stay empty
            itemProperties[2] = IBMECMFactory.getInstance().getIBMECMItemProperties();

            // Retrieve more properties into new array
            itemProperties[0] = IBMECMFactory.getInstance().getIBMECMItemProperties();
            // If the item is a document
            if (!item.isFolder()) {
                // Major version, minor version and size are added only for documents; the size is
                // added already formatted by FileUtils.readableFileSize1 rather than as the raw
                // byte count.
                itemProperties[0].add(SyncDB.ServerAttributeKey.MajorVersionNumber.name(), activity.getResources().getString(
                        R.string.major_version), item.getMajorVersion());
                itemProperties[0].add(SyncDB.ServerAttributeKey.MinorVersionNumber.name(), activity.getResources().getString(
                        R.string.minor_version), item.getMinorVersion());
                itemProperties[0].add(SyncDB.ServerAttributeKey.ContentSize.name(), activity.getResources().getString(
                        R.string.size), FileUtils.readableFileSize1(item.getContentSize()));
            }
            // A missing modifier is left out instead of being added as null, while the modified
            // date is always added and typed as TIMESTAMP.
            if (item.getLastModifier() != null) {
                itemProperties[0].add(SyncDB.ServerAttributeKey.LastModifier.name(), activity.getResources().getString(
                        R.string.modified_by), item.getLastModifier());
            }
            itemProperties[0].add(SyncDB.ServerAttributeKey.DateLastModified.name(), activity.getResources().getString(
                    R.string.modified_on), item.getLastModified(), IBMECMPropertyDataType.TIMESTAMP);

            onComplete.onCompleted(itemProperties);
        }
    }

    @Override
    public void getDocumentLocally(IBMECMContentItem item, File cacheDirectory, IBMECMCompletionHandler<File> onComplete) {
        if (item != null && item instanceof IBMECMOfflineContentItem) {

            // The File is built from the stored path alone, and whether that file exists is not
            // checked here.
            File file = new File(((IBMECMOfflineContentItem) item).getFilePath());

            onComplete.onCompleted(file);
        } else {
            IllegalArgumentException error = new IllegalArgumentException("The item passed should be offline content item.");
            onComplete.onError(new IBMECMRuntimeException(IBMECMErrorCode.INVALID_DATA_VALUE, error));
        }
    }
}
