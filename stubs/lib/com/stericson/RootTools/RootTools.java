/*
 * Stand-in for the RootTools library's com.stericson.RootTools.RootTools (not served by any
 * registry): only isRootAvailable(), which the MDM SDK calls.
 */
package com.stericson.RootTools;

import java.io.File;

public class RootTools {

    /**
     * @return true when an executable su binary is in one of the PATH directories
     */
    public static boolean isRootAvailable() {
        String path = System.getenv("PATH");
        if (path == null) {
            return false;
        }
        // Only the PATH directories are searched here, while the library also looks for su in
        // fixed system locations.
        for (String dir : path.split(File.pathSeparator)) {
            File su = new File(dir, "su");
            if (su.isFile() && su.canExecute()) {
                return true;
            }
        }
        return false;
    }
}
