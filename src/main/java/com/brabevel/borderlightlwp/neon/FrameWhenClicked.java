/*
 * Callback that receives the set index and tapped item position from FrameItemAdapter.
 */
package com.brabevel.borderlightlwp.neon;

public interface FrameWhenClicked {
    public void onFrameWhenClickListner(int setPosition, int position);
}
