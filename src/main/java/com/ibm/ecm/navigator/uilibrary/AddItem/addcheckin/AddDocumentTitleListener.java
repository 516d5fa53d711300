/*
 * Callback that receives the document title text each time it changes.
 */
package com.ibm.ecm.navigator.uilibrary.AddItem.addcheckin;

public interface AddDocumentTitleListener {
    void onDocumentTitleChange(String title);
}
