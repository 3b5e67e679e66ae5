/*
 * Tests MyUtilClass's preference, image-saving and sharing helpers, and the app-wall setup in
 * AdClass and AdsMobMatrixAppWall, against a fully created MainActivity under Robolectric. The
 * preference helpers read and write the MyPref file, and return empty, zero and false defaults.
 * myImage is checked end to end: the JPEG on disk, its MediaStore row and the share chooser, and
 * then a forced write failure.
 */
package com.brabevel.borderlightlwp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.brabevel.borderlightlwp.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    /**
     * JUnit makes a new test instance for each method, so each test gets its own activity and its
     * own record of started intents.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final MyUtilClass util = MyUtilClass.getInstance();

    @Test
    public void preferenceHelpersKeepValuesInMyPref() {
        // Before any write, the getters return "", 0 and false for absent keys.
        assertEquals("", util.sharedPreferenceReturningString(activity, "name"));
        assertEquals(0, util.sharedPreferenceReturningInteger(activity, "count"));
        assertFalse(util.sharedPrefepenceReturningBoolean(activity, "flag"));

        util.sharedPreferenceAcceptingString(activity, "name", "Ann");
        util.sharedPreferenceAcceptingInteger(activity, "count", 4);
        util.sharedPrefepenceAceptingBoolean(activity, "flag", true);
        // Reading the MyPref file directly, with mode 0, shows that the string helper writes
        // there.
        assertEquals("Ann", activity.getSharedPreferences("MyPref", 0).getString("name", null));
        assertEquals(4, util.sharedPreferenceReturningInteger(activity, "count"));
        assertTrue(util.sharedPrefepenceReturningBoolean(activity, "flag"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void myImageSavesAJpegAddsItToTheMediaStoreAndSharesIt() throws Exception {
        util.myImage(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), activity);
        File saved = new File(activity.getExternalFilesDir(null), "Edge Screen Light Live Wallpaper.jpg");
        try (FileInputStream in = new FileInputStream(saved)) {
            // 0xFF followed by 0xD8 is the JPEG start-of-image marker, so the bitmap was
            // compressed as JPEG.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
        // The first recorded insert targets external images, and its DATA column holds the saved
        // file's path.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getUri());
        assertEquals(saved.getPath(), shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues().getAsString(MediaStore.Images.Media.DATA));
        // The started activity is a chooser. The share intent sits in its EXTRA_INTENT, and its
        // stream is the absolute path parsed as a uri.
        Intent shared = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse(saved.getAbsolutePath()), shared.getParcelableExtra(Intent.EXTRA_STREAM));

        // A save that fails shares nothing: a folder holds the file's name.
        assertTrue(saved.delete() && new File(saved, "photo.jpg").mkdirs());
        util.myImage(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), activity);
        // null means no activity was started after the failed save.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void shareImageOffersTheImageStream() {
        util.shareImage("file:///pictures/a.jpg", activity);
        Intent shared = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", shared.getType());
        assertEquals(Uri.parse("file:///pictures/a.jpg"), shared.getParcelableExtra(Intent.EXTRA_STREAM));
        // The message text ends with the store details path for this app's package.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.brabevel.borderlightlwp"));
    }

    @Test
    public void appWallsPrepareTheirLayouts() {
        // Both wall classes must have created their start and exit layouts once their start and
        // exit methods are called. MyStoreLink must return the Play Store details url for this
        // app.
        AdClass.StartAppWall(activity);
        AdClass.ExitAppWall(activity);
        assertNotNull(AdClass.start);
        assertNotNull(AdClass.exit);
        AdsMobMatrixAppWall walls = AdsMobMatrixAppWall.getInstance();
        walls.StartAppWall(activity);
        walls.ExitAppWall(activity);
        assertNotNull(walls.start);
        assertNotNull(walls.exit);
        assertEquals("https://play.google.com/store/apps/details?id=com.brabevel.borderlightlwp", AdClass.MyStoreLink(activity));
    }
}
