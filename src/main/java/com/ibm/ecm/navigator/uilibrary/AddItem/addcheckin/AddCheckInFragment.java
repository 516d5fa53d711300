/*
 * Lets a user add a file, a camera photo or a document shared by another app as a new repository
 * document, or check it in as a new version of an existing one. onCreate reads the mode and target
 * item from the arguments and may start a file picker or the camera. onActivityResult or
 * onActivityCreated then sets selectedDocumentUri, and initScreenFromSelectedUri derives mimeType
 * and fileName from it and shows a preview. Content classes, entry templates and attribute
 * definitions arrive through AddCheckinDataProvider callbacks, which write shared fields such as
 * selectedContentClass, lastClassSelectedPosition and attributesList. saveDocument validates the
 * fields and builds property maps and a local file on a background thread, then posts
 * saveFileAsDocument to the main thread to add or update the item.
 */
package com.ibm.ecm.navigator.uilibrary.AddItem.addcheckin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SpinnerAdapter;
import android.widget.Switch;

import com.ibm.ecm.api.coresdk.collection.IBMECMItemProperties;
import com.ibm.ecm.api.coresdk.constants.IBMECMEntryTemplateType;
import com.ibm.ecm.api.coresdk.constants.IBMECMPropertyCardinality;
import com.ibm.ecm.api.coresdk.constants.IBMECMPropertyDataType;
import com.ibm.ecm.api.coresdk.constants.IBMECMRepositoryType;
import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.factory.IBMECMFactory;
import com.ibm.ecm.api.coresdk.model.IBMECMAccessControlEntry;
import com.ibm.ecm.api.coresdk.model.IBMECMAttributeDefinition;
import com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler;
import com.ibm.ecm.api.coresdk.model.IBMECMContentClass;
import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMEntryTemplate;
import com.ibm.ecm.api.coresdk.model.IBMECMItemProperty;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.api.coresdk.model.IBMECMTeamspace;
import com.ibm.ecm.navigator.uilibrary.AddItem.AddItemFragment;
import com.ibm.ecm.navigator.uilibrary.R;
import com.ibm.ecm.navigator.uilibrary.base.ModelUIMapping;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseBaseFragment;
import com.ibm.ecm.navigator.uilibrary.common.AttributeDefinitionContentHolder;
import com.ibm.ecm.navigator.uilibrary.delegates.MessageAlertListener;
import com.ibm.ecm.navigator.uilibrary.preview.ImageAdapter;
import com.ibm.ecm.navigator.uilibrary.properties.PropertiesDataProvider;
import com.ibm.ecm.navigator.uilibrary.utils.ui.SpinnerUtil;
import com.ibm.ecm.navigator.utils.ExceptionUtil;
import com.ibm.ecm.navigator.utils.FileUtils;
import com.ibm.ecm.navigator.utils.Message;
import com.ibm.ecm.navigator.utils.MessageType;
import com.ibm.ecm.navigator.utils.PropertiesUtil;
import com.ibm.ecm.navigator.utils.StringUtils;
import com.ibm.ecm.navigator.utils.handler.UICompletionHandler;
import com.ibm.ecm.navigator.utils.internal.models.IBMECMOfflineContentItem;
import com.ibm.ecm.navigator.utils.ui.DisplayUtils;
import com.ibm.ecm.navigator.utils.ui.NavigatorProgressDialog;
import com.ibm.ecm.navigator.utils.ui.ScreenUtils;
import com.ibm.ecm.navigator.utils.ui.UploadFileProgressDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The superclass supplies the shared state used throughout (repository, mode, selectedFolder, the
 * layouts and spinner). This class implements AddDocumentTitleListener so that title edits in the
 * attribute form reach documentTitle.
 */
public class AddCheckInFragment extends AddItemFragment implements AddDocumentTitleListener {

	public static final Logger logger = LoggerFactory.getLogger(AddCheckInFragment.class);

	/**
	 * Request codes for startActivityForResult. onActivityResult matches codes 2 through 5, and
	 * onCreate starts 4 and 5 itself for the camera and the file picker.
	 */
	public static final int REQUEST_CREATE_FOLDER = 1;
	public static final int REQUEST_FOLDER_SELECTED = 2;
	public static final int REQUEST_CLASS_SELECTED = 3;
	public static final int REQUEST_CAPTURE_IMAGE = 4;
	public static final int REQUEST_PICK_FILE = 5;

	/**
	 * A successful capture assigns this name and MIME type in onActivityResult. The photo is
	 * written to Pictures/navigatorTemp, and onDestroy empties that directory.
	 */
	private static final String CAMERA_FILE_NAME = "photo.jpg";
	private static final String CAMERA_MIMETYPE = "image/jpeg";
	/**
	 * DOCUMENT is the id of the fallback P8 class and the id used to find the base document class
	 * in the P8 class list. NOINDEX serves as both id and name of the fallback class for other
	 * repositories.
	 */
	public static final String DOCUMENT = "Document";
	public static final String NOINDEX = "NOINDEX";

	/**
	 * Relative path under the app files directory. saveDocument appends System.currentTimeMillis()
	 * to it for each save. deleteTempFile removes only files whose path contains this text, so an
	 * original file the user picked by a file URI is left alone.
	 */
	public static final String TEMP_FILE_FOR_CHECKIN = "TEMP_DOCUMENTS"
			+ File.separator + "file_to_checkin";

	/**
	 * getFlatContentClasses drops any class whose own id or direct parent id equals one of these
	 * names.
	 */
	private static final String[] EXCLUDED_CLASSES = new String[] { "FormData",
			"FormPolicy", "FormTemplate", "WebFormTemplate" };

	/**
	 * Assigned only in conflict-resolution copy mode, from selectedItemForOverwrite, at the end of
	 * onCreateView.
	 */
	private IBMECMContentItem selectedContentItem;
	/**
	 * Source of the document being added. It is set from the camera output file, from the picker
	 * result, or from the first incoming item, and saveDocument reads it on its background thread.
	 */
	private Uri selectedDocumentUri;

	private AddCheckinDataProvider addCheckinDataProvider;
	protected SpinnerAdapter classOptionsAdapter;

	/**
	 * Derived by getMetaDataFromUri, or set to the camera file name. It is sent as the uploaded
	 * file name and offered as the default title when no documentTitle was entered.
	 */
	protected String fileName;
	/**
	 * Index of the class shown in the spinner. The item-selected listener compares against it to
	 * ignore re-selection of the same entry, and each class loader updates it before calling
	 * setSelection.
	 */
	private int lastClassSelectedPosition = 0;
	/**
	 * Becomes true once the spinner holds a teamspace's own class list. After that, the non-CM
	 * branch of showAllDocumentContentClasses no longer replaces the list with every document
	 * class.
	 */
	private boolean showTeamspaceClassesOnly = false;
	/**
	 * Local file to upload. The background task in saveDocument assigns it, and the runnable it
	 * posts to the main thread reads it.
	 */
	private File file;
	/**
	 * URIs handed in by another app. onActivityCreated reads element 0 in the external and
	 * conflict modes, so setIncomingItems must be called before the fragment's activity is created
	 * in those modes.
	 */
	ArrayList<Uri> incomingItems;
	/**
	 * Path of an already-copied incoming file. When it is set, the content-scheme branch of
	 * saveDocument uploads this file instead of copying the stream, then clears the field;
	 * setImageFromURI previews from it.
	 */
	String incomingFilePath;
	/**
	 * Latest title typed in the attribute form, delivered through onDocumentTitleChange. It takes
	 * precedence over fileName as the default title when attributes are re-rendered.
	 */
	private String documentTitle;

	/**
	 * Content authority of this app's own document provider. isNavigatorDocument compares URI
	 * hosts against it so that such images get a MIME icon instead of a decoded preview.
	 */
	private static final String NAVIGATOR_DOCUMENT = "com.ibm.ecm.navigator.docprovider.documents";

	/**
	 * The repository is assigned directly to the field, while item, mode, the template flag and
	 * the teamspace go into the argument bundle that onCreate reads. The item is the target folder
	 * in the new-document modes and the document to overwrite in the check-in and conflict modes.
	 * The template list is stored only when templates are in use and the list is non-null.
	 */
	public static AddCheckInFragment newInstance(IBMECMRepository repository,
			IBMECMContentItem item, AddCheckinModeConstant mode,
			boolean usingEntryTemplate, IBMECMTeamspace teamspace,
			List<IBMECMEntryTemplate> entryTempalteList) {
		AddCheckInFragment f = newInstance();
		f.repository = repository;
		Bundle args = new Bundle();
		args.putSerializable("item", item);
		args.putSerializable("mode", mode);
		args.putSerializable("USING_ENTRY_TEMPLATE", usingEntryTemplate);
		args.putSerializable("teamspace", teamspace);
		if (usingEntryTemplate && entryTempalteList != null) {
			args.putSerializable("entry_template_list",
					(Serializable) entryTempalteList);
		}
		f.setArguments(args);
		f.setFormFieldValueChangeListerner();
		return f;
	}

	protected static AddCheckInFragment newInstance() {
		AddCheckInFragment f = new AddCheckInFragment();
		return f;
	}

	public void setIncomingItems(ArrayList<Uri> items) {
		incomingItems = items;
	}

	public void setIncomingFilePath(String incomingFilePath) {
		this.incomingFilePath = incomingFilePath;
	}

	/**
	 * Unpacks the arguments, then starts the file picker or the camera according to mode. Results
	 * arrive later in onActivityResult, after the view already exists.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addCheckinDataProvider = new AddCheckinDataProvider();
		setHasOptionsMenu(true);
		// repositoryType drives every CM versus non-CM branch below and in onCreateView, so it
		// must be read before those run.
		if (repository != null) {
			repositoryType = repository.getRepositoryType();
		}
		if (getArguments() != null) {
			teamspace = (IBMECMTeamspace) getArguments().getSerializable(
					"teamspace");
			mode = (AddCheckinModeConstant) getArguments().getSerializable(
					"mode");
			// The flag is stored with putSerializable, so it comes back boxed. Unboxing it throws
			// if the bundle was built without this key.
			isUsingEntryTemplate = (Boolean) getArguments().getSerializable(
					"USING_ENTRY_TEMPLATE");
			// In the check-in, external check-in and conflict-copy modes, the item argument is the
			// document being replaced or copied. In every other mode it is the folder the new
			// document goes into.
			if (mode == AddCheckinModeConstant.CHECK_IN_DOC_MODE
					|| mode == AddCheckinModeConstant.EXTERNAL_CHECK_IN_DOC_MODE
					|| mode == AddCheckinModeConstant.CONFLICT_RESOLUTION_COPY_MODE) {
				selectedItemForOverwrite = (IBMECMContentItem) getArguments()
						.getSerializable("item");
			} else {
				selectedFolder = (IBMECMContentItem) getArguments()
						.getSerializable("item");
			}
		}

		// New-document and check-in modes ask for a file straight away with a generic
		// openable-content chooser. A cancelled pick finishes the activity in onActivityResult. If
		// no app handles the intent, the error is only logged and the screen stays up with no
		// document.
		if (mode == AddCheckinModeConstant.NEW_DOC_MODE
				|| mode == AddCheckinModeConstant.CHECK_IN_DOC_MODE) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("*/*");
			try {
				startActivityForResult(intent, REQUEST_PICK_FILE);
			} catch (ActivityNotFoundException ex) {
				logger.error(StringUtils.stackTraceToString(ex));
			}
		}

		// Prepares an empty photo.jpg under Pictures/navigatorTemp and passes its file URI as
		// EXTRA_OUTPUT, so the camera writes the full image there. selectedDocumentUri is set
		// before the result arrives. When no camera activity resolves, nothing is launched.
		if (mode == AddCheckinModeConstant.CAMERA_NEW_DOC_MODE) {
			String dir = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
					+ "/navigatorTemp/";
			File newdir = new File(dir);
			newdir.mkdirs();
			String file = dir + CAMERA_FILE_NAME;
			File newfile = new File(file);
			try {
				newfile.createNewFile();
			} catch (IOException e) {
				logger.error(StringUtils.stackTraceToString(e));
			}
			Uri outputFileUri = Uri.fromFile(newfile);
			selectedDocumentUri = outputFileUri;
			Intent takePictureIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
			if (takePictureIntent.resolveActivity(getActivity()
					.getPackageManager()) != null) {
				startActivityForResult(takePictureIntent, REQUEST_CAPTURE_IMAGE);
			}
		}

		// Only the new-document modes read the entry template list. selectedFolder is re-read from
		// the same item argument, which in these modes the earlier else branch has already
		// assigned.
		if ((mode == AddCheckinModeConstant.NEW_DOC_MODE || mode == AddCheckinModeConstant.CAMERA_NEW_DOC_MODE)
				&& isUsingEntryTemplate) {
			entryTemplateList = (List<IBMECMEntryTemplate>) getArguments()
					.getSerializable("entry_template_list");
			selectedFolder = (IBMECMContentItem) getArguments()
					.getSerializable("item");
		}

	}

	/**
	 * Inflates the form and binds the layout rows. It then either prepares the entry-template rows
	 * or the class spinner, and starts loading the class and its attributes for the current mode.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_add_checkin, container,
				false);

		// The unfiled-document switch is bound only for a CM repository when the target folder is
		// the root folder. Elsewhere unfiledOptionSwitch stays as the superclass left it, and
		// later code checks it for null.
		if (selectedFolder != null
				&& IBMECMRepositoryType.CM.equals(repositoryType)) {
			if (selectedFolder.isRootFolder()) {
				unfiledOptionLayout = (RelativeLayout) v
						.findViewById(R.id.save_to_folder_option);
				unfiledOptionSwitch = (Switch) v
						.findViewById(R.id.folder_option_switch);
				setupSwitchControl();
			}
		}

		entryTemplateLayout = (LinearLayout) v
				.findViewById(R.id.entry_template_def_row);
		saveInLayout = (LinearLayout) v.findViewById(R.id.save_in_def_row);
		classInEntryTemplateLayout = (LinearLayout) v
				.findViewById(R.id.class_in_entrytemplate_def_row);
		classLayout = (LinearLayout) v.findViewById(R.id.class_def_row);
		entryTemplateLabel = (AppCompatTextView) v
				.findViewById(R.id.entry_template_label);
		saveInLabel = (AppCompatTextView) v.findViewById(R.id.save_in_label);
		entryTemplateValueField = (AppCompatEditText) v
				.findViewById(R.id.entry_template_value);
		saveInLabel = (AppCompatTextView) v.findViewById(R.id.save_in_label);
		saveInValueField = (AppCompatEditText) v
				.findViewById(R.id.save_in_value);
		classInEntryTemplateLabel = (AppCompatTextView) v
				.findViewById(R.id.class_in_entrytemplate_label);
		classInEntryTemplateValueField = (AppCompatEditText) v
				.findViewById(R.id.class_in_entrytemplate_value);
		attributesLayout = (LinearLayout) v
				.findViewById(R.id.attributes_frame);
		securityLayout = (LinearLayout) v
				.findViewById(R.id.entry_template_security_frame);

		initializeSecuritySection(true);

		// With an entry template, the save-in field shows the repository name for a root folder or
		// the folder name otherwise, and the class spinner row is hidden. Without one, the three
		// template rows are hidden and the spinner gets its selection listener.
		if (isUsingEntryTemplate) {
			if (entryTemplateList != null && entryTemplateList.size() > 0) {
				AppCompatEditText text = (AppCompatEditText) v
						.findViewById(R.id.entry_template_value);
				setupEntryTemplateEditViewControl(entryTemplateValueField,
						entryTemplateList);
			}
			if (selectedFolder.isRootFolder()) {
				saveInValueField.setText(repository.getName());
			} else {
				saveInValueField.setText(selectedFolder.getName());
			}
			setFieldReadOnly(saveInLabel, saveInValueField, true);
			refreshActionButton();
			setFieldReadOnly(classInEntryTemplateLabel,
					classInEntryTemplateValueField, true);
			classLayout.setVisibility(View.GONE);
		} else {
			entryTemplateLayout.setVisibility(View.GONE);
			saveInLayout.setVisibility(View.GONE);
			classInEntryTemplateLayout.setVisibility(View.GONE);

			classValueSpinner = (AppCompatSpinner) v
					.findViewById(R.id.class_value);
			setupClassSpinnerControl();
		}

		// Fallback class used when the item being checked in reports no class. P8 gets the
		// DOCUMENT id with a localized name, and other repositories get NOINDEX.
		IBMECMContentClass defaultDocClass;
		if (IBMECMRepositoryType.P8.equals(repositoryType)) {
			defaultDocClass = createDefaultDocumentClass();
		} else {
			defaultDocClass = createDefaultDocumentClassCM8();
		}

		// For check-in, the class is fixed to the overwritten item's class and the spinner is
		// disabled. initScreenFromSelectedUri later fetches that class from the server and
		// replaces this value.
		if (mode == AddCheckinModeConstant.CHECK_IN_DOC_MODE
				|| mode == AddCheckinModeConstant.EXTERNAL_CHECK_IN_DOC_MODE) {
			entryTemplateValueField = (AppCompatEditText) v
					.findViewById(R.id.entry_template_value);
			IBMECMContentClass selectedClass = selectedItemForOverwrite
					.getContentClass();
			if (selectedClass == null)
				selectedClass = defaultDocClass;
			selectedContentClass = selectedClass;
			classValueSpinner.setEnabled(false);
		} else if (teamspace != null) {
			if (!isUsingEntryTemplate) {
				if (IBMECMRepositoryType.CM.equals(repositoryType)) {
					showAllDocumentContentClasses(teamspace.getId());
				} else {
					IBMECMContentClass[] teamspaceClasses = teamspace
							.getSelectedContentClasses();
					if (teamspaceClasses != null && teamspaceClasses.length > 0) {
						int index = 0;
						IBMECMContentClass matchedClass = null;
						for (IBMECMContentClass teamspaceClass : teamspaceClasses) {
							if (teamspaceClass.getId().equals(
									teamspace.getDefaultClassId())) {
								// The selection is a new class object built by the factory from
								// only the matched id and name, not the array element itself.
								matchedClass = IBMECMFactory
										.getInstance()
										.getIBMECMContentClass(
												teamspaceClass.getId(),
												teamspaceClass.getName());
								break;
							}
							index++;
						}
						List<IBMECMContentClass> classValues = Arrays
								.asList(teamspaceClasses);
						if (matchedClass != null) {
							selectedContentClass = matchedClass;
							lastClassSelectedPosition = index;
						} else {
							selectedContentClass = teamspaceClasses[0];
							lastClassSelectedPosition = 0;
						}
						showTeamspaceClassesOnly = true;
						classOptionsAdapter = SpinnerUtil.addSpinnerAdapter(
								classValueSpinner, classValues);
						classValueSpinner
								.setSelection(lastClassSelectedPosition, false);
						showContentClassAttributes();
					} else {
						showAllDocumentContentClasses(null);
					}
				}
			} else {
				showEntryTemplateProperties();
			}
		} else if (!isUsingEntryTemplate) {
			showAllDocumentContentClasses(null);
		} else {
			showEntryTemplateProperties();
		}

		if (mode == AddCheckinModeConstant.CONFLICT_RESOLUTION_COPY_MODE) {
			selectedContentItem = selectedItemForOverwrite;
		}
		return v;
	}

	private IBMECMContentClass createDefaultDocumentClassCM8() {
		String name = NOINDEX;
		IBMECMContentClass dclass = IBMECMFactory.getInstance()
				.getIBMECMContentClass(NOINDEX, name);
		return dclass;
	}

	protected IBMECMContentClass createDefaultDocumentClass() {
		String name = getActivity().getResources().getString(
				R.string.documentProperty);
		IBMECMContentClass dclass = IBMECMFactory.getInstance()
				.getIBMECMContentClass(DOCUMENT, name);
		return dclass;
	}

	/**
	 * In the external and conflict modes no picker runs, so the document comes from the first
	 * incoming URI. The screen is filled here because initScreenFromSelectedUri looks views up
	 * through getActivity().
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (mode == AddCheckinModeConstant.EXTERNAL_CHECK_IN_DOC_MODE
				|| mode == AddCheckinModeConstant.EXTERNAL_NEW_DOC_MODE
				|| mode == AddCheckinModeConstant.CONFLICT_RESOLUTION_COPY_MODE) {
			// only one for now
			selectedDocumentUri = incomingItems.get(0);
			initScreenFromSelectedUri();
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Only the template flow refreshes the submit button here. Its enabled state depends on
		// template and folder choices made elsewhere.
		if (isUsingEntryTemplate) {
			refreshActionButton();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		// The submit item starts the upload. Every other item goes to the superclass, whose return
		// value is passed back.
		if (item.getItemId() == R.id.menu_submit) {
			saveDocument();
		} else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	/**
	 * Removes every file in the camera temp directory and then the directory itself, whatever the
	 * mode. listFiles returns null when the directory does not exist, which skips the cleanup.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		String dir = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
				+ "/navigatorTemp/";
		File photos = new File(dir);
		File[] fList = photos.listFiles();
		if (fList != null) {
			for (int i = fList.length - 1; i >= 0; i--) {
				File file = fList[i];
				file.delete();
			}
			photos.delete();
		}
	}

	/**
	 * Deletes only files created under the check-in temp path. A path without that marker, such as
	 * a picked file used in place, is kept.
	 */
	protected void deleteTempFile(File file) {
		if (file.getPath().contains(TEMP_FILE_FOR_CHECKIN)) {
			file.delete();
		}
	}

	/**
	 * Disables submit, then shows either an upload progress dialog or, for the offline subclass, a
	 * plain saving dialog. The dismiss listener re-enables submit whenever the dialog closes,
	 * which covers both the validation stop and error paths.
	 */
	public void saveDocument() {
		DisplayUtils.setMenuItemEnabled(actionButton, false);
		final Dialog savingProgressDialog;
		if (!(this instanceof AddCheckInOfflineFragment)) {
			progressDialog = new UploadFileProgressDialog(getActivity());
			savingProgressDialog = progressDialog;
			progressDialog
					.setTitle(getActivity().getResources().getString(
							R.string.uploadingLabel));
		} else {
			progressDialog = NavigatorProgressDialog.createProgressDialog(
					getActivity(), getActivity().getResources().getString(
							R.string.savingLabel));
			savingProgressDialog = progressDialog;
		}
		savingProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(final DialogInterface dialog) {
				DisplayUtils.setMenuItemEnabled(actionButton, true);
			}
		});
		savingProgressDialog.show();
		final Dialog dialog = savingProgressDialog;
		final Activity activity = getActivity();
		// Validation, property gathering and file preparation run off the main thread. UI work
		// inside is sent back through runOnUiThread or a main-looper Handler.
		AsyncTask asyncTask = new AsyncTask() {
			@Override
			protected Object doInBackground(Object[] params) {
				final List listOfCriterias = new ArrayList();
				// Stops at the first holder whose value is invalid. It dismisses the dialog, which
				// re-enables submit, and asks that field to show its own validation error on the
				// UI thread, so nothing is uploaded.
				if (attributeDefinitionContentHolderList != null) {
					// stop and show the validation error of the first invalid field
					for (Iterator iterator = attributeDefinitionContentHolderList
							.iterator(); iterator.hasNext();) {
						final AttributeDefinitionContentHolder attributeDefinitionContentHolder = (AttributeDefinitionContentHolder) iterator
								.next();
						if (!attributeDefinitionContentHolder
								.isCurrentValueValid()) {
							if (dialog != null) {
								dialog.dismiss();
							}
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									attributeDefinitionContentHolder
											.validateFormField();
								}
							});
							return null;
						}
					}

					if (attributeDefinitionContentHolderList != null) {
						List attributeValues;
						Map property;
						IBMECMAttributeDefinition attributeDefinition;
						// Each holder becomes a map with name (the attribute id), type (UNKNOWN
						// when absent) and value; the loop's update clause appends the map after
						// each pass. For CM, the whole value list is kept whenever a cardinality
						// is set, else its first element. For other repositories, only SINGLE
						// cardinality takes the first element. Example: a P8 single-valued field
						// holding [x] yields x, and a multi-valued one holding [x, y] stays a
						// list.
						for (Iterator iterator = attributeDefinitionContentHolderList
								.iterator(); iterator.hasNext(); listOfCriterias
								.add(property)) {
							AttributeDefinitionContentHolder attributeDefinitionContentHolder = (AttributeDefinitionContentHolder) iterator
									.next();

							attributeValues = (List) attributeDefinitionContentHolder
									.getUpdatedValue();

							property = new HashMap();
							attributeDefinition = attributeDefinitionContentHolder
									.getAttributeDefinition();
							property.put("name", attributeDefinition.getId());

							IBMECMPropertyDataType dataType = attributeDefinition
									.getDataType();
							if (dataType == null) {
								dataType = IBMECMPropertyDataType.UNKNOWN;
							}
							property.put("type", dataType);

							switch (repositoryType) {
							case CM:
								if (attributeDefinitionContentHolder
										.getAttributeDefinition()
										.getCardinality() != null) {
									property.put("value", attributeValues);
									break;
								}
								property.put("value", attributeValues.get(0));
								break;
							default:
								if (attributeDefinitionContentHolder
										.getAttributeDefinition()
										.getCardinality() == IBMECMPropertyCardinality.SINGLE) {
									property.put("value",
											attributeValues.get(0));
									break;
								}

								property.put("value", attributeValues);
								break;
							}
						}

					}
				}

				// Only the two check-in modes update an existing item. Every other mode, including
				// conflict copy and the external new-document mode, creates a new document.
				final Uri documentUri = selectedDocumentUri;
				boolean isNew;
				if (mode == AddCheckinModeConstant.EXTERNAL_CHECK_IN_DOC_MODE
						|| mode == AddCheckinModeConstant.CHECK_IN_DOC_MODE)
					isNew = false;
				else {
					isNew = true;
				}

				// HTTP sources go to downloadDocumentFromHttpAndSave, whose body in this class is
				// empty, so the upload only happens where a subclass overrides it. All other
				// schemes are resolved to a local File below.
				if (documentUri != null && documentUri.getScheme() != null
						&& documentUri.getScheme().equals("http")) {
					downloadDocumentFromHttpAndSave(documentUri,
							listOfCriterias, isNew);
				} else {
					// Metadata must be known first because isImage depends on mimeType. The temp
					// name gets a millisecond suffix so repeated saves get distinct files.
					getMetaDataFromUri(documentUri);
					FileUtils.createTempfolder(getActivity());
					final String newTempFilePath = getActivity().getFilesDir()
							+ File.separator + TEMP_FILE_FOR_CHECKIN
							+ System.currentTimeMillis();
					long freeSpace = FileUtils.getFreeSpaceBytes(getActivity()
							.getFilesDir().getPath());
					try {
						// For file URIs, the offline subclass always copies the source into temp
						// storage and refuses when the source length is at least the free space.
						// Images carrying EXIF orientation are re-encoded upright into the temp
						// path. Anything else is uploaded straight from its original path, so
						// deleteTempFile leaves it in place.
						if (documentUri.getScheme() != null
								&& documentUri.getScheme().equals("file")) {
							String sourceFilepath = documentUri.getPath();

							if (AddCheckInFragment.this instanceof AddCheckInOfflineFragment) {
								file = new File(newTempFilePath);
								File sourceFile = new File(sourceFilepath);
								if (sourceFile.length() >= freeSpace) {
									Message msg = new Message();
									msg.setExplanation(getActivity()
											.getResources().getString(
													R.string.no_storage_available));
									if (getActivity() instanceof MessageAlertListener) {
										dialog.cancel();
										((MessageAlertListener) getActivity())
												.onShowMessageDialog(msg,
														MessageType.ERROR);
									}
									return null;
								} else {
									FileUtils.copyFileUsingStream(sourceFile,
											file);
								}
							} else if (isImage()
									&& ImageAdapter.hasOrientationEXIF(
											activity, documentUri)) {
								Bitmap rotatedImage = ImageAdapter
										.getCorrectlyOrientedImage(activity,
												documentUri, false);
								file = FileUtils.getFileFromBitmap(rotatedImage,
										newTempFilePath);
							} else {
								file = new File(sourceFilepath);
							}
						} else if (documentUri.getScheme() != null
								&& documentUri.getScheme().equals("content")) {
							if (incomingFilePath != null) { // incoming intent
								file = new File(incomingFilePath);
								incomingFilePath = null;
							} else if (isImage()
									&& ImageAdapter.hasOrientationEXIF(
											activity, documentUri)) {
								Bitmap rotatedImage = ImageAdapter
										.getCorrectlyOrientedImage(activity,
												documentUri, false);
								file = FileUtils.getFileFromBitmap(rotatedImage,
										newTempFilePath);
							} else {
								InputStream in = getActivity()
										.getContentResolver().openInputStream(
												documentUri);
								if (in.available() >= freeSpace) {
									Message msg = new Message();
									msg.setExplanation(getActivity()
											.getResources().getString(
													R.string.no_storage_available));
									if (getActivity() instanceof MessageAlertListener) {
										progressDialog.cancel();
										((MessageAlertListener) getActivity())
												.onShowMessageDialog(msg,
														MessageType.ERROR);
									}
									return null;
								} else {
									file = FileUtils.getFileFromInputStream(in,
											newTempFilePath);
								}
							}
						}

						// saveFileAsDocument is posted to the main looper, so its calls and
						// completion handler start from the UI thread. The isNew value is copied
						// into a final local for the runnable.
						Handler handler = new Handler(Looper.getMainLooper());
						final boolean isNewDocument = isNew;
						handler.post(new Runnable() {
							public void run() {
								saveFileAsDocument(file, listOfCriterias,
										isNewDocument);
							}
						});
					} catch (IOException e) {
						logger.error(StringUtils.stackTraceToString(e));
						Message msg = new Message();
						if (e instanceof FileNotFoundException) {
							msg.setExplanation(getActivity().getResources()
									.getString(R.string.file_not_found));
						} else {
							if (ExceptionUtil.isNoSpaceException(e)) {
								msg.setExplanation(getActivity()
										.getResources()
										.getString(
												R.string.no_storage_available));
							} else {
								msg.setExplanation(e.getLocalizedMessage());
							}
						}
						if (getActivity() instanceof MessageAlertListener) {
							dialog.cancel();
							((MessageAlertListener) getActivity())
									.onShowMessageDialog(msg,
											MessageType.ERROR);
						}

					} catch (IBMECMRuntimeException exp) {
						logger.error(StringUtils.stackTraceToString(exp));
						if (getActivity() instanceof MessageAlertListener) {
							dialog.cancel();
							((MessageAlertListener) getActivity())
									.onShowMessageDialog(exp);
						}
					}
				}

				return null;
			}
		};
		// Runs on the thread pool rather than AsyncTask's default serial executor, so it does not
		// queue behind tasks started with execute(), such as the image preview loader.
		asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Depends on mimeType already being set by getMetaDataFromUri or the camera result. The
	 * "unknown" fallback makes this false.
	 */
	private boolean isImage() {
		return mimeType.startsWith("image"); //$NON-NLS-1$
	}

	/**
	 * True only for content URIs served by this app's own document provider.
	 */
	private boolean isNavigatorDocument() {
		return selectedDocumentUri != null
				&& selectedDocumentUri.getScheme().equals("content")
				&& selectedDocumentUri.getHost().equals(NAVIGATOR_DOCUMENT);
	}

	/**
	 * Reads the DISPLAY_NAME column of the first row of a content query. It returns null for
	 * non-content URIs or an empty cursor, and any exception gives the fixed name "New Document".
	 */
	private String getFileNameForContent(Uri documentUri) {
		String fileName = null;
		Uri uri = documentUri;
		if (uri != null && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
			try {
				Cursor cursor = getActivity().getContentResolver().query(uri,
						null, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					fileName = cursor.getString(cursor
							.getColumnIndex(OpenableColumns.DISPLAY_NAME));
				} else {
					cursor.close();
				}
			} catch (Exception e) {
				logger.error("Can't get file name from the URI " + documentUri);
				logger.error("Use default 'New Document'");
				fileName = "New Document";
			}
		}
		return fileName;
	}

	/**
	 * Fills in mimeType and fileName only while mimeType is still unset, so values set by a camera
	 * result survive. The file name comes from the last path segment, replaced by the provider's
	 * display name when there is one.
	 */
	protected void getMetaDataFromUri(Uri documentUri) {
		if (mimeType == null && documentUri != null) {
			ContentResolver cR = getActivity().getContentResolver();

			mimeType = cR.getType(documentUri);

			fileName = documentUri.getLastPathSegment();
			String contentFileName = getFileNameForContent(documentUri);
			if (contentFileName != null) {
				fileName = contentFileName;
			}
			if (fileName == null)
				fileName = "";
			// beautify filename
			// FileName should contain the extension, set the extension if there
			// is not one
			String extension = null;
			// With a dot, the text after the last dot is the extension and may supply a missing
			// MIME type. Without one, an extension is looked up from the MIME type and appended.
			// Example: "report" with type application/pdf becomes "report.pdf".
			int index = fileName.lastIndexOf('.');
			MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
			if (index != -1) {
				extension = fileName.substring(index + 1);
				if (mimeType == null) {
					mimeType = mimeTypeMap.getMimeTypeFromExtension(extension);
				}
			}
			if (extension == null) {
				extension = mimeTypeMap.getExtensionFromMimeType(mimeType);
				if (extension != null && !fileName.endsWith(extension)) {
					fileName = fileName + "." + extension;
				}
			}
		}
		// The fallbacks guarantee non-null values for the upload. Slashes become underscores, so a
		// name like "a/b.pdf" is sent as "a_b.pdf".
		if (mimeType == null)
			mimeType = "unknown";
		if (fileName == null)
			fileName = "";
		fileName = fileName.replace("/", "_");
	}

	/**
	 * Hook for HTTP sources, called from the background task in saveDocument with the prepared
	 * criteria.
	 */
	protected void downloadDocumentFromHttpAndSave(Uri documentUri,
			List listOfCriterias, boolean isNew) {
		// no-op by default
	}

	/**
	 * The handler's success path dismisses progress, removes the temp file, reports RESULT_OK and
	 * finishes the activity. Its error path cancels progress, re-enables submit, removes the temp
	 * file and shows the error.
	 */
	protected void saveFileAsDocument(final File file, List listOfCriterias,
			boolean isNew) {
		String classId = selectedContentClass.getId();
		IBMECMCompletionHandler<IBMECMContentItem> saveFileCompletionHandler = new UICompletionHandler<IBMECMContentItem>() {
			@Override
			public void onCompletedUI(IBMECMContentItem result) {
				progressDialog.dismiss();
				deleteTempFile(file);
				getActivity().setResult(Activity.RESULT_OK);
				getActivity().finish();
			}

			@Override
			public void onErrorUI(IBMECMRuntimeException exception) {
				progressDialog.cancel();
				DisplayUtils.setMenuItemEnabled(actionButton, true);
				deleteTempFile(file);
				onShowMessageDialog(exception);
			}
		};
		// For a new document, the template flow replaces selectedFolder with the template's
		// save-in folder. An empty parent id is sent when the visible CM unfiled switch is checked
		// or when there is no folder at all.
		if (isNew) {
			if (isUsingEntryTemplate) {
				selectedFolder = saveInFolder;
			}
			boolean saveAsUnfiled = false;
			if (IBMECMRepositoryType.CM.equals(repositoryType)) {
				if (unfiledOptionSwitch != null
						&& unfiledOptionSwitch.getVisibility() == View.VISIBLE) {
					if (unfiledOptionSwitch.isChecked()) {
						saveAsUnfiled = true;
					}
				}
			}

			String parentFolderId;
			if (saveAsUnfiled || selectedFolder == null) {
				parentFolderId = "";
			} else {
				parentFolderId = selectedFolder.getId();
			}

			IBMECMItemProperties itemProperties = IBMECMFactory.getInstance()
					.getIBMECMItemProperties();
			// Turns each criteria map back into a typed property entry, using the name, value and
			// type keys written in saveDocument.
			for (Object property : listOfCriterias) {
				HashMap<String, Object> propertyMap = (HashMap<String, Object>) property;
				itemProperties.add((String) propertyMap.get("name"),
						propertyMap.get("value"),
						(IBMECMPropertyDataType) propertyMap.get("type"));
			}

			// The template flow sends the detailed template object, and the plain flow sends the
			// selected class id. Both pass the teamspace id, or null without a teamspace.
			if (isUsingEntryTemplate) {
				addCheckinDataProvider.addDocumentItem(repository, parentFolderId, teamspace != null ? teamspace.getId() : null, selectedEntryTemplateWithDetailedInfo,
						itemProperties, mimeType, fileName, file,
						saveFileCompletionHandler, this.progressDialog, getActivity());
			} else {
				addCheckinDataProvider.addDocumentItem(repository, parentFolderId, teamspace != null ? teamspace.getId() : null, selectedContentClass.getId(),
						itemProperties, mimeType, fileName, file,
				saveFileCompletionHandler, this.progressDialog, getActivity());
			}
		} else {
			IBMECMItemProperties fileProperties = IBMECMFactory.getInstance()
					.getIBMECMItemProperties();
			for (Object property : listOfCriterias) {
				HashMap<String, Object> propertyMap = (HashMap<String, Object>) property;
				fileProperties.add((String) propertyMap.get("name"),
						propertyMap.get("value"),
						(IBMECMPropertyDataType) propertyMap.get("type"));
			}

			try {
				InputStream fileInputStream = new FileInputStream(file);
				addCheckinDataProvider.updateDocumentItem(
						selectedItemForOverwrite, classId, fileProperties,
						mimeType, fileName, fileInputStream,
						saveFileCompletionHandler, this.progressDialog);
			} catch (FileNotFoundException fnfEx) {
				onShowMessageDialog(fnfEx);
			}
		}
	}

	/**
	 * Without a template, toggling the unfiled switch reloads the class list, because on CM the
	 * list drops hierarchical classes while the switch is checked.
	 */
	@Override
	protected void switchControlOnCheckedChange(boolean isChecked) {
		super.switchControlOnCheckedChange(isChecked);
		if (!isUsingEntryTemplate) {
			if (teamspace != null) {
				showAllDocumentContentClasses(teamspace.getId());
			} else {
				showAllDocumentContentClasses(null);
			}

		}
	}

	/**
	 * Reacts only when the position differs from lastClassSelectedPosition. Programmatic
	 * setSelection calls to the remembered index therefore do not reload attributes.
	 */
	protected void setupClassSpinnerControl() {
		classValueSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// if the selection is different
				if (position != lastClassSelectedPosition) {
					setDocumentClass();
					// update the last category selected position
					lastClassSelectedPosition = position;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * Takes the class now shown in the spinner and reloads its attribute definitions.
	 */
	private void setDocumentClass() {
		selectedContentClass = (IBMECMContentClass) classValueSpinner
				.getSelectedItem();
		showContentClassAttributes();
	}

	/**
	 * Fills the class spinner and then renders attributes for the chosen class. CM queries
	 * classes, optionally scoped to a teamspace. Other repositories walk the document class tree.
	 */
	private void showAllDocumentContentClasses(String teamspaceId) {
		final Dialog progressDialog = NavigatorProgressDialog
				.createProgressDialog(getActivity(), getActivity()
						.getResources().getString(R.string.loadingLabel));
		// Shared continuation for both branches. It loads the class's attribute definitions and
		// seeds the title property with the overwritten item's file name, else documentTitle, else
		// fileName, then renders the form. The title goes under SOURCE for CM and DocumentTitle
		// otherwise. Errors from the class step are ignored here.
		final IBMECMCompletionHandler<IBMECMContentClass> showClassAttributesCallback = new IBMECMCompletionHandler<IBMECMContentClass>() {
			@Override
			public void onCompleted(IBMECMContentClass contentClass) {
				if (repository != null && contentClass != null) {
					final Dialog loadingDialog = NavigatorProgressDialog
							.createProgressDialog(getActivity(), getActivity()
									.getResources().getString(
											R.string.loadingLabel));
					loadingDialog.show();
					addCheckinDataProvider.retrieveAttributeDefinitions(
							repository, contentClass.getId(), true,
					new IBMECMCompletionHandler<Map<String, IBMECMAttributeDefinition>>() {

						@Override
						public void onCompleted(
								Map<String, IBMECMAttributeDefinition> result) {
							attributesList = result;

							IBMECMItemProperties itemProperties = IBMECMFactory
									.getInstance().getIBMECMItemProperties();
							String defaultName = "";
							if (selectedItemForOverwrite != null) {
								defaultName = selectedItemForOverwrite
										.getFileName();
							} else if (fileName != null && fileName.length() > 0) {
								if (documentTitle != null) {
									defaultName = documentTitle;
								}
								else {
									defaultName = fileName;
								}
							}
							if (IBMECMRepositoryType.CM.equals(repositoryType)) {
								itemProperties.add("SOURCE", "SOURCE",
										defaultName);
							} else {
								itemProperties.add("DocumentTitle",
										"DocumentTitle", defaultName);
							}

							renderAttributesTable(itemProperties, null,
									addCheckinDataProvider);

							loadingDialog.dismiss();
						}

						@Override
						public void onError(IBMECMRuntimeException exception) {
							loadingDialog.dismiss();
							onShowMessageDialog(exception);
						}
					});
				}
			}

			@Override
			public void onError(IBMECMRuntimeException exp) {
			}
		};

		switch (repositoryType) {
		case CM:
			progressDialog.show();
			addCheckinDataProvider.retrieveContentClasses(repository,
					teamspaceId,
					new UICompletionHandler<List<IBMECMContentClass>>() {
						@Override
						public void onCompletedUI(
								List<IBMECMContentClass> result) {
							// Keeps only classes that allow instances and store content. When
							// adding to the root folder (no folder, or the root itself) with the
							// unfiled switch checked, hierarchical classes are also removed. The
							// result is sorted by name.
							if (result != null && result.size() >= 1) {
								List<IBMECMContentClass> contentClasses = new ArrayList<IBMECMContentClass>();
								List<IBMECMContentClass> contentClassesToShow;
								Iterator<IBMECMContentClass> classIterator = result
										.iterator();
								while (classIterator.hasNext()) {
									IBMECMContentClass contentClass = classIterator
											.next();
									if (contentClass != null) {
										if (contentClass.isAllowInstances()
												&& contentClass
														.isStoresContent()) {
											contentClasses.add(contentClass);
										}
									}
								}

								boolean isAddedToRootFolder = true;
								if (selectedFolder != null) {
									if (selectedFolder != null
											&& !selectedFolder.isRootFolder()) {
										isAddedToRootFolder = false;
									}
								}

								if (isAddedToRootFolder == true) {
									if (unfiledOptionSwitch != null
											&& unfiledOptionSwitch.isChecked()) {
										contentClassesToShow = new ArrayList<IBMECMContentClass>();
										classIterator = contentClasses
												.iterator();
										while (classIterator.hasNext()) {
											IBMECMContentClass contentClass = classIterator
													.next();
											if (contentClass != null) {
												if (contentClass
														.isHierarchical() == false) {
													contentClassesToShow
															.add(contentClass);
												}
											}
										}
									} else {
										contentClassesToShow = contentClasses;
									}
								} else {
									contentClassesToShow = contentClasses;
								}

								Collections
										.sort(contentClassesToShow,
												new Comparator<IBMECMContentClass>() {
													@Override
													public int compare(
															IBMECMContentClass C1,
															IBMECMContentClass C2) {
														return C1.getName()
																.compareTo(
																		C2.getName());
													}
												});
								// Called for its effect on lastClassSelectedPosition and, when no
								// class is selected yet, on selectedContentClass. The spinner is
								// then filled with the sorted list.
								normalizeDocumentClasses(contentClassesToShow);

								classOptionsAdapter = SpinnerUtil
										.addSpinnerAdapter(classValueSpinner,
												contentClassesToShow);
								if (contentClassesToShow.size() > 0) {
									// use the last selected option to set the
									// selection
									classValueSpinner.setSelection(
											lastClassSelectedPosition, false);
									selectedContentClass = (IBMECMContentClass) classValueSpinner
											.getSelectedItem();
								}
								// Show content class attributes
								showClassAttributesCallback
										.onCompleted(selectedContentClass);
								progressDialog.dismiss();
							}
						}

						@Override
						public void onErrorUI(
								IBMECMRuntimeException exception) {
							progressDialog.dismiss();
							onShowMessageDialog(exception);
						}
					});
			break;
		default:
			// Reloads only while the spinner has no adapter, is empty or holds a single entry, and
			// is not showing teamspace classes. This keeps an already populated list, and the
			// user's choice in it, across switch changes.
			if ((classOptionsAdapter == null || classOptionsAdapter.isEmpty()
					|| classOptionsAdapter.getCount() == 1)
					&& !showTeamspaceClassesOnly) {
				progressDialog.show();
				addCheckinDataProvider
						.retrieveContentClasses(repository,
								new UICompletionHandler<List<IBMECMContentClass>>() {
									@Override
									public void onCompletedUI(
											List<IBMECMContentClass> result) {
										// Starts from the first returned class. On P8, when that
										// class is not DOCUMENT but the second one is, the second
										// is used instead. Its subclasses are flattened, and the
										// root class is added if it allows instances.
										if (result != null && result.size() >= 1) {
											IBMECMContentClass documentClass = result
													.get(0);
											if (repository.isP8Repository()
													&& !documentClass.getId()
															.equals(DOCUMENT)) {
												if (result.size() > 1
														&& result.get(1)
																.getId()
																.equals(DOCUMENT)) {
													documentClass = result
															.get(1);
												}
											}
											List<IBMECMContentClass> contentClasses = documentClass
													.getSubClasses();
											List<IBMECMContentClass> normalizedDocumentClasses = normalizeDocumentClasses(contentClasses);

											if (documentClass
													.isAllowInstances()) {
												normalizedDocumentClasses
														.add(documentClass);
											}

											if (normalizedDocumentClasses != null
													&& normalizedDocumentClasses
															.size() > 0) {
												// Sorted with the classes' natural ordering. When no
												// class is chosen yet, the loop finds the root
												// class's position in the sorted list and selects
												// it.
												Collections
														.sort(normalizedDocumentClasses);

												classOptionsAdapter = SpinnerUtil
														.addSpinnerAdapter(
																classValueSpinner,
																normalizedDocumentClasses);

												if (selectedContentClass == null) {
													for (int i = 0; i < normalizedDocumentClasses
															.size(); i++) {
														IBMECMContentClass clazz = normalizedDocumentClasses
																.get(i);
														if (clazz.getId()
																.equals(documentClass
																		.getId())) {
															lastClassSelectedPosition = i;
															break;
														}
													}
													classValueSpinner
															.setSelection(
																	lastClassSelectedPosition,
																	false);
													selectedContentClass = documentClass;
												}
												// Show content class attributes
												showClassAttributesCallback
														.onCompleted(selectedContentClass);
											}
											progressDialog.dismiss();
										}
									}

									@Override
									public void onErrorUI(
											IBMECMRuntimeException exception) {
										progressDialog.dismiss();
										onShowMessageDialog(exception);
									}
								});
			}
		}
	}

	/**
	 * Flattens the class tree. If a class is already selected, its index in the flattened list
	 * (before any later sort) becomes lastClassSelectedPosition. Otherwise position 0 is selected
	 * and selectedContentClass is read from whatever the spinner holds at that moment.
	 */
	private List<IBMECMContentClass> normalizeDocumentClasses(
			List<IBMECMContentClass> classes) {
		List<IBMECMContentClass> allDocumentSubClasses = new ArrayList<IBMECMContentClass>();
		getFlatContentClasses(classes, allDocumentSubClasses);
		if (selectedContentClass != null) {
			for (int i = 0; i < allDocumentSubClasses.size(); i++) {
				IBMECMContentClass clazz = allDocumentSubClasses.get(i);
				if (clazz.getId().equals(selectedContentClass.getId())) {
					lastClassSelectedPosition = i;
					break;
				}
			}
		} else {
			lastClassSelectedPosition = 0;
			classValueSpinner.setSelection(lastClassSelectedPosition, false);
			selectedContentClass = (IBMECMContentClass) classValueSpinner
					.getSelectedItem();
		}
		return allDocumentSubClasses;
	}

	/**
	 * Depth-first pre-order walk. Subclasses are visited even when their parent is excluded or
	 * does not allow instances. Example: a child whose parent id is FormData is dropped, but that
	 * child's own subclass, whose parent is the child, is kept unless its own id is listed.
	 */
	private void getFlatContentClasses(List<IBMECMContentClass> classes,
			List<IBMECMContentClass> returnClasses) {
		if (classes == null || returnClasses == null)
			return;

		for (IBMECMContentClass contentClass : classes) {
			if (contentClass.isAllowInstances()) {
				if (!isExcludedClasses(contentClass.getId(),
						contentClass.getParentClassId())) {
					returnClasses.add(contentClass);
				}
			}
			List<IBMECMContentClass> subClasses = contentClass.getSubClasses();
			if (subClasses != null && subClasses.size() > 0) {
				getFlatContentClasses(subClasses, returnClasses);
			}
		}
	}

	/**
	 * Matches on the class's own id, or its direct parent id when that is non-null. Ancestors
	 * further up are not checked.
	 */
	private boolean isExcludedClasses(String classId, String parentClassId) {
		for (String excludedClass : EXCLUDED_CLASSES) {
			if (excludedClass.equals(classId)
					|| (parentClassId != null && excludedClass
							.equals(parentClassId))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Runs on a background thread and decodes the preview from the incoming file path when set,
	 * else from the URI. The bitmap is applied on the UI thread. Any Throwable, including memory
	 * errors from large images, is only logged.
	 */
	private void setImageFromURI(final ImageView imageView, Uri uri) {
		try {
			Bitmap image;
			if (incomingFilePath != null) {
				image = ImageAdapter.getCorrectlyOrientedImage(getActivity(),
						FileUtils.getByteArrayOutputStreamFromFile(new File(
								incomingFilePath)), true);
			} else {
				image = ImageAdapter.getCorrectlyOrientedImage(getActivity(),
						uri, true);
			}
			final Bitmap bitmap = image;
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					imageView.setImageBitmap(bitmap);
				}
			});
		} catch (Throwable e) {
			logger.error(StringUtils.stackTraceToString(e));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// After a capture, the name and type are fixed to the camera constants before attributes
		// and preview load. Picker results route through initScreenFromSelectedUri. Both then
		// rebuild the entry template chooser.
		if (requestCode == REQUEST_CAPTURE_IMAGE
				&& resultCode == Activity.RESULT_OK) {
			mimeType = CAMERA_MIMETYPE;
			fileName = CAMERA_FILE_NAME;
			showContentClassAttributes();
			ImageView imageView = (ImageView) getActivity().findViewById(
					R.id.imageView);
			setImageFromURI(imageView, selectedDocumentUri);
			setupEntryTemplateEditViewControl(entryTemplateValueField,
					entryTemplateList);
		} else if (requestCode == REQUEST_PICK_FILE
				&& resultCode == Activity.RESULT_OK && data != null) {
			selectedDocumentUri = data.getData();
			initScreenFromSelectedUri();
			setupEntryTemplateEditViewControl(entryTemplateValueField,
					entryTemplateList);
		} else if (requestCode == REQUEST_FOLDER_SELECTED
				&& resultCode == Activity.RESULT_OK && data != null) {
			showContentClassAttributes();
		} else if (requestCode == REQUEST_CLASS_SELECTED
				&& resultCode == Activity.RESULT_OK && data != null) {
			showContentClassAttributes();
		} else if (resultCode == Activity.RESULT_CANCELED
				&& (requestCode == REQUEST_CAPTURE_IMAGE || requestCode == REQUEST_PICK_FILE)) {
			getActivity().finish();
		}
	}

	/**
	 * Sizes the preview to the screen height divided by a resource divisor; for example 1920
	 * pixels over a divisor of 3 gives 640. It then reads the metadata, loads the class or
	 * attributes and shows the preview.
	 */
	protected void initScreenFromSelectedUri() {
		ImageView imageView = (ImageView) getActivity().findViewById(
				R.id.imageView);
		imageView.setAdjustViewBounds(true);
		int screenHeight = ScreenUtils
				.getScreenHeightInPixel(getActivity().getApplicationContext());
		int heightDivisor = getResources().getInteger(
				R.integer.add_file_view_picture_holder_height_divisor);
		imageView.getLayoutParams().height = screenHeight / heightDivisor;
		getMetaDataFromUri(selectedDocumentUri);
		// For check-in, the overwritten item's class is fetched and its current properties shown.
		// For other modes, attributes load here only when the target folder is an offline item.
		if (mode == AddCheckinModeConstant.CHECK_IN_DOC_MODE
				|| mode == AddCheckinModeConstant.EXTERNAL_CHECK_IN_DOC_MODE) {
			addCheckinDataProvider.retrieveContentClass(
					selectedItemForOverwrite,
					new UICompletionHandler<IBMECMContentClass>() {
						@Override
						public void onCompletedUI(IBMECMContentClass results) {
							selectedContentClass = results;
							showItemAttributes(selectedItemForOverwrite);
						}

						@Override
						public void onErrorUI(IBMECMRuntimeException exp) {
							onShowMessageDialog(exp);
						}
					});
		} else {
				if (selectedFolder instanceof IBMECMOfflineContentItem) {
					showContentClassAttributes();
				}
		}
		// Local images are decoded in the background behind an "opening" dialog. Provider-served
		// documents and non-images show the icon for their MIME type.
		if (isImage() && !isNavigatorDocument()) {
			final Dialog openingImageProgress = NavigatorProgressDialog
					.createProgressDialog(getActivity(), getActivity()
							.getResources().getString(R.string.openingLabel));
			openingImageProgress.show();
			AsyncTask asyncTask = new AsyncTask() {

				@Override
				protected Object doInBackground(Object[] params) {
					setImageFromURI(imageView, selectedDocumentUri);
					return null;
				}

				@Override
				protected void onPostExecute(Object result) {
					openingImageProgress.dismiss();
				}

			};
			asyncTask.execute();

		} else {
			imageView.setImageResource(ModelUIMapping.getIconForMimeType(
					mimeType, true));
		}
	}

	/**
	 * Loads attribute definitions for selectedContentClass and renders the form with a default
	 * title. It does nothing until both a repository and a class are set.
	 */
	protected void showContentClassAttributes() {
		if (repository != null && selectedContentClass != null) {

			final Dialog loadingDialog = NavigatorProgressDialog
					.createProgressDialog(getActivity(), getActivity()
							.getResources().getString(R.string.loadingLabel));
			loadingDialog.show();
			addCheckinDataProvider.retrieveAttributeDefinitions(repository,
					selectedContentClass.getId(), true,
			new IBMECMCompletionHandler<Map<String, IBMECMAttributeDefinition>>() {
				@Override
				public void onCompleted(
						Map<String, IBMECMAttributeDefinition> result) {
					attributesList = result;

					IBMECMItemProperties itemProperties = IBMECMFactory
							.getInstance().getIBMECMItemProperties();
					String defaultName = "";
					if (selectedItemForOverwrite != null) {
						defaultName = selectedItemForOverwrite.getFileName();
					} else if (fileName != null && fileName.length() > 0) {
						if (documentTitle != null) {
							defaultName = documentTitle;
						}
						else {
							defaultName = fileName;
						}
					}
					if (IBMECMRepositoryType.CM.equals(repositoryType)) {
						itemProperties.add("SOURCE", "SOURCE", defaultName);
					} else {
						itemProperties.add("DocumentTitle", "DocumentTitle",
								defaultName);
					}

					renderAttributesTable(itemProperties, null,
							addCheckinDataProvider);

					loadingDialog.dismiss();
				}

				@Override
				public void onError(IBMECMRuntimeException exception) {
					loadingDialog.dismiss();
					onShowMessageDialog(exception);
				}
			});
		}
	}

	/**
	 * Chains three lookups: template content, then the teamspace folder, then permissions. Only
	 * the innermost success sets the class, folder rules, attributes and security. Without a
	 * selected template id nothing runs.
	 */
	@Override
	protected void showEntryTemplateProperties() {
		final Dialog progressDialog = NavigatorProgressDialog
				.createProgressDialog(getActivity(), getActivity()
						.getResources().getString(R.string.loadingLabel));
		if (repository != null && selectedEntryTemplateId != null) {
			progressDialog.show();
			String itemId = null;
			addCheckinDataProvider
					.retrieveEntryTemplateContent(repository,
							selectedEntryTemplateId, itemId,
							new IBMECMCompletionHandler<IBMECMEntryTemplate>() {
								@Override
								public void onCompleted(
										final IBMECMEntryTemplate result) {
									selectedEntryTemplate = result;
									retrieveTeamspaceFolder(
							result,
							new IBMECMCompletionHandler<IBMECMContentItem>() {
								@Override
								public void onCompleted(IBMECMContentItem tsFolderItem) {
									teamspaceFolderItem = tsFolderItem;
									retrievePermissions(
							result,
							new IBMECMCompletionHandler<List<IBMECMAccessControlEntry>>() {
								@Override
								public void onCompleted(List<IBMECMAccessControlEntry> accessControlEntries) {
									selectedEntryTemplateWithDetailedInfo = result;
									selectedContentClass = result
											.getContentClass();
									restricttoSelectedFolder = result
											.isRestrictToSelectedFolderOrDescendant();

									refreshSwitchControl();

									// Only a template that allows saving local documents fills the
									// form. Supported properties are kept in template order
									// because attributesList is a LinkedHashMap.
									if (isUsingEntryTemplate
											&& result.isAllowSaveLocalDocument()) {
										List<IBMECMAttributeDefinition> attributes = result
												.getProperties();
										attributesList = new LinkedHashMap<String, IBMECMAttributeDefinition>();
										for (int i = 0; i < attributes.size(); i++) {
											if (PropertiesUtil
													.isSupportedProperty(attributes
															.get(i))) {
												attributesList.put(
														attributes.get(i).getId(),
														attributes.get(i));
											}
										}

										IBMECMItemProperties itemProperties = IBMECMFactory
												.getInstance()
												.getIBMECMItemProperties();

										getActivity().runOnUiThread(
												new Runnable() {
													@Override
													public void run() {
														// For document templates where the user may choose a
														// folder, "current folder as parent" pins the
														// selected folder read-only. Otherwise the CM
														// unfiled case shows the repository with no folder.
														// Any other case shows the template's save-in
														// folder, or when it has none an empty field on P8
														// or the root item elsewhere, and leaves the field
														// editable with a folder picker.
														IBMECMEntryTemplateType type = result.getType();
														if (type
																.equals(IBMECMEntryTemplateType.DOCUMENT)) {
															if (result.isAllowUserSelectFolder()){
																if (!saveInLayout
																		.isShown())
																	saveInLayout
																			.setVisibility(View.VISIBLE);
																if (isCurrentFolderAsparent){

																	saveInFolder = selectedFolder;
																	saveInValueField
																			.setText(saveInFolder
																					.getName());
																	setFieldReadOnly(
																			saveInLabel,
																			saveInValueField,
																			true);
																}
																else{
																	boolean saveAsUnfiled = false;
																	if (IBMECMRepositoryType.CM.equals(repositoryType)
																			&& selectedFolder.isRootFolder() && unfiledOptionSwitch
																					.getVisibility() == View.VISIBLE) {

																		if (unfiledOptionSwitch
																				.isChecked()) {
																			saveAsUnfiled = true;
																		}
																	}

																	if (saveAsUnfiled)	{
																		saveInValueField.setText(repository.getName());
																		saveInFolder = null;
																		setFieldReadOnly(saveInLabel,
																				saveInValueField, true);
																	}
																	else {
																		if (result
																				.getSaveInFolder() == null) {
																			if (repository
																					.isP8Repository()) {
																				saveInValueField
																						.setText("");
																				saveInFolder = null;
																			} else {
																				saveInValueField.setText(repository.getName());
																				IBMECMContentItem rootItemFromCache = repository.retrieveRootItem();
																				saveInFolder = rootItemFromCache;
																			}
																		} else {
																			String folderDisplayName = BrowseBaseFragment.getFolderDisplayName(result
																					.getSaveInFolder());
																			saveInValueField
																					.setText(folderDisplayName);
																			saveInFolder = result
																					.getSaveInFolder();
																		}
																		setFieldReadOnly(
																				saveInLabel,
																				saveInValueField,
																				false);
																		setupSaveInFolderControl(saveInValueField, saveInFolder, teamspaceFolderItem, restricttoSelectedFolder);
																	}
																}
																refreshActionButton();
															}
															else {
																if (isCurrentFolderAsparent){
																	setFieldReadOnly(
																			saveInLabel,
																			saveInValueField,
																			false);
																	saveInFolder = selectedFolder;
																	saveInValueField
																			.setText(saveInFolder
																					.getName());
																}
																else{
																	saveInFolder = result
																			.getSaveInFolder();
																	saveInLayout
																			.setVisibility(View.GONE);
																}

																setFieldReadOnly(
																		saveInLabel,
																		saveInValueField,
																		true);
															}

															// Check-in never changes the folder, so the save-in
															// row is hidden in those modes whatever the template
															// says.
															if (mode == AddCheckinModeConstant.CHECK_IN_DOC_MODE
																	|| mode == AddCheckinModeConstant.EXTERNAL_CHECK_IN_DOC_MODE) {
																saveInLayout
																		.setVisibility(View.GONE);
															}
														}

														classInEntryTemplateValueField
																.setText(result
																		.getContentClass()
																		.getName());
														setFieldReadOnly(
																classInEntryTemplateLabel,
																classInEntryTemplateValueField,
																true);
													}

												});

										renderAttributesTable(itemProperties,
												result, addCheckinDataProvider);

										renderEntryTemplateSecurityTable(result, accessControlEntries);

										progressDialog.dismiss();
									} else {
										progressDialog.dismiss();
										getActivity().runOnUiThread(
												new Runnable() {
													@Override
													public void run() {
														AlertDialog.Builder builder = new AlertDialog.Builder(
																getActivity());
														builder.setTitle(R.string.WARNING);
														if (entryTemplateList
																.size() > 1) {
															DisplayUtils.setMenuItemEnabled(
																	actionButton,
																	false);

															saveInValueField
																	.setText(repository
																			.getName());
															setFieldReadOnly(
																	saveInLabel,
																	saveInValueField,
																	true);
															classInEntryTemplateValueField
																	.setText("");
															setFieldReadOnly(
																	classInEntryTemplateLabel,
																	classInEntryTemplateValueField,
																	true);

															attributesLayout
																	.setVisibility(View.GONE);
															securityLayout
																	.setVisibility(View.GONE);
															builder.setMessage(R.string.selected_entry_template_does_not_allow_to_add_a_local_file);
														} else {

															builder.setMessage(R.string.no_available_entry_template);
														}

														builder.setPositiveButton(
																R.string.ok,
																new DialogInterface.OnClickListener() {
																	// Clears the choice and removes the rejected
																	// template from the list by id. The chooser is
																	// rebuilt from the rest, or the activity goes back
																	// when none remain.
																	public void onClick(
																			DialogInterface dialog,
																			int id) {
																		selectedEntryTemplate = null;
																		selectedEntryTemplateId = null;
																		entryTemplateValueField
																				.setText(null);
																		IBMECMEntryTemplate tmp = null;
																		for (IBMECMEntryTemplate et : entryTemplateList) {
																			if (et.getId()
																					.equals(result
																							.getId()))
																				tmp = et;
																		}
																		if (tmp != null)
																			entryTemplateList
																					.remove(tmp);
																		if (entryTemplateList
																				.size() > 0) {
																			setupEntryTemplateEditViewControl(
																					entryTemplateValueField,
																					entryTemplateList);
																		} else {
																			getActivity()
																					.onBackPressed();
																		}
																	}
																});
														AlertDialog dialog = builder
																.create();
														dialog.show();
													}
												});
									}
								}

								@Override
								public void onError(
										IBMECMRuntimeException exception) {
									progressDialog.dismiss();
									onShowMessageDialog(exception);
								}
							});
								}

								@Override
								public void onError(
										IBMECMRuntimeException exception) {
									progressDialog.dismiss();
									onShowMessageDialog(exception);
								}
							});
								}

								// A failure to load the template itself also leaves submit
								// disabled, unlike the inner failures.
								@Override
								public void onError(
										IBMECMRuntimeException exception) {
									progressDialog.dismiss();
									DisplayUtils.setMenuItemEnabled(
											actionButton, false);
									onShowMessageDialog(exception);
								}
							});
		}
	}

	/**
	 * Reduces the class spinner to the overwritten item's class only, then loads attribute
	 * definitions for the item's class id and its current property values.
	 */
	protected void showItemAttributes(IBMECMContentItem item) {
		final Dialog loadingDialog = NavigatorProgressDialog
				.createProgressDialog(getActivity(), getActivity()
						.getResources().getString(R.string.loadingLabel));
		loadingDialog.show();
		if (classOptionsAdapter != null) {
			((ArrayAdapter) classOptionsAdapter).clear();
			((ArrayAdapter) classOptionsAdapter).add(selectedContentClass);
			((ArrayAdapter) classOptionsAdapter).notifyDataSetChanged();
		} else {
			if (selectedContentClass != null) {
				List<IBMECMContentClass> classValues = new ArrayList<IBMECMContentClass>();
				classValues.add(selectedContentClass);

				classOptionsAdapter = SpinnerUtil.addSpinnerAdapter(
						classValueSpinner, classValues);
			}
		}

		addCheckinDataProvider.retrieveAttributeDefinitions(repository,
				item.getClassId(), true,
		new IBMECMCompletionHandler<Map<String, IBMECMAttributeDefinition>>() {
			@Override
			public void onCompleted(
					Map<String, IBMECMAttributeDefinition> result) {
				attributesList = result;
				retrieveAndShowPropertiesForItem(item, loadingDialog);
			}

			@Override
			public void onError(IBMECMRuntimeException exception) {
				loadingDialog.dismiss();
				onShowMessageDialog(exception);
			}
		});
	}

	/**
	 * Uses entries 1 and 2 of the result as the item's values and its meta properties. A non-blank
	 * EntryTemplateId is resolved: P8 builds "EntryTemplate,<objectStoreId>,<id>", and CM passes
	 * the raw id as the item id. Without one, the item's values are rendered directly.
	 */
	private void retrieveAndShowPropertiesForItem(final IBMECMContentItem item,
			final Dialog loadingDialog) {
		addCheckinDataProvider.retrievePropertiesForItem(getActivity(), item,
				new IBMECMCompletionHandler<IBMECMItemProperties[]>() {
					@Override
					public void onCompleted(IBMECMItemProperties[] result) {
						final IBMECMItemProperties itemProperties = result[1];
						final IBMECMItemProperties metaProperties = result[2];
						Object entryTemplateIdObj = null;
						IBMECMItemProperty prop = metaProperties
								.get("EntryTemplateId");
						if (prop != null) {
							entryTemplateIdObj = prop.getValue();
						}
						if (entryTemplateIdObj != null
								&& entryTemplateIdObj.toString().trim()
										.length() > 0) {
							String entryTemplateId = null;
							String itemId = null;
							if (item.getRepository().isP8Repository()) {
								entryTemplateId = "EntryTemplate,"
										+ item.getRepository()
												.getObjectStoreId() + ","
										+ entryTemplateIdObj.toString().trim();
							} else if (item.getRepository().isCMRepository()) {
								itemId = entryTemplateIdObj + "";
							}
							item.getRepository()
									.retrieveEntryTemplateContent(
											entryTemplateId,
											itemId,
											new IBMECMCompletionHandler<IBMECMEntryTemplate>() {
												@Override
												public void onCompleted(
														IBMECMEntryTemplate entryTemplate) {

													// A check-in template narrows the fields to
													// supported, editable, non-hidden properties in
													// template order. It then switches the rows to
													// template mode and loads the item's permissions for
													// the security table.
													if (entryTemplate
															.isUsedForCheckin()) {
														List<IBMECMAttributeDefinition> properties = entryTemplate
																.getProperties();
														Map<String, IBMECMAttributeDefinition> attributeDefinitionsMap = new LinkedHashMap<String, IBMECMAttributeDefinition>();
														for (IBMECMAttributeDefinition attribDef : properties) {
															String attriDefId = attribDef
																	.getId();

															if (PropertiesUtil
																	.isSupportedProperty(attribDef)
																	&& PropertiesUtil
																			.isEditableProperty(attribDef)
																	&& !attribDef
																			.isHidden()) {
																attributeDefinitionsMap
																		.put(attriDefId,
																				attribDef);

															}
														}
														attributesList = attributeDefinitionsMap;
													}
													renderAttributesTable(
															itemProperties,
															null,
															addCheckinDataProvider);

													if (entryTemplate
															.isUsedForCheckin()) {
														getActivity()
																.runOnUiThread(
																		new Runnable() {
																			@Override
																			public void run() {
																				classLayout
																						.setVisibility(View.GONE);
																				entryTemplateLayout
																						.setVisibility(View.VISIBLE);
																				saveInLayout
																						.setVisibility(View.GONE);
																				classInEntryTemplateLayout
																						.setVisibility(View.VISIBLE);

																				entryTemplateValueField
																						.setText(entryTemplate
																								.getName());

																				selectedEntryTemplate = entryTemplate;
																				selectedEntryTemplateId = entryTemplate
																						.getId();
																				isCurrentFolderAsparent = entryTemplate.isCurrentFolderAsParent();
																				setFieldReadOnly(
																						entryTemplateLabel,
																						entryTemplateValueField,
																						true);
																				classInEntryTemplateValueField
																						.setText(entryTemplate
																								.getContentClass()
																								.getName());
																				setFieldReadOnly(
																						classInEntryTemplateLabel,
																						classInEntryTemplateValueField,
																						true);

																				retrievePermissions(
																						item,
																						new IBMECMCompletionHandler<List<IBMECMAccessControlEntry>>() {
																					@Override
																					public void onCompleted(
																							List<IBMECMAccessControlEntry> accessControlEntries) {
																						renderEntryTemplateSecurityTable(entryTemplate, accessControlEntries);
																						loadingDialog.cancel();
																					}
																					@Override
																					public void onError(
																							IBMECMRuntimeException exception) {
																						loadingDialog
																								.cancel();
																						onShowMessageDialog(exception);
																					}
																				});
																			}
																		});
													} else {
														loadingDialog.cancel();
													}
												}

												// When the template cannot be loaded, the item's
												// properties are still shown with the class
												// attribute definitions.
												@Override
												public void onError(
														IBMECMRuntimeException exp) {
													renderAttributesTable(
															itemProperties,
															null,
															addCheckinDataProvider);
													loadingDialog.cancel();
												}

											});
						} else {
							renderAttributesTable(itemProperties, null,
									addCheckinDataProvider);
							loadingDialog.cancel();
						}
					}

					@Override
					public void onError(IBMECMRuntimeException exception) {
						loadingDialog.cancel();
						onShowMessageDialog(exception);
					}
				});
	}

	/**
	 * Registers this fragment as the title listener after the superclass call, so the frame it
	 * renders reports title edits to onDocumentTitleChange.
	 */
	@Override
	protected void renderAttributesTable(IBMECMItemProperties itemProperties,
			IBMECMEntryTemplate entryTemplate,
			PropertiesDataProvider dataProvider) {
		super.renderAttributesTable(itemProperties, entryTemplate, dataProvider);
		attributesFrame.setAddDocumentTitleListener(this);
	}
	
	public AddCheckinModeConstant getMode() {
		return mode;
	}

	/**
	 * Stores the typed title so that later attribute re-renders use it as the default name instead
	 * of fileName.
	 */
	@Override
	public void onDocumentTitleChange(String documentTitle) {
		this.documentTitle = documentTitle;
	}
}
