package com.talnodex.co;

/**
 * Told when a photo of an index screen is tapped.
 */
public interface PhotoClickListener {

    /**
     * @param position the photo's adapter position, which indexes the gallery's photo arrays.
     */
    void onPhotoClick(int position);
}
