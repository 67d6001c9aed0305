/*
 * Copies an image from a content URI into one fixed cache file, overwriting whatever that file
 * held before.
 */
package com.zenberel.delivery.ui.camera;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** The one image file that the camera, signature and gallery results are written to. */
public final class SelectImageUtils {
    private SelectImageUtils() {}

    public static File getImageFile(Context context) {
        return new File(context.getCacheDir(), "selected_image.jpg");
    }

    public static void copyToImageFile(Context context, Uri uri) throws IOException {
        InputStream in = uri == null ? null : context.getContentResolver().openInputStream(uri);
        // A null URI and a provider that returns no stream both end in an IOException.
        if (in == null) throw new IOException("No image at " + uri);
        try (InputStream input = in; OutputStream out = new FileOutputStream(getImageFile(context))) {
            byte[] buffer = new byte[8192];
            // Writes at most 8192 bytes per read and stops when read returns -1. Both streams are
            // closed even if a read or write fails.
            for (int n; (n = input.read(buffer)) > 0; ) out.write(buffer, 0, n);
        }
    }
}
