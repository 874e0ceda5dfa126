package com.talnodex.co;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Photo index screen: shows the gallery's bundled asset photos as a list or grid. A tap opens the
 * detail screen, and a long press offers "set as wallpaper" and "share" for that photo.
 */
public class Gallery110346 extends AndromoActivity implements PhotoClickListener {
    /**
     * Read once when the class loads. The view holders read it too, to decide whether a photo gets
     * a context menu and a wallpaper entry.
     */
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private static boolean shareEnabled = true;
    private static AndromoActivity.ParentChecker parentHelper = new AndromoActivity.ParentChecker();
    /**
     * Registered in onCreate and unregistered in onDestroy. These calls must stay paired, because
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    PhotoAdapter adapter;
    int permissionRequestCode;
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    /**
     * -1 means no theme has been resolved yet, and onCreate resolves it only in that case.
     */
    int themeRes = -1;
    /**
     * 1 selects a grid with spacing between items. 0 or any other value selects a plain vertical
     * list.
     */
    private int layoutType = 1;
    /**
     * Adapter position of the photo picked in the context menu. It is kept here so that the
     * permission result can still find the photo after the request round trip.
     */
    private int pendingItemId;
    private int selectedIndex = -1;
    private int spanCount = 0;
    private int thumbnailSize = 0;
    /**
     * Set just before WallpaperManager.setStream and cleared on failure. It stops the success
     * toast from showing when the wallpaper is changed from outside this screen.
     */
    private boolean wallpaperSetPending = false;

    private Uri copyAssetToGallery(int n, boolean bl) {
        File file2 = null;
        String string = this.getPhotoPath(n);
        Uri uri = null;
        if (string != "") {
            uri = Uri.parse(string);
        }
        String string2 = null;
        File file3 = null;
        Uri result = null;
        if (uri != null) {
            String parstring;
            String string3 = uri.getLastPathSegment();
            string2 = string3.substring(string3.lastIndexOf("."));
            if (bl) {
                if (string3 != null && !"".equals(string3)) {
                    string2 = string3.substring(string3.lastIndexOf("."));
                    parstring = "wallpaper";
                } else {
                    string2 = ".jpg";
                    parstring = "wallpaper";
                }
            } else if (string3 != null && !"".equals(string3)) {
                parstring = string3;
            } else {
                string2 = ".jpg";
                parstring = "image";
            }
            String arrstring = parstring;
            // getExternalStoragePublicDirectory exists from API 8. Older devices build the same
            // folder path by hand.
            if (Build.VERSION.SDK_INT >= 8) {
                file3 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Curly Hairstyles");
            } else {
                file3 = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Curly Hairstyles");
            }
            // mkdirs also creates any missing parent folders.
            if (!file3.exists()) {
                file3.mkdirs();
            }
            String string4 = file3.getAbsolutePath();
            if (string4 != null) {
                string4 = Gallery110346.uniqueFileName(string4, arrstring, string2);
            }
            if (string4 != null && (result = Uri.parse(string4)) != null) {
                file2 = new File(result.getPath());
            }
            if (file2 != null) {
                try {
                    // openFd works only for assets stored uncompressed in the APK. Any other asset
                    // makes it throw an IOException: it is logged below, and null is returned.
                    AssetFileDescriptor assetFileDescriptor = this.getResources().getAssets().openFd(string);
                    Gallery110346.copyStream(assetFileDescriptor, file2);
                    // Adds the new file to the MediaStore and to gallery apps. setAsWallpaper
                    // later looks the file up there by its path.
                    Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", result);
                    this.sendBroadcast(intent);
                } catch (IOException iOException) {
                    iOException.printStackTrace();
                    file2.delete();
                    result = null;
                }
            }
        }
        return result;
    }

    private static String uniqueFileName(String string, String string2, String string3) {
        String string4 = string2 + string3;
        File file = new File(string, string4);
        int n = 0;
        for (; file.exists(); file = new File(string, string4)) {
            n++;
            string4 = string2 + n + string3;
        }
        return "file://" + string + File.separator + string4;
    }

    /**
     * Copies the asset in 8 KB chunks and rethrows any IOException after logging it. Closing the
     * buffered output stream in finally flushes the last partial buffer, so the file is incomplete
     * without that close.
     */
    private static void copyStream(AssetFileDescriptor assetFileDescriptor, File file) throws IOException {
        BufferedInputStream bufferedInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            try {
                int read;
                byte[] arrby = new byte[8192];
                bufferedInputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
                bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
                while ((read = bufferedInputStream.read(arrby)) != -1) {
                    bufferedOutputStream.write(arrby, 0, read);
                }
                return;
            }
            catch (IOException iOException) {
                iOException.printStackTrace();
                throw iOException;
            }
        }
        finally {
            try {
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
                if (bufferedOutputStream != null) {
                    bufferedOutputStream.close();
                }
            }
            catch (IOException iOException) {
                iOException.printStackTrace();
                throw iOException;
            }
        }
    }

    /**
     * Returns the full-size asset path for index n. n must be within the photo_files array. That
     * array is indexed by the same adapter position as the adapter's photo_index_files, so both
     * arrays must stay the same length and order.
     */
    private String getPhotoPath(int n) {
        String[] arrstring = this.getResources().getStringArray(com.talnodex.co.R.array.Gallery110346_photo_files);
        String string = "";
        if (arrstring[n] != string) {
            string = "Gallery110346/gallery_690659_542273_110346/" + arrstring[n];
        }
        return string;
    }

    /**
     * Two routes. Where the chooser route is available, the photo is copied to the gallery, given
     * a MediaStore row, and offered to "Set as" handlers through ATTACH_DATA. Otherwise the asset
     * is streamed straight into WallpaperManager.
     */
    private void setAsWallpaper(int n) {
        if (wallpaperEnabled && (Build.VERSION.SDK_INT >= 9 || WallpaperHelper.isChooserSupported())) {
            String string = this.getPhotoPath(n);
            if (string == "") return;
            Uri uri2 = this.copyAssetToGallery(n, wallpaperEnabled);
            if (uri2 == null) {
                Toast.makeText(this, com.talnodex.co.R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                return;
            }
            File file = new File(uri2.getPath());
            String string2 = file.getAbsolutePath();
            Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{string2}, null);
            Uri uri = null;
            if (cursor != null && cursor.moveToFirst()) {
                int n2 = cursor.getInt(cursor.getColumnIndex("_id"));
                uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(n2));
            } else if (file.exists()) {
                ContentValues contentValues = new ContentValues();
                // From API 29 MediaStore takes no file path: the row is named by its folder and file name.
                if (Build.VERSION.SDK_INT >= 29) {
                    contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "Curly Hairstyles");
                    contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
                } else {
                    contentValues.put("_data", string2);
                }
                uri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            }
            if (cursor != null) {
                cursor.close();
            }
            if (uri != null) {
                Intent intent = new Intent("android.intent.action.ATTACH_DATA");
                intent.setDataAndType(uri, "image/*");
                intent.putExtra("mimeType", "image/*");
                // 3 is FLAG_GRANT_READ_URI_PERMISSION together with
                // FLAG_GRANT_WRITE_URI_PERMISSION, so the chosen app can open the MediaStore URI.
                intent.addFlags(3);
                Intent intent2 = Intent.createChooser(intent, this.getString(com.talnodex.co.R.string.set_as_chooser_title));
                // 268435456 is FLAG_ACTIVITY_NEW_TASK.
                intent2.addFlags(268435456);
                this.getActivityTitleForAnalytics();
                try {
                    this.startActivity(intent2);
                    return;
                }
                catch (ActivityNotFoundException activityNotFoundException) {
                    if (WallpaperHelper.hasFallback()) {
                        WallpaperHelper.runFallback(this);
                        return;
                    }
                    // No activity can take the image: set the wallpaper directly from the asset.
                    try {
                        if (string != "") {
                            try {
                                // Set before setStream, so that the WALLPAPER_CHANGED broadcast
                                // caused by this call shows the success toast. It is cleared again
                                // on IOException.
                                this.wallpaperSetPending = true;
                                InputStream inputStream = this.getResources().getAssets().open(string);
                                try {
                                    WallpaperManager.getInstance(this).setStream(inputStream);
                                } finally {
                                    inputStream.close();
                                }
                                this.getActivityTitleForAnalytics();
                            }
                            catch (IOException iOException) {
                                this.wallpaperSetPending = false;
                                Toast.makeText(this, com.talnodex.co.R.string.failed_to_set_wallpaper, 1).show();
                            }
                        }
                    }
                    catch (NullPointerException nullPointerException) {
                        return;
                    }
                }
            }
            return;
        }
        // Direct route: taken only when the chooser route is not available.
        if (wallpaperEnabled == false) return;
        String string = this.getPhotoPath(n);
        if (string == "") return;
        try {
            this.wallpaperSetPending = true;
            InputStream inputStream = this.getResources().getAssets().open(string);
            try {
                WallpaperManager.getInstance(this).setStream(inputStream);
            } finally {
                inputStream.close();
            }
            this.getActivityTitleForAnalytics();
            return;
        }
        catch (IOException iOException) {
            this.wallpaperSetPending = false;
            Toast.makeText(this, com.talnodex.co.R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            return;
        }
    }

    @Override
    public final void onPhotoClick(int n) {
        // The detail screen is looked up by class name at run time. If that class is missing, the
        // tap does nothing.
        String string = "com.talnodex.co.Gallery110346_Content";
        try {
            Class class_ = Class.forName(string);
            Intent intent = new Intent((Context) this, class_);
            // 67108864 is FLAG_ACTIVITY_CLEAR_TOP: an existing detail screen in the back stack is
            // reused, and the screens above it are closed.
            intent.addFlags(67108864);
            intent.putExtra("index_position", n);
            Navigator.startActivity(this, intent);
            return;
        } catch (ClassNotFoundException classNotFoundException) {
            return;
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return this.getString(com.talnodex.co.R.string.Gallery110346_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        Resources resources = this.getResources();
        int n = com.talnodex.co.R.array.activity_000_classes;
        return resources.getStringArray(n);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return parentHelper.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The item id carries the photo's adapter position, set in onCreateContextMenu. The group id
     * picks the action: 1 is wallpaper and 3 is share. Group 2 is consumed with no action.
     */
    public boolean onContextItemSelected(MenuItem menuItem) {
        String[] arrstring;
        boolean bl;
        int n;
        int n2 = menuItem.getItemId();
        // -1 is RecyclerView.NO_POSITION, from a holder with no adapter position. Such items go to
        // the superclass.
        if (n2 != -1) {
            switch (menuItem.getGroupId()) {
                default:
                    bl = super.onContextItemSelected(menuItem);
                    break;
                case 1:
                    if (wallpaperEnabled) {
                        n = 2;
                        this.permissionRequestCode = n;
                        this.pendingItemId = n2;
                        // The wallpaper route copies into public storage, so write permission is
                        // needed first. A granted request comes back through
                        // onRequestPermissionsResult with code 2, which then uses pendingItemId.
                        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                                int n3 = com.talnodex.co.R.string.file_save_permission_request;
                                String string2 = this.getString(n3);
                                // The same listener serves both dialog buttons. Only the positive
                                // button (-1, BUTTON_POSITIVE) goes on to request the permission.
                                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener(){

                                    @Override
                                    public final void onClick(DialogInterface dialogInterface, int which) {
                                        switch (which) {
                                            case -1:
                                                ActivityCompat.requestPermissions(Gallery110346.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, Gallery110346.this.permissionRequestCode);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                };
                                new AlertDialog.Builder(this).setMessage(string2).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).create().show();
                                return true;
                            }
                            String string = "android.permission.WRITE_EXTERNAL_STORAGE";
                            arrstring = new String[]{string};
                            ActivityCompat.requestPermissions(this, arrstring, n);
                            return true;
                        }
                        this.setAsWallpaper(this.pendingItemId);
                    }
                    return true;
                case 3:
                    if (shareEnabled) {
                        Intent intent = null;
                        if (shareEnabled) {
                            Intent sendIntent = new Intent("android.intent.action.SEND");
                            sendIntent.setType("image/jpeg");
                            String string4 = this.getPhotoPath(n2);
                            if (string4 != "") {
                                // The photo is shared by asset path through the app's asset
                                // provider, so no copy to storage and no permission is needed. The
                                // authority in this URI must match the provider's declared
                                // authority.
                                Uri uri = Uri.parse("content://com.talnodex.co.provider.FileAssetProvider/" + string4);
                                sendIntent.putExtra("android.intent.extra.STREAM", uri);
                                String string6 = this.getString(com.talnodex.co.R.string.share_using);
                                intent = Intent.createChooser(sendIntent, string6);
                            }
                        }
                        if (intent != null) {
                            this.startActivity(intent);
                        }
                    }
                    return true;
                case 2:
                    return true;
            }
        } else {
            bl = super.onContextItemSelected(menuItem);
        }
        return bl;
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        IntentFilter intentFilter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        this.registerReceiver(this.wallpaperReceiver, intentFilter);
        if (this.themeRes == -1) {
            this.themeRes = ActivityThemeResolver.resolve(this);
        }
        this.setToolbarTitle(com.talnodex.co.R.string.Gallery110346_activity_title);
        this.recyclerView = (RecyclerView) this.findViewById(R.id.recycler);
        if (this.recyclerView != null) {
            RecyclerView.LayoutManager manager;
            // "window" is Context.WINDOW_SERVICE.
            Display display = ((WindowManager) this.getSystemService("window")).getDefaultDisplay();
            // Start from a third of the shorter screen side, then widen thumbnails to fill whole columns.
            int n = 3;
            int n2 = Math.min(display.getWidth() / n, display.getHeight() / n);
            this.thumbnailSize = n2;
            n2 = display.getWidth();
            n = this.thumbnailSize;
            this.spanCount = n2 / n;
            // Any remainder adds one more column, and the width is then split evenly. For example,
            // a 1920x1080 display gives min(640, 360) = 360. 1920 / 360 = 5.33, so 6 columns of
            // 1920 / 6 = 320 px each. At 1080x1920 the size stays 360 with exactly 3 columns.
            if ((double)this.spanCount < (double)display.getWidth() / (double)this.thumbnailSize) {
                this.spanCount = 1 + this.spanCount;
            }
            n = display.getWidth();
            n2 = this.spanCount;
            this.thumbnailSize = n / n2;
            // The item count comes from a fixed resource array, so the view's size never depends
            // on the adapter contents.
            this.recyclerView.setHasFixedSize(true);

            switch (this.layoutType) {
                case 0: {
                    manager = new LinearLayoutManager(this);
                    break;
                }
                case 1: {
                    manager = new GridLayoutManager(this, this.spanCount);
                    break;
                }
                default: {
                    manager = new LinearLayoutManager(this);
                }
            }
            this.layoutManager = manager;
            this.recyclerView.setLayoutManager(this.layoutManager);
            this.adapter = new PhotoAdapter(this, this.thumbnailSize, this);
            if (this.layoutType == 1) {
                ItemSpacingDecoration itemSpacingDecoration = new ItemSpacingDecoration(this, 4.0f);
                this.recyclerView.addItemDecoration(itemSpacingDecoration);
            }
            this.recyclerView.setAdapter(this.adapter);
        }
        LinearLayout linearLayout = (LinearLayout) this.findViewById(R.id.contentAdLayout);
        AdLoader.load(this, linearLayout);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    public void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(this.wallpaperReceiver);
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    protected void onPause() {
        super.onPause();
    }

    public void onRequestPermissionsResult(int n, String[] arrstring, int[] arrn) {
        switch (n) {
            default: {
                super.onRequestPermissionsResult(n, arrstring, arrn);
                return;
            }
            case 2: {
                // An empty result array means the request was interrupted. Nothing happens in that
                // case or on denial. Only a grant (0, PERMISSION_GRANTED) continues to the
                // wallpaper.
                if (arrn.length <= 0 || arrn[0] != 0) break;
                this.setAsWallpaper(this.pendingItemId);
            }
        }
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }

    protected void setContentView() {
        this.setContentView(com.talnodex.co.R.layout.photo_index_main);
    }

    /**
     * Supplies one square thumbnail per entry of photo_index_files. The array is read once at
     * construction.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        String[] photoFileNames;
        Resources resources;
        private final LayoutInflater inflater;
        private ImageCache imageLoader = null;
        private PhotoClickListener clickListener;
        private int thumbSize;
        int fileArrayRes = com.talnodex.co.R.array.Gallery110346_photo_index_files;

        public PhotoAdapter(Context context, int n, PhotoClickListener photoClickListener) {
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = ImageCache.getInstance(context);
            this.resources = context.getResources();
            Resources resources = this.resources;
            int n2 = this.fileArrayRes;
            this.photoFileNames = resources.getStringArray(n2);
            this.thumbSize = n;
            this.clickListener = photoClickListener;
        }

        public final int getItemCount() {
            return this.photoFileNames.length;
        }

        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int n) {
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
            if (photoViewHolder != null && photoViewHolder.thumbnail != null) {
                // The tag records which asset the view is waiting for. It is cleared when a cached
                // bitmap can be shown at once.
                String string3 = "Gallery110346/gallery_690659_542273_110346/" + this.photoFileNames[n];
                ImageLoadTask imageLoadTask = new ImageLoadTask(photoViewHolder.thumbnail, string3);
                photoViewHolder.thumbnail.setTag(string3);
                BitmapDrawable bitmapDrawable = this.imageLoader.getDrawable(string3, imageLoadTask);
                if (bitmapDrawable != null) {
                    photoViewHolder.thumbnail.setImageDrawable(bitmapDrawable);
                    photoViewHolder.thumbnail.setTag(null);
                }
            }
        }

        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int n) {
            int n2 = this.thumbSize;
            PhotoClickListener clickListener = this.clickListener;
            Context context = viewGroup.getContext();
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            int n3 = com.talnodex.co.R.layout.index_grid_entry;
            boolean bl = false;
            View view = layoutInflater.inflate(n3, viewGroup, bl);
            PhotoViewHolder photoViewHolder = new PhotoViewHolder(view, n2, clickListener);
            return photoViewHolder;
        }

        public static final class PhotoViewHolder
                extends RecyclerView.ViewHolder
                implements View.OnClickListener,
                View.OnCreateContextMenuListener {
            private PhotoClickListener clickListener;
            ImageView thumbnail = null;

            public PhotoViewHolder(View view, int n, PhotoClickListener photoClickListener) {
                super(view);
                this.clickListener = photoClickListener;
                view.setOnClickListener(this);
                // The long-press menu is attached only when at least one of its actions is
                // enabled.
                boolean bl = Gallery110346.wallpaperEnabled || Gallery110346.shareEnabled;
                if (bl) {
                    view.setOnCreateContextMenuListener(this);
                }
                this.thumbnail = (ImageView) view.findViewById(com.talnodex.co.R.id.thumbnail);
                if (this.thumbnail == null) return;
                ImageView imageView = this.thumbnail;
                // Square cell of thumbSize pixels on each side, so the grid columns fill the
                // screen width exactly.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(n, n);
                imageView.setLayoutParams(layoutParams);
            }

            public final void onClick(View view) {
                if (this.clickListener == null) return;
                int n = this.getAdapterPosition();
                this.clickListener.onPhotoClick(n);
            }

            public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                // The position becomes the menu item id. A value of -1 is filtered out in
                // onContextItemSelected.
                int n = this.getAdapterPosition();
                int n2 = com.talnodex.co.R.string.photo_context_menu_title;
                contextMenu.setHeaderTitle(n2);
                boolean bl = Gallery110346.wallpaperEnabled;
                if (bl) {
                    contextMenu.add(1, n, 0, com.talnodex.co.R.string.photo_context_menu_wallpaper);
                }
                if (!Gallery110346.shareEnabled) return;
                contextMenu.add(3, n, 0, com.talnodex.co.R.string.photo_context_menu_share);
            }
        }
    }

    /**
     * Shows the success toast only for a wallpaper change that this screen started, then clears
     * the pending flag so the toast shows once.
     */
    private final class WallpaperReceiver
            extends BroadcastReceiver {
        private WallpaperReceiver() {
        }

        public final void onReceive(Context context, Intent intent) {
            if (!Gallery110346.this.wallpaperSetPending) return;
            int n = com.talnodex.co.R.string.wallpaper_set_successfully;
            Toast.makeText(context, n, 1).show();
            Gallery110346.this.wallpaperSetPending = false;
        }
    }

}
