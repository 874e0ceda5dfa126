/*
 * Robolectric tests of the five index screens. They check that each screen shows its title and a
 * grid of three thumbnails holding the right photos. They also check that the column count and
 * thumbnail size follow the display width. A last test checks that an ImageLoadTask fills a view
 * only while the view is still tagged with its asset.
 */
package com.talnodex.co;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IndexScreenTest {

    @Test
    public void eachScreenShowsItsTitleAndItsPhotosAsAGrid() throws Exception {
        for (String id : Screens.IDS) {
            Activity activity = Screens.open(id);
            // Titles follow IDS order, so the third id, 110351, expects "Curly Hairstyles 3".
            assertEquals("Curly Hairstyles " + (java.util.Arrays.asList(Screens.IDS).indexOf(id) + 1),
                    activity.getActionBar().getTitle());
            RecyclerView recycler = activity.findViewById(R.id.recycler);
            assertEquals(GridLayoutManager.class, recycler.getLayoutManager().getClass());
            assertEquals(3, recycler.getChildCount());
            for (int position = 0; position < 3; position++) {
                // Each placeholder photo has its own width, so comparing widths proves which file
                // a thumbnail shows.
                assertEquals(id, Screens.photoWidth(id, position), Screens.imageWidth(Screens.thumbnail(activity, position)));
            }
        }
    }

    @Test
    public void columnsRoundUpAndThumbnailsFillTheDisplayWidth() throws Exception {
        // {width, height, columns, thumbnail size}
        int[][] displays = {{1920, 1080, 6, 320}, {1080, 1920, 3, 360}};
        // At mdpi a dp is a pixel, so columns times size equals the width: 6 × 320 = 1920 and 3 ×
        // 360 = 1080.
        for (int[] display : displays) {
            // The new qualifiers apply to screens opened afterwards, so each screen is opened
            // again inside this loop.
            RuntimeEnvironment.setQualifiers("w" + display[0] + "dp-h" + display[1] + "dp-mdpi");
            for (String id : Screens.IDS) {
                Activity activity = Screens.open(id);
                RecyclerView recycler = activity.findViewById(R.id.recycler);
                assertEquals(id, display[2], ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
                assertEquals(id, display[3], Screens.thumbnail(activity, 0).getLayoutParams().width);
            }
        }
    }

    @Test
    public void aRecycledViewDoesNotTakeALateImageMeantForAnotherPhoto() throws Exception {
        Activity activity = Screens.open("110346");
        ImageView view = new ImageView(activity);
        view.setTag(Screens.assetPath("110346", 1));
        // The view is tagged for photo 2 while the task loads photo 1.
        new ImageLoadTask(view, Screens.assetPath("110346", 0)).execute();
        shadowOf(Looper.getMainLooper()).idle();
        // onPostExecute cached the image but left the view empty because the tag named another
        // asset.
        assertNull(view.getDrawable());

        // Once the tag matches the task's asset, the same load fills the view.
        view.setTag(Screens.assetPath("110346", 0));
        new ImageLoadTask(view, Screens.assetPath("110346", 0)).execute();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(view.getDrawable());
    }
}
