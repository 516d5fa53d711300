/*
 * Hosts the comments screen for one content item: a header with its name and type, a bottom bar
 * for new comments, and an area showing either the comment list or an edit view. The list is
 * created once, on first resume, with a shared DocumentCommentsDataProvider. onEditComment
 * switches to edit mode, hides the bottom bar and shows the edit fragment, and cancelClicked
 * reverses this. Posts and saves go through the data provider, which edits the stored comment in
 * edit mode and otherwise adds a new comment to the item. The hosting activity hears of mode
 * changes when it implements CommentsActivityListener.
 */
package com.ibm.ecm.navigator.uilibrary.comments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.model.IBMECMComment;
import com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler;
import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.navigator.uilibrary.R;
import com.ibm.ecm.navigator.uilibrary.base.ModelUIMapping;

/**
 * Fragment for the Commenting container.
 *
 */
public class CommentsContainerFragment extends Fragment implements CommentsListener {

    /**
     * Set by newInstance rather than through arguments, so it is saved and restored by hand in
     * onSaveInstanceState and onCreateView.
     */
    private IBMECMContentItem contentItem;

    private static String FRAGMENT_STATE_CONTENT_ITEM = "fragment.content.item";

    private CommentsBottomBarFragment bottomBarFragment;
    private Fragment listFragment;
    private CommentsEditFragment editFragment;
    private DocumentCommentsDataProvider dataProvider;
    /**
     * Guards onResume so the list fragment and data provider are created only on the first resume
     * of this instance.
     */
    private boolean viewLoaded = false;
    private boolean editMode = false;
    private IBMECMComment editingComment;

    public MenuItem menuDone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // After a recreate the field is empty because newInstance is not called again, so the item
        // is restored here. The header lines below dereference it and need it non-null.
        if (savedInstanceState != null) {
            contentItem = (IBMECMContentItem) savedInstanceState.getSerializable(FRAGMENT_STATE_CONTENT_ITEM);
        }

        View v = inflater.inflate(R.layout.fragment_comments_container, container, false);
        // The bottom bar is declared in the layout, so it exists once the view is inflated.
        // Registering this fragment lets its post button reach onPostComment.
        bottomBarFragment = (CommentsBottomBarFragment) getChildFragmentManager().findFragmentById(R.id.comments_bottom_bar_fragment);
        bottomBarFragment.setActionsDelegate(this);
        AppCompatTextView itemLabel = (AppCompatTextView) v.findViewById(R.id.label);
        itemLabel.setText(contentItem.getName());
        AppCompatTextView itemType = (AppCompatTextView) v.findViewById(R.id.type);
        itemType.setText(ModelUIMapping.getMimeTypeText(contentItem));
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!viewLoaded) {
            viewLoaded = true;

            dataProvider = new DocumentCommentsDataProvider();
            listFragment = CommentsListFragment.newInstance(contentItem, this, dataProvider);
            // replace the fragment containing the main view
            replaceMainFragment(listFragment);
        }
    }

    /**
     * Replace the current fragment
     */
    public void replaceMainFragment(Fragment f) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.comments_list_fragment_container, f);
        // Swaps are kept off the back stack; this container tracks list and edit mode itself.
        ft.disallowAddToBackStack();
        ft.commit();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putSerializable(FRAGMENT_STATE_CONTENT_ITEM, contentItem);
    }

    /**
     * Get a new instance of comments.
     */
    public static CommentsContainerFragment newInstance(IBMECMContentItem item) {
        CommentsContainerFragment containerFragment = new CommentsContainerFragment();
        containerFragment.contentItem = item;
        return containerFragment;
    }

    @Override
    public void onEditComment(IBMECMComment comment) {
        editingComment = comment;
        if (getActivity() instanceof CommentsActivityListener) {
            ((CommentsActivityListener) getActivity()).onSetEditMode();
        }
        // The edit fragment is made once and then reused. Later edits only swap its comment, which
        // its onResume picks up.
        if (editFragment == null) {
            editFragment = CommentsEditFragment.newInstance(comment);
            editFragment.setDoneMenu(menuDone);
        } else {
            editFragment.setComment(comment);
        }
        replaceMainFragment(editFragment);

        FragmentManager fm = getFragmentManager();
        // Hidden with a fade; cancelClicked shows it again with the same animations.
        fm.beginTransaction().setCustomAnimations(R.anim.fade_in, R.anim.fade_out).hide(bottomBarFragment).commit();
        editMode = true;
    }

    /**
     * Set the done button that will be set on edit fragment.
     */
    public void setDoneButton(MenuItem save) {
        // The item is kept for an edit fragment created later and pushed to an existing one now,
        // so either order of this call and onEditComment works.
        menuDone = save;
        if (editFragment != null) {
            editFragment.setDoneMenu(menuDone);
        }
    }

    @Override
    public void onPostComment(String commentText) {

        // On success the list is reloaded, the text box is emptied and the activity is handed the
        // item again; onError does nothing.
        IBMECMCompletionHandler<IBMECMComment> commentHandler = new IBMECMCompletionHandler<IBMECMComment>() {
            @Override
            public void onCompleted(IBMECMComment result) {
                // Refresh the content list as this method will be called when the comment is successful
                ((CommentsListFragment) listFragment).refreshContent();
                // Clear comments
                bottomBarFragment.clearCommentView();
                if (getActivity() instanceof CommentsActivityListener) {
                    ((CommentsActivityListener) getActivity()).onSetContentItem(contentItem);
                }
            }

            @Override
            public void onError(IBMECMRuntimeException error) {
            }
        };
        // When editMode is true, editingComment is edited with the new text; when false, the text
        // is added as a new comment on contentItem.
        if (editMode) {
            dataProvider.editSocialItemElement(editingComment, commentText, commentHandler);
        } else {
            dataProvider.saveSocialItemElement(contentItem, commentText, commentHandler);
        }
    }

    /**
     * Handle cancel action.
     */
    public void cancelClicked() {
        // The mode is reset first, so a later onPostComment from the bottom bar adds a new comment
        // instead of editing.
        editMode = false;
        FragmentManager fm = getFragmentManager();
        fm.beginTransaction().setCustomAnimations(R.anim.fade_in, R.anim.fade_out).show(bottomBarFragment).commit();
        if (getActivity() instanceof CommentsActivityListener) {
            ((CommentsActivityListener) getActivity()).onSetListMode();
        }
        // listFragment is normally set by onResume; this creates it only if that has not happened.
        if (listFragment == null) {
            listFragment = CommentsListFragment.newInstance(contentItem, this, dataProvider);
        }
        replaceMainFragment(listFragment);
    }

    /**
     * Handle save action.
     */
    public void saveClicked() {
        // editFragment must exist, which holds only after onEditComment has run. The text is read
        // before the request starts.
        String commentText = editFragment.getCommentText();
        // A successful save returns to the list through cancelClicked; on error nothing is done
        // and the edit view stays.
        IBMECMCompletionHandler<IBMECMComment> commentHandler = new IBMECMCompletionHandler<IBMECMComment>() {
            @Override
            public void onCompleted(IBMECMComment result) {
                // Return to the comments list.
                cancelClicked();
            }

            @Override
            public void onError(IBMECMRuntimeException error) {
            }
        };
        if (editMode) {
            dataProvider.editSocialItemElement(editingComment, commentText, commentHandler);
        } else {
            dataProvider.saveSocialItemElement(contentItem, commentText, commentHandler);
        }
    }

    /**
     * @return true if the fragment is in edit mode
     */
    public boolean isEditMode() {
        return editMode;
    }

}
