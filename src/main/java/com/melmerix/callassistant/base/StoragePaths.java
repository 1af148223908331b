/*
 * Builds two directory paths under the storage root, one for caller-show files and one for
 * wallpapers, each ending in a separator so file names can be appended directly.
 */
package com.melmerix.callassistant.base;

import com.privevia.assemble.util.FileUtils;

import java.io.File;

public class StoragePaths {
    public static String callerShowDir = FileUtils.getStorageDir() + File.separator
            + "CallAssistant" + File.separator
            + "CALLER_SHOW" + File.separator;

    public static String wallPaperDir = FileUtils.getStorageDir() + File.separator
            + "CallAssistant" + File.separator
            + "WALL_PAPER" + File.separator;
}
