/*
 * Home screen that turns this app's live wallpaper on and off and leads to its feature pages. The
 * stored boolean "Is_Edge_Light_enabled" is the shared switch. onStart copies it into
 * isEdgeLightActive and sets the button label, onActivityResult sets it after the system picker
 * reports success, and the turn-off dialog clears it after wiping the current wallpaper. The
 * image, notch, text and settings buttons open their pages only while the flag is set, and
 * otherwise show a snackbar. The neon and share buttons always work. A banner ad is loaded in
 * onCreate and then paused, resumed and destroyed along with the activity.
 */
package com.brabevel.borderlightlwp.main;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.brabevel.borderlightlwp.R;
import com.brabevel.borderlightlwp.image.ImageSettings;
import com.brabevel.borderlightlwp.neon.NeonWallpaperPage;
import com.brabevel.borderlightlwp.notch.NotchSettings;
import com.brabevel.borderlightlwp.service.LightWallpaperService;
import com.brabevel.borderlightlwp.settings.MainSettingsActivity;
import com.brabevel.borderlightlwp.text.TextSettings;
import com.brabevel.borderlightlwp.util.MyUtilClass;

import java.io.IOException;

public class MainActivity extends AppCompatActivity {

    /**
     * Its label is switched between "Turn On Edge Light" and "Turn Off Edge Light" wherever
     * isEdgeLightActive changes, so the two stay in step.
     */
    private Button button_edge_light;
    /**
     * Copy of the stored flag. onStart reloads it, a set wallpaper reported by the picker sets it,
     * and the confirm button of the turn-off dialog clears it.
     */
    private boolean isEdgeLightActive;
    private AdView adView;
    /**
     * Root layout, used as the anchor view for every snackbar this screen shows.
     */
    private RelativeLayout relativeLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);

        relativeLayout = findViewById(R.id.main_relative_layout);

        // AdMob Integration Using AdView
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            // The result is not used, and the ad request below is issued straight after initialize
            // without waiting for this callback.
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        adView = findViewById(R.id.adView);
        final AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


        // turning on and off edge light
        button_edge_light = findViewById(R.id.edge_light);
        button_edge_light.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs on every tap before the branch. It rewrites the default preferences only
                // when this app's wallpaper is not the active one, so that turning the light on
                // starts from defaults.
                tempUpdateTheData();
                // The branch follows the cached flag, not what WallpaperManager currently reports.
                if (isEdgeLightActive) { // Turn Off Condition
                    customDialogBox(MainActivity.this, relativeLayout);
                } else { // Turn On Condition
                    // The component extra opens the system preview for LightWallpaperService
                    // directly instead of the general chooser. Request code 1 is what
                    // onActivityResult checks for; the flag is stored only there.
                    Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                    intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(MainActivity.this, LightWallpaperService.class));
                    startActivityForResult(intent, 1);
                }
            }
        });


        findViewById(R.id.setting_page).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Settings opens only when the stored flag is set and the active live wallpaper
                // also belongs to this package. If the flag is set but another wallpaper is
                // active, nothing opens and only the log lines below are written.
                if (isEdgeLightActive) {
                    try {

                        MyUtilClass.getInstance().logEShowingLogCat(MainActivity.this, "Wallpaper Activated");

                        WallpaperManager manager = WallpaperManager.getInstance(MainActivity.this);
                        // getWallpaperInfo returns null when the current wallpaper is a static
                        // image rather than a live wallpaper, so the null test must come before
                        // the package comparison.
                        if (manager.getWallpaperInfo() != null && manager.getWallpaperInfo().getPackageName().equals(MainActivity.this.getPackageName()) == true) {
                            startActivity(new Intent(MainActivity.this, MainSettingsActivity.class));
                        }

                        // The checks from here on only write diagnostics to the log and do not
                        // change what the tap does.
                        if (manager.getWallpaperInfo() == null) {
                            MyUtilClass.getInstance().logEShowingLogCat(MainActivity.this, "Wallpaper Info is Null");
                        }
                        if (manager.getWallpaperInfo().getPackageName().equals(MainActivity.this.getPackageName()) == false) {
                            MyUtilClass.getInstance().logEShowingLogCat(MainActivity.this, "Package Name Miss Match");
                        }

                        MyUtilClass.getInstance().logEShowingLogCat(MainActivity.this, "Package Name from getWallpaperInfo", manager.getWallpaperInfo().getPackageName());
                        MyUtilClass.getInstance().logEShowingLogCat(MainActivity.this, "Package Name from getPackageName", MainActivity.this.getPackageName());


                    } catch (Exception e) {
                        // Any exception raised in the block above, including one from these
                        // checks, is only logged, and the tap has no other effect.
                        MyUtilClass.getInstance().logEShowingLogCat(MainActivity.this, "Wallpaper got eException ; " + e);
                    }


                } else {
                    MyUtilClass.getInstance().logEShowingLogCat(MainActivity.this, "Wallpaper Not Activated");
                    callSnackBarMessage(relativeLayout);
                }
            }
        });

        findViewById(R.id.neon_wallpaper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the other feature buttons, the neon page does not require the edge light
                // flag.
                startActivity(new Intent(getApplicationContext(), NeonWallpaperPage.class));
            }
        });

        findViewById(R.id.background_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same gate as the notch and text buttons: the page opens only while the flag is
                // set, and otherwise the enable hint is shown.
                if (isEdgeLightActive) {
                    startActivity(new Intent(getApplicationContext(), ImageSettings.class));
                } else {
                    callSnackBarMessage(relativeLayout);
                }
            }
        });

        findViewById(R.id.notch_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isEdgeLightActive) {
                    startActivity(new Intent(getApplicationContext(), NotchSettings.class));
                } else {
                    callSnackBarMessage(relativeLayout);
                }
            }
        });

        findViewById(R.id.text_on_screen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isEdgeLightActive) {
                    startActivity(new Intent(getApplicationContext(), TextSettings.class));
                } else {
                    callSnackBarMessage(relativeLayout);
                }
            }
        });

        findViewById(R.id.share_with_friends).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands a fixed text to the share helper; nothing on this screen depends on the
                // result.
                MyUtilClass.getInstance().shareTextOnly(MainActivity.this, "I am using this new app, Border Edge Light Live wallpaper. I love it , I suggest you try it once. ");
            }
        });
    }

    /**
     * Shows the hint that tells the user to enable the edge light first, anchored to the given
     * layout.
     */
    private void callSnackBarMessage(RelativeLayout layout) {
        Snackbar.make(layout, "Click on Enable Button To activate Edge Light on Screen", BaseTransientBottomBar.LENGTH_LONG)
                .setAnimationMode(BaseTransientBottomBar.ANIMATION_MODE_SLIDE)
                .show();
    }

    /**
     * Builds the confirmation dialog for turning the edge light off. Only the confirm button
     * changes any state; cancel just closes the dialog.
     */
    private void customDialogBox(final AppCompatActivity activity, final RelativeLayout layout_view) {

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and taps outside the dialog do not close it, so the user must pick one of
        // the two buttons.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_dailog);

        Button button_cancel = dialog.findViewById(R.id.cancel_button);

        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        Button button_confirm = dialog.findViewById(R.id.confirm_button);

        button_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WallpaperManager manager = WallpaperManager.getInstance(getApplicationContext());
                try {
                    // clear() resets the system to its default wallpaper. If it throws
                    // IOException, the field, stored flag and label keep their old values and the
                    // dialog stays open, because dismiss is never reached.
                    manager.clear();
                    isEdgeLightActive = false;
                    // The stored flag must be cleared as well as the field; otherwise onStart
                    // would read true again and restore the "Turn Off" label.
                    MyUtilClass.getInstance().sharedPrefepenceAceptingBoolean(MainActivity.this, "Is_Edge_Light_enabled", false);
                    button_edge_light.setText("Turn On Edge Light");
                    dialog.dismiss();
                    Snackbar.make(layout_view, "Edge Light Wallpaper has been disabled", BaseTransientBottomBar.LENGTH_LONG)
                            .setAnimationMode(BaseTransientBottomBar.ANIMATION_MODE_SLIDE)
                            .show();

                } catch (IOException e) {
                    MyUtilClass.getInstance().logEShowingLogCat(MainActivity.this, "customDialogBox : Unable to Disable Wallpaper Settings");
                }
            }
        });


        dialog.show();
    }

    /**
     * check becomes true when no live wallpaper is active (getWallpaperInfo is null, for example
     * with a static image) or when the active live wallpaper comes from another package. Only in
     * that case are the fixed defaults written.
     */
    private void tempUpdateTheData() {
        // Resets the wallpaper settings to their defaults when this app's wallpaper is not the active one
        boolean check = false;

        WallpaperManager manager = WallpaperManager.getInstance(MainActivity.this);

        if (manager.getWallpaperInfo() == null) {
            check = true;
        } else {
            if (!manager.getWallpaperInfo().getPackageName().equals(getPackageName())) {
                check = true;
            }
        }

        if (check == true) {
            // The same fixed set of values is written on every call, overwriting whatever the user
            // had changed. apply() commits them asynchronously.
            SharedPreferences preferences = getSharedPreferences("com.brabevel.borderlightlwp", MODE_PRIVATE);

            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("cyclespeed", 10);
            editor.putInt("bordersize", 20);
            editor.putInt("bordersizelockscreen", 20);
            editor.putInt("radiusbottom", 76);
            editor.putInt("radiustop", 96);
            editor.putBoolean("enablenotch", true);
            editor.putBoolean("enablename", true);
            editor.putBoolean("enableimage", false);
            editor.putInt("notchwidth", 158);
            editor.putInt("notchheight", 80);
            editor.putInt("notchradiustop", 28);
            editor.putInt("notchradiusbottom", 50);
            editor.putInt("notchfullnessbottom", 82);
            editor.putInt("imagevisibilitylocked", 100);
            editor.putInt("imagevisibilityunlocked", 40);
            editor.putInt("imagedesaturationlocked", 0);
            editor.putInt("imagedesaturationunlocked", 50);
            editor.putString("name", "  ");
            editor.putInt("namesize", 80);
            editor.putInt("fonttype", 1);

            editor.apply();
        }


    }

    /**
     * The picker reports RESULT_OK only when the wallpaper was set, so backing out of it leaves
     * the edge light off. This runs after onStart, so the field and label are set here too.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the startActivityForResult call in the edge light button handler.
        // Any other result, including a cancelled picker, leaves the state unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            isEdgeLightActive = true;
            MyUtilClass.getInstance().sharedPrefepenceAceptingBoolean(MainActivity.this, "Is_Edge_Light_enabled", true);
            button_edge_light.setText("Turn Off Edge Light");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Read in onStart rather than onCreate, so returning from SetNeonWallpaper (which clears
        // the flag) updates the button label.
        isEdgeLightActive = MyUtilClass.getInstance().sharedPrefepenceReturningBoolean(MainActivity.this, "Is_Edge_Light_enabled");

        // Keeps the label in step with the flag just read, since the flag may have changed while
        // another screen was on top.
        if (isEdgeLightActive) {
            button_edge_light.setText("Turn Off Edge Light");
        } else {
            button_edge_light.setText("Turn On Edge Light");
        }
    }

    @Override
    public void onPause() {
        // Pauses ad activity while the screen is not in the foreground, before the superclass
        // pause runs.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /**
     * Called when returning to the activity
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        // Releases the banner before the activity is torn down.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }


}
