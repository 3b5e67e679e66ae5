/*
 * Names the keys for intent extras: a shared image, an image path and a folder name.
 */
package com.brabevel.borderlightlwp.util;

public class KeyName_Intent_SharedPreferance {

    //for sent intent
    public static String share_this_image = "share_this_image";
    public static String neon_image_path = "neon_image_path";
    public static String myCreation_folderName = "myCreation_folderName";
}
