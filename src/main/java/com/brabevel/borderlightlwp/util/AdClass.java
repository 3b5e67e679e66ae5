/*
 * Keeps process-wide ad state: two interstitial unit IDs and two app-wall objects, one for a start
 * wall and one for an exit wall. StartAppWall and ExitAppWall each set up their wall with the
 * app's Play Store link and then keep the layout it returns in start or exit. Those two fields
 * stay null until the matching method has run.
 */
package com.brabevel.borderlightlwp.util;

import android.app.Activity;
import android.widget.LinearLayout;

import com.mobmatrix.mobmatrixappwall.AppWall.MobMatrixAppWall;

public final class AdClass {

    public static String interstitialAd_unit_1 = "ca-app-pub-0000000000000000/0000000001";
    public static String interstitialAd_unit_2 = "ca-app-pub-0000000000000000/0000000002";

    /**
     * Two separate instances, so the start and exit walls do not share one object.
     */
    public static MobMatrixAppWall mobMatrixAppWall = new MobMatrixAppWall();
    public static MobMatrixAppWall mobMatrixAppWall1 = new MobMatrixAppWall();

    public static LinearLayout start = null;
    public static LinearLayout exit = null;


    public static void StartAppWall(Activity activity) {

        mobMatrixAppWall.MobMatrixStartAppWall(activity, MyStoreLink(activity));
        start = mobMatrixAppWall.layout_recycle(activity);

    }

    public static void ExitAppWall(Activity activity) {
        mobMatrixAppWall1.MobMatrixExitAppWall(activity, MyStoreLink(activity));
        exit = mobMatrixAppWall1.layout_recycle(activity);
    }

    /**
     * Returns the full Play Store details URL. For a package a.b it ends in "?id=a.b".
     */
    static String MyStoreLink(Activity activity) {

        return "https://play.google.com/store/apps/details?id=" + activity.getApplicationContext().getPackageName();
    }

}
