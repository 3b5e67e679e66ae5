/*
 * Renders real frames from LightWallpaperService's engine and checks single pixels. Each test
 * writes defaults through MainActivity and may change preferences or open a settings screen. Then
 * show starts the engine on an ImageReader surface, and drawFrame runs one queued frame and
 * unpacks it into frame, which pixel and opaquePixels read. Because every frame queues the next,
 * tests advance with runOneTask rather than idle, and hide stops the loop after each test.
 */
package com.brabevel.borderlightlwp.service;

import static com.brabevel.borderlightlwp.AppTestSupport.click;
import static com.brabevel.borderlightlwp.AppTestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.Image;
import android.media.ImageReader;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.brabevel.borderlightlwp.R;
import com.brabevel.borderlightlwp.main.MainActivity;
import com.brabevel.borderlightlwp.notch.NotchSettings;
import com.brabevel.borderlightlwp.text.TextSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;

/** Does the system's part: creates the engine on a surface, sizes and shows it, reads frames. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LightWallpaperServiceTest {

    /**
     * Portrait size; the landscape test swaps the two values.
     */
    private static final int W = 1080, H = 2400;
    private LightWallpaperService service;
    private ImageReader reader;
    /**
     * Surface width set by show; it is the row length for indexing frame, so it must match the
     * shown surface.
     */
    private int width;
    private int[] frame;
    private WallpaperService.Engine engine;

    /** Writes MainActivity's defaults, as turning the edge light on does. */
    @Before
    public void writeDefaults() {
        // With this app's wallpaper not current, the click writes MainActivity's defaults: border
        // 20, notch width 158, notch on, font 1.
        click(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.edge_light);
        service = Robolectric.setupService(LightWallpaperService.class);
    }

    /**
     * Shows the engine on a surface, then waits out the border's one-second grow-in. From here on
     * the frame loop always has a frame queued, so the main looper is never idled.
     */
    private void show(int surfaceWidth, int surfaceHeight) throws InterruptedException {
        width = surfaceWidth;
        reader = ImageReader.newInstance(surfaceWidth, surfaceHeight, PixelFormat.RGBA_8888, 2);
        // Only getSurface returns something; every other SurfaceHolder call returns null.
        SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{SurfaceHolder.class},
                (proxy, method, args) -> method.getName().equals("getSurface") ? reader.getSurface() : null);
        engine = service.onCreateEngine();
        engine.onCreate(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, surfaceWidth, surfaceHeight);
        engine.onVisibilityChanged(true);
        Thread.sleep(1400);
    }

    /**
     * The user leaves the wallpaper for a settings screen and comes back. A screen's view changes
     * block the frame loop's messages until the screen is laid out, so they happen while hidden.
     */
    private void whileHidden(Runnable onScreen) {
        engine.onVisibilityChanged(false);
        onScreen.run();
        // The looper is idled only here, while the engine is hidden, so that the screen's queued
        // view work runs before the engine is shown again.
        shadowOf(Looper.getMainLooper()).idle();
        engine.onVisibilityChanged(true);
    }

    @After
    public void hide() {
        // engine stays null if a test fails before show.
        if (engine != null) engine.onVisibilityChanged(false);
    }

    /**
     * Runs the one queued frame (it queues the next) and keeps its pixels. The host may store red
     * and blue either way round, so the checks use colours that do not tell them apart.
     */
    private void drawFrame() {
        shadowOf(Looper.getMainLooper()).runOneTask();
        Image image = reader.acquireNextImage();
        ByteBuffer buffer = image.getPlanes()[0].getBuffer();
        int stride = image.getPlanes()[0].getRowStride();
        // Keeps width columns per row and drops any row padding the stride adds.
        frame = new int[width * image.getHeight()];
        for (int i = 0; i < frame.length; i++) {
            // Byte offset of pixel i: its row times the stride plus 4 bytes per column. With width
            // 1080, i = 2161 is row 2, column 1, at 2 * stride + 4.
            int o = (i / width) * stride + (i % width) * 4;
            // RGBA_8888 stores one byte each for red, green, blue and alpha in that order, so
            // alpha is at offset 3.
            frame[i] = Color.argb(buffer.get(o + 3) & 255, buffer.get(o) & 255, buffer.get(o + 1) & 255, buffer.get(o + 2) & 255);
        }
        // Closing returns the image, so the reader, which holds at most two, can hand out the next
        // frame.
        image.close();
    }

    private int pixel(int x, int y) {
        return frame[y * width + x];
    }

    /**
     * Counts non-transparent pixels in the box from x0, y0 up to but excluding x1, y1.
     */
    private int opaquePixels(int x0, int y0, int x1, int y1) {
        int count = 0;
        for (int y = y0; y < y1; y++) {
            for (int x = x0; x < x1; x++) {
                if (Color.alpha(pixel(x, y)) > 0) count++;
            }
        }
        return count;
    }

    @Test
    public void framesDrawARotatingGradientBorderAtTheStoredThickness() throws Exception {
        show(W, H);
        drawFrame();
        // At mid height, x 5 lies inside the default 20-pixel border: opaque and not black. x 25
        // lies outside it.
        int edge = pixel(5, H / 2);
        assertEquals(255, Color.alpha(edge));
        assertNotEquals(Color.BLACK, edge);
        assertEquals(0, Color.alpha(pixel(25, H / 2)));

        // The engine picks up the new size without a restart: x 25 now falls inside the 60-pixel
        // border, and the turning gradient has changed the colour at x 5.
        prefs().edit().putInt("bordersize", 60).commit();
        Thread.sleep(200); // at the default speed the gradient turns about 9 degrees meanwhile
        drawFrame();
        assertEquals(255, Color.alpha(pixel(25, H / 2)));
        assertNotEquals(edge, pixel(5, H / 2));
    }

    @Test
    public void notchIsCutOutUntilTheNotchScreenDisablesIt() throws Exception {
        NotchSettings notch = Robolectric.buildActivity(NotchSettings.class).setup().get();
        show(W, H);
        drawFrame();
        // The notch is drawn black at the top centre, reaching 150 pixels left of centre but not
        // 200.
        assertEquals(Color.BLACK, pixel(W / 2, 40));
        assertEquals(Color.BLACK, pixel(W / 2 - 150, 40));
        assertEquals(0, Color.alpha(pixel(W / 2 - 200, 40)));

        // The disable click is made while hidden; the next frame has no notch.
        whileHidden(() -> click(notch, R.id.disable_notch));
        drawFrame();
        assertEquals(0, Color.alpha(pixel(W / 2, 40)));
    }

    @Test
    @Config(qualifiers = "land")
    public void rotatedSurfaceTurnsTheBorderAndNameAndDropsTheNotch() throws Exception {
        prefs().edit().putString("name", "Border").commit();
        // The surface is 2400 wide and 1080 high, and the configuration is landscape.
        show(H, W);
        drawFrame();
        // At x 40, mid height, no notch is drawn on the rotated surface.
        assertEquals(0, Color.alpha(pixel(40, W / 2)));
        // Still a 20-pixel border on the long bottom edge: opaque 5 pixels up and transparent 25
        // pixels up.
        assertEquals(255, Color.alpha(pixel(H / 2, W - 5)));
        assertEquals(0, Color.alpha(pixel(H / 2, W - 25)));
        // The name appears somewhere in the central band of the rotated surface.
        assertTrue(opaquePixels(H / 2 - 100, 100, H / 2 + 100, W - 100) > 0);
    }

    @Test
    public void newBackgroundImageIsLoadedAndDrawnWhileEnabled() throws Exception {
        // Full visibility and no desaturation, so the image is drawn in its own colour.
        prefs().edit().putBoolean("enableimage", true).putInt("imagevisibilityunlocked", 100).putInt("imagedesaturationunlocked", 0).commit();
        show(W, H);
        drawFrame();
        // Enabled but with no file written yet, the centre stays transparent.
        assertEquals(0, Color.alpha(pixel(W / 2, H / 2)));

        Bitmap green = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(new File(service.getFilesDir(), "bg.png"))) {
            green.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        prefs().edit().putBoolean("hasnewimage", true).commit();
        // The engine clears the flag as soon as it is committed, before any frame runs, having
        // taken bg.png from the files directory.
        assertFalse(prefs().getBoolean("hasnewimage", true));
        drawFrame();
        // The 200-pixel image fills the whole 1080 by 2400 surface, so the centre is green.
        assertEquals(Color.GREEN, pixel(W / 2, H / 2));

        prefs().edit().putBoolean("enableimage", false).commit();
        drawFrame();
        // Turning the image off removes it from the next frame.
        assertEquals(0, Color.alpha(pixel(W / 2, H / 2)));
    }

    @Test
    public void nameIsDrawnInTheChosenFontUntilTheTextScreenDisablesIt() throws Exception {
        prefs().edit().putString("name", "Border").commit();
        TextSettings text = Robolectric.buildActivity(TextSettings.class).setup().get();
        show(W, H);
        // Indexed by font number 1 to 12; index 0 stays unused.
        int[] counts = new int[13];
        for (int font = 1; font <= 12; font++) {
            prefs().edit().putInt("fonttype", font).commit();
            drawFrame();
            counts[font] = opaquePixels(100, H / 2 - 100, W - 100, H / 2 + 100);
            assertTrue(counts[font] > 0);
        }
        // Fonts 1 and 4 cover a different number of pixels, which shows that the font setting
        // changes the drawing.
        assertNotEquals(counts[1], counts[4]);

        whileHidden(() -> click(text, R.id.disable_text));
        drawFrame();
        // After the text screen's disable click, the band holds no opaque pixel at all.
        assertEquals(0, opaquePixels(100, H / 2 - 100, W - 100, H / 2 + 100));
    }
}
