/*
 * Provides the text box and post button at the bottom of the comments screen. Each text change
 * runs isValidPostString to enable the button or grey it out. A tap disables the button and passes
 * the text to the CommentsListener given to setActionsDelegate, which can call clearCommentView
 * once the post completes. The text box is capped at a quarter of the screen height.
 */
package com.ibm.ecm.navigator.uilibrary.comments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;

import com.ibm.ecm.navigator.uilibrary.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommentsBottomBarFragment extends Fragment {

    /**
     * Matches any character other than a newline, so find() succeeds when the text holds at least
     * one such character. For example "a\n" and a single space are valid, but "\n\n" is not.
     */
    public static Pattern validCommentPattern = Pattern.compile("[^\n]");
    private ImageButton postButton;
    private AppCompatEditText textBox;
    private CommentsListener actionsDelegate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.comments_bottom_bar, container, false);
        postButton = (ImageButton) v.findViewById(R.id.action_save_text);
        // The button starts disabled and grey, and only a text change can enable it.
        enablePost(false);
        postButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Send the comment text to the actions delegate
                enablePost(false);
                postComment(textBox.getText().toString());
            }
        });
        textBox = (AppCompatEditText) v.findViewById(R.id.editText);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        // For example, a display 1920 pixels high caps the box at 480 pixels; integer division
        // drops any remainder.
        int maxCommentBoxHeight = screenHeight / 4;
        textBox.setMaxHeight(maxCommentBoxHeight);

        textBox.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!isValidPostString(s.toString())) {
                    enablePost(false);
                } else {
                    enablePost(true);
                }
            }
        });

        return v;
    }

    /**
     * Verify that the string is valid to save.
     */
    public boolean isValidPostString(String s) {
        boolean retVal = false;
        // Null and empty strings are rejected before the pattern is applied.
        if (s != null && !s.isEmpty()) {
            Matcher m = validCommentPattern.matcher(s);
            retVal = m.find();
        }
        return retVal;
    }

    /**
     * Send comment text to the actions delegate.
     */
    private void postComment(String text) {
        // setActionsDelegate must have been called first; the delegate is not checked for null
        // here.
        actionsDelegate.onPostComment(text);
    }

    /**
     * Enable or disable the post button
     */
    private void enablePost(boolean enabled) {
        postButton.setEnabled(enabled);
        if (!enabled) {
            postButton.setColorFilter(Color.GRAY);
        } else {
            postButton.setColorFilter(getResources().getColor(R.color.blue));
        }
    }

    /**
     * Set the comment action delegate
     */
    public void setActionsDelegate(CommentsListener comments) {
        actionsDelegate = comments;
    }

    /**
     * Reset the comment text
     */
    public void clearCommentView() {
        // Emptying the text fires the watcher, which rejects "" and keeps the post button disabled
        // until new text is typed.
        textBox.setText("");
        textBox.clearFocus();
        hideKeyboard();
    }

    /**
     * Hide keyboard
     */
    private void hideKeyboard() {
        // Check whether the activity has a current focus and hide the keyboard
        View view = getActivity().getCurrentFocus();
        // With no focused view there is no window token, so nothing is hidden.
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
