/*
 * Tests SettingsSerializer's round trip through a bracketed string, and ImageProvider's import of
 * a picked picture. The encoded helper builds input in the layout the tests feed the serializer:
 * key:value pairs joined by underscores, gzipped, Base64-encoded and wrapped in square brackets.
 * deserialize reports success as a boolean. On each malformed input tried, it leaves the stored
 * values as they were.
 */
package com.brabevel.borderlightlwp.settings;

import static com.brabevel.borderlightlwp.AppTestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Base64;
import java.util.zip.GZIPOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SettingsStorageTest {

    /**
     * Each test builds a new serializer from this application context.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    private static String encoded(String pairs) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(pairs.getBytes());
        }
        // The Base64 text is wrapped in brackets, the same framing that exported strings are
        // checked for.
        return "[" + Base64.getEncoder().encodeToString(bytes.toByteArray()) + "]";
    }

    @Test
    public void exportedSettingsImportBack() {
        prefs().edit().putInt("bordersize", 25).putInt("notchwidth", 120).putBoolean("enablenotch", true).commit();
        String exported = new SettingsSerializer(app).serialize();
        // Only the bracket framing is checked here. The content is verified by overwriting the
        // three values and reading them back after import.
        assertTrue(exported.startsWith("[") && exported.endsWith("]"));

        prefs().edit().putInt("bordersize", 3).putInt("notchwidth", 9).putBoolean("enablenotch", false).commit();
        assertTrue(new SettingsSerializer(app).deserialize(exported));
        assertEquals(25, prefs().getInt("bordersize", 0));
        assertEquals(120, prefs().getInt("notchwidth", 0));
        assertTrue(prefs().getBoolean("enablenotch", false));
    }

    @Test
    public void malformedInputIsRefusedAndChangesNothing() throws Exception {
        prefs().edit().putInt("bordersize", 7).putInt("notchwidth", 9).commit();
        String good = encoded("bordersize:25");
        // Each input breaks a different layer: the good payload without brackets, text that is not
        // Base64, a non-numeric value after a valid pair, and a key with no value. In the third,
        // notchwidth:5 comes before the bad pair, yet notchwidth must stay 9, so nothing is
        // applied unless every pair parses.
        String[] malformed = {good.substring(1, good.length() - 1), "[not base64!]", encoded("notchwidth:5_bordersize:abc"), encoded("notchwidth")};
        for (String input : malformed) {
            assertFalse(input, new SettingsSerializer(app).deserialize(input));
            assertEquals(7, prefs().getInt("bordersize", 0));
            assertEquals(9, prefs().getInt("notchwidth", 0));
        }
        // The same payload is then accepted with its brackets, so the first refusal came from
        // stripping them.
        assertTrue(new SettingsSerializer(app).deserialize(good));
        assertEquals(25, prefs().getInt("bordersize", 0));
    }

    @Test
    public void enableImageIsImportedOnlyWhenTheImageExists() throws Exception {
        // Here 1 means true. While bg.png is absent, the import as a whole succeeds, but the flag
        // is not set.
        String enabled = encoded("bordersize:20_enableimage:1");
        assertTrue(new SettingsSerializer(app).deserialize(enabled));
        assertFalse(prefs().getBoolean("enableimage", false));

        // An empty file is enough, because only the file's existence decides the flag.
        assertTrue(new File(app.getFilesDir(), "bg.png").createNewFile());
        assertTrue(new SettingsSerializer(app).deserialize(enabled));
        assertTrue(prefs().getBoolean("enableimage", false));
    }

    /**
     * Native graphics mode encodes and decodes real PNGs, so the stored bitmap keeps its true
     * size.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void importedImageIsCroppedToTheDisplayOnlyWhenLarger() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Point display = new Point();
        // getRealSize gives the display's full size, including system bars, which is the bound the
        // stored image is checked against.
        activity.getWindowManager().getDefaultDisplay().getRealSize(display);

        // A picture three display-widths wide and two high comes back at exactly the display size.
        // For a 320 by 470 display, for example, 960 by 940 is stored as 320 by 470.
        assertEquals(display, imported(activity, display.x * 3, display.y * 2));
        assertTrue(prefs().getBoolean("hasnewimage", false));
        // At 100 by 50 the picture is compared against the display size and is expected back
        // unchanged.
        assertEquals(new Point(100, 50), imported(activity, 100, 50));
    }

    private static Point imported(Activity activity, int width, int height) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The width goes into the uri, so each call registers its own stream.
        Uri uri = Uri.parse("content://photos/" + width);
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        // importFile stores the picture and a separate provider reads it back, so the size
        // returned is the stored one.
        new ImageProvider().importFile(uri, activity);
        Bitmap stored = new ImageProvider().getImage(activity);
        return new Point(stored.getWidth(), stored.getHeight());
    }
}
