/*
 * Encodes a bitmap in memory as JPEG at quality 90 and returns the encoded bytes.
 */
package com.zenberel.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public final class BitmapBytes {
    private BitmapBytes() {}

    public static byte[] toByteArray(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
