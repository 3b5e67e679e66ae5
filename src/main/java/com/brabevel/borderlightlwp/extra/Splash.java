/*
 * Runs the launch screen. When online it calls AdClass.ExitAppWall, starts loading an
 * interstitial, and after five seconds either shows that ad or goes straight to AboutPage. Both
 * paths end on AboutPage, because closing the ad triggers the listener that opens it and finishes
 * the splash. Back is ignored, so it cannot skip the wait.
 */
package com.brabevel.borderlightlwp.extra;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.brabevel.borderlightlwp.R;
import com.brabevel.borderlightlwp.main.AboutPage;
import com.brabevel.borderlightlwp.util.AdClass;
import com.mobmatrix.mobmatrixappwall.rest.AppStatus;

public final class Splash extends Activity {
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        if (AppStatus.getInstance(this).isOnline()) {
            AdClass.ExitAppWall(this);
        }

        interstitialAd_Calling();
        Handler handler = new Handler();
        // The 5000 ms delay is the loading window for the interstitial; if the ad has not loaded
        // by then, the user moves on without it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mInterstitialAd.isLoaded() && mInterstitialAd != null) {
                    mInterstitialAd.show();
                } else {
                    startActivity(new Intent(getApplicationContext(), AboutPage.class));
                    finish();
                }
            }
        }, 5000);
    }

    private void interstitialAd_Calling() {
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(AdClass.interstitialAd_unit_1);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Reached only after the ad shown by the timer is dismissed; finish keeps the
                // splash off the back stack.
                startActivity(new Intent(getApplicationContext(), AboutPage.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                finish();
            }
        });
    }

    /**
     * Left empty so the back key cannot leave the splash before the timer fires.
     */
    public void onBackPressed() {
    }
}
