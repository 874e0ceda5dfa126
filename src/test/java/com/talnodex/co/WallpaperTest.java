/*
 * Tests "set as wallpaper" from the long-press menu on every gallery. With write permission
 * granted, the pressed photo is copied into Pictures/Curly Hairstyles under the first free name
 * and offered to an ATTACH_DATA chooser as a MediaStore row. When no app takes the chooser, the
 * photo is set through WallpaperManager and one "Wallpaper set" toast follows. Without the grant
 * the screen asks for it with request code 2, after a rationale dialog when one is due. Only a
 * granted result goes on to save.
 */
package com.talnodex.co;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Opens the screen with an empty wallpaper folder.
     */
    private static Activity open(String id) throws Exception {
        // listFiles returns null while the folder does not exist yet, which the loop guard allows;
        // emptying it makes the saved file names predictable.
        File[] copies = folder().listFiles();
        for (int i = 0; copies != null && i < copies.length; i++) {
            copies[i].delete();
        }
        return Screens.open(id);
    }

    private static File folder() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Curly Hairstyles");
    }

    private static void setWallpaper(Activity activity, int position) {
        // Group 1 is the wallpaper entry of the long-press menu, and position picks the photo.
        activity.onContextItemSelected(Screens.contextMenuItem(activity, position, 1));
    }

    private static byte[] assetBytes(Activity activity, String id, int position) throws Exception {
        try (InputStream in = activity.getAssets().open(Screens.assetPath(id, position))) {
            return in.readAllBytes();
        }
    }

    /**
     * Checks that the next screen started is the ATTACH_DATA chooser, offering a MediaStore row.
     */
    private static void assertChooserOffersAMediaStoreRow(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The offered data is a row URI under the external images table, not the file's own path.
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
        // Reading the row back proves it was really inserted into MediaStore.
        try (Cursor row = activity.getContentResolver().query(attach.getData(), null, null, null, null)) {
            assertTrue(row.moveToFirst());
        }
    }

    @Test
    public void aGrantedWallpaperIsSavedUnderAFreeNameAndOfferedToTheChooser() throws Exception {
        for (String id : Screens.IDS) {
            Activity activity = open(id);
            // Granting before the tap skips both the permission request and the rationale.
            shadowOf(activity.getApplication()).grantPermissions(WRITE);
            setWallpaper(activity, 1);
            // In the emptied folder, the first save takes the name wallpaper.jpg.
            assertArrayEquals(id, assetBytes(activity, id, 1), Files.readAllBytes(new File(folder(), "wallpaper.jpg").toPath()));
            assertChooserOffersAMediaStoreRow(activity);

            // With wallpaper.jpg taken, the next save becomes wallpaper1.jpg instead of
            // overwriting the first.
            setWallpaper(activity, 2);
            assertArrayEquals(id, assetBytes(activity, id, 2), Files.readAllBytes(new File(folder(), "wallpaper1.jpg").toPath()));
            assertChooserOffersAMediaStoreRow(activity);
        }
    }

    @Test
    public void withNoAppForTheChooserThePhotoBecomesTheWallpaperAndSuccessShowsOnce() throws Exception {
        for (String id : Screens.IDS) {
            ShadowToast.reset();
            Activity activity = open(id);
            // With activity checking on, starting an intent that nothing resolves fails, as on a
            // device with no app for ATTACH_DATA, so the screen falls back to WallpaperManager.
            shadowOf(activity.getApplication()).checkActivities(true);
            shadowOf(activity.getApplication()).grantPermissions(WRITE);
            // A wallpaper change from elsewhere, before any set, must not show the success toast.
            activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("a change from elsewhere", 0, ShadowToast.shownToastCount());

            setWallpaper(activity, 2);
            // The width picks out the third photo: for 110346 it is 32 + 2 × (0 × 3 + 2) = 36.
            assertEquals(id, Screens.photoWidth(id, 2),
                    shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
            // No toast yet: success is reported when the change broadcast arrives.
            assertEquals(0, ShadowToast.shownToastCount());
            for (int i = 0; i < 2; i++) {
                activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Two change broadcasts still give a single toast, so success is shown once per set.
            assertEquals(id, 1, ShadowToast.shownToastCount());
            assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void theRationaleDialogsPositiveButtonAsksForThePermission() throws Exception {
        for (String id : Screens.IDS) {
            Activity activity = open(id);
            // With a rationale due, the tap shows a dialog explaining the save permission instead
            // of asking at once.
            shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
            setWallpaper(activity, 0);
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            assertEquals(activity.getString(R.string.file_save_permission_request), shadowOf(dialog).getMessage());
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The negative button closes the dialog without any permission request.
            assertNull(id, shadowOf(activity).getLastRequestedPermission());

            // A second tap shows the dialog again, and its positive button asks for
            // WRITE_EXTERNAL_STORAGE with request code 2.
            setWallpaper(activity, 0);
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(id, 2, shadowOf(activity).getLastRequestedPermission().requestCode);
            assertArrayEquals(new String[] {WRITE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        }
    }

    @Test
    public void onlyAGrantSetsTheWallpaper() throws Exception {
        for (String id : Screens.IDS) {
            Activity activity = open(id);
            setWallpaper(activity, 2);
            // Without a grant, the tap asks for the permission with code 2 instead of saving.
            assertEquals(id, 2, shadowOf(activity).getLastRequestedPermission().requestCode);
            // Clears the next started intent, so the null check below tests only what the two
            // results start.
            shadowOf(activity).getNextStartedActivity();
            // A denial, and then empty arrays as from an interrupted request, must both leave the
            // folder empty and start nothing.
            activity.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_DENIED});
            activity.onRequestPermissionsResult(2, new String[0], new int[0]);
            assertFalse(id, new File(folder(), "wallpaper.jpg").exists());
            assertNull(id, shadowOf(activity).getNextStartedActivity());

            // Only a granted result for code 2 saves the photo and opens the chooser.
            activity.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_GRANTED});
            assertArrayEquals(id, assetBytes(activity, id, 2), Files.readAllBytes(new File(folder(), "wallpaper.jpg").toPath()));
            assertChooserOffersAMediaStoreRow(activity);
        }
    }
}
