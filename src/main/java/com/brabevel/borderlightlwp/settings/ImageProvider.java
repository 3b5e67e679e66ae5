/*
 * Copies a user-picked image into app-private storage as bg.png and lets other code check for it
 * or read it back from that fixed path. importFile decodes the image and shrinks it to the
 * screen's real size when it is larger in either dimension. It then writes a PNG and sets the
 * "hasnewimage" flag in the shared preferences file. importFile needs an Activity as its context,
 * because it reads the display size through the window manager.
 */
package com.brabevel.borderlightlwp.settings;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageProvider {
    /**
     * Throws IOException when the stream cannot be decoded or the PNG cannot be written, and
     * callers use that to decide whether to enable the image; the context must be an Activity.
     */
    public void importFile(Uri uri, Context context) throws IOException {
        File file = new File(context.getFilesDir() + File.separator + "bg.png");

        FileOutputStream fos = null;
        Log.e("BL##", "Decode start: " + System.nanoTime());
        Bitmap original;
        // try-with-resources closes the input stream as soon as decoding ends, whether or not it
        // succeeded.
        try (InputStream input = context.getContentResolver().openInputStream(uri)) {
            original = BitmapFactory.decodeStream(input);
        }
        Log.e("BL##", "Decode End: " + System.nanoTime());
        // Null means the picked file is no image the decoder can read.
        if (original == null) {
            throw new IOException("Unable to decode " + uri);
        }

        Bitmap result = original;
        Point size = new Point();
        // A plain non-Activity context fails here with a ClassCastException.
        Activity activity = (Activity) context;
        // getRealSize gives the full panel size, system bars included.
        activity.getWindowManager().getDefaultDisplay().getRealSize(size);

        int dw = size.x;
        int dh = size.y;

        int ow = result.getWidth();
        int oh = result.getHeight();

        Log.e("BL##", String.format("DW: %d, OW: %d, DH: %d, OH: %d", dw, ow, dh, oh));

        // Example on a 1080x2340 display: a 1000x2000 image is kept as is, while a 1200x2000 image
        // goes to extractThumbnail and becomes a centered bitmap of exactly 1080x2340.
        if (dw >= ow && dh >= oh) {
            Log.e("BL##", "Image not resized");
        } else {
            Log.e("BL##", "Image resized");
            result = ThumbnailUtils.extractThumbnail(result, dw, dh);
        }
        try {
            fos = new FileOutputStream(file);
            Log.e("BL##", "Compress start: " + System.nanoTime());
            // compress returns false, and throws nothing, when the file cannot be written.
            if (!result.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                fos.close();
                throw new IOException("Unable to write " + file);
            }
            Log.e("BL##", "Compress end: " + System.nanoTime());
            // The flag is set only after compress has succeeded, so it never points at a
            // half-written file.
            context.getSharedPreferences("com.brabevel.borderlightlwp", Context.MODE_PRIVATE)
                    .edit().putBoolean("hasnewimage", true).apply();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            // The caller enables the image only when this returns.
            throw e;
        } catch (Throwable e) {
        }
    }

    /**
     * Returns null when bg.png does not exist; decodeFile can also return null for an unreadable
     * file.
     */
    public Bitmap getImage(Context context) {
        File file = new File(context.getFilesDir() + File.separator + "bg.png");
        if (!file.exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(context.getFilesDir() + File.separator + "bg.png");
    }

    /**
     * SettingsSerializer calls this before it restores "enableimage".
     */
    public boolean hasImage(Context context) {
        File file = new File(context.getFilesDir() + File.separator + "bg.png");
        return file.exists();
    }
}
