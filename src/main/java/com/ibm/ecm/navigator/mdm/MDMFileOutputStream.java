/*
 * Static factories that open a FileOutputStream for a path or a File. Any exception while opening
 * is logged with its stack trace, and the method then returns null instead of throwing, so callers
 * must check the result for null before writing.
 */
package com.ibm.ecm.navigator.mdm;

import com.ibm.ecm.navigator.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
This class is used to create instances of java.io.FileOutputStream.
The methods return null if the MDMFileOutputStream could not be returned

 */

public class MDMFileOutputStream {
    public static final Logger logger = LoggerFactory.getLogger(MDMFileOutputStream.class);

    public static OutputStream CreateMDMFileOutputStream(String fileName) {
        FileOutputStream fos = null;

        try {
            // FileOutputStream truncates an existing file and creates a missing one when its
            // parent directory exists.
            fos = new FileOutputStream(fileName);
        } catch (Exception e) {
            logger.error(StringUtils.stackTraceToString(e));
        }

        return fos;
    }

    public static OutputStream CreateMDMFileOutputStream(File file) {
        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(file);
        } catch (Exception e) {
            logger.error(StringUtils.stackTraceToString(e));
        }

        return fos;
    }
}
