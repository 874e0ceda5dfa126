/*
 * Tests sharing from the long-press menu through FileAssetProvider. The Share item must start a
 * chooser wrapping ACTION_SEND. The provider must type its stream URI as image/jpeg and serve
 * exactly the pressed photo's bytes, and a URI naming no asset must fail with
 * FileNotFoundException.
 */
package com.talnodex.co;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void shareOffersThePressedPhotosBytesThroughTheProvider() throws Exception {
        for (String id : Screens.IDS) {
            Activity activity = Screens.open(id);
            // Groups 1 and 3 mark the wallpaper and share entries; the pressed position, 2, is
            // what both carry as their item id.
            MenuItem wallpaper = Screens.contextMenuItem(activity, 2, 1);
            MenuItem share = Screens.contextMenuItem(activity, 2, 3);
            assertEquals("Set as wallpaper", wallpaper.getTitle());
            assertEquals(2, wallpaper.getItemId());
            assertEquals("Share", share.getTitle());
            assertEquals(2, share.getItemId());

            activity.onContextItemSelected(share);
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            // The content resolver routes getType to the provider, which guesses image/jpeg from
            // the .jpg name.
            assertEquals("image/jpeg", activity.getContentResolver().getType(stream));
            try (InputStream shared = activity.getContentResolver().openInputStream(stream);
                    InputStream asset = activity.getAssets().open(Screens.assetPath(id, 2))) {
                // Comparing the whole byte arrays proves the provider opened that same asset file
                // rather than a re-encoded image.
                assertArrayEquals(id, asset.readAllBytes(), shared.readAllBytes());
            }
        }
    }

    @Test(expected = FileNotFoundException.class)
    public void aMissingAssetIsNotFound() throws Exception {
        // openFd fails for this path, and the provider turns the failure into the
        // FileNotFoundException the test expects.
        RuntimeEnvironment.getApplication().getContentResolver().openInputStream(
                Uri.parse("content://com.talnodex.co.provider.FileAssetProvider/Gallery110346/missing.jpg"));
    }
}
