/*
 * Static helpers behind the item actions: toggling favorites, turning sync on or off for documents
 * and teamspaces, and opening or exporting a document through another app. Favorite and sync calls
 * wrap the item's own asynchronous call, update the locally cached flags through the decorators,
 * and then forward to the caller's handler. A document goes from sendToAppSelectorRemote to a
 * cached copy or a download in getDocument, then through handleDocument to showAppSelector.
 * showAppSelector builds one explicit intent per matching activity and starts a chooser, or warns
 * through showNoChooser. No state is shared between calls apart from the logger.
 */
package com.ibm.ecm.navigator.uilibrary.actions;

import android.accounts.Account;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler;
import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMFavorite;
import com.ibm.ecm.api.coresdk.model.IBMECMItem;
import com.ibm.ecm.api.coresdk.model.IBMECMProgressListener;
import com.ibm.ecm.api.coresdk.model.IBMECMSyncItem;
import com.ibm.ecm.api.coresdk.model.IBMECMTeamspace;
import com.ibm.ecm.navigator.authentication.IBMECMAccountManager;
import com.ibm.ecm.navigator.sync.exceptions.SyncSystemException;
import com.ibm.ecm.navigator.sync.exceptions.SyncSystemItemNotFound;
import com.ibm.ecm.navigator.sync.storage.SyncDB;
import com.ibm.ecm.navigator.sync.storage.SyncSystemContentProvider;
import com.ibm.ecm.navigator.uilibrary.R;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseBaseDataProvider;
import com.ibm.ecm.navigator.uilibrary.delegates.MessageAlertListener;
import com.ibm.ecm.navigator.utils.Message;
import com.ibm.ecm.navigator.utils.MessageType;
import com.ibm.ecm.navigator.utils.internal.models.IBMECMContentItemDecorator;
import com.ibm.ecm.navigator.utils.internal.models.IBMECMItemDecorator;
import com.ibm.ecm.navigator.utils.internal.models.IBMECMOfflineContentItem;
import com.ibm.ecm.navigator.utils.ui.UploadFileProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ActionsHandler {
	public static final Logger logger = LoggerFactory.getLogger(ActionsHandler.class);

	/**
	 * The local favorite flag is set only after the server call succeeds, so a failed add leaves
	 * the item's cached state unchanged.
	 */
	public static void addItemToFavorite(IBMECMItem item, IBMECMCompletionHandler<IBMECMFavorite> onComplete) {
		item.addToFavorite(item.getName(), new IBMECMCompletionHandler<IBMECMFavorite>() {
			@Override
			public void onCompleted(IBMECMFavorite favorite) {
				IBMECMContentItemDecorator.setIsFavoriteEnabled(item, true);
				onComplete.onCompleted(favorite);
			}

			@Override
			public void onError(IBMECMRuntimeException exception) {
				onComplete.onError(exception);
			}
		});
	}

	/**
	 * Delegates straight to the item and does not touch the cached favorite flag, unlike the
	 * overload that takes a favorite.
	 */
	public static void removeItemFromFavorite(IBMECMItem item, IBMECMCompletionHandler<Boolean> onComplete) {
		item.removeFromFavorites(onComplete);
	}

	public static void removeItemFromFavorite(final IBMECMFavorite favorite,
			IBMECMCompletionHandler<Boolean> onComplete) {
		favorite.remove(new IBMECMCompletionHandler<Boolean>() {
			@Override
			public void onCompleted(Boolean result) {
				// The item's favorite flag is cleared only when the favorite still carries an
				// item. The caller always receives true whatever result the server reported.
				if (favorite != null && favorite.getItem() != null) {
					IBMECMContentItemDecorator.setIsFavoriteEnabled(favorite.getItem(), false);
				}
				onComplete.onCompleted(true);
			}

			@Override
			public void onError(IBMECMRuntimeException exception) {
				onComplete.onError(exception);
			}
		});
	}

	/**
	 * When enabling an item that is already marked as synced, no server call is made. The local
	 * sync record is flagged as restoring and a recovery sync is requested, so the handler runs
	 * synchronously on this path. The other paths complete in the item's callback.
	 */
	public static void enableOrDisableSyncDocument(final Activity activity, final IBMECMContentItem item,
			final Boolean shouldEnable, final IBMECMCompletionHandler<IBMECMItem> onComplete) {
		if (shouldEnable) {
			if (!item.isSyncEnabled()) {
				// Should enable and I'm not syncItem - enable
				item.enableSync(new IBMECMCompletionHandler<IBMECMSyncItem>() {
					@Override
					public void onCompleted(IBMECMSyncItem result) {
						IBMECMItemDecorator.setSyncItemId(item, result.getId());
						IBMECMItemDecorator.setIsSyncEnabled(item, true);
						onComplete.onCompleted(item);
					}

					@Override
					public void onError(IBMECMRuntimeException exception) {
						onComplete.onError(exception);
					}
				});
			} else {
				// Matches local records by version-series id. If several top-level records match,
				// the last one in the list wins.
				IBMECMOfflineContentItem existingSyncItem = null;
				try {
					List<IBMECMOfflineContentItem> existingItems = SyncSystemContentProvider.getInstance()
							.getItemsByKey(SyncDB.SyncItemKey.vsId, item.getVSId(), false);
					for (IBMECMOfflineContentItem iterItem : existingItems) {
						// a top-level entry has no parent folder
						if (iterItem.getParentFolderUUID() == -1) {
							existingSyncItem = iterItem;
						}

					}
				} catch (SyncSystemItemNotFound e) {
					logger.warn("Failed to get item " + item.getName(), e);
				}

				// The restoring flag must be set before updateItemByUUID so that the persisted
				// record carries it into the recovery sync.
				if (existingSyncItem != null) {
					existingSyncItem.setRestoring(true);
					IBMECMItemDecorator.setSyncItemId(item, existingSyncItem.getSyncItemId());
				}

				IBMECMItemDecorator.setIsSyncEnabled(item, true);

				if (existingSyncItem != null) {
					try {
						SyncSystemContentProvider.getInstance().updateItemByUUID(existingSyncItem);
					} catch (SyncSystemException e) {
						logger.warn("Failed to update item " + item.getName(), e);
					}
				}

				// Requested after the database update, so the sync adapter sees the restoring
				// record.
				runRecoverySync(activity);
				onComplete.onCompleted(item);
			}
		} else {
			if (!item.isSyncEnabled()) {
				//Should disable and I'm not syncItem - ignore
				IBMECMItemDecorator.setIsSyncEnabled(item, false);
				onComplete.onCompleted(item);
			} else {
				item.disableSync(new IBMECMCompletionHandler<Boolean>() {
					@Override
					public void onCompleted(Boolean result) {
						IBMECMItemDecorator.setIsSyncEnabled(item, false);
						onComplete.onCompleted(item);
					}

					@Override
					public void onError(IBMECMRuntimeException exception) {
						onComplete.onError(exception);
					}
				});
			}
		}
	}

	/**
	 * Same flow as enableOrDisableSyncDocument, except that local records are looked up by item id
	 * instead of version-series id.
	 */
	public static void enableOrDisableSyncTeamspace(final Activity activity, final IBMECMTeamspace item,
			final Boolean shouldEnable, final IBMECMCompletionHandler<IBMECMItem> onComplete) {
		if (shouldEnable) {
			if (!item.isSyncEnabled()) {
				// Should enable and I'm not syncItem - enable
				item.enableSync(new IBMECMCompletionHandler<IBMECMSyncItem>() {
					@Override
					public void onCompleted(IBMECMSyncItem result) {
						IBMECMItemDecorator.setSyncItemId(item, result.getId());
						IBMECMItemDecorator.setIsSyncEnabled(item, true);
						onComplete.onCompleted(item);
					}

					@Override
					public void onError(IBMECMRuntimeException exception) {
						onComplete.onError(exception);
					}
				});
			} else {
				IBMECMOfflineContentItem existingSyncItem = null;
				try {
					List<IBMECMOfflineContentItem> existingItems = SyncSystemContentProvider.getInstance()
							.getItemsByKey(SyncDB.SyncItemKey.itemId, item.getId(), false);
					for (IBMECMOfflineContentItem iterItem : existingItems) {
						// a top-level entry has no parent folder
						if (iterItem.getParentFolderUUID() == -1) {
							existingSyncItem = iterItem;
						}

					}
				} catch (SyncSystemItemNotFound e) {
					logger.warn("Failed to get item " + item.getName(), e);
				}

				if (existingSyncItem != null) {
					existingSyncItem.setRestoring(true);
					IBMECMItemDecorator.setSyncItemId(item, existingSyncItem.getSyncItemId());
				}

				IBMECMItemDecorator.setIsSyncEnabled(item, true);

				if (existingSyncItem != null) {
					try {
						SyncSystemContentProvider.getInstance().updateItemByUUID(existingSyncItem);
					} catch (SyncSystemException e) {
						logger.warn("Failed to update item " + item.getName(), e);
					}
				}

				runRecoverySync(activity);
				onComplete.onCompleted(item);
			}
		} else {
			if (!item.isSyncEnabled()) {
				//Should disable and I'm not syncItem - ignore
				IBMECMItemDecorator.setIsSyncEnabled(item, false);
				onComplete.onCompleted(item);
			} else {
				item.disableSync(new IBMECMCompletionHandler<Boolean>() {
					@Override
					public void onCompleted(Boolean result) {
						IBMECMItemDecorator.setIsSyncEnabled(item, false);
						onComplete.onCompleted(item);
					}

					@Override
					public void onError(IBMECMRuntimeException exception) {
						onComplete.onError(exception);
					}
				});
			}
		}
	}

	/**
	 * Asks the sync framework for a manual, expedited sync of the sync provider authority, with
	 * the RECOVERY_SYNC extra set. With no current account, nothing is requested and no error is
	 * reported.
	 */
	public static void runRecoverySync(Activity activity) {
		Bundle bundle = new Bundle();
		Account account = IBMECMAccountManager.get(activity).getCurrentAccount();
		bundle.putBoolean("RECOVERY_SYNC", true);
		bundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
		bundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
		if (account != null) {
			ContentResolver.requestSync(account,
					"com.ibm.ecm.navigator.sync.provider", bundle);
		}
	}

	public static void sendToAppSelectorRemote(final Activity activity, final BrowseBaseDataProvider dataProvider,
			IBMECMContentItem item, final boolean openWith, boolean supportMinorVersion) {
		final String mime = item.getMimetype();
		final IBMECMCompletionHandler<File> callback = new IBMECMCompletionHandler<File>() {
			public void onCompleted(File file) {
				handleDocument(activity, dataProvider, file, mime, openWith);
			}

			public void onError(IBMECMRuntimeException exp) {
				((MessageAlertListener) activity).onShowMessageDialog(exp);
			}
		};

		// Checks run in order: an original already in the cache directory is used first, then an
		// offline item is read locally, and only otherwise is the content downloaded. When
		// supportMinorVersion is true and nothing is cached, only a debug line is logged and the
		// handler is never called.
		if (dataProvider.originalFileExistLocally(item, activity.getCacheDir())) {
			dataProvider.getOriginalDocumentLocally(item, activity.getCacheDir(), callback);

		} else if (supportMinorVersion) {
			logger.debug("supportMinorVersion=true not currently supported");
		} else if (item instanceof IBMECMOfflineContentItem) {
			dataProvider.getDocumentLocally(item, activity.getCacheDir(), callback);
		} else {
			getDocument(activity, dataProvider, item, openWith);
		}
	}

	protected static void handleDocument(Activity activity, BrowseBaseDataProvider dataProvider, File file,
			String mimeType, boolean openWith) {
		// A null file ends the flow silently. Only a non-null file reaches the chooser, and edit
		// is passed as false, so only a read grant is used here.
		if (file != null) {
			showAppSelector(activity, dataProvider, file, mimeType, false, openWith);
		}
	}

	protected static void getDocument(final Activity activity, final BrowseBaseDataProvider dataProvider,
			final IBMECMContentItem item, final boolean openWith) {
		// The dialog is shown before the download starts. It is dismissed on success and cancelled
		// on error, so it closes on either outcome.
		final ProgressDialog dialog = new UploadFileProgressDialog(activity);
		final String mimeType = item.getMimetype();
		final IBMECMCompletionHandler<File> callback = new IBMECMCompletionHandler<File>() {
			public void onCompleted(File downloadFile) {
				dialog.dismiss();
				handleDocument(activity, dataProvider, downloadFile, mimeType, openWith);
			}

			public void onError(IBMECMRuntimeException exp) {
				dialog.cancel();
				((MessageAlertListener) activity).onShowMessageDialog(exp);
			}
		};
		final IBMECMProgressListener progressListener = new IBMECMProgressListener() {
			@Override
			public void onProgress(long currentProgress, long maxProgress, long totalProgressExpectedToWrite) {
				// Updates only when both values are positive, so a zero total never reaches the
				// division. The percentage is maxProgress over totalProgressExpectedToWrite times
				// 100, truncated. For example, 512 of 2048 gives 25.
				if (maxProgress > 0 && totalProgressExpectedToWrite > 0) {
					double fProgress = (float) maxProgress / totalProgressExpectedToWrite * 100.0;
					int progress = (int) fProgress;
					logger.debug("getDocument - progressListener: setting dialog with : " + String.valueOf(progress));
					dialog.setProgress(progress);
				}
			}
		};

		// The title reflects the action: an opening label for open-with, and an exporting label
		// otherwise.
		dialog.setTitle(openWith ? activity.getResources().getString(R.string.openingLabel) : activity.getResources().getString
				(R.string.exporting));
		dialog.show();
		// download the content into the cache directory
		dataProvider.downloadContentItem(item.getRepository(), null, true, item, activity.getCacheDir(), callback,
				progressListener);
	}

	protected static void showAppSelector(Activity activity, BrowseBaseDataProvider dataProvider, File file, String mimeType,
			boolean edit, boolean openWith) {
		// Open-with uses ACTION_VIEW and export uses ACTION_SEND. The read grant is always
		// included, and the write grant is added only when edit is true.
		final Activity owner = activity;
		final PackageManager packageManager = owner.getPackageManager();
		final String intentAction;

		if (openWith) {
			intentAction = Intent.ACTION_VIEW;
		} else {
			intentAction = Intent.ACTION_SEND;
		}

		int intentGrant = Intent.FLAG_GRANT_READ_URI_PERMISSION;

		if (edit) {
			intentGrant = intentGrant | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
		}
		// Share the file through a content URI so other apps can be granted access to it.
		final Uri fileUri = FileProvider.getUriForFile(activity, "com.ibm.ecm.navigator.fileprovider", file);

		// Fall back to the mime type derived from the file extension when the given one is unknown
		MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
		if(!mimeTypeMap.hasMimeType(mimeType)) {
			// The extension is taken from the content URI string, so the fallback depends on the
			// file name keeping its extension.
			String mimeTypeUrl = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(fileUri.toString()));
			if(mimeTypeUrl != null) {
				mimeType = mimeTypeUrl;
			}
		}

		// This template intent is used only to find matching activities. Each target later gets
		// its own explicit copy.
		final Intent intent = new Intent();
		setIntentPermission(intent, openWith, fileUri, mimeType);
		intent.setAction(intentAction);
		intent.setFlags(intentGrant);
		final List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, intentGrant);

		List<Intent> intents = new ArrayList<Intent>();

		int numberOfIntent = 0;
		for (ResolveInfo resolveInfo : resolveInfoList) {

			String packageName = resolveInfo.activityInfo.packageName;

			// The URI grant is issued to every resolved package, including those skipped just
			// below.
			owner.grantUriPermission(packageName, fileUri, intentGrant);

			// Excludes the two listed packages, the first one only when not editing.
			if ((packageName.equals("com.google.android.apps.plus") && !edit)
					|| packageName.equals("com.ibm.ecm.navigator")) {
				continue;
			}

			final Intent newIntent = new Intent();
			prepareIntent(newIntent, packageName, resolveInfo, intentGrant, intentAction, openWith, fileUri, mimeType);
			intents.add(newIntent);
			numberOfIntent++;
		}

		// The first prepared intent becomes the chooser's base and the rest are added as initial
		// intents. With three targets, for example, there is one base and two extras.
		if (numberOfIntent > 0) {
			Intent chooser = intents.get(0);
			intents.remove(0);
			chooser = Intent.createChooser(chooser, (openWith) ? owner.getResources().getString(R.string
					.open_in) : owner.getResources().getString(R.string.export));
			if (chooser != null) {
				Intent[] extraIntents = intents.toArray(new Intent[intents.size()]);
				chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
				owner.startActivity(chooser);
			}
		} else {
			// With no remaining target, the user gets a warning naming the mime type instead of a
			// chooser.
			showNoChooser(activity, mimeType);
		}
	}

	/**
	 * Despite its name, this sets the payload rather than permissions. SEND carries the URI as
	 * EXTRA_STREAM with a type only, while VIEW sets the URI as data together with the type.
	 */
	protected static void setIntentPermission(Intent intent, boolean openWith, Uri fileUri, String mimeType) {
		if (!openWith) {
			intent.setType(mimeType);
			intent.putExtra(Intent.EXTRA_STREAM, fileUri);
		} else {
			intent.setDataAndType(fileUri, mimeType);
		}
	}

	protected static void showNoChooser(Activity activity, String mimeType) {
		// The resource string is expected to contain a format slot for the mime type.
		String message = String.format(activity.getResources().getString(R.string.no_available_app_for_mime_type), mimeType);
		Message msg = new Message();
		msg.setExplanation(message);
		// The warning dialog is shown only when the activity implements MessageAlertListener. The
		// message is logged either way.
		if (activity instanceof MessageAlertListener) {
			((MessageAlertListener) activity).onShowMessageDialog(msg, MessageType.WARNING);
		}
		logger.warn(message);
	}

	/**
	 * Binds the intent to one exact activity component, so each chooser entry goes to the app that
	 * was resolved, with the same action, flags and payload as the query.
	 */
	protected static void prepareIntent(Intent intent, String packageName, ResolveInfo resolveInfo, int intentGrant,
			String intentAction, boolean openWith, Uri fileUri, String mimeType) {
		final Intent sendIntent = intent.setPackage(packageName);
		sendIntent.setComponent(new ComponentName(packageName, resolveInfo.activityInfo.name));
		sendIntent.setFlags(intentGrant);
		sendIntent.setAction(intentAction);

		setIntentPermission(sendIntent, openWith, fileUri, mimeType);
	}

}
