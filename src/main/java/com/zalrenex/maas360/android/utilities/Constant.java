/*
 * Gathers string constants shared between apps and classes of the document layer: content provider
 * authorities, intent actions, package names and bundle or extra keys. It also holds a set of file
 * extensions the editor accepts and two time values in milliseconds. Only the string values travel
 * between components, so a sender and a receiver match only when both use the same constant. For
 * several keys the field name and the string value differ in letter case.
 */
package com.zalrenex.maas360.android.utilities;

import java.util.HashSet;
import java.util.Set;

/**
 * Constant is the class which contains all the constants for Doc layer that
 * can be shared across classes.
 * 
 */
public class Constant {

    /** Authority of the docstore file provider. */
    public static final String MAAS_DOCSTORE_PROVIDER_AUTHORITY = "com.zalrenex.maas360.android.docstore.contentproviders.docsfileprovider";

    /** Authority of the raw docstore file provider. */
    public static final String MAAS_DOCSTORE_RAW_PROVIDER_AUTHORITY = MAAS_DOCSTORE_PROVIDER_AUTHORITY
            + ".raw";

    public static final String SECURE_VIEWER_VIEW_ACTION = "com.zalrenex.maas360.android.secureviewer.SECURE_VIEW";
    
    public static final String MAAS_EMAIL_ATTACHMENT_PROVIDER_AUTHORITY = "com.zalrenex.maas360.email.attachmentprovider";
    
    /**
     * Written as a literal equal to the attachment authority plus .raw, unlike the docstore raw
     * authority, which is built by concatenation. Changing one email authority therefore needs the
     * other changed by hand.
     */
    public static final String MAAS_EMAIL_RAW_ATTACHMENT_PROVIDER_AUTHORITY = "com.zalrenex.maas360.email.attachmentprovider.raw";

    public static final String SECURE_VIEWER_EMAIL_ACTION = "com.zalrenex.maas360.android.secureviewer.EMAIL";

    public static final String SECURE_VIEWER_PACKAGE_NAME = "com.zalrenex.maas360.android.secureviewer";

    /**
     * Same package name as the viewer with .mop appended. Code that must find either installed app
     * checks both constants, and the browser and editor pairs follow the same pattern.
     */
    public static final String SECURE_VIEWER_ON_PREM_PACKAGE_NAME = "com.zalrenex.maas360.android.secureviewer.mop";
    
    public static final String SECURE_BROWSER_PACKAGE_NAME = "com.zalrenex.maas360.android.securebrowser";
    
    public static final String SECURE_BROWSER_ON_PREM_PACKAGE_NAME = "com.zalrenex.maas360.android.securebrowser.mop";
    
    public static final String SECURE_EDITOR_PACKAGE_NAME = "com.zalrenex.maas360.android.secureeditor";
    
    public static final String SECURE_EDITOR_ON_PREM_PACKAGE_NAME = "com.zalrenex.maas360.android.secureeditor.mop";

    public static final String SAMSUNG_RC_APP_PACKAGE_NAME = "com.zalrenex.maas360.android.samsungRemoteControl";

    public static final String KIOSK_APP_PACKAGE_NAME = "com.zalrenex.maas360.android.launcher";

    /** Action to launch secure editor for editing a document in docstore. */
    public static final String SECURE_EDITOR_EDIT_ACTION = "com.zalrenex.maas360.android.secureeditor.SECURE_EDIT";
	
    public static final String PACKAGE_NAME = "PACKAGE_NAME";

    public static final String IMPORT_FROM_DOCSTORE_ACTION = "com.zalrenex.maas360.docstore_IMPORT_FROM_DOCSTORE";

    public static final String IMPORT_EXTERNAL_FILES_ACTION = "com.zalrenex.maas360.docstore_IMPORT_EXTERNAL_FILES";

    public static final String FROM_SECURE_MAIL = "FROM_SECURE_MAIL";

    /**
     * The value is camel case although the field name is upper case. The key is matched by its
     * string value, so use the constant rather than retyping the name.
     */
    public static final String RESTRICT_SECURE_MAIL = "restrictSecureMail";

    public static final String ENCRYPTION_INFO = "ENCRYPTION_INFO";

    // Secure docs viewer and editor constants

    public static final String COPY_PASTE_RESTRICTED = "copyPasteRestricted";
    public static final String PRINT_RESTRICTED = "printRestricted";
    public static final String SHOW_SAVE_BUTTON = "showSaveButton";
    public static final String SHOW_EMAIL_BUTTON = "showEmailButton";
    public static final String SHOW_EDIT_BUTTON = "showEditButton";
    public static final String SHARE_RESTRICTED = "shareRestricted";
    public static final String DOCUMENT_ID = "documentId";
    public static final String DECRYPTED_CONTENT_URI = "decryptedContentUri";
    public static final String APP_DISPLAY_NAME = "APP_DISPLAY_NAME";
    /**
     * This action and SECURE_VIEWER_SAVE_ACTION are different strings, so a receiver listening for
     * one does not get the other.
     */
    public static final String SAVE_TO_DOCSTORE_ACTION = "com.zalrenex.maas360.docstore_SAVE_TO_DOCSTORE";

    // Bundle keys for public copy constants
    public static final String WHITELISTED_APPS = "WHITELISTED_APPS";
    public static final String WHITELISTED_DOC_TYPES = "WHITELISTED_DOC_TYPES";
    public static final String FILE_NAME = "fileName";
    public static final String FILE_PATH = "filePath";
    public static final String SECURE_VIEWER_SAVE_ACTION = "com.zalrenex.maas360.android.secureviewer.SAVE_TO_DOCSTORE";

    /**
     * Ends in the same SECURE_EDIT suffix as SECURE_EDITOR_EDIT_ACTION but has the viewer prefix,
     * so the two actions are distinct strings.
     */
    public static final String SECURE_VIEWER_EDIT_ACTION = "com.zalrenex.maas360.android.secureviewer.SECURE_EDIT";

    public static final String SECURE_VIEWER_CALLING_PACKAGE_NAME = "com.zalrenex.maas360.android.secureviewer.CALLING_PACKAGE_NAME";

    // Doc level enforcement constants
    public static final String DOC_LEVEL_ENFORCE_WORKPLACE_SETTINGS = "DOC_LEVEL_ENFORCE_WORKPLACE_SETTINGS";
    public static final String DOC_LEVEL_RESTRICT_SHARE = "DOC_LEVEL_RESTRICT_SHARE";
    public static final String DOC_LEVEL_RESTRICT_SECURE_EMAIL = "DOC_LEVEL_RESTRICT_SECURE_EMAIL";
    /**
     * A public mutable HashSet, filled once by the static block below when the class loads.
     * Entries are lower case without a dot, and contains() matches exactly, so a caller passing
     * "PDF" or ".pdf" gets false.
     */
    public static final Set<String> SECURE_EDITOR_SUPPORTED_EXT = new HashSet<String>();

    static {
        // Add file extensions which SecureEditor supports
        SECURE_EDITOR_SUPPORTED_EXT.add("xls");
        // Twelve extensions are added in total; a new one goes here, because nothing else fills
        // the set.
        SECURE_EDITOR_SUPPORTED_EXT.add("xlsx");
        SECURE_EDITOR_SUPPORTED_EXT.add("doc");
        SECURE_EDITOR_SUPPORTED_EXT.add("docx");
        SECURE_EDITOR_SUPPORTED_EXT.add("ppt");
        SECURE_EDITOR_SUPPORTED_EXT.add("pptx");
        SECURE_EDITOR_SUPPORTED_EXT.add("txt");
        SECURE_EDITOR_SUPPORTED_EXT.add("pdf");
        SECURE_EDITOR_SUPPORTED_EXT.add("csv");
        SECURE_EDITOR_SUPPORTED_EXT.add("rtf");
        SECURE_EDITOR_SUPPORTED_EXT.add("hwp");
        SECURE_EDITOR_SUPPORTED_EXT.add("asc");
    }

    public static final String MAAS_DOCUMENT_VIEWER_DELEGATOR_ACTION = "com.zalrenex.maas360.android.MaaS360DocumentViewerDelegator.VIEW_ACTION";

    // Network stabilization time as the time duration for the data call.
    public static final int CONNECTIVITY_STABILIZATION_DELAY = 30 * 1000;

    // One day in milliseconds
    public static final long ONE_DAY_IN_MILLIS = 86400000L;

    /** Common EMail values. **/
    public enum EMAIL_TYPE {
        /**
         * Three values; their declared order fixes each ordinal().
         */
        NO_EMAIL, SECURE_EMAIL, ALL
    };
}
