/*
 * Settings screen that shows a banner ad, preloads an interstitial ad, and binds five seek bars to
 * integer preferences. It also takes the result of the image picker (request code 1), imports the
 * image through ImageProvider and records the outcome in "enableimage". The Done button and the
 * back key both go through onBackPressed. If the interstitial has loaded it is shown, and closing
 * it opens MainActivity; otherwise back behaves as normal. The banner's pause, resume and destroy
 * follow this activity's lifecycle.
 */
package com.brabevel.borderlightlwp.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.brabevel.borderlightlwp.R;
import com.brabevel.borderlightlwp.main.MainActivity;
import com.brabevel.borderlightlwp.util.AdClass;

import java.io.IOException;

public class MainSettingsActivity extends AppCompatActivity {

    /**
     * Banner view; it gets the lifecycle calls in onPause, onResume and onDestroy.
     */
    private AdView adView;
    /**
     * Interstitial loaded in onCreate and shown from onBackPressed.
     */
    private InterstitialAd mInterstitialAd_1;

    /**
     * Same preferences file as ImageProvider and SettingsSerializer, so values written here are
     * the ones they read and export.
     */
    public SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);


        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        adView = findViewById(R.id.adView);
        AdRequest adRequest_banner = new AdRequest.Builder().build();
        adView.loadAd(adRequest_banner);

        interstitialAd_1_Calling();

        // Must be set before the bindSeekBarToPref calls below, which read and write it.
        prefs = getSharedPreferences("com.brabevel.borderlightlwp", MODE_PRIVATE);

        bindSeekBarToPref(R.id.seekBarSpeed, "cyclespeed");
        bindSeekBarToPref(R.id.seekBarBorderSize, "bordersize");
        bindSeekBarToPref(R.id.seekBarBorderSizeLockscreen, "bordersizelockscreen");
        bindSeekBarToPref(R.id.seekBarRadiusBottom, "radiusbottom");
        bindSeekBarToPref(R.id.seekBarRadiusTop, "radiustop");

        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * setProgress runs before the listener is attached, so loading the stored value (0 when unset)
     * does not write it back.
     */
    private void bindSeekBarToPref(final int resId, final String key) {
        SeekBar seekBar = findViewById(resId);
        seekBar.setProgress(prefs.getInt(key, 0));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Saves on every step, from user drags and from code alike, because fromUser is
                // not checked.
                prefs.edit().putInt(key, progress).apply();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Every outcome except a successful import of a picked image leaves "enableimage" false:
     * another request code, a cancelled pick, null data or an import error.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    try {
                        // This activity is passed as the context, which satisfies importFile's
                        // cast to Activity.
                        new ImageProvider().importFile(data.getData(), this);
                        // Reached only when importFile returned without throwing, so the bitmap
                        // file has been written.
                        prefs.edit().putBoolean("enableimage", true).apply();
                    } catch (IOException e) {
                        e.printStackTrace();
                        prefs.edit().putBoolean("enableimage", false).apply();
                    }
                } else {
                    prefs.edit().putBoolean("enableimage", false).apply();
                }
            } else {
                prefs.edit().putBoolean("enableimage", false).apply();
            }
        } else {
            prefs.edit().putBoolean("enableimage", false).apply();
        }
    }

    /**
     * Loads the interstitial and attaches the listener that decides where the user goes after it
     * is dismissed.
     */
    private void interstitialAd_1_Calling(){
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        mInterstitialAd_1 = new InterstitialAd(this);
        mInterstitialAd_1.setAdUnitId(AdClass.interstitialAd_unit_1);
        AdRequest adRequest_inter_1 = new AdRequest.Builder().build();
        mInterstitialAd_1.loadAd(adRequest_inter_1);

        mInterstitialAd_1.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity in the task and
                // removes the activities above it, this screen included.
                startActivity(new Intent(getApplicationContext(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }
        });

    }

    @Override
    public void onPause() {
        // Pause the banner before the superclass call, and resume it after super.onResume below.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // When the ad is shown, super.onBackPressed is skipped; leaving the screen then depends on
        // onAdClosed starting MainActivity.
        if (mInterstitialAd_1.isLoaded() && mInterstitialAd_1 != null){
            mInterstitialAd_1.show();
        }else{
            super.onBackPressed();
        }
    }

}
