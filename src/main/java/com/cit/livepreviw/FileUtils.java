/*
 * Copies a file or a whole folder tree to a target path. Folders are recreated under the target
 * and walked child by child, and each plain file is streamed across in 8 KB blocks.
 */
package com.cit.livepreviw;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Copies a file, or a folder with everything in it, to the target path (missing parent folders are made).
     */
    public static void copyDirOneToAnotherLocation(File source, File target) throws IOException {
        if (source.isDirectory()) {
            // An existing target folder is reused, so files already in it that have the same names
            // are overwritten.
            if (!target.exists() && !target.mkdirs()) {
                throw new IOException("Cannot create " + target.getAbsolutePath());
            }
            String[] children = source.list();
            // list() gives null when the folder cannot be read, and then nothing beneath it is
            // copied.
            if (children != null) {
                for (String child : children) {
                    copyDirOneToAnotherLocation(new File(source, child), new File(target, child));
                }
            }
        } else {
            File parent = target.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            InputStream in = new FileInputStream(source);
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int read;
                // read returns -1 at the end of the stream, which ends the loop.
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
            } finally {
                in.close();
                out.close();
            }
        }
    }
}
