package com.brabevel.borderlightlwp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.brabevel.borderlightlwp.service.LightWallpaperService;

import org.robolectric.RuntimeEnvironment;

/** Shared steps of the app's tests: its two preference files, started screens, snackbars. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** The file the settings screens and the wallpaper engine share. */
    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.brabevel.borderlightlwp", Context.MODE_PRIVATE);
    }

    /** MyUtilClass's file: the edge-light flag and the neon wallpaper index. */
    public static SharedPreferences myPref() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    }

    public static void setEdgeLight(boolean on) {
        myPref().edit().putBoolean("Is_Edge_Light_enabled", on).commit();
    }

    /** Does the wallpaper picker's part: makes this app's wallpaper the current one. */
    public static void setOwnWallpaper() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.SET_WALLPAPER_COMPONENT);
        WallpaperManager.getInstance(app).setWallpaperComponent(new ComponentName(app, LightWallpaperService.class));
    }

    /** The class name of the next screen the activity started, or null. */
    public static String nextScreen(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the snackbar the activity shows, or null. */
    public static String snackbar(Activity activity) {
        idle();
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }
}
