package com.brabevel.borderlightlwp.neon;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabevel.borderlightlwp.R;

/**
 * Shows a row of drawable resources. A tap reports this adapter's setPosition together with the
 * tapped index through FrameWhenClicked.
 */
public class FrameItemAdapter extends RecyclerView.Adapter<FrameItemAdapter.MyViewHolder> {

    private Activity activity;
    private FrameWhenClicked frameWhenClicked;
    private int[] sticker_resources;
    private int setPosition;

    //  a constructor. This will get context and the images so we can hand over the data
    public FrameItemAdapter(Activity activity, int[] sticker_elements, int setPosition, FrameWhenClicked frameWhenClicked) {
        // Fixed for the adapter's lifetime and passed back unchanged with every click, so the
        // listener can tell which adapter the click came from.
        this.setPosition = setPosition;
        this.sticker_resources = sticker_elements;
        this.activity = activity;
        this.frameWhenClicked = frameWhenClicked;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // This method will inflate the view and create new ViewHolder / does this automatically
        View view = LayoutInflater.from(activity).inflate(R.layout.frame_item_adapter_element, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, final int position) {
        // This method binds them all together. So when the RecyclerView wants to display a ViewHolder,
        // it calls this method and passes the ViewHolder as well as the position of the element within the adapter.

        myViewHolder.imageView_sticker.setImageResource(sticker_resources[position]);

        myViewHolder.imageView_sticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the index captured when this holder was bound.
                frameWhenClicked.onFrameWhenClickListner(setPosition, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        //  return the total amount of items in the data set handed over to the adapter
        return sticker_resources.length;
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView_sticker;

        public MyViewHolder(View itemView) {
            super(itemView);

            imageView_sticker = itemView.findViewById(R.id.imageView_frame);
        }
    }
}
