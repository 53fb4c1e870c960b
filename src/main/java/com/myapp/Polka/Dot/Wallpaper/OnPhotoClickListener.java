/*
 * Callback that receives the adapter position of a tapped grid cell.
 */
package com.myapp.Polka.Dot.Wallpaper;

/**
 * Told which grid position was tapped.
 */
public interface OnPhotoClickListener {

    void onPhotoClicked(int position);
}
