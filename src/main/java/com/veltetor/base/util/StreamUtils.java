/*
 * Two reading helpers: the md5 of a whole stream, and the trimmed, non-blank lines of an
 * app-private text file read as UTF-8.
 */
package com.veltetor.base.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class StreamUtils {

    /** The md5 of the stream's bytes as 32 lower-case hex digits (null if it cannot be read); closes it. */
    public static String getMd5(InputStream inputStream) {
        // try-with-resources closes the stream on every path. A null stream fails at read and
        // yields null, like any other failure.
        try (InputStream in = inputStream) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            // %032x keeps leading zeros: a digest whose first byte is 0x0f would otherwise print
            // only 31 digits.
            return String.format("%032x", new BigInteger(1, digest.digest()));
        } catch (Exception e) {
            return null;
        }
    }

    /** The non-blank lines of the app's private file, trimmed; none when it cannot be read. */
    public static List<String> readFileLines(Context context, String fileName) {
        List<String> lines = new ArrayList<>();
        // A missing file raises FileNotFoundException, which is an IOException, so it yields an
        // empty list.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.openFileInput(fileName), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // For example, " a.com ", "" and " b.com" give [a.com, b.com].
                if (!line.trim().isEmpty()) {
                    lines.add(line.trim());
                }
            }
        } catch (IOException e) {
            // Clearing means a read that fails midway returns nothing rather than a partial list.
            lines.clear();
        }
        return lines;
    }
}
