/*
 * Opens the user picker activity for a user form field and writes the picked users back as display
 * text, optionally also into the form field. A start call stores the edit text, whether several
 * users may be shown, and optionally the field, then launches the picker with any existing users.
 * One of the two result methods formats the names, and finish resets all three stored values.
 */
package com.ibm.ecm.navigator.listeners;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.AppCompatEditText;

import com.ibm.ecm.api.coresdk.model.IBMECMUser;
import com.ibm.ecm.navigator.activities.UsersAddActivity;
import com.ibm.ecm.navigator.uilibrary.common.FormField;
import com.ibm.ecm.navigator.uilibrary.delegates.FormFieldChangeListener;
import com.ibm.ecm.navigator.utils.internal.models.IBMECMUserWrapper;

import java.util.ArrayList;

public class UserFieldChangeListenerImplementor implements FormFieldChangeListener.UserFieldChangeListener{

    private AppCompatEditText editText;
    /**
     * When false, only the first selected user is shown in the text, though the field's value list
     * still receives every user.
     */
    private boolean isMultiUserAllowed = false;
    private FormField formField;

    @Override
    public void onUserFieldInteractionStart(Activity currentActivity, AppCompatEditText editText, boolean isMultiUserAllowed, ArrayList<IBMECMUserWrapper> existingUsers) {

        this.editText = editText;
        this.isMultiUserAllowed = isMultiUserAllowed;
        Intent addUsers = new Intent(currentActivity, UsersAddActivity.class);
        if (existingUsers != null && existingUsers.size() > 0) {
            addUsers.putExtra("com.intent.SELECTED_USERS", existingUsers);
        }
        // Request code 24 routes the picker's reply through the activity's result callback.
        currentActivity.startActivityForResult(addUsers, 24);

    }

    
    /**
     * Unlike the other start overload, this one also binds the form field, so results update its
     * value list and required-field validation.
     */
    @Override 
    public void onUserFieldInteractionStart(Activity currentActivity, FormField formField, AppCompatEditText editText, boolean isMultiUserAllowed, ArrayList<IBMECMUserWrapper> existingUsers) {

        this.editText = editText;
        this.formField = formField;
        this.isMultiUserAllowed = isMultiUserAllowed;
        Intent addUsers = new Intent(currentActivity, UsersAddActivity.class);
        if (existingUsers != null && existingUsers.size() > 0) {
            addUsers.putExtra("com.intent.SELECTED_USERS", existingUsers);
        }
        currentActivity.startActivityForResult(addUsers, 24);
    }
    
    
    
    @Override
    public void onUserFieldInteractionResult(IBMECMUser[] selectedUsers) {

        if (editText != null) {

            StringBuffer userNames = new StringBuffer();

            // An empty or null selection leaves the text untouched here, unlike the wrapper-based
            // result, which clears it.
            if (selectedUsers != null && selectedUsers.length != 0) {//has selected user(s)
                
                // This path always shows short names, not display names.
                userNames.append(selectedUsers[0].getShortName());
                
                if (isMultiUserAllowed) {
                    for (int i = 1; i < selectedUsers.length; i++) {
                        userNames.append("; ").append(selectedUsers[i].getShortName()); //$NON-NLS-1$
                    }
                }
                editText.setText(userNames);
            }
        }
        
    }

    @Override
    public void onUserFieldInteractionResult(ArrayList<IBMECMUserWrapper> selectedUsers) {
        
        // The whole list, even null, replaces the field's values before any text is built.
        if (formField != null)
            formField.setValueList(selectedUsers);
        if (editText != null) {

            StringBuffer userNames = new StringBuffer(""); //$NON-NLS-1$
            if (selectedUsers != null && !selectedUsers.isEmpty()) {
                
                // Names are chosen through getUserName. For example, users (display "Ann Lee") and
                // (short "bk", no display name) show "Ann Lee; bk" when several are allowed, and
                // "Ann Lee" otherwise.
                userNames.append(getUserName(selectedUsers.get(0)));
                if (isMultiUserAllowed) {
                    for (int i = 1; i < selectedUsers.size(); i++) {
                        userNames.append("; ").append(getUserName(selectedUsers.get(i))); //$NON-NLS-1$
                    }
                }
            } 
            editText.setText(userNames);

            // required field validation
            if (formField != null && formField.isRequired()) {
                // An empty name string marks a required field invalid; a null user among the
                // selection yields an empty name, so only the joined length is checked.
                if (userNames.length() < 1) {
                    formField.setValid(editText, false);
                    formField.showValidationMessage(1);
                } else {
                    formField.setValid(editText, true);
                    formField.hideValidationMessage();
                }
            }

        }
    }

    /**
     * Returns the display name when it is non-empty, otherwise the short name, and an empty string
     * for a null user.
     */
    private String getUserName(IBMECMUser user) {
        String name = "";//$NON-NLS-1$
        if (user != null) {// display name if set, else short name
            if (user.getDisplayName() != null && !user.getDisplayName().isEmpty()) {
                name = user.getDisplayName();
            } else {
                name = user.getShortName();
            }
        }
        return name;
    }
    
    @Override
    public void onUserFieldInteractionFinish(){

        editText = null;
        // formField is cleared as well and is set again at the next start that passes a field.
        formField = null;
        // Resetting to false means the next start must supply the multi-user flag again.
        isMultiUserAllowed = false;
    }
}
