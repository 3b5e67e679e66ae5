/*
 * Each screen is reached only through the intent the previous one started, so the steps must run
 * in this order. launch turns such an intent into a set-up activity and drains the main looper.
 * printTexts walks the view tree depth first, and save writes a bitmap as PNG. The wallpaper
 * engine comes last, drawing to a surface backed by an ImageReader.
 */
package com.brabevel.borderlightlwp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.media.Image;
import android.media.ImageReader;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brabevel.borderlightlwp.service.LightWallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.time.Duration;

/**
 * Starts the app under Robolectric, its host here, as a user and the system do: the launcher
 * activity, the splash time, the screen that follows (texts printed, screenshot saved), then the
 * edge light turned on and one frame of the live wallpaper saved. Not a test: the README's start
 * command runs it by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Activity splash = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Moves the looper's clock past the splash delay so that its queued start of the next
        // screen runs; otherwise getNextStartedActivity returns null and launch fails on it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Activity screen = launch(shadowOf(splash).getNextStartedActivity());
        System.out.println("Screen: " + screen.getClass().getName());
        printTexts(screen.getWindow().getDecorView());
        // The decor view was measured and laid out by setup and the idle in launch, so its size is
        // known; a zero width or height would make createBitmap throw.
        View root = screen.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        save(shot, "target/start-page.png");

        screen.findViewById(R.id.start).performClick();
        Activity home = launch(shadowOf(screen).getNextStartedActivity());
        home.findViewById(R.id.edge_light).performClick();
        // The picker reports the wallpaper set.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        System.out.println("Edge light: " + ((TextView) home.findViewById(R.id.edge_light)).getText());

        // The wallpaper picker's part: an engine on a surface, sized and shown.
        int width = 1080, height = 2400;
        // The format matches the one passed to onSurfaceChanged, and every frame the engine posts
        // to the reader's surface can be taken from the reader.
        ImageReader reader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2);
        SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{SurfaceHolder.class},
                (proxy, method, args) -> method.getName().equals("getSurface") ? reader.getSurface() : null);
        WallpaperService.Engine engine = Robolectric.setupService(LightWallpaperService.class).onCreateEngine();
        engine.onCreate(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, width, height);
        engine.onVisibilityChanged(true);
        Thread.sleep(1400); // the border grows in over its first second
        shadowOf(Looper.getMainLooper()).runOneTask(); // one frame; the loop queues the next, so never idle
        Image image = reader.acquireNextImage();
        // A row may be padded past width times 4 bytes, so the bitmap is stride / 4 pixels wide to
        // take the buffer row for row. For example, a stride of 4352 bytes gives 1088 columns, and
        // the crop below drops the last 8.
        Bitmap frame = Bitmap.createBitmap(image.getPlanes()[0].getRowStride() / 4, height, Bitmap.Config.ARGB_8888);
        frame.copyPixelsFromBuffer(image.getPlanes()[0].getBuffer());
        save(Bitmap.createBitmap(frame, 0, 0, width, height), "target/wallpaper-frame.png");
        engine.onVisibilityChanged(false);
        image.close();
        reader.close();
    }

    private static Activity launch(Intent intent) throws Exception {
        // The class comes from the intent's component name, so whatever screen was started can be
        // built; a class that is not an Activity makes asSubclass throw ClassCastException.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs the activity through create, start, resume and visible, so its views are
        // attached before they are read or drawn.
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void printTexts(View view) {
        // A view that is invisible or gone is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // TextViews with empty text, buttons included, print nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void save(Bitmap bitmap, String path) throws Exception {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality argument has no effect; the target directory must
            // exist or FileOutputStream throws.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + path);
    }
}
