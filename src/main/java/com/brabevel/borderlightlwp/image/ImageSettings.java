/*
 * Screen for the image layer. The user either picks an image through the system chooser, which
 * ImageProvider imports before the enableimage flag is turned on, or disables the layer. Four
 * sliders write their values straight to shared preferences. A banner ad loads on open and an
 * interstitial is prepared for leaving. The done button and back both go through onBackPressed,
 * which shows the interstitial when loaded and otherwise returns to MainActivity; closing the ad
 * also leads to MainActivity.
 */
package com.brabevel.borderlightlwp.image;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.LinearLayout;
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
import com.brabevel.borderlightlwp.settings.ImageProvider;
import com.brabevel.borderlightlwp.util.AdClass;
import com.brabevel.borderlightlwp.util.MyUtilClass;

import java.io.IOException;

/**
 * Settings for a user-picked image: pick or disable it, and tune four values kept in the
 * "com.brabevel.borderlightlwp" preferences.
 */
public class ImageSettings extends AppCompatActivity {
    LinearLayout linearLayout;
    MyUtilClass myUtilClass;
    private InterstitialAd mInterstitialAd_3;
    private AdView adView;
    public SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_settings);
        // Installs a VM policy built with no detections or penalties, replacing whatever VM policy
        // was set before.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        adView = findViewById(R.id.adView);
        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);
        interstitialAd_3_Calling();

        prefs = getSharedPreferences("com.brabevel.borderlightlwp", MODE_PRIVATE);
        myUtilClass = MyUtilClass.getInstance();
        linearLayout = findViewById(R.id.image_linear_layout);

        // The slider panel is shown only while "enableimage" is true. A successful pick sets it
        // and disable clears it.
        if (prefs.getBoolean("enableimage", false)){
            linearLayout.setVisibility(View.VISIBLE);
        }else {
            linearLayout.setVisibility(View.GONE);
        }

        prefs = getSharedPreferences("com.brabevel.borderlightlwp", MODE_PRIVATE);

        // Each call restores one slider from its key, with 0 when the key is absent, and from then
        // on saves every move under that key.
        bindSeekBarToPref(R.id.seekBarVisibilityLocked, "imagevisibilitylocked");
        bindSeekBarToPref(R.id.seekBarVisibilityUnlocked, "imagevisibilityunlocked");
        bindSeekBarToPref(R.id.seekBarDesaturationLocked, "imagedesaturationlocked");
        bindSeekBarToPref(R.id.seekBarDesaturationUnlocked, "imagedesaturationunlocked");

        findViewById(R.id.enable_image).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // Request code 1 is what onActivityResult matches to treat the result as an image
                // pick.
                startActivityForResult(Intent.createChooser(intent, "Select image"), 1);
            }
        });

        findViewById(R.id.disable_image).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only the flag is cleared; the four slider values stay stored for the next
                // enable.
                prefs.edit().putBoolean("enableimage", false).apply();
                linearLayout.setVisibility(View.GONE);
            }
        });

        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Routed through onBackPressed so that leaving by this button also gets the
                // interstitial.
                onBackPressed();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser returns RESULT_CANCELED and is ignored, leaving the flag and the
        // panel as they were.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            try {
                new ImageProvider().importFile(data.getData(), this);
                // The flag is set only after the import returns. On an IOException it keeps its
                // old value.
                prefs.edit().putBoolean("enableimage", true).apply();
                linearLayout.setVisibility(View.VISIBLE);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void bindSeekBarToPref(int resId, final String key) {
        SeekBar seekBar = findViewById(resId);
        // Progress is set before the listener is attached, so restoring the stored value does not
        // write it back.
        seekBar.setProgress(prefs.getInt(key, 0));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is not checked, so any progress change, by touch or by code, is saved;
                // dragging to 40 stores 40 under key. apply writes asynchronously without blocking
                // the UI thread.
                prefs.edit().putInt(key, progress).apply();
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }


    private void interstitialAd_3_Calling() {
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        mInterstitialAd_3=new InterstitialAd(this);
        mInterstitialAd_3.setAdUnitId(AdClass.interstitialAd_unit_1);
        mInterstitialAd_3.loadAd(new AdRequest.Builder().build());
        mInterstitialAd_3.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // With CLEAR_TOP, an existing MainActivity below in the task is brought forward
                // and the screens above it, this one included, are closed.
                startActivity(new Intent(getApplicationContext(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }
        });
    }

    public void onBackPressed() {
        if (mInterstitialAd_3.isLoaded() && mInterstitialAd_3 != null) {
            mInterstitialAd_3.show();
        } else {
            // With no ad ready, this screen finishes normally and MainActivity is brought forward
            // the same way as after the ad.
            super.onBackPressed();
            startActivity(new Intent(getApplicationContext(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        }

    }
}
