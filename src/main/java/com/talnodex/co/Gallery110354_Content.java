/*
 * Detail screen of one gallery: it hands its index screen, title, photo file list and asset folder
 * to PhotoContentActivity.
 */
package com.talnodex.co;

/**
 * Photo detail screen of Gallery110354.
 */
public class Gallery110354_Content extends PhotoContentActivity {

    public Gallery110354_Content() {
        super(Gallery110354.class, R.string.Gallery110354_activity_title, R.array.Gallery110354_photo_files,
                "Gallery110354/gallery_690659_542273_110354/");
    }
}
