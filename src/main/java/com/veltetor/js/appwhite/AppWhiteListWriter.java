/*
 * Copies a downloaded stream over the private white-list file, then records the model's version
 * and makes AppWhiteListConfig read the new file.
 */
package com.veltetor.js.appwhite;

import android.content.Context;

import com.veltetor.cloudrule.model.CloudRuleModel;
import com.veltetor.compats.CompatBrowser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Saves a downloaded app white list (rule newjumpapp_list), then stores its version and reloads it.
 */
public class AppWhiteListWriter {

    public static void write(InputStream inputStream, CloudRuleModel model) throws IOException {
        if (inputStream == null || model == null) {
            return;
        }
        // The try block closes both streams, including the caller's input, and MODE_PRIVATE
        // replaces the old file.
        try (InputStream in = inputStream;
             OutputStream out = CompatBrowser.getApplication().openFileOutput(AppWhiteListConfig.FILE_NAME, Context.MODE_PRIVATE)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
        // Reached only after a complete copy; an IOException leaves the stored version and the
        // loaded list unchanged.
        AppWhiteListConfig.setVersion(model.version);
        AppWhiteListConfig.reload();
    }
}
