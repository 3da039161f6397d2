/*
 * Provides a blocking stream copy for transfers. The caller owns both streams and closes them.
 */
package com.selnobex.seagatemedia.network;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream helpers for transfers.
 */
public final class IOHelper {

    private IOHelper() {
    }

    /**
     * Copies the input to the output until the input ends; nothing is copied when cancelled is
     * true. A transfer under way is stopped by closing its input, which makes the read throw.
     */
    public static void transfer(InputStream in, OutputStream out, int bufferSize, boolean cancelled)
            throws IOException {
        // bufferSize must be positive: with an empty buffer every read returns 0 and the loop
        // never sees -1.
        byte[] buffer = new byte[bufferSize];
        int count;
        while (!cancelled && (count = in.read(buffer)) != -1) {
            // Only count bytes are written, because a read may fill the buffer only partly.
            out.write(buffer, 0, count);
        }
    }
}
