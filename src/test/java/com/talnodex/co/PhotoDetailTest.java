/*
 * Checks each gallery's tap-to-detail flow. Tapping the second thumbnail must start that gallery's
 * detail screen with index_position 1. The detail screen must carry the index screen's title and
 * show that photo, and Up must finish it.
 */
package com.talnodex.co;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotoDetailTest {

    @Test
    public void aTapOpensTheGallerysDetailScreenOnThatPhoto() throws Exception {
        for (String id : Screens.IDS) {
            Activity index = Screens.open(id);
            RecyclerView recycler = index.findViewById(R.id.recycler);
            // The second child is position 1, the index the intent must carry.
            recycler.getChildAt(1).performClick();

            Intent intent = shadowOf(index).getNextStartedActivity();
            assertEquals("com.talnodex.co.Gallery" + id + "_Content", intent.getComponent().getClassName());
            assertEquals(1, intent.getIntExtra("index_position", -1));
            Activity detail = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            // Idling the main looper delivers the load's result when the photo was not already
            // cached.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(index.getActionBar().getTitle(), detail.getActionBar().getTitle());
            assertEquals(id, Screens.photoWidth(id, 1), Screens.imageWidth((ImageView) detail.findViewById(R.id.photo)));

            // Up finishes the screen only because the index class loads, which makes
            // isParentReachable true.
            shadowOf(detail).clickMenuItem(android.R.id.home);
            assertTrue(detail.isFinishing());
        }
    }
}
