package com.brabevel.borderlightlwp.neon;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brabevel.borderlightlwp.R;

/**
 * Grid of the bundled neon wallpapers. A tap is handled by RVA_NeonWallpaperToSelect.
 */
public class NeonWallpaperPage extends AppCompatActivity {

    /**
     * The order must match SetNeonWallpaper's array, because the tapped index is stored and read
     * back there.
     */
    private final int[] images = {R.drawable.wallpaper_1, R.drawable.wallpaper_2, R.drawable.wallpaper_3, R.drawable.wallpaper_4, R.drawable.wallpaper_5,
            R.drawable.wallpaper_6, R.drawable.wallpaper_7, R.drawable.wallpaper_8, R.drawable.wallpaper_9, R.drawable.wallpaper_10};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.neon_wallpaper_page);

        RecyclerView recyclerView = findViewById(R.id.neon_recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(new RVA_NeonWallpaperToSelect(this, images));
    }
}
