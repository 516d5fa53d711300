/*
 * Shows a content item's properties in two lists, with a header of name, type and icon, and a
 * toolbar of item actions whose outcomes go back to the host activity as its result. On each
 * resume it fetches the attribute definitions of the item's class (skipped for on-device items),
 * then the item's property sets. When a P8 item names an entry template, it also fetches that
 * template, which filters and flags the standard properties before display. The item, repository,
 * data provider and definitions map are fields shared by the asynchronous callbacks. Toolbar taps
 * dispatch to favorite, sync, delete, open, export, print, move and comment actions, most of which
 * rebuild the toolbar or set the activity result when done.
 */
package com.ibm.ecm.navigator.uilibrary.properties;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.ibm.ecm.api.coresdk.collection.IBMECMChoiceItem;
import com.ibm.ecm.api.coresdk.collection.IBMECMChoiceList;
import com.ibm.ecm.api.coresdk.collection.IBMECMItemProperties;
import com.ibm.ecm.api.coresdk.constants.IBMECMRepositoryType;
import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.factory.IBMECMFactory;
import com.ibm.ecm.api.coresdk.model.IBMECMAttributeDefinition;
import com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler;
import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMEntryTemplate;
import com.ibm.ecm.api.coresdk.model.IBMECMFavorite;
import com.ibm.ecm.api.coresdk.model.IBMECMItem;
import com.ibm.ecm.api.coresdk.model.IBMECMItemProperty;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.navigator.login.IBMECMAuthentication;
import com.ibm.ecm.navigator.sync.exceptions.SyncSystemException;
import com.ibm.ecm.navigator.sync.storage.SyncDB;
import com.ibm.ecm.navigator.sync.storage.SyncSystemContentProvider;
import com.ibm.ecm.navigator.uilibrary.R;
import com.ibm.ecm.navigator.uilibrary.actions.ActionsHandler;
import com.ibm.ecm.navigator.uilibrary.base.BaseFragment;
import com.ibm.ecm.navigator.uilibrary.base.ModelUIMapping;
import com.ibm.ecm.navigator.uilibrary.base.OptionsToolbar;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseBaseDataProvider;
import com.ibm.ecm.navigator.uilibrary.ondevice.OnDeviceDataProvider;
import com.ibm.ecm.navigator.uilibrary.preview.ImageAdapter;
import com.ibm.ecm.navigator.uilibrary.utils.ui.ValidationUtil;
import com.ibm.ecm.navigator.utils.PrivilegesUtil;
import com.ibm.ecm.navigator.utils.PropertiesUtil;
import com.ibm.ecm.navigator.utils.handler.UICompletionHandler;
import com.ibm.ecm.navigator.utils.internal.models.IBMECMContentItemDecorator;
import com.ibm.ecm.navigator.utils.internal.models.IBMECMItemDecorator;
import com.ibm.ecm.navigator.utils.internal.models.IBMECMOfflineContentItem;
import com.ibm.ecm.navigator.utils.ui.ActionSheetCallback;
import com.ibm.ecm.navigator.utils.ui.ConfirmDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Fragment showing the properties of a content item
 */
public class PropertiesFragment extends BaseFragment
{

    public static final Logger logger = LoggerFactory.getLogger(PropertiesFragment.class);

    /**
     * Repository of the item. It may be null only for on-device items, as onCreate checks, so
     * onCreateView, onActivityCreated, buildDataForProperties and performSyncAction test it for
     * null before use.
     */
    private IBMECMRepository repository;
    /**
     * Item being shown. setContentItem replaces it, and the sync action changes an on-device item
     * in place.
     */
    private IBMECMContentItem contentItem;
    /**
     * Chosen in onCreate by the kind of item and used for every data request and toolbar rebuild;
     * it stays null until onCreate runs.
     */
    private PropertiesDataProvider propertiesDataProvider = null;
    /**
     * Attribute definitions of the item's class, keyed by property id. It is empty until the
     * definitions request succeeds. buildDataForProperties shows an online property only if its id
     * is a key here, and reads choice lists from the matching definition.
     */
    private Map<String, IBMECMAttributeDefinition> attributeDefinitionsMap = new HashMap<String, IBMECMAttributeDefinition>();
    /**
     * Run when the move option is tapped; it is supplied from outside through setMoveCallback.
     */
    private ActionSheetCallback moveCallback = null;
    private OptionsToolbar optionsToolbar;
    /**
     * Optional receiver of the property set shown in the main list after each load.
     */
    private ItemPropertiesCallBack itemPropertiesCallBack;
    private IBMECMItemProperties itemProperties;

    /**
     * Return an instance of the properties fragment
     */
    public static PropertiesFragment newInstance(IBMECMRepository repository, IBMECMContentItem contentItem){
        PropertiesFragment propertiesFragment = new PropertiesFragment();
        // The fragment gets both objects before it is attached, because onCreate reads the item
        // and the repository back from getArguments().
        propertiesFragment.initializeBundle(repository, contentItem);
        return propertiesFragment;
    }

    /**
     * Fragment called at the first creation time
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both objects come from the fragment arguments, so getArguments() must be non-null by
        // now; a fragment built without arguments fails here.
        contentItem = (IBMECMContentItem) getArguments().getSerializable("com.intent.CONTENT_ITEM");
        repository = (IBMECMRepository) getArguments().getSerializable("com.intent.REPOSITORY");

        ValidationUtil.checkForNullParameters(getActivity(), contentItem);
        // On-device items use OnDevicePropertiesDataProvider and may come without a repository.
        // Any other item must have a repository, which is checked before the online provider is
        // built.
        if (contentItem instanceof IBMECMOfflineContentItem) {
            propertiesDataProvider = new OnDevicePropertiesDataProvider();
        } else {
            ValidationUtil.checkForNullParameters(getActivity(), repository);
            propertiesDataProvider = new PropertiesDataProvider();
        }

    }

    /**
     * Save important data before changing the layout from landscape to portrait and vice versa.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same keys used for the arguments, so onActivityCreated can read them
        // back the same way.
        outState.putSerializable("com.intent.CONTENT_ITEM", contentItem);
        outState.putSerializable("com.intent.REPOSITORY", repository);
    }

    /**
     * Restore important data after an activity creation like the change of layout from landscape to portrait and vice versa.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Saved values are read only if the repository is still null after onCreate and a saved
        // bundle exists; otherwise the values taken from the arguments stay in place.
        if (repository == null && savedInstanceState != null) {
            contentItem = (IBMECMContentItem) savedInstanceState.getSerializable("com.intent.CONTENT_ITEM");
            repository = (IBMECMRepository) savedInstanceState.getSerializable("com.intent.REPOSITORY");
        }

    }

    /**
     * Create and set the layout content view.
     * Initialize the tool bar
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_properties, container, false);
        this.optionsToolbar = (OptionsToolbar)v.findViewById(R.id.options_toolbar);
        // An on-device item may have no repository, in which case the toolbar is initialized with
        // a null repository type.
        IBMECMRepositoryType repositoryType = null;
        if(this.repository != null){
            repositoryType = this.repository.getRepositoryType();
        }
        this.optionsToolbar.inititializeToolbar((AppCompatActivity)this.getActivity(), repositoryType);
        // Every toolbar menu tap goes through OptionsMenuClickListener, which maps the item id to
        // an action.
        this.optionsToolbar.setOnMenuItemClickListener(new OptionsMenuClickListener());
        return v;
    }

    public void setContentItem(IBMECMContentItem contentItem){
        // The current item and the incoming one are both passed to mergeLocalCacheProperties
        // before the incoming item replaces the field. The view is not refreshed here; the next
        // call to retrieveAttributesDefinitions, as in onResume, loads the new item.
        IBMECMContentItemDecorator.mergeLocalCacheProperties(this.contentItem, contentItem);
        this.contentItem = contentItem;
    }

    public void setRepository(IBMECMRepository repository){
        this.repository = repository;
    }

    protected Boolean isServerAllowSync(){
        // Asks the authentication singleton, built from the activity's base context, whether the
        // server allows sync. The fragment must be attached for getActivity() to be non-null.
        return IBMECMAuthentication.getInstance(this.getActivity().getBaseContext()).isServerAllowSync();
    }

    /**
     * Private properties
     */
    private static final String PROPERTY_NAME = "PROPERTY_NAME";
    /**
     * Keys of each row map built by buildDataForProperties; loadFragmentProperties binds them to
     * the name and value text views.
     */
    private static final String PROPERTY_VALUE = "PROPERTY_VALUE";

    /**
     * Get the attribute definitions of the item's class,
     * then load the content of the fragment
     */
    protected void retrieveAttributesDefinitions(IBMECMContentItem contentItem){

        // The indicator stays up until loadFragmentContent shows the data or a request fails.
        this.showBusyIndicator();
        // On-device items skip the definitions request and leave the map as it was;
        // buildDataForProperties shows all of their rows regardless.
        if (contentItem instanceof IBMECMOfflineContentItem) {
            loadFragmentContent();
        } else {
            // Requests the definitions for the item's class id, passing false through unchanged.
            // The result is stored before loadFragmentContent runs, because row filtering and
            // choice names both depend on it.
            propertiesDataProvider.retrieveAttributeDefinitions(repository, contentItem.getClassId(),false,new UICompletionHandler<Map<String, IBMECMAttributeDefinition>>() {
                @Override
                public void onCompletedUI(Map<String, IBMECMAttributeDefinition> results) {
                    attributeDefinitionsMap = results;
                    loadFragmentContent();
                }

                @Override
                public void onErrorUI(IBMECMRuntimeException exp) {
                    // On failure the content is not loaded; the indicator is hidden and the error
                    // is shown in a dialog.
                    hideBusyIndicator();
                    onShowMessageDialog(exp);
                }
            });
        }
    }

    /**
     * Load the content of the view
     */
    private void loadFragmentContent(){
        // Does nothing while the provider is null, which is the case only before onCreate.
        if (propertiesDataProvider != null){

            showBusyIndicator();
            // The provider returns an array of property sets. This code treats index 0 as system
            // properties, index 1 as standard properties and index 2, when present, as the set
            // that holds EntryTemplateId.
            propertiesDataProvider.retrievePropertiesForItem(getActivity(),
                    contentItem, new UICompletionHandler<IBMECMItemProperties[]>() {
                        public void onErrorUI(IBMECMRuntimeException exception) {
                            hideBusyIndicator();
                            onShowMessageDialog(exception);
                        }

                        public void onCompletedUI(IBMECMItemProperties[] itemProperties) {
                            String entryTemplateId = null;
                            String itemId = null;

                            //the index 2 should contain the entry template id property
                            if (itemProperties.length > 2) {
                                // Arrays with two or fewer entries skip the template lookup and go
                                // straight to the standard display below.
                                IBMECMItemProperty prop = itemProperties[2]
                                        .get("EntryTemplateId");
                                if (prop != null) {
                                    Object entryTemplateIdObj = prop.getValue();
                                    // A null id, or one that is blank after trimming, counts as no
                                    // template.
                                    if (entryTemplateIdObj != null
                                            && entryTemplateIdObj.toString().trim().length() > 0) {
                                        /*
                                         * got an entry template id
                                         */
                                        if(contentItem.getRepository().isP8Repository()){
                                            // For a P8 repository the template is addressed as
                                            // EntryTemplate, object store id, trimmed id, joined
                                            // by commas. For example, object store OS1 and value "
                                            // ET9 " give "EntryTemplate,OS1,ET9".
                                            entryTemplateId = "EntryTemplate,"
                                                    + contentItem.getRepository().getObjectStoreId() + ","
                                                    + entryTemplateIdObj.toString().trim();
                                        }
                                        else if(contentItem.getRepository().isCMRepository()){
                                            // For a CM repository only itemId is filled in.
                                            // entryTemplateId stays null, so the plain display
                                            // branch below is taken.
                                            itemId = "" + entryTemplateIdObj;
                                        }
                                    }
                                }
                            }

                            // Only a non-null entryTemplateId triggers the template request, and
                            // the template's result then decides which standard properties are
                            // shown.
                            if (entryTemplateId != null) {
                                /*
                                 * retrieve entry template associated with this item
                                 */
                                contentItem.getRepository().retrieveEntryTemplateContent(
                                        entryTemplateId, itemId,
                                        new IBMECMCompletionHandler<IBMECMEntryTemplate>() {
                                            @Override
                                            public void onError(final IBMECMRuntimeException exception) {

                                                // This handler is not a UICompletionHandler, so both
                                                // of its callbacks post to the UI thread before
                                                // touching the busy indicator or any view.
                                                getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        hideBusyIndicator();
                                                        onShowMessageDialog(exception);
                                                    }
                                                });

                                            }

                                            @Override
                                            public void onCompleted(IBMECMEntryTemplate entryTemplate) {

                                                // Walks the template's attribute definitions in
                                                // order, so the combined list follows the template's
                                                // order rather than the item's.
                                                List<IBMECMAttributeDefinition> properties = entryTemplate.getProperties();

                                                final IBMECMItemProperties combinedProperties = IBMECMFactory
                                                        .getInstance().getIBMECMItemProperties();

                                                Iterator<IBMECMAttributeDefinition> iterator = properties.iterator();
                                                while (iterator.hasNext()) {
                                                    IBMECMAttributeDefinition attribDef = iterator.next();

                                                    // check if the attribute is in
                                                    // the property list
                                                    String attriDefId = attribDef.getId();
                                                    // Template attributes without a matching standard
                                                    // property are left out, as are hidden ones. A
                                                    // standard property that the template does not list
                                                    // is dropped too.
                                                    IBMECMItemProperty property = itemProperties[1]
                                                            .get(attriDefId);
                                                    if (property != null) {

                                                        if (!attribDef.isHidden()) {

                                                            // Flags are only turned on here and never cleared,
                                                            // so a property that already came back read-only or
                                                            // required keeps that state.
                                                            if (attribDef.isReadOnly()) {
                                                                property.setReadOnly(true);
                                                            }

                                                            if (attribDef.isRequired()) {
                                                                property.setRequired(true);
                                                            }

                                                            // add the property to the
                                                            // combined properties
                                                            combinedProperties.add(property);
                                                        }
                                                    }
                                                }
                                                getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        hideBusyIndicator();
                                                        // The template-filtered set fills the main list,
                                                        // while the system properties still come unfiltered
                                                        // from index 0.
                                                        loadFragmentProperties(combinedProperties, itemProperties[0]);
                                                        // Toolbar options are rebuilt only after the data is
                                                        // on screen.
                                                        optionsToolbar.inititializeOptions(contentItem, propertiesDataProvider);
                                                        if (itemPropertiesCallBack != null) {
                                                            // The callback receives the combined set, matching
                                                            // what the main list shows.
                                                            itemPropertiesCallBack.setItemProperties(combinedProperties);
                                                        }
                                                    }
                                                });
                                            }
                                        });

                            } else {
                                // UICompletionHandler callbacks touch views directly, unlike the
                                // template handler above, which has to post to the UI thread.
                                hideBusyIndicator();
                                loadFragmentProperties(itemProperties[1], itemProperties[0]);
                                optionsToolbar.inititializeOptions(contentItem, propertiesDataProvider);
                                //itemProperties[1] : Standard properties
                                if (itemPropertiesCallBack != null) {
                                    itemPropertiesCallBack.setItemProperties(itemProperties[1]);
                                }
                            }

                        }
                    });

        }
    }

    /**
     * Load the content of the properties fragment
     */
    private void loadFragmentProperties(IBMECMItemProperties itemProperties, IBMECMItemProperties systemProperties){
        // Shared by both lists. A tap opens a dialog with the full name and value, but only when
        // the value text is cut off with an ellipsis.
        AdapterView.OnItemClickListener propertyViewClickListener = new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId)
            {

                // check to see if the text ellipsized
                Layout layout = ((AppCompatTextView) view.findViewById(R.id.property_value)).getLayout();
                // getLayout() is null before the text view has been laid out, and the tap is then
                // ignored.
                if (layout != null)
                {
                    int lines = layout.getLineCount();
                    if (lines > 0)
                    {
                        // Only the last line is tested, because a truncated text shows its
                        // ellipsis there; a count above zero means characters are hidden.
                        int ellipsisCount = layout.getEllipsisCount(lines - 1);
                        if (ellipsisCount > 0)
                        {
                            // Spaces become U+00A0 non-breaking spaces, so the dialog does not
                            // break lines at them.
                            String name = ((AppCompatTextView) view.findViewById(R.id.property_name))
                                    .getText().toString().replaceAll(" ", "\u00A0");
                            String value = ((AppCompatTextView) view
                                    .findViewById(R.id.property_value)).getText().toString()
                                    .replaceAll(" ", "\u00A0");

                            // show dialog to display full property name
                            // and value
                                    new AlertDialog.Builder(getSupportActionBar().getThemedContext())
                                            .setTitle(name)
                                            .setMessage(value)
                                            .setPositiveButton(android.R.string.ok, null).show();
                        }
                    }
                }
            }
        };

        // Index i of from is bound to index i of to: PROPERTY_NAME fills property_name and
        // PROPERTY_VALUE fills property_value.
        String[] from = { PROPERTY_NAME, PROPERTY_VALUE };
        int[] to = { R.id.property_name, R.id.property_value };

        // set up the properties

        ListView propertiesListView = (ListView) getActivity().findViewById(R.id.properties_list);
        // Views are looked up through the activity, so this must run only after the fragment's
        // layout is part of the activity's view hierarchy.
        propertiesListView.setAdapter(new SimpleAdapter(getActivity(), buildDataForProperties(itemProperties),
                R.layout.properties_list_item, from, to));
        propertiesListView.setOnItemClickListener(propertyViewClickListener);
        // Each list is resized after its adapter is set, because the sizing reads row count and
        // row height from the adapter.
        justifyListViewHeightBasedOnChildren(propertiesListView);

        // set up system properties
        ListView systemPropertiesListView = (ListView) getActivity().findViewById(
                R.id.system_properties_list);
        systemPropertiesListView.setAdapter(new SimpleAdapter(getActivity(), buildDataForProperties(systemProperties),
                R.layout.properties_list_item, from, to));
        systemPropertiesListView.setOnItemClickListener(propertyViewClickListener);
        justifyListViewHeightBasedOnChildren(systemPropertiesListView);

        // set up properties header
        AppCompatTextView propertiesLabelView = (AppCompatTextView) getActivity().findViewById(R.id.properties_label);
        propertiesLabelView.setText(getActivity().getResources().getString(R.string.info_label));

        // set up system properties header
        AppCompatTextView systemPropertiesLabelView = (AppCompatTextView) getActivity().findViewById(
                R.id.system_properties_label);
        systemPropertiesLabelView.setText(getActivity().getResources().getString(
                R.string.properties_label));

        // set up header
        AppCompatTextView labelTextView = (AppCompatTextView) getActivity().findViewById(R.id.label);
        labelTextView.setText(contentItem.getName());

        // set up type
        AppCompatTextView typeTextView = (AppCompatTextView) getActivity().findViewById(R.id.type);
        // Documents show their MIME type text, or a generic document label when no MIME type is
        // set; folders are labelled as teamspace or plain folder.
        if (!contentItem.isFolder())
        {
            if (contentItem.getMimetype() != null)
            {
                typeTextView.setText(ModelUIMapping.getMimeTypeText(contentItem));
            }
            else
            {
                typeTextView.setText(getResources().getText(R.string.document_type));
            }
        }
        else
        {
            if (contentItem.isTeamspaceFolder())
            {
                typeTextView.setText(getResources().getText(R.string.teamspace_type));
            }
            else
            {
                typeTextView.setText(getResources().getText(R.string.folder_type));
            }
        }

        // set up icon
        ImageView iconImageView = (ImageView) getActivity().findViewById(R.id.item_icon);
        byte[] thumbNailData = contentItem.getThumbnail();
        // Thumbnail bytes, when present, are decoded with ImageAdapter.byteBase46ToBitMap. If
        // decoding yields null the image view keeps its current drawable; the MIME icon is used
        // only when there are no thumbnail bytes.
        if (thumbNailData != null)
        {
            Bitmap decodedByte = ImageAdapter.byteBase46ToBitMap(thumbNailData);
            if (decodedByte != null)
                iconImageView.setImageBitmap(decodedByte);
        }
        else
        {
            int mimeIconId = ModelUIMapping.getMimeTypeLargeImageId(contentItem, getActivity());
            iconImageView.setImageResource(mimeIconId);
        }
    }

    /**
     * Build the properties list based on the IBMECMItemProperties parameter
     */
    private List<Map<String, String>> buildDataForProperties(IBMECMItemProperties itemProperties)
    {
        // One row map per visible property, in the iteration order of itemProperties.
        List<Map<String, String>> childGroupForSection = new ArrayList<Map<String, String>>();

        // Without a repository the type defaults to P8, so the CM template-label rule below never
        // applies to such items.
        IBMECMRepositoryType repositoryType = IBMECMRepositoryType.P8;
        if(repository != null)
            repositoryType = repository.getRepositoryType();

        for (IBMECMItemProperty itemProperty : itemProperties)
        {
            String propertyId = itemProperty.getId();
            // On-device items show every property, while online items show only those with a
            // definition; Class is shown in every case.
            boolean isVisible = contentItem instanceof IBMECMOfflineContentItem ? true : attributeDefinitionsMap.containsKey(propertyId);
            if(isVisible || propertyId.equals("Class")){
                String propertyName = itemProperty.getName();
                // Formats the raw value as display text through PropertiesUtil; the choice lookup
                // below compares against this formatted text.
                String propertyValue = PropertiesUtil.getPropertyValueAsString(getActivity(), itemProperty,itemProperty.getValue());

                //for Content Manager, show the template label as the class
                if(repositoryType == IBMECMRepositoryType.CM && propertyId.equals("Class") && this.contentItem != null){
                    // For example, a CM item whose template label is "Invoice" shows "Invoice" as
                    // its Class value; a null or empty label keeps the formatted value.
                    String templateLabel = contentItem.getTemplateLabel();
                    if(templateLabel != null && templateLabel.length() > 0){
                        propertyValue = contentItem.getTemplateLabel();
                    }
                }

                // When the definition has choices, the formatted value is compared with each
                // choice value, and the first match replaces it with that choice's name. For
                // example, value "A" with choices A to "Approved" and R to "Rejected" shows
                // "Approved"; no match keeps the value.
                IBMECMAttributeDefinition attDef = attributeDefinitionsMap.get(propertyId);
                if(attDef != null) {
                    IBMECMChoiceList choiceList = attDef.getIBMECMChoiceList();
                    if (choiceList != null) {
                        List<IBMECMChoiceItem> choices = choiceList.getChoiceItems();
                        if (choices != null && choices.size() > 0) {
                            if (choices != null) {
                                Iterator<IBMECMChoiceItem> iterator = choices.iterator();
                                while (iterator.hasNext()) {
                                    IBMECMChoiceItem item = iterator.next();
                                    if (item.getChoiceItemValue() != null && item.getChoiceItemValue().equals(propertyValue)) {
                                        propertyValue = item.getChoiceItemName();
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                Map<String, String> propertyMap = new HashMap<String, String>();
                propertyMap.put(PROPERTY_NAME, propertyName);
                propertyMap.put(PROPERTY_VALUE, propertyValue);
                childGroupForSection.add(propertyMap);
            }
        }

        return childGroupForSection;
    }

    /**
     * Update the information of the intent
     */
    private void setResult(boolean success, int successResultCode)
    {
        Intent intent = new Intent();
        // On success the current item goes back under CONTENT_ITEM with the given code. On failure
        // RESULT_CANCELED is set with an empty intent.
        if (success)
        {
            intent.putExtra("com.intent.CONTENT_ITEM", contentItem);
            getActivity().setResult(successResultCode, intent);
        }
        else
        {
            getActivity().setResult(Activity.RESULT_CANCELED, intent);
        }
    }

    private void setResult(boolean success)
    {
        // RESULT_OK is the default success code. Delete uses RESULT_FIRST_USER and favorite
        // removal uses 2 instead.
        setResult(success, Activity.RESULT_OK);
    }

    /**
     * Send the current content item to another application
     */
    private void exportDocumentTo()
    {
        // Export uses the properties provider and passes false for both flags, while open-with
        // passes true for the first flag.
        ActionsHandler.sendToAppSelectorRemote(getActivity(), propertiesDataProvider,
                contentItem, false, false);
    }

    /**
     * Open the comments fragment for the current content item
     */
    private void showDocumentComments(){

        Activity activity = getActivity();
        // Comments open only when the host activity implements PropertiesActionsHandler and
        // PrivilegesUtil allows commenting on the item; otherwise the tap does nothing.
        if(activity instanceof PropertiesActionsHandler){
            if((activity instanceof PropertiesActionsHandler) && PrivilegesUtil
                    .canComment(contentItem)) {
                ((PropertiesActionsHandler)getActivity()).showCommentsForItem(contentItem);
            }
        }

    }

    /**
     * Open the tool panel to the installed application for the open with feature
     */
    private void openDocumentIn(){

        BrowseBaseDataProvider browseBaseDataProvider;
        // On-device items get an OnDeviceDataProvider and others a BrowseBaseDataProvider. Both
        // then go to the same app selector call.
        if (contentItem instanceof IBMECMOfflineContentItem) {
            browseBaseDataProvider = new OnDeviceDataProvider();
        }
        else {
            browseBaseDataProvider = new BrowseBaseDataProvider();
        }

        ActionsHandler.sendToAppSelectorRemote(getActivity(), browseBaseDataProvider, contentItem, true, false);
    }

    /**
     * Delete document. Before make the delete of the current content item, display a confirmation dialog
     */
    private void deleteDocument(){

        // Nothing is deleted until the user confirms; the confirm callback then deletes a list
        // holding only this item.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        dialog.setPositiveText(getResources().getString(R.string.action_sheet_delete));
        dialog.setPositiveTextColor(getResources().getColor(R.color.red));
        dialog.setConfirmCallback(new ActionSheetCallback(){
            @Override
            public void callback() {

                ArrayList<IBMECMContentItem> items = new ArrayList<IBMECMContentItem>();
                items.add(contentItem);
                propertiesDataProvider.deleteItem(items, new UICompletionHandler<Boolean>()
                {
                    @Override
                    public void onCompletedUI(Boolean results)
                    {
                        // Success returns RESULT_FIRST_USER with the item and closes the activity.
                        setResult(true, Activity.RESULT_FIRST_USER);
                        getActivity().finish();
                    }

                    @Override
                    public void onErrorUI(IBMECMRuntimeException exception)
                    {
                        // On failure the message dialog is requested, and the activity is then
                        // still finished, reporting RESULT_OK with the item.
                        onShowMessageDialog(exception);
                        setResult(true);
                        getActivity().finish();
                    }
                });
            }
        });
        dialog.setConfirmMessage(getResources().getString(R.string.action_sheet_label));
        dialog.show(fm, "confirmation dialog");
    }

    /**
     * Suspend sync for an on-device item, or toggle sync for an online item
     */
    private void performSyncAction()
    {
        // On-device items are suspended or removed locally and the activity closes. Online items
        // toggle their sync flag through ActionsHandler and the screen stays open.
        if (contentItem instanceof IBMECMOfflineContentItem)
        {

            try
            {

                // An item with an id is removed from sync storage, marked Suspended and, if a
                // repository exists, fetched again. An item without an id is force-deleted and
                // flagged as sync-disabled.
                if (contentItem.getId() != null){
                    SyncSystemContentProvider.getInstance().removeItem(
                        (IBMECMOfflineContentItem)contentItem);
                ((IBMECMOfflineContentItem)contentItem).setStatus(SyncDB.Status.Suspended.name());

                // The item is fetched again only when a repository is available.
                if (this.repository != null) this.repository.retrieveItem(this.contentItem.getId(), new IBMECMCompletionHandler<IBMECMContentItem> () {

                    @Override
                    public void onCompleted(IBMECMContentItem result)
                    {
                        ((IBMECMOfflineContentItem)contentItem).setContentItem(result);
                        // A parent folder UUID of -1 sends the refetched item through
                        // enableOrDisableSyncDocument with false. Any other value only copies the
                        // sync item id onto the item and clears its sync flag.
                        if ((((IBMECMOfflineContentItem)contentItem).getParentFolderUUID() == -1))
                        {
                            ActionsHandler.enableOrDisableSyncDocument(getActivity(), contentItem, false, new UICompletionHandler<IBMECMItem>()
                            {

                                @Override
                                public void onErrorUI(IBMECMRuntimeException exp)
                                {
                                }

                                @Override
                                public void onCompletedUI(IBMECMItem results)
                                {

                                }
                            });
                        } else {
                            IBMECMItemDecorator.setSyncItemId(contentItem, ((IBMECMOfflineContentItem)contentItem).getSyncItemId());
                            IBMECMItemDecorator.setIsSyncEnabled(contentItem, false);
                        }
                    }

                    @Override
                    public void onError(IBMECMRuntimeException exception)
                    {

                    }});
            } else {
                SyncSystemContentProvider.getInstance().forceDeleteItem(
                        (IBMECMOfflineContentItem)contentItem);
                ((IBMECMOfflineContentItem)contentItem).setSyncEnabled(false);
            }
            // The result is set and the activity finished right after the local change, without
            // waiting for the refetch started above.
            setResult(true);
            getActivity().finish();

            } catch (SyncSystemException e)
            {
                // A SyncSystemException from the sync storage calls skips setResult and finish, so
                // the activity stays open and only a warning is logged.
                logger.warn("Failed to move contentItem " + contentItem.getName() + " to be suspended", e);
            }
        }
        else
        {
            // The requested sync state is the opposite of the item's current isSyncEnabled value.
            ActionsHandler.enableOrDisableSyncDocument(getActivity(), contentItem,
                    !contentItem.isSyncEnabled(), new UICompletionHandler<IBMECMItem>()
            {
                @Override
                public void onCompletedUI(IBMECMItem results)
                {
                    // The toolbar is rebuilt from the item returned by the call, cast to a content
                    // item, and RESULT_OK is set without closing the screen.
                    optionsToolbar.inititializeOptions((IBMECMContentItem)results, propertiesDataProvider);
                    setResult(true);
                }

                @Override
                public void onErrorUI(IBMECMRuntimeException exp)
                {
                    // On failure the options are rebuilt from the unchanged item so the sync
                    // buttons reflect its current state again.
                    optionsToolbar.inititializeOptions(contentItem, propertiesDataProvider);
                    onShowMessageDialog(exp);
                }
            });
        }
    }

    /**
     * Add the current item to the favorites, or remove it from them
     */
    private void performFavoriteAction()
    {
        // The provider's current favorite state decides the direction: items that are not
        // favorited are added, and favorited ones are removed.
        final boolean shouldOn = !propertiesDataProvider.itemIsFavorited(contentItem);
        if (shouldOn)
        {
            ActionsHandler.addItemToFavorite(contentItem, new UICompletionHandler<IBMECMFavorite>()
            {
                @Override
                public void onCompletedUI(IBMECMFavorite results)
                {
                    optionsToolbar.inititializeOptions(contentItem, propertiesDataProvider);
                    setResult(true);
                }

                @Override
                public void onErrorUI(IBMECMRuntimeException exp)
                {
                    optionsToolbar.inititializeOptions(contentItem, propertiesDataProvider);
                    onShowMessageDialog(exp);
                }
            });
        }
        else
        {
            ActionsHandler.removeItemFromFavorite(contentItem, new UICompletionHandler<Boolean>()
            {
                @Override
                public void onCompletedUI(Boolean results)
                {
                    optionsToolbar.inititializeOptions(contentItem, propertiesDataProvider);
                    // Removal reports result code 2, which differs from RESULT_OK (-1),
                    // RESULT_CANCELED (0) and RESULT_FIRST_USER (1), so the caller can tell a
                    // removal from an add.
                    setResult(true, 2);
                }

                @Override
                public void onErrorUI(IBMECMRuntimeException exp)
                {
                    optionsToolbar.inititializeOptions(contentItem, propertiesDataProvider);
                    onShowMessageDialog(exp);
                }
            });
        }
    }

    /**
     * Size the list view to show all its rows, using the height of the first row
     */
    public void justifyListViewHeightBasedOnChildren (ListView listView) {

        ListAdapter adapter = listView.getAdapter();

        // Does nothing for a list that has no adapter.
        if (adapter == null) {
            return;
        }

        int height = 0;
        ViewGroup vg = listView;
        float scale = getResources().getDisplayMetrics().scaledDensity;
        // Only the first row is measured, because the loop stops after i = 0, and with unspecified
        // size constraints; every row is taken to be that tall.
        for (int i = 0, count = adapter.getCount(); i < 1 && i < count; i++) {
            View listItem = adapter.getView(i, null, vg);
            listItem.measure(0, 0);
            height = listItem.getMeasuredHeight();
        }

        int adapterCount = adapter.getCount();
        int hdiv = adapterCount * height;

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // For example, 5 rows of 48 px with a 2 px divider give 5 * 48 + 2 * 4 = 248 px, since
        // dividers sit only between rows.
        params.height = hdiv + listView.getDividerHeight()
                * (adapter.getCount() - 1);
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    @Override
    public void onDetach() {

        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume sets the title and reloads definitions and properties, so the data is
        // fetched again on every return to this screen. The toolbar is initialized now and again
        // when the load completes.
        getActivity().setTitle(getFragmentTitle());
        retrieveAttributesDefinitions(this.contentItem);
        this.optionsToolbar.inititializeOptions(this.contentItem, this.propertiesDataProvider);
        this.optionsToolbar.setUpVisibleOptionsLayout();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes which toolbar options are visible for the new configuration; the loaded data
        // is not fetched again.
        this.optionsToolbar.setUpVisibleOptionsLayout();
    }

    @Override
    public String getFragmentTitle() {
        String title = getResources().getString(R.string.properties_fragment_title);
        return title;
    }

    /**
     * Set the callback invoked by the move option
     */
    public void setMoveCallback(ActionSheetCallback moveCallback) {
        this.moveCallback = moveCallback;
    }

    /**
     * Listener for toolbar which handles the click on each button
     */
    private class OptionsMenuClickListener implements Toolbar.OnMenuItemClickListener {

        public OptionsMenuClickListener(){}

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {

            // Each branch handles one toolbar id and returns true. Ids not listed return false,
            // leaving the menu item unhandled.
            if(menuItem.getItemId() == R.id.option_comments){
                showDocumentComments();
            }
            else if(menuItem.getItemId() == R.id.option_add_to_favorite || menuItem.getItemId() == R.id.option_remove_from_favorite){
                // Favorite and sync buttons are disabled before their asynchronous request starts;
                // every completion callback of those actions rebuilds the options with
                // inititializeOptions.
                optionsToolbar.disableFavoriteButtons();
                performFavoriteAction();
            }
            else if(menuItem.getItemId() == R.id.option_enable_sync || menuItem.getItemId() == R.id.option_disable_sync){
                optionsToolbar.disableSyncButtons();
                performSyncAction();
            }
            else if(menuItem.getItemId() == R.id.option_open_with){
                openDocumentIn();
            }
            else if(menuItem.getItemId() == R.id.option_print){
                // Printing is handed to a new DocumentPrinter bound to the current activity.
                DocumentPrinter documentPrinter = new DocumentPrinter(getActivity());
                documentPrinter.print(contentItem);
            }
            else if(menuItem.getItemId() == R.id.option_export){
                exportDocumentTo();
            }
            else if(menuItem.getItemId() == R.id.option_move){
                moveCallback.callback();
            }
            else if(menuItem.getItemId() == R.id.option_delete){
                deleteDocument();
            }
            else{
                return false;
            }
            return true;
        }
    }

    public void setItemPropertiesCallBack(ItemPropertiesCallBack itemPropertiesCallBack) {
        // Only one receiver is kept, and a later call replaces the earlier one.
        this.itemPropertiesCallBack = itemPropertiesCallBack;
    }

    public interface ItemPropertiesCallBack {

        /**
         * Receives the set shown in the main list: the template-filtered set for P8 items with an
         * entry template, and otherwise the standard set from index 1.
         */
        void setItemProperties(IBMECMItemProperties itemProperties);
    }
}
