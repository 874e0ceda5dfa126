/*
 * Detail screen of one gallery: it hands its index screen, title, photo file list and asset folder
 * to PhotoContentActivity.
 */
package com.talnodex.co;

/**
 * Photo detail screen of Gallery110350.
 */
public class Gallery110350_Content extends PhotoContentActivity {

    public Gallery110350_Content() {
        super(Gallery110350.class, R.string.Gallery110350_activity_title, R.array.Gallery110350_photo_files,
                "Gallery110350/gallery_690659_542273_110350/");
    }
}
