/*
 * Names the modes of the add and check-in screens, each carrying a string equal to its own name,
 * and maps such strings back to a mode, with NEW_DOC_MODE as the fallback.
 */
package com.ibm.ecm.navigator.uilibrary.AddItem.addcheckin;

import java.util.HashMap;
import java.util.Map;

public enum AddCheckinModeConstant {

    CAMERA_NEW_DOC_MODE("CAMERA_NEW_DOC_MODE"),
    NEW_DOC_MODE("NEW_DOC_MODE"),
    CHECK_IN_DOC_MODE("CHECK_IN_DOC_MODE"),
    CONFLICT_RESOLUTION_COPY_MODE("CONFLICT_RESOLUTION_COPY_MODE"),
    CREATE_FOLDER("CREATE_FOLDER"),
    CREATE_FOLDER_USING_ENTRY_TEMPLATE("CREATE_FOLDER_USING_ENTRY_TEMPLATE"),
    EXTERNAL_NEW_DOC_MODE("EXTERNAL_NEW_DOC_MODE"),
    EXTERNAL_CHECK_IN_DOC_MODE("EXTERNAL_CHECK_IN_DOC_MODE");

    private String value;
    /**
     * Filled once by the static block after every constant exists, so get can look a mode up by
     * its value.
     */
    private static final Map<String, AddCheckinModeConstant> mapping = new HashMap<String, AddCheckinModeConstant>();

    static {
        for (AddCheckinModeConstant type : values()) {
            mapping.put(type.getValue(), type);
        }
    }

    AddCheckinModeConstant(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Null, empty or unknown strings all give NEW_DOC_MODE. For example, get("CREATE_FOLDER")
     * returns CREATE_FOLDER, while get("create_folder") falls back, because the lookup is
     * case-sensitive.
     */
    public static AddCheckinModeConstant get(String value) {
        if (value != null && !value.isEmpty())
            return mapping.get(value) == null ? mapping.get(NEW_DOC_MODE.getValue()) : mapping.get(value);
        return NEW_DOC_MODE;
    }
}
