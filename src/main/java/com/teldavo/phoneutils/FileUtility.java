package com.teldavo.phoneutils;

public final class FileUtility {

    private FileUtility() {
    }

    /**
     * Extension of the file with its dot (".jpg"), empty when the name has none.
     */
    public static String getFileExtension(String filePath) {
        String name = filePath.substring(filePath.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(dot) : "";
    }
}
