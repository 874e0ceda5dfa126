/*
 * Detail screen of one gallery: it hands its index screen, title, photo file list and asset folder
 * to PhotoContentActivity.
 */
package com.talnodex.co;

/**
 * Photo detail screen of Gallery110352.
 */
public class Gallery110352_Content extends PhotoContentActivity {

    public Gallery110352_Content() {
        super(Gallery110352.class, R.string.Gallery110352_activity_title, R.array.Gallery110352_photo_files,
                "Gallery110352/gallery_690659_542273_110352/");
    }
}
