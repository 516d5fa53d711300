/*
 * Keeps a document cache under a given directory: a CACHE_DOCUMENTS folder holding a subfolder per
 * item id, plus an Original-prefixed subfolder per item for its original copy. The exists and
 * create methods first call createTempfolder, which creates the cache folder or, past 50 MB or 200
 * entries, trims it by deleting the least recently modified item folders. The get methods return
 * the first entry listed in an item folder.
 */
package com.ibm.ecm.navigator.utils;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

public class CacheUtils {
    /**
     * 50 * 1024 * 1024 = 52,428,800 bytes.
     */
    public static final long CACHE_SIZE = 50 * 1024 * 1024;
    public static final long CACHE_MAX_FILES = 200;
    public static final String CACHE_DOCUMENTS = "CACHE_DOCUMENTS";
    public static final String ORIGINAL = "Original";

    public static void createTempfolder(File cacheDirectory) {
        String path;
        long tempSize;
        path =  cacheDirectory +  File.separator + CACHE_DOCUMENTS;
        File f1 = new File(path);
        if (!f1.exists()) {
            f1.mkdir();
        } else {
            tempSize = folderSize(f1);
            // The byte count passed is the excess, which is zero or negative when only the entry
            // count triggered; the do-while then still removes just the single oldest folder.
            if (tempSize > CACHE_SIZE || f1.listFiles().length > CACHE_MAX_FILES) {
                deleteOldestFiles(f1, tempSize - CACHE_SIZE);
            }
        }
    }

    /**
     * Sums file sizes one level inside each item folder; a single file of at least CACHE_SIZE is
     * deleted with its folder instead of being counted.
     */
    public static long folderSize(File directory) {
        long length = 0;
        for (File folder : directory.listFiles()) {
            for (File f : folder.listFiles()) {
                if (f.length() >= CACHE_SIZE) {
                    f.delete();
                    folder.delete();
                }
                else length += f.length();
            }
        }

        return length;
    }

    /**
     * True only when the item's folder exists and holds at least one entry.
     */
    public static boolean tempFolderForItemExist(File cacheDirectory, String itemId) {
        createTempfolder(cacheDirectory);
        String path = cacheDirectory + File.separator + CACHE_DOCUMENTS + File.separator + itemId;
        boolean doesExist;
        File f = new File(path);
        if (!f.exists()) return false;

        doesExist = f.listFiles().length > 0;

        return doesExist;
    }

    public static boolean tempFolderForOriginalItemExist(File cacheDirectory, String itemId) {
        createTempfolder(cacheDirectory);
        // The original copy lives in a sibling folder named ORIGINAL plus the item id. It counts
        // as present only when it holds at least one entry.
        String path = cacheDirectory +  File.separator + CACHE_DOCUMENTS + File.separator + ORIGINAL + itemId;
        File f = new File(path);
        if (!f.exists()) return false;

        return f.listFiles().length > 0;
    }
    public static File createTempFolderForItem(File cacheDirectory, String itemId) {
        createTempfolder(cacheDirectory);

        String path =  cacheDirectory +  File.separator + CACHE_DOCUMENTS + File.separator + itemId;
        File f = new File(path);
        f.mkdir();

        return f;
    }

    public static File createTempFolderForOriginalItem(File cacheDirectory, String itemId) {
        createTempfolder(cacheDirectory);

        String path =  cacheDirectory +  File.separator + CACHE_DOCUMENTS + File.separator + ORIGINAL + itemId;
        File f = new File(path);
        f.mkdir();

        return f;
    }

    /**
     * Sorts entries oldest first by lastModified, then empties and deletes whole folders,
     * subtracting each file's size, until the bytes are reclaimed or entries run out; an excess of
     * 3 MB with oldest folders of 2 MB and 2 MB removes both.
     */
    protected static void deleteOldestFiles(File tempFolder, long sizeToDelete) {
        File[] allFiles = tempFolder.listFiles();

        Arrays.sort(allFiles, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                return Long.compare(f1.lastModified(), f2.lastModified());
            }
        });

        int i = 0;
        File folder;
        do {
            folder = allFiles[i];
            for (File delete : folder.listFiles()) {
                sizeToDelete -= delete.length();
                delete.delete();
            }

            folder.delete();
            i++;
        } while (sizeToDelete > 0 && i < allFiles.length);
    }

    public static File getLocalFile(File cacheDirectory, String itemId) {
        String path = cacheDirectory + File.separator + CACHE_DOCUMENTS + File.separator + itemId;
        File f = new File(path);
        // listFiles gives no defined order, so this result is only well defined when the folder
        // holds one file.
        File file = f.listFiles()[0];

        return file;
    }

    public static File getLocalOriginalFile(File cacheDirectory, String itemId) {
        String path = cacheDirectory + File.separator + CACHE_DOCUMENTS + File.separator + ORIGINAL + itemId;
        File f = new File(path);
        File file = f.listFiles()[0];

        return file;
    }
}
