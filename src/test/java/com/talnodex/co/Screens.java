package com.talnodex.co;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The five index screens as the tests open and use them.
 */
final class Screens {
    static final String[] IDS = {"110346", "110350", "110351", "110352", "110354"};

    /**
     * Opens the screen with its images loaded: for the rest of the test, image loads run at once
     * instead of on a background thread.
     */
    static Activity open(String id) throws ClassNotFoundException {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Class<? extends Activity> screen = Class.forName("com.talnodex.co.Gallery" + id).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static String assetPath(String id, int position) {
        return "Gallery" + id + "/gallery_690659_542273_" + id + "/photo" + (position + 1) + ".jpg";
    }

    /**
     * The placeholder photos are told apart by width: 32 px, and 2 px more for each photo after it,
     * gallery after gallery.
     */
    static int photoWidth(String id, int position) {
        return 32 + 2 * (java.util.Arrays.asList(IDS).indexOf(id) * 3 + position);
    }

    static int imageWidth(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
    }

    static ImageView thumbnail(Activity activity, int position) {
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        return recycler.getChildAt(position).findViewById(R.id.thumbnail);
    }

    /**
     * Long-presses the photo at position and returns the menu item of the given group.
     */
    static MenuItem contextMenuItem(Activity activity, int position, int group) {
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        recycler.getChildAt(position).createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getGroupId() == group) {
                return menu.getItem(i);
            }
        }
        return null;
    }
}
