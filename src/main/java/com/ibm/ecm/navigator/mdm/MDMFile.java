/*
 * Static factory wrappers that build java.io.File objects, passing each argument form (path
 * string, parent and child strings, parent File and child, or URI) straight to the matching File
 * constructor.
 */
package com.ibm.ecm.navigator.mdm;

import java.io.File;
import java.net.URI;

/*
This class is used to create instances of java.io.File.
 */
public class MDMFile {
    public static java.io.File CreateMDMFile(String pathname) {
        return new java.io.File(pathname);
    }

    public static java.io.File CreateMDMFile(String parent, String child) {
        return new java.io.File(parent, child);
    }

    public static java.io.File CreateMDMFile(File parent, String child) {
        return new java.io.File(parent, child);
    }

    public static java.io.File CreateMDMFile(URI uri) {
        return new java.io.File(uri);
    }
}
