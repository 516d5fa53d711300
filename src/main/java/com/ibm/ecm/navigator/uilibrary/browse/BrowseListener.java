package com.ibm.ecm.navigator.uilibrary.browse;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMItem;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.api.coresdk.model.IBMECMSearchTemplate;
import com.ibm.ecm.api.coresdk.model.IBMECMTeamspace;
import com.ibm.ecm.navigator.utils.MessageType;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Interface to communicate with outer class
 *
 */
public interface BrowseListener {

    /**
     * A fragment has been attached to this activity.
     *
     * @param fragment the fragment this is being called from
     */
    public void onBaseFragmentAttached(Fragment fragment);

    /**
     * To trigger the preview flow
     *
     * @param contentItem       the item to preview
     * @param contentItemToSave a caller
     */
    public void onPreviewDocument(BrowseBaseFragment caller,
                                  final IBMECMContentItem contentItem,
                                  final IBMECMContentItem contentItemToSave);

    /**
     * Your view will need to setup the TabBar, ActionBar, etc. (whatever is needed to display a folder from a repository)
     *
     * @param caller
     * @param contentItem         the folder to navigate to
     */
    public void onBrowseToFolder(BrowseBaseFragment caller,
                                 final IBMECMContentItem contentItem);

    /**
     * @param caller
     * @param contentItem the contentItem these comments belong to
     */
    public void onShowCommentsForItem(final BrowseBaseFragment caller, final IBMECMContentItem contentItem);

    /**
     * The user clicked on a folder called sync my folder, inform the user they can use an email client to request syncing to be enabled.
     *
     * @param caller the fragment calling this
     */
    public void onSyncMyFolderDisabled(final BrowseBaseFragment caller);

    /**
     * A teamspace should be opened
     *
     * @param caller
     * @param post
     */
    public void onOpenTeamSpace(final BrowseBaseFragment caller,
                                final IBMECMTeamspace post);

    /**
     * A content item was selected from the collection view (select the content item).
     *
     * @param caller
     * @param contentItem the selected content item
     */
    public void onItemSelected(final BrowseBaseFragment caller, final IBMECMContentItem contentItem);

    /**
     * A search template should be edited.
     *
     * @param caller
     * @param contentItem the selected content item
     * @param contentItemToEdit
     */
    public void onEditSearchTemplate(final BrowseBaseFragment caller, final IBMECMContentItem contentItem,
                                     final IBMECMContentItem contentItemToEdit);

    /**
     * If there is a detail view, populate it using the other passed in parameters.
     *
     * @param caller
     * @param contentItem
     * @param contentItemToSave
     */
    public void onViewContentItemProperties(final BrowseBaseFragment caller,
                                            final IBMECMContentItem contentItem,
                                            final IBMECMContentItem contentItemToSave);

    /**
     * The user selected the create folder option from the action menu.
     *
     * @param caller  the fragment calling this
     * @param contentItem the parent of this folder in the collection view
     */
    public void onCreateFolder(final BrowseBaseFragment caller, final IBMECMContentItem contentItem,
                               final boolean isMoveAction);


    /**
     * Moves or copies the items into contentItemToSave; copy selects a copy instead of a move.
     */
    public void onMoveDocuments(final BrowseBaseFragment caller,
                                final ArrayList<IBMECMContentItem> contentItems,
                                final IBMECMContentItem contentItemToSave,
                                final boolean copy);

    /**
     * The collection view is about to be reloaded and you should show the busy indicator.
     *
     * @param caller the fragment calling this
     * @param busy   YES if the view is busy, NO otherwise
     */
    public void onShowBusy(final BrowseBaseFragment caller, final boolean busy);

    /**
     * There are no results for this folder, you should show the empty view.
     *
     * @param caller the fragment calling this
     * @param empty  NO, you will be told when to show the items
     */
    public void onShowEmpty(final BrowseBaseFragment caller, final Boolean empty);

    /**
     * There are no results for this folder, you should show the no items icon/label.
     *
     * @param caller the fragment calling this
     * @param empty  NO, you will be told when to show the items
     */
    public void onEmptyBrowseView(final BrowseBaseFragment caller, final Boolean empty);

    /**
     * A message dialog should be shown.
     *
     * @param message     message for the dialog you need to create
     * @param messageType the type of the message
     */
    public void onShowMessageDialog(final Serializable message, final MessageType messageType);


    /**
     * View needs to load a sync view
     *
     * @param caller
     * @param item
     * @param contentItem
     */
    public void onSyncAction(final BrowseBaseFragment caller, final IBMECMItem item, final IBMECMContentItem contentItem);

    /**
     * The item should be added to the favorites
     *
     * @param caller
     * @param contentItemToShare
     * @param contentItem
     */
    public void onAddToFavorites(final BrowseBaseFragment caller, final IBMECMItem contentItemToShare, final IBMECMContentItem contentItem);

    /**
     * The corresponding action has been requested on this content item
     *
     * @param caller
     * @param contentItemToShare
     * @param contentItem
     */
    public void onRemoveFromFavorites(final BrowseBaseFragment caller, final IBMECMItem contentItemToShare, final IBMECMContentItem contentItem);

    /**
     * @param contentItem
     */
    public void onCheckInItem(final BrowseBaseFragment caller, final IBMECMContentItem contentItem);

    /**
     * The multi select mode should start. This will occur when the multi select action is called from the action menu.
     *
     */
    public void onEnterMultipleSelectionMode(final BrowseBaseFragment caller);

    /**
     * The multi select mode should end. This will occur when the done action is called from the action menu.
     *
     */
    public void onExitMultipleSelectionMode(final BrowseBaseFragment caller);

    /**
     * Called when the check-in selection mode starts; paired with onExitCheckInMode.
     */
    public void onEnterCheckInMode(final BrowseBaseFragment caller);

    /**
     * Ends the mode started by onEnterCheckInMode.
     */
    public void onExitCheckInMode(final BrowseBaseFragment caller);

    /**
     * The item has been deleted
     *
     * @param itemDeleted
     */
    public void onItemDeleted(final FragmentManager fgMgr, final IBMECMContentItem itemDeleted);

    /**
     * A list of items has been deleted
     *
     * @param itemsDeleted
     */
    public void onItemDeleted(final ArrayList<IBMECMContentItem> itemsDeleted);

    /**
     * A photo or file should be picked for this item
     *
     * @param caller
     * @param contentItem
     * @param isTakePhoto
     */
    public void onTakePhoto(final BrowseBaseFragment caller, final IBMECMContentItem contentItem, final boolean isTakePhoto);

    /**
     * The results for a rawsearch have been re-sorted
     *
     * @param caller      the fragment calling this
     * @param repository  aRepository the IBMECMRepository to work with
     * @param searchTemplate to re-sort
     * @param sortField   the field to sort on
     * @param isAscending NO to sort results in descending order
     */
    public void onSortSearchTemplateResult(final Fragment caller, final IBMECMRepository repository,
                                           final IBMECMSearchTemplate searchTemplate, final String sortField, final boolean isAscending);

    /**
     * This call will execute the automatic search before running the search manually
     *
     * @param caller
     * @param autoRunSearch
     */
    public void onExecuteAutoRunSearch(final BrowseBaseFragment caller, final IBMECMContentItem autoRunSearch);


    /**
     * Adds a file to itemToAdd; fromEdit signals the request came from an edit flow rather than a
     * plain add.
     */
    public void onAddFile(final BrowseBaseFragment caller,
                          final IBMECMContentItem itemToAdd, final boolean fromEdit);


}
