package com.talnodex.co;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts one index screen under Robolectric and prints what it shows. It does the host's part only:
 * it starts the screen and runs its main thread. Not part of the test suite; the README runs it:
 * mvn -q test -Dtest=StartScreen -Dscreen=Gallery110346
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreen {

    @Test
    public void start() throws Exception {
        String screen = "com.talnodex.co." + System.getProperty("screen", "Gallery110346");
        Activity activity = Robolectric.buildActivity(Class.forName(screen).asSubclass(Activity.class)).setup().get();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // The thumbnails load off the main thread: run the main thread until they show, 5 s at most.
        for (int waited = 0; waited < 5000 && !allShown(recycler); waited += 10) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println(screen + ": " + activity.getActionBar().getTitle());
        for (int i = 0; i < recycler.getChildCount(); i++) {
            ImageView thumbnail = recycler.getChildAt(i).findViewById(R.id.thumbnail);
            System.out.println("  thumbnail " + (i + 1) + ": " + (thumbnail.getDrawable() != null ? "image loaded" : "no image"));
        }
    }

    private static boolean allShown(RecyclerView recycler) {
        for (int i = 0; i < recycler.getChildCount(); i++) {
            if (((ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
                return false;
            }
        }
        return true;
    }
}
