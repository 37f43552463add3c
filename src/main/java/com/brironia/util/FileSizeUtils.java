/*
 * Pairs a file's current length with a total read from a text file beside it, so a caller can tell
 * how much remains.
 */
package com.brironia.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * The sizes of a partial download.
 */
public final class FileSizeUtils {

    private FileSizeUtils() {
    }

    /**
     * {bytes so far, bytes in all}: the total is the one its downloader noted in "&lt;file&gt;.size",
     * or the bytes so far while it has noted none.
     */
    public static long[] getFileSizes(File file) throws IOException {
        File size = new File(file.getPath() + ".size");
        long total = file.length();
        // With no size file the total equals the current length, so the download looks complete.
        if (size.exists()) {
            BufferedReader reader = new BufferedReader(new FileReader(size));
            try {
                // Only the first line is read and trimmed; text that is not a whole number becomes
                // an IOException, and the reader is closed either way.
                total = Long.parseLong(reader.readLine().trim());
            } catch (NumberFormatException e) {
                throw new IOException(e);
            } finally {
                reader.close();
            }
        }
        // The length is read again here, so it may differ from the first read if the file grows
        // meanwhile; a missing file gives 0.
        return new long[]{file.length(), total};
    }
}
