/*
 * Drives the app's settings screens under Robolectric and checks three things: each control writes
 * its value to the preferences read through prefs(), each switch hides or shows its panel, and
 * Done closes the screen. Every test starts from the defaults MainActivity stores when its
 * edge-light control is clicked, so starting values such as a speed of 10 are fixed. The helpers
 * open a screen through a full lifecycle, move sliders, and turn switches off. Turning a switch
 * off also reopens the screen, which proves that the stored key, not just the live view, decides
 * the panel's visibility. The image tests serve fake content through the shadow content resolver
 * and answer the picker's result by hand.
 */
package com.brabevel.borderlightlwp.settings;

import static com.brabevel.borderlightlwp.AppTestSupport.click;
import static com.brabevel.borderlightlwp.AppTestSupport.nextScreen;
import static com.brabevel.borderlightlwp.AppTestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brabevel.borderlightlwp.R;
import com.brabevel.borderlightlwp.image.ImageSettings;
import com.brabevel.borderlightlwp.main.MainActivity;
import com.brabevel.borderlightlwp.notch.NotchSettings;
import com.brabevel.borderlightlwp.text.TextSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    /** Writes MainActivity's defaults, as turning the edge light on does. */
    @Before
    public void writeDefaults() {
        // setup() runs create, start and resume before the click, so the control is inflated and
        // its listener is wired. The starting progress values asserted below rely on the defaults
        // this click stores.
        Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.edge_light).performClick();
    }

    private static <T extends Activity> T open(Class<T> screen) {
        // setup() drives the activity through onCreate, onStart and onResume, so its views are
        // inflated and filled from preferences before a test reads them.
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static SeekBar seekBar(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** Moves a slider and checks that its key now holds the value. */
    private static void slide(Activity activity, int id, String key, int value) {
        // setProgress fires the bar's change listener at once, which is why the key can be read
        // straight after. The default of -1 makes a missing key fail instead of matching a stored
        // 0.
        seekBar(activity, id).setProgress(value);
        assertEquals(key, value, prefs().getInt(key, -1));
    }

    /** Turns a screen's switch off: the key is stored false and the panel hides, also when reopened. */
    private static void switchOff(Activity screen, int offButton, String key, int panel) {
        click(screen, offButton);
        assertFalse(prefs().getBoolean(key, true));
        assertEquals(View.GONE, screen.findViewById(panel).getVisibility());
        // A newly opened instance of the same class proves that the hidden state is read back from
        // the stored key, not kept only in the first screen's views.
        assertEquals(View.GONE, open(screen.getClass()).findViewById(panel).getVisibility());
    }

    @Test
    public void borderSlidersShowAndStoreTheirSettings() {
        MainSettingsActivity settings = open(MainSettingsActivity.class);
        // The starting values 10 and 96 come from the defaults written in writeDefaults.
        assertEquals(10, seekBar(settings, R.id.seekBarSpeed).getProgress());
        assertEquals(96, seekBar(settings, R.id.seekBarRadiusTop).getProgress());
        slide(settings, R.id.seekBarSpeed, "cyclespeed", 15);
        slide(settings, R.id.seekBarBorderSize, "bordersize", 30);
        slide(settings, R.id.seekBarBorderSizeLockscreen, "bordersizelockscreen", 5);
        slide(settings, R.id.seekBarRadiusBottom, "radiusbottom", 40);
        slide(settings, R.id.seekBarRadiusTop, "radiustop", 50);
        click(settings, R.id.done);
        // isFinishing is true once finish() has been called, so Done closes the screen as well as
        // keeping the values.
        assertTrue(settings.isFinishing());
    }

    @Test
    public void pickedImageIsImportedAndShownUntilDisabled() throws Exception {
        ImageSettings image = open(ImageSettings.class);
        View panel = image.findViewById(R.id.image_linear_layout);
        // Under the defaults no image has been imported, so the image panel starts hidden.
        assertEquals(View.GONE, panel.getVisibility());

        click(image, R.id.enable_image);
        // Enabling the image does not set the flag directly: it starts a chooser for a result, and
        // the real request sits in the chooser's EXTRA_INTENT.
        ShadowActivity.IntentForResult pick = shadowOf(image).getNextStartedActivityForResult();
        Intent content = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, content.getAction());
        assertEquals("image/*", content.getType());
        Uri uri = Uri.parse("content://photos/1");
        // Registering a stream for the uri lets the screen read a bundled drawable as the content
        // of the picked photo.
        shadowOf(image.getContentResolver()).registerInputStream(uri, image.getResources().openRawResource(R.drawable.wallpaper_1));
        // Delivering RESULT_OK with the uri as data plays the user's choice back to the screen the
        // way the picker returns it.
        shadowOf(image).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        // The import is checked through its effects: a bg.png copy in the internal files
        // directory, the enableimage flag, and the panel becoming visible.
        assertTrue(new File(image.getFilesDir(), "bg.png").exists());
        assertTrue(prefs().getBoolean("enableimage", false));
        assertEquals(View.VISIBLE, panel.getVisibility());

        slide(image, R.id.seekBarVisibilityLocked, "imagevisibilitylocked", 70);
        slide(image, R.id.seekBarVisibilityUnlocked, "imagevisibilityunlocked", 60);
        slide(image, R.id.seekBarDesaturationLocked, "imagedesaturationlocked", 20);
        slide(image, R.id.seekBarDesaturationUnlocked, "imagedesaturationunlocked", 10);

        switchOff(image, R.id.disable_image, "enableimage", R.id.image_linear_layout);
        click(image, R.id.done);
        assertTrue(image.isFinishing());
        // The next screen that Done starts must be MainActivity.
        assertEquals(MainActivity.class.getName(), nextScreen(image));
    }

    /**
     * Native graphics mode decodes bitmaps for real, so bytes that are not an image fail to
     * decode.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void unreadableOrUnwritableImageLeavesTheImageOff() throws Exception {
        ImageSettings image = open(ImageSettings.class);
        Uri text = Uri.parse("content://files/notes.txt");
        shadowOf(image.getContentResolver()).registerInputStream(text, new ByteArrayInputStream("not an image".getBytes()));
        pick(image, text);
        // A default of true makes the check fail if the key is missing, so the screen must have
        // stored false.
        assertFalse(prefs().getBoolean("enableimage", true));

        // A directory named bg.png makes the target impossible to write. A second, readable photo
        // therefore still cannot be stored, the flag stays false and the panel stays hidden.
        assertTrue(new File(image.getFilesDir(), "bg.png").mkdir());
        Uri photo = Uri.parse("content://photos/1");
        shadowOf(image.getContentResolver()).registerInputStream(photo, image.getResources().openRawResource(R.drawable.wallpaper_1));
        pick(image, photo);
        assertFalse(prefs().getBoolean("enableimage", true));
        assertEquals(View.GONE, image.findViewById(R.id.image_linear_layout).getVisibility());
    }

    /**
     * Clicks enable and answers the resulting request with the uri as data, without the checks on
     * the chooser intent.
     */
    private static void pick(ImageSettings image, Uri uri) {
        click(image, R.id.enable_image);
        // getNextStartedActivityForResult takes the request off the queue, so each call answers
        // the click just made.
        shadowOf(image).receiveResult(shadowOf(image).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Test
    public void notchSwitchAndSlidersAreStoredWhereTheWallpaperReadsThem() {
        NotchSettings notch = open(NotchSettings.class);
        View panel = notch.findViewById(R.id.notch_relative_layout);
        // Unlike the image panel, the notch panel starts visible under the defaults, with a width
        // of 158.
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(158, seekBar(notch, R.id.seekBarNotchWidth).getProgress());

        switchOff(notch, R.id.disable_notch, "enablenotch", R.id.notch_relative_layout);
        // Switching back on must store true and show the panel again in a newly opened screen.
        click(notch, R.id.enable_notch);
        assertTrue(prefs().getBoolean("enablenotch", false));
        assertEquals(View.VISIBLE, open(NotchSettings.class).findViewById(R.id.notch_relative_layout).getVisibility());

        slide(notch, R.id.seekBarNotchWidth, "notchwidth", 100);
        slide(notch, R.id.seekBarNotchHeight, "notchheight", 60);
        slide(notch, R.id.seekBarNotchRadiusTop, "notchradiustop", 10);
        slide(notch, R.id.seekBarNotchRadiusBottom, "notchradiusbottom", 20);
        // The fullness slider's key is notchfullnessbottom, which is not named after the slider's
        // view.
        slide(notch, R.id.seekBarNotchFullness, "notchfullnessbottom", 90);
        click(notch, R.id.done);
        assertEquals(MainActivity.class.getName(), nextScreen(notch));
    }

    @Test
    public void nameSwitchTextSizeAndFontAreStored() {
        TextSettings text = open(TextSettings.class);
        View panel = text.findViewById(R.id.text_linear_layout);
        assertEquals(View.VISIBLE, panel.getVisibility());
        EditText name = text.findViewById(R.id.et_name);
        // The name is stored as the text changes, before Done is pressed.
        name.setText("Ann");
        assertEquals("Ann", prefs().getString("name", null));

        GridView grid = text.findViewById(R.id.font_gridview);
        assertEquals(12, grid.getAdapter().getCount());
        for (int i = 0; i < 12; i++) {
            // The adapter builds each cell with a null convertView. assertNotSame checks identity,
            // so each cell must carry a typeface object other than Typeface.DEFAULT.
            TextView cell = (TextView) grid.getAdapter().getView(i, null, grid);
            assertNotSame(Typeface.DEFAULT, cell.getTypeface());
        }

        switchOff(text, R.id.disable_text, "enablename", R.id.text_linear_layout);
        click(text, R.id.enable_text);
        assertTrue(prefs().getBoolean("enablename", false));
        click(text, R.id.done);
        assertEquals(MainActivity.class.getName(), nextScreen(text));
    }

    @Test
    public void textSizeCountsTensAndFontTypeIsGridPositionPlusOne() {
        // The value is stored before the screen opens so that the bar's first position can be
        // checked. The bar counts tens, so 85 shows as 8 and the remaining 5 is dropped.
        prefs().edit().putInt("namesize", 85).commit();
        TextSettings text = open(TextSettings.class);
        SeekBar size = seekBar(text, R.id.seekBarTextSize);
        assertEquals(8, size.getProgress());
        // Moving the bar to 5 stores 5 × 10 = 50 and sets the name field's text size to 50. The
        // size is compared with a 0.01 tolerance because getTextSize returns a float.
        size.setProgress(5);
        assertEquals(50, prefs().getInt("namesize", 0));
        assertEquals(50f, ((EditText) text.findViewById(R.id.et_name)).getTextSize(), 0.01f);

        GridView grid = text.findViewById(R.id.font_gridview);
        Typeface before = ((EditText) text.findViewById(R.id.et_name)).getTypeface();
        // Clicking grid position 2 stores fonttype 3, the position plus one, and gives the name
        // field a different typeface object.
        grid.performItemClick(null, 2, 0);
        assertEquals(3, prefs().getInt("fonttype", 0));
        assertNotSame(before, ((EditText) text.findViewById(R.id.et_name)).getTypeface());
    }
}
