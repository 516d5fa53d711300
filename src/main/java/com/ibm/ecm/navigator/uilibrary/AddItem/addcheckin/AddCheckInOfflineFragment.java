package com.ibm.ecm.navigator.uilibrary.AddItem.addcheckin;

import android.app.Activity;

import com.ibm.ecm.api.coresdk.collection.IBMECMItemProperties;
import com.ibm.ecm.api.coresdk.constants.IBMECMPropertyDataType;
import com.ibm.ecm.api.coresdk.factory.IBMECMFactory;
import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMEntryTemplate;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.api.coresdk.model.IBMECMTeamspace;
import com.ibm.ecm.navigator.sync.exceptions.SyncSystemException;
import com.ibm.ecm.navigator.sync.execution.SyncContextExecutor;
import com.ibm.ecm.navigator.sync.execution.SyncContextTemplate;
import com.ibm.ecm.navigator.sync.storage.SyncDB;
import com.ibm.ecm.navigator.sync.storage.SyncSystemContentProvider;
import com.ibm.ecm.navigator.utils.DateFormatter;
import com.ibm.ecm.navigator.utils.internal.models.IBMECMOfflineContentItem;
import com.ibm.ecm.navigator.utils.ui.DisplayUtils;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Adds or checks in a document in an on-device (synced) folder: the file is stored in the sync
 * storage as a New or Modified item, and the next sync uploads it.
 */
public class AddCheckInOfflineFragment extends AddCheckInFragment {

	public static AddCheckInOfflineFragment newInstance(IBMECMRepository repository,
			IBMECMContentItem item, AddCheckinModeConstant mode,
			boolean usingEntryTemplate, IBMECMTeamspace teamspace,
			List<IBMECMEntryTemplate> entryTempalteList) {
		AddCheckInOfflineFragment f = new AddCheckInOfflineFragment();
		f.repository = repository;
		f.setArguments(AddCheckInFragment.newInstance(repository, item, mode,
				usingEntryTemplate, teamspace, entryTempalteList).getArguments());
		f.setFormFieldValueChangeListerner();
		return f;
	}

	@Override
	protected void saveFileAsDocument(final File file, List listOfCriterias,
			final boolean isNew) {
		IBMECMItemProperties itemProperties = IBMECMFactory.getInstance()
				.getIBMECMItemProperties();
		for (Object property : listOfCriterias) {
			HashMap<String, Object> propertyMap = (HashMap<String, Object>) property;
			itemProperties.add((String) propertyMap.get("name"),
					propertyMap.get("value"),
					(IBMECMPropertyDataType) propertyMap.get("type"));
		}

		final IBMECMOfflineContentItem offlineItem;
		final String path;
		if (isNew) {
			// In conflict copy mode the folder comes as the item to overwrite.
			IBMECMOfflineContentItem parent = (IBMECMOfflineContentItem) (selectedFolder != null
					? selectedFolder : selectedItemForOverwrite);
			offlineItem = new IBMECMOfflineContentItem();
			offlineItem.setStatus(SyncDB.Status.New.name());
			offlineItem.setName(fileName);
			offlineItem.setClassName("Document");
			offlineItem.setParentFolderUUID(parent.getUuid());
			offlineItem.setSyncItemId(parent.getSyncItemId());
			offlineItem.setRegistrationId(parent.getRegistrationId());
			offlineItem.setTeamspaceId(parent.getTeamspaceId());
			path = parent.getFilePath() + File.separator + fileName;
		} else {
			offlineItem = (IBMECMOfflineContentItem) selectedItemForOverwrite;
			offlineItem.setStatus(SyncDB.Status.Modified.name());
			// The new content sits beside the current file under a time-stamped name.
			path = offlineItem.getFilePath().substring(0,
					offlineItem.getFilePath().lastIndexOf(File.separator))
					+ File.separator + System.currentTimeMillis() + "-"
					+ offlineItem.getName();
		}
		offlineItem.setMimetype(mimeType);
		offlineItem.setFileSize((int) file.length());
		offlineItem.setProperties(itemProperties);
		offlineItem.setLastModified(DateFormatter.stringFromDateGMT(new Date()));

		final SyncSystemException[] failure = new SyncSystemException[1];
		new SyncContextTemplate().runAsMain(new SyncContextExecutor() {
			@Override
			public void execute() {
				try {
					if (isNew) {
						SyncSystemContentProvider.getInstance().addItem(offlineItem, path, file);
					} else {
						if (!file.renameTo(new File(path)))
							throw new SyncSystemException("Could not move " + file.getPath() + " to " + path);
						offlineItem.setFilePath(path);
						SyncSystemContentProvider.getInstance().updateItemByUUID(offlineItem);
					}
				} catch (SyncSystemException e) {
					failure[0] = e;
				}
			}
		});

		deleteTempFile(file);
		if (failure[0] == null) {
			progressDialog.dismiss();
			getActivity().setResult(Activity.RESULT_OK);
			getActivity().finish();
		} else {
			progressDialog.cancel();
			DisplayUtils.setMenuItemEnabled(actionButton, true);
			onShowMessageDialog(failure[0]);
		}
	}
}
