/*
 * Shows one comment for editing: the author's icon and the comment text in an editable box. The
 * done menu item is enabled only while the box holds text. The comment comes from newInstance or
 * setComment and is saved across recreation. setupView fills the box when the view is built, and
 * onResume reloads it only when the comment object has changed since it was shown. getCommentText
 * reads the current box text for the container's save.
 */
package com.ibm.ecm.navigator.uilibrary.comments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ibm.ecm.api.coresdk.model.IBMECMComment;
import com.ibm.ecm.navigator.uilibrary.R;
import com.ibm.ecm.navigator.uilibrary.teamspaces.UsersListAdapter;
import com.ibm.ecm.navigator.uilibrary.utils.ui.UserInterfaceUtil;
import com.ibm.ecm.navigator.utils.ui.DisplayUtils;

/**
 * Edit view for comments
 */
public class CommentsEditFragment extends Fragment {

    private static final String FRAGMENT_STATE_COMMENT = "fragment.comment";

    private IBMECMComment comment;

    /**
     * The comment whose text is currently in the box. onResume compares it by identity with
     * comment to tell a newly set comment from one already shown.
     */
    private IBMECMComment shownComment;

    private AppCompatEditText commentView;

    private View layoutView;
    /**
     * Supplied by the container through setDoneMenu; the text watcher enables or disables it as
     * the text changes.
     */
    private MenuItem menuDone;

    public static CommentsEditFragment newInstance(IBMECMComment comment) {
        CommentsEditFragment commentsFragment = new CommentsEditFragment();
        commentsFragment.comment = comment;
        return commentsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // After a recreate newInstance is not called again, so the comment comes from the saved state.
        if (savedInstanceState != null) {
            comment = (IBMECMComment) savedInstanceState.getSerializable(FRAGMENT_STATE_COMMENT);
        }
        View v = inflater.inflate(R.layout.comments_edit, container, false);
        layoutView = v;
        setupView();
        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putSerializable(FRAGMENT_STATE_COMMENT, comment);
    }

    /**
     * @return comment
     */
    public IBMECMComment getComment() {
        return comment;
    }

    /**
     * Update the done button from parent container
     *
     * @param menu done menu item
     */
    public void setDoneMenu(MenuItem menu) {
        menuDone = menu;
    }

    /**
     * Set the comment to edit
     */
    public void setComment(IBMECMComment comment) {
        this.comment = comment;
    }

    /**
     * Display the edit view.
     */
    private void setupView() {
        commentView = (AppCompatEditText) layoutView.findViewById(R.id.editCommentTextBox);
        String name;
        // A missing display name becomes an empty string, and the user_2x drawable is passed as
        // the fallback icon.
        if (comment.getOriginatorDisplayName() != null) {
            name = comment.getOriginatorDisplayName();
        } else {
            name = "";
        }
        // This local shadows the field, so the comment object is reached through this.comment
        // below.
        String comment;
        if (this.comment.getComment() != null) {
            comment = this.comment.getComment();
        } else {
            comment = "";
        }

        // Style the user icon
        AppCompatTextView userLogo = (AppCompatTextView) layoutView.findViewById(R.id.user_initials);
        Drawable noName = getActivity().getResources().getDrawable(R.drawable.user_2x);
        UsersListAdapter.setUserIcon(userLogo, name, noName);

        commentView.setText(comment);
        shownComment = this.comment;
        // Places the cursor after the last character, for example at 5 for "hello".
        commentView.setSelection(comment.length());
        commentView.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String value = s.toString();
                // Any non-empty text, even only spaces or newlines, enables done; the bottom bar's
                // check is stricter.
                if (value != null && !value.isEmpty()) {
                    DisplayUtils.setMenuItemEnabled(menuDone, true);
                } else {
                    DisplayUtils.setMenuItemEnabled(menuDone, false);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (commentView != null) {
            String comment;
            // The text is reloaded on resume only when the container has swapped in a different
            // comment with setComment while the view was kept; otherwise the typed text is kept.
            if (this.comment.getComment() != null) {
                comment = this.comment.getComment();
            } else {
                comment = "";
            }
            // For example, if the user typed "abc" and the same comment object is still set, "abc"
            // stays. After setComment with another object, that object's stored text replaces it.
            if (shownComment == this.comment) {
                comment = commentView.getText().toString();
            }
            shownComment = this.comment;
            commentView.setText(comment);
            commentView.setSelection(comment.length());

            // Show keyboard
            commentView.requestFocus();
            // Focus is requested before the keyboard is shown so input goes to the comment box.
            UserInterfaceUtil.showKeyboard(getView());
        }
    }
    /**
     * Returns comment text.
     */
    public String getCommentText() {
        // Looks the box up again through layoutView, so onCreateView must have run. The result is
        // the text as typed, not the stored comment.
        EditText commentView = (EditText) layoutView.findViewById(R.id.editCommentTextBox);
        return commentView.getText().toString();
    }
}
