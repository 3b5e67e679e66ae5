/*
 * Shows one of ten bundled neon images and sets it as the static system wallpaper. The index comes
 * from the integer that RVA_NeonWallpaperToSelect stores under neon_image_path, read once in
 * onCreate and loaded into the view with Picasso. Setting the wallpaper first clears the stored
 * edge light flag, so MainActivity's onStart shows "Turn On" afterwards, since a static image
 * replaces the live wallpaper. The back and home buttons return with CLEAR_TOP and SINGLE_TOP to
 * instances already on the stack.
 */
package com.brabevel.borderlightlwp.neon;

import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.brabevel.borderlightlwp.R;
import com.brabevel.borderlightlwp.main.MainActivity;
import com.brabevel.borderlightlwp.util.KeyName_Intent_SharedPreferance;
import com.brabevel.borderlightlwp.util.MyUtilClass;
import com.squareup.picasso.Picasso;

import java.io.IOException;

public class SetNeonWallpaper extends AppCompatActivity {

    private ImageView imageView;
    private int position = 0;
    /**
     * Valid indexes are 0 to 9. For example, a stored position of 3 shows and sets wallpaper_4.
     */
    private final int[] images_from_drawable = {R.drawable.wallpaper_1, R.drawable.wallpaper_2, R.drawable.wallpaper_3, R.drawable.wallpaper_4, R.drawable.wallpaper_5,
            R.drawable.wallpaper_6, R.drawable.wallpaper_7, R.drawable.wallpaper_8, R.drawable.wallpaper_9, R.drawable.wallpaper_10};
    private RelativeLayout relativeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_neon_wallpaper);

        imageView = findViewById(R.id.neon_image);
        relativeLayout = findViewById(R.id.set_neon_rl);
        // The stored value is used directly as an array index, so it must lie between 0 and 9.
        position = MyUtilClass.getInstance().sharedPreferenceReturningInteger(SetNeonWallpaper.this ,KeyName_Intent_SharedPreferance.neon_image_path );

        Picasso.get().load(images_from_drawable[position]).into(imageView);

        findViewById(R.id.neon_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // CLEAR_TOP with SINGLE_TOP removes this screen and resumes the existing neon list
                // instead of opening a new one.
                startActivity(new Intent(getApplicationContext(), NeonWallpaperPage.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }
        });

        findViewById(R.id.neon_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext() , MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }
        });

         findViewById(R.id.set_as_wallpaper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 WallpaperManager manager = WallpaperManager.getInstance(getApplicationContext());

                 try {

                     // The flag is cleared before setResource runs, so it stays false even if
                     // setting the wallpaper then throws.
                     MyUtilClass.getInstance().sharedPrefepenceAceptingBoolean(SetNeonWallpaper.this, "Is_Edge_Light_enabled", false);

                     // Replaces the current wallpaper, including this app's live wallpaper, with
                     // the selected bundled drawable.
                     manager.setResource(images_from_drawable[position]);
                     Snackbar.make(relativeLayout, "Image Set as Wallpaper, Successfully", Snackbar.LENGTH_LONG)
                            .show();

                 } catch (IOException e) {
                     // On IOException the failure is only logged, and no snackbar is shown.
                     MyUtilClass.getInstance().logEShowingLogCat(SetNeonWallpaper.this , "Error :" + e);
                }
            }
        });
    }
}
