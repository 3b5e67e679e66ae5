/*
 * Follows a neon wallpaper from the home screen's button through the grid to SetNeonWallpaper. The
 * index stored in MyPref on a tap decides which image that screen shows. Picasso decodes off the
 * main thread, so the test alternates real sleeps with looper time until the image arrives. A
 * second test drives FrameItemAdapter directly, without a RecyclerView.
 */
package com.brabevel.borderlightlwp.neon;

import static com.brabevel.borderlightlwp.AppTestSupport.click;
import static com.brabevel.borderlightlwp.AppTestSupport.idle;
import static com.brabevel.borderlightlwp.AppTestSupport.myPref;
import static com.brabevel.borderlightlwp.AppTestSupport.nextScreen;
import static com.brabevel.borderlightlwp.AppTestSupport.setEdgeLight;
import static com.brabevel.borderlightlwp.AppTestSupport.snackbar;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabevel.borderlightlwp.R;
import com.brabevel.borderlightlwp.main.MainActivity;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NeonWallpaperTest {

    @Test
    public void tappedWallpaperIsShownAndSetAsTheSystemWallpaper() throws Exception {
        // Registers Picasso's provider under the app's authority, which gives Picasso the context
        // it needs before any load.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.brabevel.borderlightlwp.com.squareup.picasso");
        setEdgeLight(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.neon_wallpaper);
        Intent toList = shadowOf(main).getNextStartedActivity();
        NeonWallpaperPage list = Robolectric.buildActivity(NeonWallpaperPage.class, toList).setup().get();
        // Lets the grid lay out so view holders exist for findViewHolderForAdapterPosition.
        idle();
        RecyclerView grid = list.findViewById(R.id.neon_recycler_view);
        assertEquals(10, grid.getAdapter().getItemCount());

        // Position 3 is stored as is; with zero-based indexing into the same-ordered array, it
        // shows wallpaper_4.
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals(3, myPref().getInt("neon_image_path", -1));
        Intent toWallpaper = shadowOf(list).getNextStartedActivity();
        SetNeonWallpaper set = Robolectric.buildActivity(SetNeonWallpaper.class, toWallpaper).setup().get();
        ImageView image = set.findViewById(R.id.neon_image);
        // Up to 100 rounds of 20 ms real sleep and 250 ms of looper time, about 2 s of real time,
        // until Picasso's result is delivered on the main thread.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        assertEquals(R.drawable.wallpaper_4, shadowOf(((BitmapDrawable) image.getDrawable()).getBitmap()).getCreatedFromResId());

        click(set, R.id.set_as_wallpaper);
        // Setting a neon image as the system wallpaper clears the edge-light flag.
        assertFalse(myPref().getBoolean("Is_Edge_Light_enabled", true));
        assertEquals("Image Set as Wallpaper, Successfully", snackbar(set));
        click(set, R.id.neon_back);
        assertEquals(NeonWallpaperPage.class.getName(), nextScreen(set));
        click(set, R.id.neon_home);
        assertEquals(MainActivity.class.getName(), nextScreen(set));
    }

    @Test
    public void frameRowReportsItsSetAndTheTappedPosition() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final int[] reported = new int[2];
        int[] frames = {R.drawable.wallpaper_1, R.drawable.wallpaper_2};
        // The set position 7 is passed through unchanged and reported together with the tapped
        // position.
        FrameItemAdapter adapter = new FrameItemAdapter(activity, frames, 7, new FrameWhenClicked() {
            public void onFrameWhenClickListner(int setPosition, int position) {
                reported[0] = setPosition;
                reported[1] = position;
            }
        });
        FrameLayout parent = new FrameLayout(activity);
        // Creating and binding by hand binds position 1, which shows wallpaper_2.
        FrameItemAdapter.MyViewHolder holder = adapter.createViewHolder(parent, 0);
        adapter.bindViewHolder(holder, 1);

        assertEquals(2, adapter.getItemCount());
        assertEquals(R.drawable.wallpaper_2, shadowOf(((ImageView) holder.itemView).getDrawable()).getCreatedFromResId());
        holder.itemView.performClick();
        assertArrayEquals(new int[]{7, 1}, reported);
    }
}
