/*
 * Shows one gallery photo at full size. onCreate titles the screen and builds the asset path from
 * the folder plus the photo list entry at the intent's index. It then tags the view with that path
 * and asks ImageCache for the image; on a miss the cache starts an ImageLoadTask that fills the
 * view later. Up is shown when the index screen's class can be loaded.
 */
package com.talnodex.co;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Photo detail screen: shows the full-size photo at the "index_position" that the gallery's index
 * screen sends. Each gallery's detail class only says which gallery it is.
 */
public abstract class PhotoContentActivity extends AndromoActivity {
    /**
     * One checker serves every detail screen; it keeps no state between calls.
     */
    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();
    private final Class<?> indexScreen;
    private final int titleRes;
    private final int photoFilesRes;
    private final String assetFolder;

    /**
     * @param assetFolder the folder of the gallery's photos in the assets, ending in "/".
     */
    protected PhotoContentActivity(Class<?> indexScreen, int titleRes, int photoFilesRes, String assetFolder) {
        this.indexScreen = indexScreen;
        this.titleRes = titleRes;
        this.photoFilesRes = photoFilesRes;
        this.assetFolder = assetFolder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate must come first: it sets the photo_content layout, so findViewById below
        // can find R.id.photo.
        super.onCreate(savedInstanceState);
        setToolbarTitle(titleRes);
        String[] photoFiles = getResources().getStringArray(photoFilesRes);
        // A missing extra opens the first photo; an index past the end of the array throws
        // ArrayIndexOutOfBoundsException.
        String path = assetFolder + photoFiles[getIntent().getIntExtra("index_position", 0)];
        ImageView photo = (ImageView) findViewById(R.id.photo);
        // The tag is set before the load starts because ImageLoadTask only sets the drawable while
        // the tag still equals its path.
        photo.setTag(path);
        // On a cache hit no task runs and the image is set at once; on a miss the view stays empty
        // until the task finishes.
        BitmapDrawable cached = ImageCache.getInstance(this).getDrawable(path, new ImageLoadTask(photo, path));
        if (cached != null) {
            photo.setImageDrawable(cached);
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_content);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(titleRes);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Content";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return new String[] {indexScreen.getName()};
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }
}
