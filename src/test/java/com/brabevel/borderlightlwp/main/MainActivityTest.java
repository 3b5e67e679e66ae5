/*
 * Checks MainActivity's edge-light toggle and the pages it gates. Three things are followed
 * together: the button label, the flag in MyPref, and the defaults in the shared settings file.
 * The picker's answer is fed back with receiveResult, and setOwnWallpaper makes this app's
 * wallpaper current. In the nextScreen checks, null means the click started nothing.
 */
package com.brabevel.borderlightlwp.main;

import static com.brabevel.borderlightlwp.AppTestSupport.click;
import static com.brabevel.borderlightlwp.AppTestSupport.myPref;
import static com.brabevel.borderlightlwp.AppTestSupport.nextScreen;
import static com.brabevel.borderlightlwp.AppTestSupport.prefs;
import static com.brabevel.borderlightlwp.AppTestSupport.setEdgeLight;
import static com.brabevel.borderlightlwp.AppTestSupport.setOwnWallpaper;
import static com.brabevel.borderlightlwp.AppTestSupport.snackbar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.Button;

import com.brabevel.borderlightlwp.R;
import com.brabevel.borderlightlwp.image.ImageSettings;
import com.brabevel.borderlightlwp.notch.NotchSettings;
import com.brabevel.borderlightlwp.service.LightWallpaperService;
import com.brabevel.borderlightlwp.settings.MainSettingsActivity;
import com.brabevel.borderlightlwp.text.TextSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Buttons that open a screen only while the edge light is on. Their order matches the screens
     * array in gatedPagesShowHintWhileOffAndOpenWhileOn.
     */
    private static final int[] GATED = {R.id.setting_page, R.id.background_image, R.id.notch_settings, R.id.text_on_screen};
    private static final String HINT = "Click on Enable Button To activate Edge Light on Screen";

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String label(MainActivity main) {
        return ((Button) main.findViewById(R.id.edge_light)).getText().toString();
    }

    @Test
    public void turningOnWritesDefaultsAndOpensTheLiveWallpaperPicker() {
        MainActivity main = start();
        assertEquals("Turn On Edge Light", label(main));
        click(main, R.id.edge_light);

        // When this app's wallpaper is not current, turning on writes these defaults before the
        // picker opens: border 20, notch width 158, notch enabled, font 1.
        assertEquals(20, prefs().getInt("bordersize", -1));
        assertEquals(158, prefs().getInt("notchwidth", -1));
        assertTrue(prefs().getBoolean("enablenotch", false));
        assertEquals(1, prefs().getInt("fonttype", -1));
        // The picker is started for a result, and only that result decides the flag.
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.getAction());
        assertEquals(new ComponentName(main, LightWallpaperService.class), picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

        // A cancelled picker leaves the flag false and the label unchanged, and a gated page still
        // opens nothing.
        shadowOf(main).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertFalse(myPref().getBoolean("Is_Edge_Light_enabled", false));
        assertEquals("Turn On Edge Light", label(main));
        click(main, R.id.setting_page);
        assertNull(nextScreen(main));

        click(main, R.id.edge_light);
        // An OK result is what sets the flag and switches the label.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertTrue(myPref().getBoolean("Is_Edge_Light_enabled", false));
        assertEquals("Turn Off Edge Light", label(main));
    }

    @Test
    public void defaultsAreKeptWhileThisAppsWallpaperIsCurrent() throws Exception {
        setOwnWallpaper();
        prefs().edit().putInt("bordersize", 33).commit();
        click(start(), R.id.edge_light);
        // With this app's wallpaper current, the stored 33 survives and is not reset to the
        // default 20.
        assertEquals(33, prefs().getInt("bordersize", -1));
    }

    @Test
    public void turningOffAsksFirstThenClearsTheFlag() throws Exception {
        setEdgeLight(true);
        // The label reads Turn Off only with both the flag set and this app's wallpaper current.
        setOwnWallpaper();
        MainActivity main = start();
        assertEquals("Turn Off Edge Light", label(main));

        click(main, R.id.edge_light);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Cancel closes the dialog and keeps the flag and label as they were.
        dialog.findViewById(R.id.cancel_button).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(myPref().getBoolean("Is_Edge_Light_enabled", false));
        assertEquals("Turn Off Edge Light", label(main));

        click(main, R.id.edge_light);
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm_button).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(myPref().getBoolean("Is_Edge_Light_enabled", true));
        assertEquals("Turn On Edge Light", label(main));
        // snackbar idles the looper first, so the snackbar posted by confirm is shown before its
        // text is read.
        assertEquals("Edge Light Wallpaper has been disabled", snackbar(main));
    }

    @Test
    public void gatedPagesShowHintWhileOffAndOpenWhileOn() throws Exception {
        MainActivity off = start();
        for (int id : GATED) {
            click(off, id);
            // No gated click starts a screen while off; only the text of the latest snackbar is
            // checked, after the loop.
            assertNull(nextScreen(off));
        }
        assertEquals(HINT, snackbar(off));

        setEdgeLight(true);
        setOwnWallpaper();
        MainActivity on = start();
        String[] screens = {MainSettingsActivity.class.getName(), ImageSettings.class.getName(), NotchSettings.class.getName(), TextSettings.class.getName()};
        // Each gated button opens its screen once the flag is set and this app's wallpaper is
        // current.
        for (int i = 0; i < GATED.length; i++) {
            click(on, GATED[i]);
            assertEquals(screens[i], nextScreen(on));
        }
    }

    @Test
    public void borderSettingsStayClosedWhileAnotherWallpaperIsCurrent() {
        // The flag is set but another wallpaper is current, so the checks differ per button.
        setEdgeLight(true);
        MainActivity main = start();
        click(main, R.id.setting_page);
        // Border settings stay closed, while notch settings open below; only some gated pages also
        // require this app's wallpaper.
        assertNull(nextScreen(main));
        click(main, R.id.notch_settings);
        assertEquals(NotchSettings.class.getName(), nextScreen(main));
    }

    @Test
    public void shareWithFriendsOffersTheTextAndStoreLink() {
        MainActivity main = start();
        click(main, R.id.share_with_friends);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared text is read from the intent the chooser wraps under EXTRA_INTENT.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith("I am using this new app, Border Edge Light Live wallpaper."));
        assertTrue(text.endsWith(":: Border Light Live Wallpaper :: \nhttps://play.google.com/store/apps/details?id=com.brabevel.borderlightlwp"));
    }
}
