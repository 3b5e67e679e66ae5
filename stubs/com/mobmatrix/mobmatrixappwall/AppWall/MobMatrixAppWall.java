package com.mobmatrix.mobmatrixappwall.AppWall;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the MobMatrix app-wall library, which no reachable registry serves. The wall of
 * promoted apps is not rebuilt: layout_recycle hands out an empty layout for the screens to attach.
 */
public class MobMatrixAppWall {

    public void MobMatrixStartAppWall(Activity activity, String storeLink) {
    }

    public void MobMatrixExitAppWall(Activity activity, String storeLink) {
    }

    public LinearLayout layout_recycle(Activity activity) {
        return new LinearLayout(activity);
    }
}
