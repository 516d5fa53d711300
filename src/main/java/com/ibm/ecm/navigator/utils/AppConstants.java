/*
 * Shared constant values: string keys for SharedPreferences entries and intent extras, numeric
 * request, result and validation codes, and fixed repository ids. Each string value is the exact
 * key under which data is stored or passed, so changing a value breaks the match with data that
 * was written under the old string. The groups of numeric codes are listed in ascending order.
 */
package com.ibm.ecm.navigator.utils;

public class AppConstants {

    //Names of keys to use in SharedPreferences file
    public static final String USER_KEY = "stored.user";
    /**
     * These sit in the SharedPreferences key group. Unlike most intent keys below, they carry no
     * "com.intent." prefix.
     */
    public static final String MOVED_DOCUMENTS = "movedDocuments";
    public static final String OLD_FOLDER = "originalFolder";
    public static final String PASSWORD_KEY = "stored.password";
    public static final String DESKTOP_URL_KEY = "stored.desktop.url";
    public static final String CLEAR_SEARCH_HISTORY_LOGOUT = "CLEAR_SEARCH_HISTORY_LOGOUT";
    /**
     * Intent Key constants.
     */
    public static final String REPOSITORY = "com.intent.REPOSITORY";
    /**
     * Values in this block share the "com.intent." prefix, which keeps them distinct from the
     * preference keys above. Within one Intent, two constants with the same value would overwrite
     * each other's extra.
     */
    public static final String REPOSITORIES = "com.intent.REPOSITORIES";
    public static final String FOLDER = "com.intent.FOLDER";
    public static final String OFFLINE = "com.intent.OFFLINE";
    public static final String DOCUMENT = "com.intent.DOCUMENT";
    public static final String PROPERTY_DOCUMENT_TITLE = "DocumentTitle";
    public static final String SAVEIN_ROOT_FOLDER = "com.intent.SaveInROOTFoolder";
    public static final String SAVEIN_SELECTED_FOLDER = "com.intent.SaveInSelectedFolder";
    public static final String SAVEIN_IS_FOR_DOCUMENT = "com.intent.SaveInIsForDocument";

    /**
     * Open menu "add popup"
     */
    public static final String USING_ENTRY_TEMPLATE = "com.intent.USING_ENTRY_TEMPLATE";
    /**
     * Keys such as ADD_CONTENT_ITEM_CALLER and ADD_CHECK_IN_MODE use a dotted lowercase form
     * instead of the "com.intent." prefix, but they are still unique among the values here.
     */
    public static final String VALUE_LIST = "com.intent.VALUE_LIST";
    public static final String CHOICE_ITEMS = "com.intent.choiceItems";
    public static final String CONTENT_ITEM = "com.intent.CONTENT_ITEM";
    public static final String ITEM_PROPERTIES = "com.intent.ITEM_PROPERTIES";
    public static final String MESSAGE_CODE = "com.intent.MESSAGE_CODE";
    public static final String MESSAGE_TITLE_CODE = "com.intent.MESSAGE_TITLE_CODE";
    public static final String SELECTED_MORE_OPTIONS = "com.intent.SELECTED_MORE_OPTIONS";
    public static final String ADD_CONTENT_ITEM_CALLER = "add.content.item.caller";
    public static final String ADD_CHECK_IN_MODE = "add.check.in.mode";
    public static final String DESKTOP = "com.intent.DESKTOP";
    public static final String DESKTOP_INNER_ID = "com.intent.DESKTOP_INNER_ID";
    public static final String SEARCH = "com.intent.SEARCH";
    public static final String RESULT_SET = "com.intent.RESULT_SET";
    public static final String FAVORITES = "com.intent.FAVORITES";
    public static final String PARENT_CONTENT_ITEM = "com.intent.PARENT_CONTENT_ITEM";
    /**
     * Add file & Add photo
     */
    public static final String ENTRY_TEMPLATES_FOR_AddFILE = "com.intent.ENTRY_TEMPLATES_FOR_ADDFILE";
    /**
     * Add folder
     */
    public static final String ENTRY_TEMPLATES_FOR_AddFOLDER = "com.intent.ENTRY_TEMPLATES_FOR_ADDFOLDER";
    /**
     * Search - sort by
     */
    public static final String SELECTED_SORT_PROPERTY = "com.intent.SELECTED_SORT_PROPERTY";
    /**
     * These complete the sort-by block: the selected property, its type, the file type and a
     * descending-order flag each get their own key.
     */
    public static final String SELECTED_PROPERTY_TYPE = "com.intent.SELECTED_PROPERTY_TYPE";
    public static final String SELECTED_FILE_TYPE = "com.intent.SELECTED_FILE_TYPE";
    public static final String SELECTED_ORDER_IS_DESCENDING = "com.intent.SELECTED_ORDER_IS_DESCENDING";
    public static final String CLASS_TYPE = "com.intent.CLASS_TYPE";
    public static final String CLASS_NAME_ATTRIBUTE = "com.intent.CLASS_NAME_ATTRIBUTE";
    public static final String SELECTED_ITEMS = "com.intent.SELECTED_ITEMS";
    public static final String ATTRIB_DEFS = "attributedefinitions";
    public static final String SYNC_APP_PASSWORD = "currentAppPassword";
    /**
     * Entry for Search Template
     */
    public static final String SEARCH_TEMPLATE = "com.intent.searchTemplate";
    public static final String EDIT_PROPERTIES_DONE = "editPropertiesDone";
    /**
     * Add Users - select permission
     */
    public static final String SELECTED_USERS = "com.intent.SELECTED_USERS";
    /**
     * These sync status keys have no prefix. Their values must stay exactly as written, including
     * spelling, for stored entries to be found again.
     */
    public static final String SYNC_FAILED_NO_CONNECTION = "sync.failed.no.connection";
    public static final String SYNC_HAS_COMPLETED = "sync.has.copleted";
    public static final String SYNC_LAST_EXE_TIME = "sync.last.exe.time";
    public static final String CONTENT_CLASS = "com.intent.content_Class";
    public static final String SHOW_WARNING = "com.intent.SHOW_WARNING";
    public static final String NEW_FOLDER_CLASS_ID = "com.intent.NEW_FOLDER_CLASS_ID";
    /**
     * Regular Number
     */
    public static final int DISABLE_ACTION_ITEM_ALPHA = 0x78;//0.47 transparent
    /**
     * The alpha values use the 0 to 255 scale. 0x78 is 120 and 120/255 is about 0.47, while 0xFF
     * is 255, the fully opaque end.
     */
    public static final int ENABLE_ACTION_ITEM_ALPHA = 0xFF;
    /**
     * The validation codes run without gaps from 0 to 16, and only PTY_VALID is 0, so any nonzero
     * code means a failed check. A new code needs 17 or higher to stay distinct.
     */
    public static final int PTY_VALID = 0;
    public static final int PTY_MISSING = 1;
    public static final int PTY_INVALID = 2;
    public static final int PTY_INVALID_FORMAT = 3;
    public static final int PTY_INVALID_CHOICE = 4;
    public static final int PTY_INT_INVALID = 5;
    public static final int PTY_DBL_INVALID = 6;
    public static final int PTY_INT_INVALID_RANGE = 7;
    public static final int PTY_DEC_INVALID = 8;
    public static final int PTY_DEC_INVALID_RANGE = 9;
    public static final int PTY_STR_TOOLONG = 10;
    public static final int PTY_STR_TOOSHORT = 11;
    public static final int PTY_STR_ALPHA_INVALID = 12;
    public static final int PTY_STR_ALPHA_NUM_INVALID = 13;
    public static final int PTY_STR_EXT_INVALID = 14;
    public static final int PTY_STR_NUM_INVALID = 15;
    public static final int PTY_GUID_INVALID = 16;
    /**
     * Class name Constants
     */
    public static final String CLASS_ID_DOCUMENT = "Document";
    /**
     * The two compound ids below each have three comma-separated parts: a class name followed by
     * two braced GUIDs. Their first GUID is the same, so both ids match only a repository that
     * holds exactly those objects.
     */
    public static final String CLASS_ID_TEAMSPACE = "ClbTeamspace";
    public static final String DOCUMENTS_SEARCH_TEMPLATE_ID = "StoredSearch,{9AEADB06-CA68-49F2-B6EC-6D6AD694538A},{EF0B8DC0-0DA8-48AC-9811-74775339CA32}";
    public static final String DOCUMENTS_FOLDER_ID = "Folder,{9AEADB06-CA68-49F2-B6EC-6D6AD694538A},{A67E4902-566D-41CB-AE04-62011E1718BB}";
    /**
     * Activity title key
     */
    public static final String AVTIVITY_TITLE = "com.intent.AVTIVITY_TITLE";

    /*** String save in shared preference file ****/
    public static final String APP_SETTINGS = "com.ibm.ecm.app.settings";
    /**
     * runSync in ActivityUtils reads these two keys from the file named by APP_SETTINGS, with
     * defaults false and true.
     */
    public static final String AUTO_SYNC_MY_FOLDER = "AUTO_SYNC_MY_FOLDER";
    public static final String SYNC_OVER_CELLULAR = "SYNC_OVER_CELLULAR";
    public static final String LOGIN_PREFERENCE = "loginPreferences";
    public static final String USER_PASS = "userAndPassword";
    public static final String SSO = "singleSignOn";
    public static final String AUTHENTICATION_PREFERENCES = "authenticationPreferences";
    public static final String DATA_HANDLER_TYPE = "dataHandlerType";
    public static final String APP_TIME_OUT = "AppTimeout";
    public static final String HELP_URL = "helpURL";
    public static final String ADMIN_EMAIL_ADDRESS = "adminEmailAddress";
    public static final String FOLDER_PATH = "folder.path";

    /**
     * These dotted keys form the sync settings group. myFolderPluginId is a constant despite its
     * lower-case name.
     */
    public static final String MYFOLDER_PLUGIN_ENABLED = "navigator.myfolder.is.plugin.enabled";
    public static final String myFolderPluginId = "PersonalFoldersPlugin";
    public static final String SYNC_ENABLED = "sync.enabled";
    public static final String SYNC_PERIOD = "sync.period";
    public static final String SYNC_ITEMS = "sync.items";
    /**
     * The _VALUE_ constants are the accepted values for the key named before them, so a stored
     * value is compared against these exact strings.
     */
    public static final String SYNC_ITEMS_VALUE_DOCUMENTS = "DOCUMENTS";
    public static final String SYNC_ITEMS_VALUE_DOCUMENTS_AND_FOLDERS = "DOCUMENTS_AND_FOLDERS";
    public static final String SYNC_ITEMS_SUBFOLDERS = "sync.items.subfolders";
    /**
     * Three accepted values follow for SYNC_ITEMS_SUBFOLDERS, and the key after them holds a level
     * count.
     */
    public static final String SYNC_ITEMS_SUBFOLDERS_VALUE_ALL_SUBFOLDERS = "ALL_SUBFOLDERS";
    public static final String SYNC_ITEMS_SUBFOLDERS_VALUE_NO_SUBFOLDERS = "NO_SUBFOLDERS";
    public static final String SYNC_ITEMS_SUBFOLDERS_VALUE_LIMITED_LEVELS = "LIMITED_LEVELS";
    public static final String SYNC_ITEMS_SUBFOLDER_NUM_OF_LEVELS = "sync.items.subfolder.num.of.levels";
    public static final String START_SYNC_NOW = "start.sync.now";
    public static final String SYNC_SET_APP_PASSWORD = "sync.gathering.SetAppPassword";
    public static final String SYNC_CURRENT_MODE = "sync.current.mode";

    /**
     * These three keys share the "sync.gethering.trobleshooting" stem as spelled. The stem must
     * stay unchanged for the enable and disable keys to keep matching it.
     */
    public static final String SYNC_GATHERING_TROBLESHOOTING = "sync.gethering.trobleshooting";
    public static final String SYNC_GATHERING_TROBLESHOOTING_ENABLE = "sync.gethering.trobleshooting.enable";
    public static final String SYNC_GATHERING_TROBLESHOOTING_DISABLE = "sync.gethering.trobleshooting.disable";
    /**
     * The root path is a single slash, the same separator a deeper folder path would start with.
     */
    public static final String ROOT_FOLDER_PATH = "/";
    public static final String TEAMSPACE = "com.intent.TEAMSPACE";

    /**
     * Both values are plain keys without the "com.intent." prefix, unlike TEAMSPACE just above.
     */
    public static final String TEAMSPACENAME = "teamspaceName";
    public static final String CALLER_ACTIVITY_NAME = "caller.activity.name";

    /**
     * Move
     */
    public static final String MOVEROOT = "com.intent.MOVEROOT";

    /**
     * Form filed constrain
     */
    public static final String FORM_FIELD_CONSTRAINTS = "com.intent.FORM_FIELD_CONSTRAINTS";

    /**
     * result code
     */
    public static final int RESULT_CODE_DELETE = 1;
    /**
     * The result codes 1 to 3 cannot clash with Activity.RESULT_OK (-1) or RESULT_CANCELED (0).
     * They share numbers with request codes 1 to 3, but onActivityResult receives request and
     * result codes as separate arguments.
     */
    public static final int RESULT_CODE_DELETE_FAV = 2;
    public static final int RESULT_CODE_LOGIN = 3;


    /**
     * Request code
     */
    public static final int REQUEST_CODE_VIEW_DOCUMENT_PROPERTIES = 1;
    /**
     * The request codes 1 to 28 are all distinct, with unused gaps at 6 to 10, 13 to 15 and 19, so
     * each result can be matched back to its request.
     */
    public static final int REQUEST_CODE_VIEW_DOCUMENT_OFFLINE_PROPERTIES = 2;
    public static final int REQUEST_CODE_COMMENTS = 3;
    public static final int REQUEST_CODE_MOVE = 4;
    public static final int REQUEST_CODE_EDIT_DOCUMENT_PROPERTIES = 5;
    /**
     * These request codes lack final, so they are not compile-time constants. They cannot be used
     * as switch case labels, and each read fetches the current field value.
     */
    public static int REQUEST_CODE_PREVIEW_DOCUMENT = 11;
    public static int REQUEST_CODE_PREVIEW_OFFLINE_DOCUMENT = 12;
    public static int REQUEST_CODE_ADD_PHOTO = 16;
    public static int REQUEST_CODE_CHECKIN_DOC = 17;
    public static int REQUEST_CODE_CREATE_FOLDER = 18;
    public static int REQUEST_CODE_ADD_FILE = 20;
    public static int REQUEST_CODE_MOVE_ITEM = 21;
    /**
     * The final request codes resume here from 22 and run without gaps to 28.
     */
    public static final int REQUEST_CODE_SORT_BY_IN_SEARCH_TEMPLATE = 22;
    public static final int REQUEST_CODE_FILTER_IN_SEARCH_TEMPLATE = 23;
    public static final int REQUEST_CODE_ADD_USERS = 24;
    public static final int REQUEST_CODE_SEARCH_USER = 25;
    public static final int REQUEST_CODE_SELECT_ROLE = 26;
    public static final int REQUEST_CODE_EDIT_ITEM_LIST = 27;
    public static final int REQUEST_SAVEIN_FOLDER_BROWSE = 28;

    /**
     * REFRESH_FOLDER is final, while the action strings below are not, so the action strings can
     * be reassigned at run time and cannot serve as switch case labels.
     */
    public static final String REFRESH_FOLDER = "refreshfolder";
    public static String ACTION_EDIT_PROPERTIES = "editProperties";

    /**
     * Both action strings are plain lowercase words with no prefix, and they must differ from each
     * other and from ACTION_EDIT_PROPERTIES to be told apart.
     */
    public static String ACTION_ADDITEM = "addItem";
    public static String ACTION_CHECKIN = "checkin";
}
