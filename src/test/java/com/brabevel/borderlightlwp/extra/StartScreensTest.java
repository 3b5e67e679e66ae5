/*
 * Covers the screens around the app's entry: the launcher splash, the start page, the privacy
 * policy, the exit screen and the preview swipes. AdClass.start and AdClass.exit are static and
 * outlive each test, so they are cleared first, and several tests check which layout those shared
 * views hang in. Every screen change is read with nextScreen, which consumes the next started
 * intent, so each click is checked before the next one queues another.
 */
package com.brabevel.borderlightlwp.extra;

import static com.brabevel.borderlightlwp.AppTestSupport.click;
import static com.brabevel.borderlightlwp.AppTestSupport.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.brabevel.borderlightlwp.R;
import com.brabevel.borderlightlwp.main.AboutPage;
import com.brabevel.borderlightlwp.main.MainActivity;
import com.brabevel.borderlightlwp.util.AdClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {

    @Before
    public void clearAppWalls() {
        // Without this reset, a view prepared by an earlier test would make the offline test's
        // null checks fail and could hide a missing preparation.
        AdClass.start = null;
        AdClass.exit = null;
    }

    @Test
    public void launcherSplashPreparesExitWallThenOpensAboutPageAfterFiveSeconds() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher intent is built exactly as the system would start it, so the assertion
        // below also checks the manifest's launcher entry.
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        assertTrue(splash instanceof Splash);
        assertNotNull(AdClass.exit);

        // 4900 ms is just short of the splash delay, so nothing has started yet; the next 100 ms
        // reaches 5000 ms and the start of AboutPage runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(nextScreen(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(AboutPage.class.getName(), nextScreen(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void offlineNoAppWallIsPreparedOrAttached() {
        // With no active network the test expects neither screen to prepare a view, and the start
        // page's layout stays empty.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(Splash.class).setup();
        AboutPage page = Robolectric.buildActivity(AboutPage.class).setup().get();
        assertNull(AdClass.exit);
        assertNull(AdClass.start);
        assertEquals(0, ((android.view.ViewGroup) page.findViewById(R.id.recyclerView_layout)).getChildCount());
    }

    @Test
    public void aboutPageButtonsOpenTheirScreensAndBackOpensExit() {
        ActivityController<AboutPage> controller = Robolectric.buildActivity(AboutPage.class).setup();
        AboutPage page = controller.get();
        // Under the default connected network, AboutPage prepared the start view and added it to
        // its own layout.
        assertSame(page.findViewById(R.id.recyclerView_layout), AdClass.start.getParent());

        click(page, R.id.start);
        assertEquals(MainActivity.class.getName(), nextScreen(page));
        click(page, R.id.privacy_policy);
        assertEquals(PrivacyPolicy.class.getName(), nextScreen(page));
        click(page, R.id.rate);
        Intent rate = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.brabevel.borderlightlwp", rate.getDataString());
        click(page, R.id.share);
        // Share starts a chooser, so the text is read from the intent it wraps under EXTRA_INTENT.
        Intent shared = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Border Light Live Wallpaper\n https://play.google.com/store/apps/details?id=com.brabevel.borderlightlwp",
                shared.getStringExtra(Intent.EXTRA_TEXT));

        // Back runs the superclass step and then starts the exit screen.
        page.onBackPressed();
        assertEquals(ExitActivity.class.getName(), nextScreen(page));
        controller.destroy();
        // Destroying detaches the shared view, so the next AboutPage can add it again; adding a
        // view that still has a parent would throw.
        assertNull(AdClass.start.getParent());
    }

    @Test
    public void privacyPolicyLoadsThePolicyAndBackReturnsToAboutPage() {
        PrivacyPolicy policy = Robolectric.buildActivity(PrivacyPolicy.class).setup().get();
        assertEquals("https://policy.example/privacy", shadowOf((WebView) policy.findViewById(R.id.policy)).getLastLoadedUrl());
        policy.onBackPressed();
        assertTrue(policy.isFinishing());
        assertEquals(AboutPage.class.getName(), nextScreen(policy));
    }

    @Test
    public void exitScreenAttachesTheWallAndLeavesOnlyThroughItsButtons() {
        // Splash is set up only so that it prepares AdClass.exit, which ExitActivity then
        // attaches.
        Robolectric.buildActivity(Splash.class).setup();
        ActivityController<ExitActivity> controller = Robolectric.buildActivity(ExitActivity.class).setup();
        ExitActivity exit = controller.get();
        assertSame(exit.findViewById(R.id.recyclerView_layout), AdClass.exit.getParent());

        // Back is overridden here: the screen stays open and only a toast is shown.
        exit.onBackPressed();
        assertFalse(exit.isFinishing());
        assertEquals("Please, Click On Exit Button", ShadowToast.getTextOfLatestToast());
        click(exit, R.id.previewscreen);
        assertEquals(PreviewScreens.class.getName(), nextScreen(exit));
        assertFalse(exit.isFinishing());
        // Home starts the start page and finishes the exit screen, whereas preview left it open.
        click(exit, R.id.home);
        assertEquals(AboutPage.class.getName(), nextScreen(exit));
        assertTrue(exit.isFinishing());
        controller.destroy();
        assertNull(AdClass.exit.getParent());

        // A second exit screen gets the same instance after the first one's destroy detached it,
        // which shows that the view is reused and not recreated.
        ExitActivity again = Robolectric.buildActivity(ExitActivity.class).setup().get();
        assertSame(again.findViewById(R.id.recyclerView_layout), AdClass.exit.getParent());
        click(again, R.id.exit);
        assertTrue(again.isFinishing());
    }

    @Test
    public void previewSwipesStepThroughThreeImagesWithToastsAtTheEnds() {
        PreviewScreens preview = Robolectric.buildActivity(PreviewScreens.class).setup().get();
        View image = preview.findViewById(R.id.image);
        assertEquals(R.drawable.preview_screen_1, shadowOf(image.getBackground()).getCreatedFromResId());

        // A rightward swipe on the first image shows a toast and keeps the first image.
        swipe(preview, 100, 200);
        assertEquals(1, ShadowToast.shownToastCount());
        // Two leftward swipes step from image 1 to image 3.
        swipe(preview, 200, 100);
        swipe(preview, 200, 100);
        assertEquals(R.drawable.preview_screen_3, shadowOf(image.getBackground()).getCreatedFromResId());
        // A third leftward swipe at the last image adds the second toast and stays on image 3.
        swipe(preview, 200, 100);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("No more Images", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.preview_screen_3, shadowOf(image.getBackground()).getCreatedFromResId());
        // A rightward swipe steps back one image, from 3 to 2.
        swipe(preview, 100, 200);
        assertEquals(R.drawable.preview_screen_2, shadowOf(image.getBackground()).getCreatedFromResId());

        preview.onBackPressed();
        assertTrue(preview.isFinishing());
        assertEquals(ExitActivity.class.getName(), nextScreen(preview));
    }

    /**
     * Only x differs between the down and up events, 10 ms apart, at the same height. Moving from
     * 200 to 100 steps forward, and from 100 to 200 steps back.
     */
    private static void swipe(PreviewScreens preview, float fromX, float toX) {
        preview.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        preview.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, toX, 100, 0));
    }
}
