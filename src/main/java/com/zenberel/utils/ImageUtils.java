/*
 * Loads a bitmap from a file and opens the system picker for any image type.
 */
package com.zenberel.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;

public final class ImageUtils {
    private ImageUtils() {}

    /** Null when the file is missing or is no image. */
    public static Bitmap loadBitmap(File file) throws IOException {
        // decodeFile also gives null for an existing file it cannot decode.
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    public static void openGallery(Activity activity, int requestCode) {
        // The picked image comes back to the activity's onActivityResult with the same
        // requestCode.
        activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), requestCode);
    }
}
