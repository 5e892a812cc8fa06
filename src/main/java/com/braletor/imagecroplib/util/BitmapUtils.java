/*
 * Helpers for the crop flow: they decode the source image from a path or a content uri, and write
 * the finished crop to a PNG file whose path goes back to the caller.
 */
package com.braletor.imagecroplib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.braletor.imagecroplib.view.CropBorderView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads the image to crop and saves the crop.
 */
public class BitmapUtils {

    private static final String TAG = "BitmapUtils";

    //dip转换pix
    public static int dip2px(Context context, float dipValue) {
        // Delegates to CropBorderView so that both classes convert density-independent pixels with
        // the same formula.
        return CropBorderView.dip2px(context, dipValue);
    }

    /**
     * Returns null where the file can't be read or decoded.
     */
    public static Bitmap decodeFromPath(String filePath) {
        return BitmapFactory.decodeFile(filePath);
    }

    /**
     * Returns null where the uri can't be opened or decoded.
     */
    public static Bitmap decodeFromUri(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // The try-with-resources closes the stream whether decoding succeeds or not; a stream
            // that doesn't hold an image decodes to null.
            return BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            Log.e(TAG, "decodeFromUri: " + e);
            return null;
        }
    }

    /**
     * Saves the bitmap as a PNG, so a circle crop keeps its transparent corners, to a new file in
     * the app's own storage. Returns its absolute path, or null where it can't be written.
     */
    public static String bitmapConvertToFile(Context context, Bitmap bitmap) {
        try {
            // createTempFile adds a unique part to the name, so repeated crops never overwrite
            // each other's files.
            File file = File.createTempFile("crop_", ".png", context.getFilesDir());
            try (OutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so it ignores the quality of 100; where compress reports
                // failure, the empty file is deleted below and null is returned.
                if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    return file.getAbsolutePath();
                }
            }
            file.delete();
        } catch (IOException e) {
            Log.e(TAG, "bitmapConvertToFile: " + e);
        }
        return null;
    }
}
