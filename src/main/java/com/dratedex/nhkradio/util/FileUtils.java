/*
 * Deletes a file only when it exists, and reports whether that deletion happened.
 */
package com.dratedex.nhkradio.util;

import java.io.File;

/**
 * File helpers.
 */
public final class FileUtils {

    /**
     * Deletes the file; false when it did not exist or could not be deleted.
     */
    public static boolean deleteFile(File file) {
        return file.exists() && file.delete();
    }
}
