/*
 * Lets the user step through the three preview drawables by horizontal swipes on the activity.
 * ACTION_DOWN stores the start x in thepointx. ACTION_UP compares the end x with it to move
 * imagePosition one step forward or back, keeping the ImageSwitcher and the ImageView background
 * in step. At either end a toast appears and the index stays put. Back returns to ExitActivity.
 */
package com.brabevel.borderlightlwp.extra;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.Toast;

import com.brabevel.borderlightlwp.R;

/**
 * Swipe viewer over the three drawables in pres. imagePosition is the current index.
 */
public class PreviewScreens extends Activity
{
    ImageSwitcher imageSwitcher;
    ImageView imageView;

    int pres[] = {R.drawable.preview_screen_1, R.drawable.preview_screen_2,
            R.drawable.preview_screen_3};

    /**
     * This is the last valid index, 2 for three images, so imagePosition stays within 0..2.
     */
    int lastIndex = pres.length -1;
    int imagePosition = 0;
    float thepointx;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_screens);
        imageView = findViewById(R.id.image);
        imageSwitcher = findViewById(R.id.switcher);
        imageView.setBackgroundResource(pres[imagePosition]);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
            {
                // Only the x coordinate of the press is kept; vertical movement plays no part.
                thepointx = event.getX();
                break;
            }

            case MotionEvent.ACTION_UP: {
                float presentpoint = event.getX();
                // A finger that ends left of where it started advances: down at 300 and up at 100
                // moves from 0 to 1. Equal x values, as in a plain tap, fall to the else branch
                // and step back.
                if(thepointx > presentpoint)
                {
                    if (imagePosition < lastIndex )
                    {
                        imageSwitcher.showNext();
                        imagePosition = imagePosition+1;
                        imageView.setBackgroundResource(pres[imagePosition]);

                    } else {
                        Toast.makeText(getApplicationContext(),"No more Images",Toast.LENGTH_LONG).show();
                    }
                }
                else
                {
                    if (imagePosition > 0 )
                    {
                        imageSwitcher.showPrevious();
                        imagePosition = imagePosition-1;
                        imageView.setBackgroundResource(pres[imagePosition]);

                    } else {
                        Toast.makeText(getApplicationContext(),"No more Images",Toast.LENGTH_LONG).show();
                    }
                }
                break;
            }

        }
        return false;
    }
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes this screen first. CLEAR_TOP with SINGLE_TOP then reuses an
        // ExitActivity already in the task instead of stacking a new one.
        startActivity(new Intent(getApplicationContext(), ExitActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }
}
