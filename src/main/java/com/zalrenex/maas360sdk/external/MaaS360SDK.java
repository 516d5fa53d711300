package com.zalrenex.maas360sdk.external;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Browser;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.zalrenex.maas360.android.dlpsdk.IMaaS360SDKNotificationConfig;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360AppConfig;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360Context;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360DeviceIdentityAttributes;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360DeviceSecurityInfo;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360Policy;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360SelectiveWipeStatus;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360UserInfo;
import com.zalrenex.maas360.android.utilities.Constant;
import com.zalrenex.maas360.android.utilities.MaaS360AppUtils;
import com.zalrenex.maas360.util.Maas360Logger;
import com.zalrenex.maas360sdk.core.MaaS360SDKContextWrapper;
import com.zalrenex.maas360sdk.exception.MaaS360SDKInitializationException;
import com.zalrenex.maas360sdk.exception.MaaS360SDKNotActivatedException;
import com.zalrenex.maas360sdk.service.IEnterpriseGatewayService;

import java.util.ArrayList;

import org.apache.commons.io.FilenameUtils;

/**
 * Public interface of MaaS360 SDK.
 */

public class MaaS360SDK {

	/**
	 * Extra key set to true on the secure mail intent, so the mail app can tell the request came
	 * from the SDK.
	 */
	public final static String EXTRA_FROM_SDK = "from_SDK";
	/**
	 * Custom actions that only the secure mail app handles; a plain send action could reach any
	 * mail app.
	 */
	private final static String ACTION_SENDTO = "com.zalrenex.maas360.email.intent.action.SENDTO";

	private final static String ACTION_SENDMULTIPLETO = "com.zalrenex.maas360.email.intent.action.SENDMULTIPLETO";
	private final static String PLAIN_TEXT_MIMETYPE = "text/plain";
	private static final String LOG_TAG = MaaS360SDK.class.getSimpleName();

	/**
	 * Initialize the shared instance
	 * 
	 * @param app
	 * @throws MaaS360SDKInitializationException
	 */
	public synchronized static void initSDK(Application app,
			String developerKey, String licenseKey,
			IMaaS360SDKListener maas360SDKListener,
			IMaaS360SDKPolicyAutoEnforceInfo maas360SDKPolicyAutoEnforceInfo)
			throws MaaS360SDKInitializationException {
		// Passes null for the notification config; use the six-argument overload to supply one.
		MaaS360SDKContextWrapper.initSDK(app, developerKey, licenseKey,
				maas360SDKListener, maas360SDKPolicyAutoEnforceInfo, null);
	}

	/**
	 * Initialize the shared instance
	 * 
	 * @param app
	 * @throws MaaS360SDKInitializationException
	 */
	public synchronized static void initSDK(Application app,
			String developerKey, String licenseKey,
			IMaaS360SDKListener maas360SDKListener,
			IMaaS360SDKPolicyAutoEnforceInfo maas360SDKPolicyAutoEnforceInfo,
			IMaaS360SDKNotificationConfig maas360BlockingNotification)
			throws MaaS360SDKInitializationException {
		MaaS360SDKContextWrapper.initSDK(app, developerKey, licenseKey,
				maas360SDKListener, maas360SDKPolicyAutoEnforceInfo,
				maas360BlockingNotification);
	}

	/**
	 * Get the version of 360 SDK
	 * 
	 * @return Version of 360 SDK
	 */
	public static int getSDKVersion() {
		// A fixed number that changes only when this SDK is released again.
		return 500;
	}

	/**
	 * Throws nothing, unlike most methods here, so it can be used to check before calling them.
	 */
	public static boolean isSDKActivated() {
		return MaaS360SDKContextWrapper.isSDKActivated();
	}

	/**
	 * @return MaaS360 SDK log level
	 * @throws MaaS360SDKNotActivatedException
	 */
	public static int getLogLevel() throws MaaS360SDKNotActivatedException {
		// Called only for its check: it throws MaaS360SDKNotActivatedException before an inactive
		// SDK reaches the logger.
		MaaS360SDKContextWrapper.getSharedInstance(false);
		return Maas360Logger.getLogLevel();
	}

	public static void setLogLevel(int logLevel) throws MaaS360SDKNotActivatedException {
		// Same activation check as getLogLevel, made before the level is changed.
		MaaS360SDKContextWrapper.getSharedInstance(false);
		Maas360Logger.setLogLevel(logLevel);

	}

	/**
	 * @return MaaS360Context object
	 * @throws MaaS360SDKNotActivatedException
	 */
	public static MaaS360Context getContext()
			throws MaaS360SDKNotActivatedException {
		return MaaS360SDKContextWrapper.getSharedInstance(false).getContext();
	}

	/**
	 * @return MaaS360DeviceSecurityInfo object
	 * @throws MaaS360SDKNotActivatedException
	 */
	public static MaaS360DeviceSecurityInfo getDeviceSecurityInfo()
			throws MaaS360SDKNotActivatedException {
		return MaaS360SDKContextWrapper.getSharedInstance(false)
				.getDeviceSecurityInfo();
	}

	/**
	 * @return MaaS360Policy object
	 * @throws MaaS360SDKNotActivatedException
	 */
	public static MaaS360Policy getPolicy()
			throws MaaS360SDKNotActivatedException {
		return MaaS360SDKContextWrapper.getSharedInstance(false).getPolicy();
	}

	/**
	 * @return MaaS360SelectiveWipeStatus object
	 * @throws MaaS360SDKNotActivatedException
	 */
	public static MaaS360SelectiveWipeStatus getSelectiveWipeStatus()
			throws MaaS360SDKNotActivatedException {
		// Unlike the other getters this passes true to getSharedInstance.
		return MaaS360SDKContextWrapper.getSharedInstance(true)
				.getSelectiveWipeStatus();
	}

	/**
	 * @return MaaS360UserInfo object
	 * @throws MaaS360SDKNotActivatedException
	 */
	public static MaaS360UserInfo getUserInfo()
			throws MaaS360SDKNotActivatedException {
		return MaaS360SDKContextWrapper.getSharedInstance(false).getUserInfo();
	}

	/**
	 * @return MaaS360DeviceIdentityAttributes object
	 * @throws MaaS360SDKNotActivatedException
	 */
	public static MaaS360DeviceIdentityAttributes getDeviceIdentityAttributes()
			throws MaaS360SDKNotActivatedException {
		return MaaS360SDKContextWrapper.getSharedInstance(false)
				.getDeviceIdentityAttributes();
	}

	/**
	 * @return EnterpriseGatewayService object
	 * @throws MaaS360SDKNotActivatedException
	 */
	public static IEnterpriseGatewayService getEnterpriseGatewayService()
			throws MaaS360SDKNotActivatedException {
		return MaaS360SDKContextWrapper.getSharedInstance(false)
				.getEnterpriseGatewayService();
	}

	/**
	 * Returns whether the secure browser is enabled or not
	 * 
	 * @return true if secure browser is enabled, false otherwise
	 * @throws MaaS360SDKNotActivatedException
	 */
	public static boolean isSecureBrowserEnabled()
			throws MaaS360SDKNotActivatedException {
		final MaaS360SDKContextWrapper maaS360SDKContextWrapper = MaaS360SDKContextWrapper
				.getSharedInstance(false);
		// Both the policy flag and an installed browser app are needed; the on-prem flag picks
		// which package is looked for.
		boolean isSecureBrowserEnabled = maaS360SDKContextWrapper.getPolicy()
				.isSecureBrowserEnabled()
				&& MaaS360AppUtils.isSecureBrowserAppInstalled(
						maaS360SDKContextWrapper.getApplicationContext(),
						maaS360SDKContextWrapper.getContext().isOnPrem());

		return isSecureBrowserEnabled;
	}

	/**
	 * Returns whether the secure viewer app is enabled or not.
	 * 
	 * @return true if secure viewer app is enabled, false otherwise
     * @throws MaaS360SDKNotActivatedException
     */
    public static boolean isSecureViewerEnabled()
            throws MaaS360SDKNotActivatedException {
        final MaaS360SDKContextWrapper maaS360SDKContextWrapper = MaaS360SDKContextWrapper
                .getSharedInstance(false);
        // Both the policy flag and an installed viewer app for the on-prem or cloud variant are
        // needed.
        boolean isSecureViewerEnabled = maaS360SDKContextWrapper.getPolicy()
                .isSecureViewerEnabled()
                && MaaS360AppUtils.isSecureViewerAppInstalled(
                        maaS360SDKContextWrapper.getApplicationContext(),
                        maaS360SDKContextWrapper.getContext().isOnPrem());

        return isSecureViewerEnabled;
    }

	/**
	 * Returns whether the secure editor app is enabled or not.
	 * 
	 * @return true if secure editor app is enabled, false otherwise
     * @throws MaaS360SDKNotActivatedException
     */
    public static boolean isSecureEditorEnabled()
            throws MaaS360SDKNotActivatedException {
        final MaaS360SDKContextWrapper maaS360SDKContextWrapper = MaaS360SDKContextWrapper
                .getSharedInstance(false);
        // Both the policy flag and an installed editor app for the on-prem or cloud variant are
        // needed.
        boolean isSecureEditorEnabled = maaS360SDKContextWrapper.getPolicy()
                .isSecureEditorEnabled()
                && MaaS360AppUtils.isSecureEditorAppInstalled(
                        maaS360SDKContextWrapper.getApplicationContext(),
                        maaS360SDKContextWrapper.getContext().isOnPrem());

        return isSecureEditorEnabled;
    }

	/**
	 * Invokes the secure browser app to open the URL
	 * 
	 * @param context reference to current context
	 * @param url url to open in the secure browser
	 * @return true if Secure Browser is launched successfully, false otherwise.
	 * @throws MaaS360SDKNotActivatedException
	 */
	public static boolean openURLInSecureBrowser(Context context, String url)
			throws MaaS360SDKNotActivatedException {
		boolean isLaunched = false;

		final MaaS360SDKContextWrapper maaS360SDKContextWrapper = MaaS360SDKContextWrapper
				.getSharedInstance(false);

		// Selective wipe is checked first, so during a wipe nothing is launched whatever the
		// browser state.
		if (maaS360SDKContextWrapper.getSelectiveWipeStatus()
				.isSelectiveWipeEnforced()) {
			Maas360Logger
					.i(LOG_TAG,
							"Cannot open URL in Secure Browser when app is in selective wipe state");
		} else {
			if (!isSecureBrowserEnabled()) {
				Maas360Logger.e(LOG_TAG, "Secure Browser not enabled");
			} else {
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				// Pinning the package means only the secure browser can handle the URL, not
				// another browser.
				i.setPackage(MaaS360AppUtils
						.getSecureBrowserPackageName(maaS360SDKContextWrapper
								.getContext().isOnPrem()));
				i.addCategory(Intent.CATEGORY_BROWSABLE);
				i.putExtra(Browser.EXTRA_APPLICATION_ID,
						maaS360SDKContextWrapper.getPackageName());
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
				// setFlags replaces the flags rather than adding to them, so only NEW_TASK is left
				// set here; it is needed because the caller's context may not be an activity.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
				Maas360Logger.i(LOG_TAG, "Launched " + url
						+ " in Secure Browser");
				isLaunched = true;
			}
		}
		return isLaunched;
	}

	/**
	 * Invokes the secure mail app to compose an email
	 * 
	 * @param context reference to current context
	 * @param toEmailAddress list of recipients (TO)
	 * @param ccEmailAddress list of CC recipients
	 * @param bccEmailAddress list of BCC recipients
	 * @param subject email subject
	 * @param body email content
	 * @param attachments email attachments
	 * @return true if Secure Mail is launched successfully, false otherwise.
	 * @throws MaaS360SDKNotActivatedException
	 */
	public static boolean composeInSecureMail(Context context,
			String[] toEmailAddress, String[] ccEmailAddress,
			String[] bccEmailAddress, String subject, String body,
			ArrayList<Uri> attachments) throws MaaS360SDKNotActivatedException {
		boolean success = false;

		final MaaS360SDKContextWrapper maaS360SDKContextWrapper = MaaS360SDKContextWrapper
				.getSharedInstance(false);
		// During selective wipe this returns false without trying to launch anything.
		if (maaS360SDKContextWrapper.getSelectiveWipeStatus()
				.isSelectiveWipeEnforced()) {
			Maas360Logger.i(LOG_TAG,
					"Cannot compose email when app is in selective wipe state");

		} else {
			Intent intent = new Intent();

			try {
				// indicate to secure email that this intent is from SDK
				intent.putExtra(EXTRA_FROM_SDK, true);

				// NEW_TASK lets this start from a non-activity context; MULTIPLE_TASK and
				// EXCLUDE_FROM_RECENTS keep each compose in its own task, out of the recents list.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_MULTIPLE_TASK
						| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				// Lets the mail app read the attachment URIs without holding its own permission
				// for them.
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

				intent.setType(PLAIN_TEXT_MIMETYPE);

				// Every field is optional; a null field is left off the intent and not sent as an
				// empty value.
				if (toEmailAddress != null) {
					intent.putExtra(Intent.EXTRA_EMAIL, toEmailAddress);
				}
				if (ccEmailAddress != null) {
					intent.putExtra(Intent.EXTRA_CC, ccEmailAddress);
				}
				if (bccEmailAddress != null) {
					intent.putExtra(Intent.EXTRA_BCC, bccEmailAddress);
				}
				if (subject != null) {
					intent.putExtra(Intent.EXTRA_SUBJECT, subject);
				}
				if (body != null) {
					intent.putExtra(Intent.EXTRA_TEXT, body);
				}
				// Two or more attachments use the multiple-send action with the whole list; one
				// goes out as a single stream; null or an empty list sends none.
				if ((attachments != null) && (attachments.size() > 1)) {
					// ACTION_SENDMULTIPLETO for composing email with multiple
					// attachments.
					intent.setAction(ACTION_SENDMULTIPLETO);
					intent.putExtra(Intent.EXTRA_STREAM, attachments);
				} else {
					intent.setAction(ACTION_SENDTO);
					if (attachments != null && !attachments.isEmpty()) {
						intent.putExtra(Intent.EXTRA_STREAM,
								attachments.get(0));
					}
				}

				// Launch failure is caught below and reported only through the false return.
				context.startActivity(intent);
				success = true;
			} catch (ActivityNotFoundException e) {
			}
		}
		return success;
	}

	/**
	 * Opens the document in secure viewer app to view it
	 * 
	 * @param context reference to current context
	 * @param documentUri URI of the document to open
	 * @return true if Secure Viewer App is launched successfully, false otherwise.
	 * @throws MaaS360SDKNotActivatedException
	 **/
	public static boolean viewDocument(Context context, Uri documentUri)
			throws MaaS360SDKNotActivatedException {
		boolean success = false;

		final MaaS360SDKContextWrapper maaS360SDKContextWrapper = MaaS360SDKContextWrapper
				.getSharedInstance(false);
		if (maaS360SDKContextWrapper.getSelectiveWipeStatus()
				.isSelectiveWipeEnforced()) {
			Maas360Logger.i(LOG_TAG,
					"Cannot view document when app is in selective wipe state");
		} else {
			if (!isSecureViewerEnabled()) {
				Maas360Logger.e(LOG_TAG, "Secure viewer is not enabled");
			} else {
				// The extension comes from the last path segment, e.g. "report.PDF" gives "PDF";
				// it is lower-cased only for the MIME lookup.
				String uriPath = documentUri.getLastPathSegment();
				String extension = FilenameUtils.getExtension(uriPath);
				String type = MimeTypeMap.getSingleton()
						.getMimeTypeFromExtension(extension.toLowerCase());
				// With no known MIME type for the extension the viewer is not launched.
				if (TextUtils.isEmpty(type)) {
					Maas360Logger.e(LOG_TAG,
							"Unable to get mime type from URI: " + documentUri);
				} else {
					boolean showEditButton;
					// The raw, not lower-cased, extension is used for the editor check, so case
					// counts here.
					if (Constant.SECURE_EDITOR_SUPPORTED_EXT.contains(extension)
							&& isSecureEditorEnabled()) {
						showEditButton = true;
					} else {
						showEditButton = false;
					}

					boolean showEmailButton;
					// The email button shows if either save-as or secure email is allowed by
					// policy.
					if (maaS360SDKContextWrapper.getPolicy()
							.isSaveAsAllowed()
							|| maaS360SDKContextWrapper.getPolicy()
									.isSecureEmailEnabled()) {
						showEmailButton = true;
					} else {
						showEmailButton = false;
					}
					try {
						Intent intent = new Intent(
								"com.zalrenex.maas360.android.secureviewer.SECURE_VIEW");
						// The explicit package plus the custom action mean only the secure viewer
						// is targeted.
						intent.setPackage(MaaS360AppUtils
								.getSecureViewerPackageName(maaS360SDKContextWrapper
										.getContext().isOnPrem()));
						intent.setDataAndType(documentUri, type);

						intent.putExtra("fileName",
								documentUri.getLastPathSegment());
						intent.putExtra("showSaveButton", true);
						intent.putExtra("showEditButton",
								showEditButton);
						intent.putExtra("showEmailButton",
								showEmailButton);
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						// Tells the viewer which app made the request.
						intent.putExtra(
								"com.zalrenex.maas360.android.secureviewer.CALLING_PACKAGE_NAME",
								context.getPackageName());

						context.startActivity(intent);
						success = true;
					} catch (ActivityNotFoundException e) {
					}
				}
			}
		}

		return success;
	}

	/**
	 * Opens the Uri in secure editor app to edit
	 * 
	 * @param context reference to current context
	 * @param documentUri URI of the document to open
	 * @return true if Secure Editor app is launched successfully, false otherwise.
	 * @throws MaaS360SDKNotActivatedException
	 **/
	public static boolean editDocument(Context context, Uri documentUri)
			throws MaaS360SDKNotActivatedException {
		boolean success = false;

		final MaaS360SDKContextWrapper maaS360SDKContextWrapper = MaaS360SDKContextWrapper
				.getSharedInstance(false);
		if (maaS360SDKContextWrapper.getSelectiveWipeStatus()
				.isSelectiveWipeEnforced()) {
			Maas360Logger.i(LOG_TAG,
					"Cannot edit document when app is in selective wipe state");
		} else {
			if (!isSecureEditorEnabled()) {
				Maas360Logger.e(LOG_TAG, "Secure editor is not enabled");
			} else {
				String uriPath = documentUri.getLastPathSegment();
				String extension = FilenameUtils.getExtension(uriPath);
				// Unsupported extensions are refused before the MIME lookup, with the same
				// case-sensitive check as viewDocument.
				if (!Constant.SECURE_EDITOR_SUPPORTED_EXT.contains(extension)) {
					Maas360Logger
							.e(LOG_TAG,
									"Secure editor does not support extension: "
											+ extension);
				} else {
					String type = MimeTypeMap.getSingleton()
							.getMimeTypeFromExtension(extension.toLowerCase());
					if (TextUtils.isEmpty(type)) {
						Maas360Logger
								.e(LOG_TAG,
										"Unable to get mime type from URI: "
												+ documentUri);
					} else {
						try {
							// for secure editor app to edit the file
							Intent intent = new Intent();
							intent.setAction("com.zalrenex.maas360.android.secureeditor.SECURE_EDIT");
							intent.setPackage(MaaS360AppUtils
									.getSecureEditorPackageName(maaS360SDKContextWrapper
											.getContext().isOnPrem()));
							// Policy limits are passed as "restricted" flags, so they are the
							// negation of the "allowed" values.
							intent.putExtra(
									"copyPasteRestricted",
									!maaS360SDKContextWrapper.getPolicy()
											.isCopyPasteAllowed());
							intent.putExtra(
									"printRestricted",
									!maaS360SDKContextWrapper.getPolicy()
											.isPrintAllowed());
							// The editor needs write access as well as read access to save changes
							// back to the URI.
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
									| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.setDataAndType(documentUri, type);
							context.startActivity(intent);
							success = true;
						} catch (ActivityNotFoundException e) {
						}
					}
				}
			}
		}
		return success;
	}

	/**
	 * Invokes the document store app to save document locally
	 * 
	 * @param context reference to the current context
	 * @param documentUri URI of the document to open
	 * @return true if Save to Doc Store is launched successfully, false otherwise.
	 * @throws MaaS360SDKNotActivatedException
	 */
	public static boolean saveDocumentToDocStore(Context context,
			Uri documentUri) throws MaaS360SDKNotActivatedException {
		boolean isLaunched = false;

		final MaaS360SDKContextWrapper maaS360SDKContextWrapper = MaaS360SDKContextWrapper
				.getSharedInstance(false);

		// The wipe check comes before the null check, so during a wipe a null URI is not logged.
		if (maaS360SDKContextWrapper.getSelectiveWipeStatus()
				.isSelectiveWipeEnforced()) {
			Maas360Logger.i(LOG_TAG,
					"Cannot edit document when app is in selective wipe state");
		} else if (documentUri == null) {
			Maas360Logger.i(LOG_TAG, "Uri is null.");
		} else {
			try {
				Intent intent = new Intent(
						"com.zalrenex.maas360.docstore_SAVE_TO_DOCSTORE");

				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				// NO_HISTORY and EXCLUDE_FROM_RECENTS keep the save screen out of the back stack
				// and recents.
				intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				intent.addCategory(Intent.CATEGORY_DEFAULT);

				String filePath = documentUri.getLastPathSegment();
				// A URI with no path segments has no file name, so nothing is saved.
				if (filePath != null) {
					if (FilenameUtils.getExtension(filePath) == null) {
						Maas360Logger.i(LOG_TAG,
								"File does not have extension, ignore save.");
					} else {
						String extension = FilenameUtils
								.getExtension((filePath));
						MimeTypeMap mime = MimeTypeMap.getSingleton();
						// Unlike the viewer and editor, the extension is not lower-cased here and
						// a null MIME type is still launched.
						String contentType = mime
								.getMimeTypeFromExtension(extension);

						intent.setDataAndType(documentUri, contentType);
						context.startActivity(intent);
						isLaunched = true;
					}
				} else {
					Maas360Logger.w(LOG_TAG, "File name is null");
				}
			} catch (ActivityNotFoundException e) {
				Maas360Logger.e(LOG_TAG, "Activity not found", e);
			}
		}
		return isLaunched;
	}

	/**
	 * Check if SSO access is granted.
	 * 
	 * Will do nothing if MaaS360SDK is not activated.
	 */
	public static void checkForSSO() {
		// Activation errors are swallowed, so this does nothing when the SDK is not activated.
		try {
			MaaS360SDKContextWrapper.getSharedInstance(false).checkForSSO();
		} catch (MaaS360SDKNotActivatedException e) {
		}
	}

	/**
	 * Returns App Configuration bytes
	 * 
	 * @throws MaaS360SDKNotActivatedException
	 */
	public static byte[] getAppConfiguration()
			throws MaaS360SDKNotActivatedException {
		MaaS360AppConfig maaS360AppConfig = MaaS360SDKContextWrapper
				.getSharedInstance(false).getAppConfig();
		// Returns null when no app configuration has been delivered, not an empty array.
		return maaS360AppConfig == null ? null : maaS360AppConfig.getConfig();
	}

	/**
	 * Set Blocking Notification for MaaS360
	 * 
	 * @param blockingNotificationConfig
	 * @throws MaaS360SDKNotActivatedException
	 */
	public static void setBlockingNotification(
			IMaaS360SDKNotificationConfig blockingNotificationConfig)
			throws MaaS360SDKNotActivatedException {
		// Passes true to getSharedInstance, like getSelectiveWipeStatus.
		MaaS360SDKContextWrapper.getSharedInstance(true)
				.setBlockingNotification(blockingNotificationConfig);
	}

}
