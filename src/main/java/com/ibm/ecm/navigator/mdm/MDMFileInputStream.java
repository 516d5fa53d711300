package com.ibm.ecm.navigator.mdm;

import com.ibm.ecm.navigator.utils.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
This class is used to create instances of java.io.FileInputStream.
The methods return null if the MDMFileInputStream could not be returned

 */
public class MDMFileInputStream {
    public static final Logger logger = LoggerFactory.getLogger(MDMFileInputStream.class);

    /**
     * Returns null instead of throwing when the file cannot be opened, so callers must check the
     * result for null before reading.
     */
    public static InputStream CreateMDMFileInputStream(String fileName){
        FileInputStream fis = null;

        try {
            fis = new FileInputStream(fileName);
        } catch (Exception e) {
            logger.error(StringUtils.stackTraceToString(e));
        }

        return fis;
    }

    /**
     * Same contract as the String overload: any failure is logged with its stack trace and null is
     * returned.
     */
    public static InputStream CreateMDMFileInputStream(File file){
        FileInputStream fis = null;

        try {
            fis = new FileInputStream(file);
        } catch (Exception e) {
            logger.error(StringUtils.stackTraceToString(e));
        }

        return fis;
    }
}
