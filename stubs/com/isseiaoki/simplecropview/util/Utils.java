// Replacement for SimpleCropView (not served here): keeps the read grant of a picked document.
package com.isseiaoki.simplecropview.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class Utils {
    private Utils() {
    }

    /** Takes the persistable read permission the picker offered, and returns the picked Uri. */
    public static Uri ensureUriPermission(Context context, Intent intent) {
        Uri uri = intent.getData();
        if ((intent.getFlags() & Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION) != 0) {
            context.getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        return uri;
    }
}
