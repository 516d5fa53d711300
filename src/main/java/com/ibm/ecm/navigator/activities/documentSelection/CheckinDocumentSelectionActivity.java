/*
 * Declares an empty public class with no fields or methods, extending only Object.
 */
package com.ibm.ecm.navigator.activities.documentSelection;

public class CheckinDocumentSelectionActivity {

}
