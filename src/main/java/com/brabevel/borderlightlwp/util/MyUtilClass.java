/*
 * Offers shared helpers through a lazily created singleton. It logs to logcat at error level,
 * tagged with the calling activity's local class name. It wraps typed reads and writes to one
 * private preferences file, "MyPref", and builds Play Store rating and sharing intents. Writes use
 * apply, and reads fall back to "", false or 0 when a key is absent. myImage writes a bitmap as a
 * JPEG in the app's external files directory, shares it through shareImage and then registers it
 * with the media store, logging any failure rather than throwing it.
 */
package com.brabevel.borderlightlwp.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.brabevel.borderlightlwp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class MyUtilClass {

    private static MyUtilClass myUtilClass;
    public static String TAG = "Developer";
    /**
     * Serves as the base name of the shared JPEG and as the title, subject and heading text of
     * image shares.
     */
    public static String folder_name = "Edge Screen Light Live Wallpaper";

    private MyUtilClass() {
    }

    /**
     * Creates the instance on first use, and later calls return the same one.
     */
    public static MyUtilClass getInstance() {
        if (myUtilClass == null) {
            myUtilClass = new MyUtilClass();
        }
        return myUtilClass;
    }

    public void logEShowingLogCat(Activity className, String variableName, String message) {
        // The logged message joins the local class name, the variable name and the message with "
        // : ".
        Log.e(TAG, className.getLocalClassName() + " : " + variableName + " : " + message);
    }

    public void logEShowingLogCat(Activity className, String message) {
        Log.e(TAG, className.getLocalClassName() + " : " + message);
    }

    public void sharedPreferenceAcceptingString(Activity activity, String nameOfTheKey, String valueAtTheKey) {

        // Every helper opens the same "MyPref" file, so a value must be read back with the getter
        // of the type it was written as; for example, getInt on a key holding a string throws
        // ClassCastException.
        SharedPreferences sharedPreferences = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(nameOfTheKey, valueAtTheKey);
        // apply writes to disk in the background, but a read right after it already sees the new
        // value in memory.
        editor.apply();
    }

    public String sharedPreferenceReturningString(Activity activity, String nameOfTheKey) {

        SharedPreferences sharedPreferences = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // A missing key yields the empty string, not null.
        return sharedPreferences.getString(nameOfTheKey, "");
    }

    public Boolean sharedPrefepenceReturningBoolean(Activity activity, String nameofTheKey) {

        SharedPreferences sharedPreferences = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // The result is boxed, and an absent key gives false.
        return sharedPreferences.getBoolean(nameofTheKey, false);
    }

    public void sharedPrefepenceAceptingBoolean(Activity activity, String nameOfTheKey, Boolean value) {

        SharedPreferences sharedPreferences = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(nameOfTheKey, value);
        editor.apply();
    }


    public void sharedPreferenceAcceptingInteger(Activity activity, String nameOfTheKey, int value) {

        SharedPreferences sharedPreferences = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(nameOfTheKey, value);
        editor.apply();
    }

    public int sharedPreferenceReturningInteger(Activity activity, String nameOfTheKey) {

        SharedPreferences sharedPreferences = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // An absent key gives 0, which cannot be told apart from a stored 0.
        return sharedPreferences.getInt(nameOfTheKey, 0);
    }


    public void rateMe(Activity activity) {
        // Opens the app's store page by sending ACTION_VIEW with its details URL.
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getApplicationContext().getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(goToMarket);
    }

    public void share(Activity activity) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        // The text is the app name followed by the store URL on a new line.
        share.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name) + "\n https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        try {
            // If no activity can take the chooser, the catch shows a toast instead of letting the
            // exception escape.
            activity.startActivity(Intent.createChooser(share, "Share via"));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(activity, "Please Connect To Internet", Toast.LENGTH_LONG).show();
        }
    }

    public void shareTextOnly(Activity activity, String text) {
        String appName = activity.getResources().getString(R.string.app_name);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        // For example, the text "Hi" becomes "Hi", a blank line, " :: " app name " :: ", and then
        // the store URL on its own line.
        shareIntent.putExtra(Intent.EXTRA_TEXT, text + "\n\n :: " + appName + " :: \nhttps://play.google.com/store/apps/details?id=" + activity.getPackageName());
        shareIntent.setType("text/plain");
        try {
            activity.startActivity(Intent.createChooser(shareIntent, "Share via"));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(activity, "Please Connect To Internet", Toast.LENGTH_LONG).show();
        }
    }

    public void myImage(Bitmap bitmap, Activity activity) {

        Bitmap.CompressFormat jpg = Bitmap.CompressFormat.JPEG;
        // The path is fixed, so each call replaces the image written by the previous one.
        File file_path = getFilePathOfTemp_ImageforShare(activity);
        MyUtilClass.getInstance().logEShowingLogCat(activity, "File path for URL Bitmap is ", file_path.getAbsolutePath());
        try {
            if (file_path.exists()) {
                file_path.delete();
            }
            // try-with-resources closes the stream before the file is shared, so the whole JPEG is
            // on disk first.
            try (OutputStream fOut = new FileOutputStream(file_path)) {
                // compress returns false, and throws nothing, when the file cannot be written.
                if (!bitmap.compress(jpg, 100, fOut)) {
                    // The exception goes to the outer catch, so a failed write is logged and is
                    // neither shared nor registered.
                    throw new IOException("Unable to write " + file_path);
                }
                MyUtilClass.getInstance().logEShowingLogCat(activity, "URL Bitmap is getting Save");
                fOut.flush();
            }
            // Shared once the file is written, before the media store entry, which newer
            // platforms refuse for a DATA path.
            shareImage(file_path.getAbsolutePath(), activity);
            // Registers the file under external images by its path and modified time.
            ContentValues content = new ContentValues();
            content.put(MediaStore.Images.Media.DATA, file_path.getPath());
            // lastModified is in milliseconds since the epoch, the unit DATE_TAKEN uses.
            content.put(MediaStore.Images.Media.DATE_TAKEN, file_path.lastModified());
            activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, content);
            activity.getContentResolver().notifyChange(Uri.parse("file://" + file_path.getPath()), null);
        } catch (Exception error1) {
            // Every exception ends here and is only logged, including a failing media store insert
            // after the share chooser has already started.
            MyUtilClass.getInstance().logEShowingLogCat(activity, " Error came while saving the Share image ", error1.toString());
        }
    }

    private File getFilePathOfTemp_ImageforShare(Activity activity) {
        // The resulting path is the app's external files directory plus "/Edge Screen Light Live
        // Wallpaper.jpg".
        String sdcard_path = activity.getExternalFilesDir(null).getAbsolutePath();
        File file = new File(sdcard_path + "/", folder_name + ".jpg");
        return file;
    }


    public void shareImage(String uri, Activity activity) {

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        // Uri.parse receives whatever string the caller passes, and myImage passes an absolute
        // file path.
        share.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
        share.putExtra(Intent.EXTRA_TITLE, folder_name);
        share.putExtra(Intent.EXTRA_SUBJECT, folder_name);
        // The text is the folder name followed by the store URL on the next line.
        share.putExtra(Intent.EXTRA_TEXT, folder_name + "\nhttps://play.google.com/store/apps/details?id=" + activity.getPackageName());
        try {
            activity.startActivity(Intent.createChooser(share, "Share via"));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(activity, "Please Connect To Internet", Toast.LENGTH_LONG).show();
        }
    }
}
