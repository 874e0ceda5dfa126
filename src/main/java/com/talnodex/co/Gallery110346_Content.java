/*
 * Detail screen of one gallery: it hands its index screen, title, photo file list and asset folder
 * to PhotoContentActivity.
 */
package com.talnodex.co;

/**
 * Photo detail screen of Gallery110346.
 */
public class Gallery110346_Content extends PhotoContentActivity {

    public Gallery110346_Content() {
        super(Gallery110346.class, R.string.Gallery110346_activity_title, R.array.Gallery110346_photo_files,
                "Gallery110346/gallery_690659_542273_110346/");
    }
}
