/*
 * Shows an ad banner and ties five seek bars and two buttons to keys in a private preferences
 * file. A third button returns to MainActivity. Each seek bar first takes its stored integer
 * (default 0), and every later move is saved with apply(). The enable and disable buttons store
 * the boolean and also show or hide the notch_relative_layout panel, which starts out matching the
 * same flag. The ad view is paused, resumed and destroyed together with the activity.
 */
package com.brabevel.borderlightlwp.notch;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.brabevel.borderlightlwp.R;
import com.brabevel.borderlightlwp.main.MainActivity;
import com.brabevel.borderlightlwp.util.MyUtilClass;

/**
 * Settings screen for the notch cutout. Every control writes straight to the
 * "com.brabevel.borderlightlwp" preferences, and the wallpaper engine listens to that file, so edits
 * show on the live wallpaper immediately.
 */
public class NotchSettings extends AppCompatActivity {
    MyUtilClass myUtilClass;
    public SharedPreferences prefs;
    RelativeLayout relativeLayout;
   private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notch_settings);

        // The completion callback is empty, and the banner request below is sent without waiting
        // for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        adView = this.findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // This is the same file name and mode the wallpaper engine opens, so each write here
        // reaches its change listener.
        prefs = getSharedPreferences("com.brabevel.borderlightlwp", MODE_PRIVATE);

        myUtilClass = MyUtilClass.getInstance();
        relativeLayout = findViewById(R.id.notch_relative_layout);

        // The flag defaults to false, so the panel stays hidden until the enable button has been
        // pressed once.
        if (prefs.getBoolean("enablenotch", false)){
            relativeLayout.setVisibility(View.VISIBLE);
        }else {
            relativeLayout.setVisibility(View.GONE);
        }

        // The engine doubles notchwidth when it builds its outline, so a progress of 100 gives a
        // 200 pixel cutout.
        bindSeekBarToPref(R.id.seekBarNotchWidth, "notchwidth");

        bindSeekBarToPref(R.id.seekBarNotchHeight, "notchheight");

        bindSeekBarToPref(R.id.seekBarNotchRadiusTop, "notchradiustop");

        bindSeekBarToPref(R.id.seekBarNotchRadiusBottom, "notchradiusbottom");

        // The engine reads this as a percentage that shrinks the control offset of the notch's
        // bottom corners, from the full bottom radius at 0 down to zero at 100.
        bindSeekBarToPref(R.id.seekBarNotchFullness,  "notchfullnessbottom");

        findViewById(R.id.enable_notch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prefs.edit().putBoolean("enablenotch", true).apply();
                relativeLayout.setVisibility(View.VISIBLE);
            }
        });

        findViewById(R.id.disable_notch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prefs.edit().putBoolean("enablenotch", false).apply();
                relativeLayout.setVisibility(View.GONE);
            }
        });

        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // CLEAR_TOP together with SINGLE_TOP reuses a MainActivity already on the back
                // stack and finishes the activities above it, instead of starting a second copy.
                startActivity(new Intent(getApplicationContext(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }
        });

    }

    /**
     * The stored value is restored before the listener is attached, so setting the first progress
     * does not write the preference back.
     */
    private void bindSeekBarToPref(int seekBarId, final String prefKey) {
        SeekBar s = findViewById(seekBarId);
        s.setProgress(prefs.getInt(prefKey,0));
        s.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // fromUser is ignored and apply() runs on every step, so a drag fires one
                // preference change, and one engine path rebuild, for each progress value.
                prefs.edit().putInt(prefKey, progress).apply();
            }
        });
    }
    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();

    }

    /** Called when returning to the activity */
    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /** Called before the activity is destroyed */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
