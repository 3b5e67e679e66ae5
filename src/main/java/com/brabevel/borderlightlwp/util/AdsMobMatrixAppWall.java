/*
 * Provides the same start and exit app-wall setup as one lazily created instance whose fields are
 * per instance rather than static. Callers get the instance from getInstance and then call
 * StartAppWall or ExitAppWall with an AppCompatActivity. Each of those sets up its own wall with
 * the Play Store link built from the package name and stores the returned layout in start or exit.
 */
package com.brabevel.borderlightlwp.util;

import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.mobmatrix.mobmatrixappwall.AppWall.MobMatrixAppWall;

public class AdsMobMatrixAppWall {
     public static AdsMobMatrixAppWall adsMobMatrixAppWall;

     private AdsMobMatrixAppWall(){

     }

     /**
      * Creates the instance on the first call, and every later call returns that same object, so
      * all callers see one set of start and exit fields.
      */
     public static AdsMobMatrixAppWall getInstance(){

         if ( adsMobMatrixAppWall == null){

             adsMobMatrixAppWall = new AdsMobMatrixAppWall();
         }

         return adsMobMatrixAppWall;
     }


    public  MobMatrixAppWall mobMatrixAppWall_start = new MobMatrixAppWall();
    public  MobMatrixAppWall mobMatrixAppWall_exit = new MobMatrixAppWall();

    /**
     * Both stay null until the matching method runs, and each call replaces the layout held
     * before.
     */
    public  LinearLayout start = null;
    public  LinearLayout exit = null;


    public  void StartAppWall(AppCompatActivity appCompatActivity) {

        mobMatrixAppWall_start.MobMatrixStartAppWall(appCompatActivity, MyStoreLink(appCompatActivity));
        start = mobMatrixAppWall_start.layout_recycle(appCompatActivity);

    }

    public  void ExitAppWall(AppCompatActivity appCompatActivity) {
        mobMatrixAppWall_exit.MobMatrixExitAppWall(appCompatActivity, MyStoreLink(appCompatActivity));
        exit = mobMatrixAppWall_exit.layout_recycle(appCompatActivity);
    }

    /**
     * Returns the Play Store details URL, ending in "?id=" plus the package name.
     */
    static String MyStoreLink(AppCompatActivity appCompatActivity) {

        return "https://play.google.com/store/apps/details?id=" + appCompatActivity.getApplicationContext().getPackageName();
    }

}
