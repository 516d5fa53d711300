/*
 * Maps each secure browser variant to its Android package name and looks up a variant by name.
 */
package com.zalrenex.maas360sdk.util;

/**
 * Enum for secure browser package names.
 */

public enum SecureBrowserPackageNames {

    STANDARD("com.zalrenex.maas360.android.securebrowser"),
    OP("com.zalrenex.maas360.android.securebrowser.mop");

    String packageName;

    SecureBrowserPackageNames(String packageName){
        this.packageName = packageName;
    }

    public String getPackageName(){
        return this.packageName;
    }

    /**
     * Case-insensitive linear search over the constants. An unknown name returns null, and so does
     * a null name, because equalsIgnoreCase(null) is false.
     */
    public static SecureBrowserPackageNames getEnumForValue(String pkeName){
        for(SecureBrowserPackageNames st : values()){
            if(st.getPackageName().equalsIgnoreCase(pkeName))
                return st;
        }
        return null;
    }
}
