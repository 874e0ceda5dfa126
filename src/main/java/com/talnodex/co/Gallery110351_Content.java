/*
 * Detail screen of one gallery: it hands its index screen, title, photo file list and asset folder
 * to PhotoContentActivity.
 */
package com.talnodex.co;

/**
 * Photo detail screen of Gallery110351.
 */
public class Gallery110351_Content extends PhotoContentActivity {

    public Gallery110351_Content() {
        super(Gallery110351.class, R.string.Gallery110351_activity_title, R.array.Gallery110351_photo_files,
                "Gallery110351/gallery_690659_542273_110351/");
    }
}
