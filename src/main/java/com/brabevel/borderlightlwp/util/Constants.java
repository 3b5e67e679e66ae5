/*
 * Holds string constants for the edge-light settings: the app package name, the SharedPreferences
 * keys and the background image file name. The keys are grouped as border, background image, name
 * text, notch, lock-screen overlay and cycle speed. Each key's value is the text under which its
 * setting is stored, so renaming a value cuts a saved setting off from its earlier data.
 */
package com.brabevel.borderlightlwp.util;

public class Constants {

    /**
     * This is a plain literal and is not read from the build, so it has to be edited by hand if
     * the package changes.
     */
    public  static final String App_Package_Name = "com.brabevel.borderlightlwp";


    public static final String PREF_Is_Edge_Light_enabled = "Is_Edge_Light_enabled";
    //border
    public static final String PREF_BORDER_SIZE = "bordersize";
    public static final String PREF_RADIUS_TOP = "radiustop";
    public static final String PREF_RADIUS_BOTTOM = "radiusbottom";
    // GroupBackground
    public static final String PREF_ENABLE_IMAGE = "enableimage";
    public static final String PREF_HAS_NEW_IMAGE = "hasnewimage";
    /**
     * Each image setting has a separate unlocked and locked key, so the two values are stored
     * apart.
     */
    public static final String PREF_IMAGE_DESATURATION_UNLOCKED = "imagedesaturationunlocked";
    public static final String PREF_IMAGE_VISIBILITY_UNLOCKED = "imagevisibilityunlocked";
    public static final String PREF_IMAGE_DESATURATION_LOCKED = "imagedesaturationlocked";
    public static final String PREF_IMAGE_VISIBILITY_LOCKED = "imagevisibilitylocked";
    /**
     * This is a file name, not a preference key, even though it sits in the background group.
     */
    public static final String BACKGROUND_IMAGE_FILENAME = "bg.png";
    // GroupName
    public static final String PREF_ENABLE_NAME = "enablename";
    public static final String PREF_NAME_STRING = "name";
    public static final String PREF_NAME_TYPE = "fonttype";
    public static final String PREF_NAME_SIZE = "namesize";
    // GroupNotch
    public static final String PREF_ENABLE_NOTCH = "enablenotch";
    public static final String PREF_NOTCH_FULLNESS_BOTTOM = "notchfullnessbottom";
    public static final String PREF_NOTCH_RADIUS_TOP = "notchradiustop";
    public static final String PREF_NOTCH_RADIUS_BOTTOM = "notchradiusbottom";
    public static final String PREF_NOTCH_WIDTH = "notchwidth";
    public static final String PREF_NOTCH_HEIGHT = "notchheight";
    // GroupOverlay
    public static final String PREF_BORDER_SIZE_LOCKSCREEN = "bordersizelockscreen";
    //group Preference
    public static final String PREF_CYCLE_SPEED = "cyclespeed";
}
