/*
 * Grid adapter for the neon wallpaper thumbnails. Each tap stores the tapped position under
 * neon_image_path and then either shows the interstitial, if it has loaded, or opens
 * SetNeonWallpaper directly. When the interstitial closes, its listener opens SetNeonWallpaper, so
 * both paths reach the screen that reads the stored position. One interstitial instance is created
 * and loaded in the constructor and serves every tap.
 */
package com.brabevel.borderlightlwp.neon;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.brabevel.borderlightlwp.R;
import com.brabevel.borderlightlwp.util.AdClass;
import com.brabevel.borderlightlwp.util.KeyName_Intent_SharedPreferance;
import com.brabevel.borderlightlwp.util.MyUtilClass;

public class RVA_NeonWallpaperToSelect extends RecyclerView.Adapter<RVA_NeonWallpaperToSelect.RecyclerViewHolder>{

    /**
     * Drawable ids in display order. A tapped position is later used as an index into
     * SetNeonWallpaper's ten-entry array, so positions here must match that array's order.
     */
    private int[] sticker_element;
    private Activity activity;
    private InterstitialAd mInterstitialAd_1;

    public RVA_NeonWallpaperToSelect(Activity activity , int[] sticker_element){
        this.activity = activity;
        this.sticker_element = sticker_element;

        // Starts loading the ad as soon as the adapter is built, so it has a chance to be ready by
        // the first tap.
        interstitialAd_1_Calling(activity);
    }


    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.frame_item_adapter_element,null);

        return  new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {

        // If binding throws, for example for a position outside the array, the user sees a "Try
        // Again" toast and the item has no click handler.
        try{
            holder.imageView_sticker_items.setImageResource(sticker_element[position]);

            holder.imageView_sticker_items.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position must be stored before navigating, because SetNeonWallpaper
                    // reads it once in its onCreate.
                    MyUtilClass.getInstance().sharedPreferenceAcceptingInteger(activity,
                            KeyName_Intent_SharedPreferance.neon_image_path,
                            position);

                    // If the ad is not ready, the page opens straight away, so a tap never waits
                    // on the ad.
                    if(mInterstitialAd_1.isLoaded() && mInterstitialAd_1 != null){
                        mInterstitialAd_1.show();
                    } else {
                        activity.startActivity(new Intent(activity, SetNeonWallpaper.class));
                    }
                }
            });
        } catch (Exception e){
            Toast.makeText(activity.getApplicationContext(),"Try Again" , Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public int getItemCount() {
        return sticker_element.length;
    }


    static class RecyclerViewHolder extends RecyclerView.ViewHolder{
        public ImageView imageView_sticker_items;

        public RecyclerViewHolder(View itemView) {
            super(itemView);

            imageView_sticker_items = itemView.findViewById(R.id.imageView_frame);
        }
    }



    /**
     * Creates the single interstitial for this adapter, sets its unit id from AdClass, starts
     * loading it, and attaches the listener that continues navigation once the ad closes.
     */
    private void interstitialAd_1_Calling(final Activity activity){
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        mInterstitialAd_1 = new InterstitialAd(activity);

        // set the ad unit ID

        mInterstitialAd_1.setAdUnitId(AdClass.interstitialAd_unit_2);

        AdRequest adRequest = new AdRequest.Builder().build();

        // Load ads into Interstitial Ads
        mInterstitialAd_1.loadAd(adRequest);

        // On close the listener opens SetNeonWallpaper with CLEAR_TOP and SINGLE_TOP, so an
        // instance already on the back stack is reused instead of another being stacked.
        mInterstitialAd_1.setAdListener(new AdListener(){
            @Override
            public void onAdClosed () {
                // Proceed to the next level.

                activity.startActivity(new Intent(activity, SetNeonWallpaper.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }
        });
    }
}
