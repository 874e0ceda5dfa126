/*
 * Shows a grid of bundled image assets as thumbnails and lets the user open one in a detail
 * screen, share it, or set it as the wallpaper. onCreate sizes the thumbnails from the display and
 * hands them to PhotoAdapter, whose view holders send taps to onPhotoClick and build a long-press
 * menu whose item ids are adapter positions. onContextItemSelected acts on the menu group: sharing
 * builds a content URI from the asset path, while the wallpaper action first checks the
 * storage-write permission and keeps the position in pendingItemId so onRequestPermissionsResult
 * can resume it. setAsWallpaper copies the asset into public pictures storage, finds or inserts a
 * MediaStore row and offers it to an attach-data chooser, or else streams the asset straight to
 * WallpaperManager. The wallpaperSetPending flag, shared with WallpaperReceiver, turns the next
 * wallpaper-changed broadcast into a success toast.
 */
package com.talnodex.co;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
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

public class Gallery110346 extends AndromoActivity implements PhotoClickListener {
    /**
     * Set once when the class loads, from the feature flag. The view holders also read it to
     * decide whether the wallpaper menu item appears at all.
     */
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    /**
     * Read by the view holders and by the share branch of onContextItemSelected. Nothing here ever
     * sets it to false.
     */
    private static boolean shareEnabled = true;
    /**
     * Static, so every instance shares one checker. isParentReachable queries it with the
     * "material" key.
     */
    private static AndromoActivity.ParentChecker parentHelper = new AndromoActivity.ParentChecker();
    /**
     * Final, so the receiver registered in onCreate is the same object that onDestroy unregisters.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    PhotoAdapter adapter;
    /**
     * Set to 2 just before the wallpaper permission flow. The rationale dialog's listener reads
     * it, so its request uses the same code that onRequestPermissionsResult handles.
     */
    int permissionRequestCode;
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    /**
     * -1 means not yet resolved, and onCreate fills it in only in that case.
     */
    int themeRes = -1;
    /**
     * 1 picks the grid layout plus spacing decoration. 0 or any other value gives a single-column
     * list.
     */
    private int layoutType = 1;
    /**
     * Adapter position of the photo whose wallpaper action is waiting for the storage permission.
     */
    private int pendingItemId;
    private int selectedIndex = -1;
    /**
     * Column count and square thumbnail edge in pixels, both worked out in onCreate from the
     * display size.
     */
    private int spanCount = 0;
    private int thumbnailSize = 0;
    /**
     * True from the moment a direct WallpaperManager write starts until WallpaperReceiver sees the
     * change or the write fails.
     */
    private boolean wallpaperSetPending = false;

    private Uri copyAssetToGallery(int position, boolean forWallpaper) {
        File destinationFile = null;
        String assetPath = this.getPhotoPath(position);
        Uri assetUri = null;
        if (assetPath != "") {
            assetUri = Uri.parse(assetPath);
        }
        String extension = null;
        File pictureDir = null;
        Uri result = null;
        if (assetUri != null) {
            String baseName;
            String fileName = assetUri.getLastPathSegment();
            // The extension keeps its dot and runs from the last dot, so "photo.png" gives ".png".
            extension = fileName.substring(fileName.lastIndexOf("."));
            if (forWallpaper) {
                if (fileName != null && !"".equals(fileName)) {
                    extension = fileName.substring(fileName.lastIndexOf("."));
                    baseName = "wallpaper";
                } else {
                    extension = ".jpg";
                    baseName = "wallpaper";
                }
            } else if (fileName != null && !"".equals(fileName)) {
                baseName = fileName;
            } else {
                extension = ".jpg";
                baseName = "image";
            }
            // API 8 and later ask the platform for the public pictures directory. Older builds
            // assemble the same location from the storage root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                pictureDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Curly Hairstyles");
            } else {
                pictureDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Curly Hairstyles");
            }
            // Creates the folder and any missing parents the first time a copy is made.
            if (!pictureDir.exists()) {
                pictureDir.mkdirs();
            }
            String path = pictureDir.getAbsolutePath();
            if (path != null) {
                path = Gallery110346.uniqueFileName(path, baseName, extension);
            }
            if (path != null && (result = Uri.parse(path)) != null) {
                destinationFile = new File(result.getPath());
            }
            if (destinationFile != null) {
                try {
                    // openFd works only for assets stored uncompressed in the APK. Any other asset
                    // makes it throw an IOException: it is logged below, and null is returned.
                    AssetFileDescriptor assetFileDescriptor = this.getResources().getAssets().openFd(assetPath);
                    Gallery110346.copyStream(assetFileDescriptor, destinationFile);
                    // Asks the media scanner to index the new file, so galleries, and the
                    // MediaStore lookup in setAsWallpaper, can find it.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result);
                    this.sendBroadcast(intent);
                } catch (IOException e) {
                    e.printStackTrace();
                    // Removes the partly written file, so a failed copy leaves no truncated image
                    // and its name can be used again.
                    destinationFile.delete();
                    result = null;
                }
            }
        }
        return result;
    }

    private static String uniqueFileName(String directory, String baseName, String extension) {
        String fileName = baseName + extension;
        File file = new File(directory, fileName);
        int index = 0;
        // The existence check runs again after each new candidate File is built, so the loop stops
        // at the first free name.
        for (; file.exists(); file = new File(directory, fileName)) {
            index++;
            fileName = baseName + index + extension;
        }
        return "file://" + directory + File.separator + fileName;
    }

    /**
     * Streams the asset into the file in 8 KB chunks and closes both streams in the finally block.
     * An IOException is logged and rethrown, so copyAssetToGallery can delete the file and return
     * null.
     */
    private static void copyStream(AssetFileDescriptor assetFileDescriptor, File file) throws IOException {
        BufferedInputStream bufferedInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            int read;
            byte[] buffer = new byte[8192];
            bufferedInputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
            // read returns -1 at the end of the stream. Only the count actually read is written,
            // because the last chunk is usually shorter than the buffer.
            while ((read = bufferedInputStream.read(buffer)) != -1) {
                bufferedOutputStream.write(buffer, 0, read);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            throw e;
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
            catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Returns the full-size asset path for the given position, which must be within the
     * photo_files array. That array is indexed by the same adapter position as the adapter's
     * photo_index_files, so both arrays must stay the same length and order.
     */
    private String getPhotoPath(int position) {
        String[] photoFiles = this.getResources().getStringArray(R.array.Gallery110346_photo_files);
        String path = "";
        if (photoFiles[position] != "") {
            // The full-size images live in the same asset folder the adapter uses for thumbnails,
            // but their names come from a different array.
            path = "Gallery110346/gallery_690659_542273_110346/" + photoFiles[position];
        }
        return path;
    }

    /**
     * Uses one of two routes. On API 9 and later, or when WallpaperHelper reports chooser support,
     * it copies the asset into shared storage, gets a MediaStore content URI and lets the user
     * pick an app through an attach-data chooser. If no app can take it, it runs WallpaperHelper's
     * fallback or writes the asset directly. Otherwise it writes the asset straight to
     * WallpaperManager. Failures of either write show a toast.
     */
    private void setAsWallpaper(int position) {
        if (wallpaperEnabled && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isChooserSupported())) {
            String assetPath = this.getPhotoPath(position);
            if (assetPath == "") return;
            // wallpaperEnabled is true inside this branch, so the copy is named as a wallpaper
            // file.
            Uri fileUri = this.copyAssetToGallery(position, wallpaperEnabled);
            if (fileUri == null) {
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                return;
            }
            File file = new File(fileUri.getPath());
            String filePath = file.getAbsolutePath();
            // Looks for a MediaStore row whose DATA column equals the copy's absolute path, so
            // that it can reuse the row's content URI. The scanner broadcast sent during the copy
            // may already have indexed the file.
            Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
            Uri uri = null;
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                // The content URI is the images collection URI with the row id added, so id 42
                // gives .../images/media/42.
                uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            } else if (file.exists()) {
                ContentValues contentValues = new ContentValues();
                // From API 29 MediaStore takes no file path: the row is named by its folder and file name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "Curly Hairstyles");
                    contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
                } else {
                    contentValues.put(MediaStore.Images.Media.DATA, filePath);
                }
                uri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            }
            if (cursor != null) {
                cursor.close();
            }
            if (uri != null) {
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(uri, "image/*");
                intent.putExtra("mimeType", "image/*");
                // The grant lets the chosen app open the MediaStore URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Intent chooserIntent = Intent.createChooser(intent, this.getString(R.string.set_as_chooser_title));
                // The chooser is started as a new task.
                chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.getActivityTitleForAnalytics();
                try {
                    this.startActivity(chooserIntent);
                    return;
                }
                catch (ActivityNotFoundException e) {
                    if (WallpaperHelper.hasFallback()) {
                        WallpaperHelper.runFallback(this);
                        return;
                    }
                    // No activity can take the image: set the wallpaper directly from the asset.
                    try {
                        if (assetPath != "") {
                            try {
                                // The flag is set before writing, so the wallpaper-changed
                                // broadcast this write causes shows the success toast. It is
                                // cleared again if the write fails.
                                this.wallpaperSetPending = true;
                                InputStream inputStream = this.getResources().getAssets().open(assetPath);
                                try {
                                    WallpaperManager.getInstance(this).setStream(inputStream);
                                } finally {
                                    inputStream.close();
                                }
                                this.getActivityTitleForAnalytics();
                            }
                            catch (IOException ioException) {
                                this.wallpaperSetPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                    catch (NullPointerException npe) {
                        return;
                    }
                }
            }
            return;
        }
        // Reached on older platforms without chooser support: the asset is written directly, with
        // no copy and no MediaStore row.
        if (wallpaperEnabled == false) return;
        String assetPath = this.getPhotoPath(position);
        if (assetPath == "") return;
        try {
            // Raised before setStream so WallpaperReceiver treats the resulting broadcast as this
            // activity's own change.
            this.wallpaperSetPending = true;
            InputStream inputStream = this.getResources().getAssets().open(assetPath);
            try {
                WallpaperManager.getInstance(this).setStream(inputStream);
            } finally {
                inputStream.close();
            }
            this.getActivityTitleForAnalytics();
            return;
        }
        catch (IOException e) {
            this.wallpaperSetPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            return;
        }
    }

    @Override
    public final void onPhotoClick(int position) {
        try {
            Class<?> detailActivity = Class.forName("com.talnodex.co.Gallery110346_Content");
            Intent intent = new Intent(this, detailActivity);
            // An existing detail screen in the back stack is reused, and the screens above it are
            // closed.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            Navigator.startActivity(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return this.getString(R.string.Gallery110346_activity_title);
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
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Asks the shared checker whether a parent screen is reachable for the "material" key.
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
     * Each menu item's id is the adapter position given in onCreateContextMenu, and its group
     * picks the action: 1 sets the wallpaper, 3 shares the photo, and 2 is consumed with no
     * action. Other groups, and items with no position, go to the superclass.
     */
    public boolean onContextItemSelected(MenuItem menuItem) {
        boolean handled;
        int itemId = menuItem.getItemId();
        // Items from a holder with no adapter position go to the superclass.
        if (itemId != RecyclerView.NO_POSITION) {
            switch (menuItem.getGroupId()) {
                default:
                    handled = super.onContextItemSelected(menuItem);
                    break;
                case 1:
                    if (wallpaperEnabled) {
                        // The request code and position are stored before any permission check.
                        // Both the dialog listener and onRequestPermissionsResult rely on them.
                        this.permissionRequestCode = 2;
                        this.pendingItemId = itemId;
                        // When the permission is already granted, the code skips the request and
                        // goes straight to setAsWallpaper.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // If the platform asks for a rationale, a dialog explains the need
                            // first. The permission is requested only after the user confirms.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = this.getString(R.string.file_save_permission_request);
                                // The same listener serves both dialog buttons. Only the positive
                                // button goes on to request the permission.
                                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener(){

                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery110346.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery110346.this.permissionRequestCode);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                };
                                new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).create().show();
                                return true;
                            }
                            // No rationale is needed, so the request is made at once. A grant
                            // comes back through onRequestPermissionsResult, which resumes from
                            // pendingItemId.
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            return true;
                        }
                        this.setAsWallpaper(this.pendingItemId);
                    }
                    return true;
                case 3:
                    if (shareEnabled) {
                        Intent intent = null;
                        if (shareEnabled) {
                            Intent sendIntent = new Intent(Intent.ACTION_SEND);
                            // The MIME type is always JPEG, whatever the asset's actual extension.
                            sendIntent.setType("image/jpeg");
                            String path = this.getPhotoPath(itemId);
                            if (path != "") {
                                // The asset path, including its folder prefix, is appended to the
                                // provider authority to form the shared URI.
                                Uri uri = Uri.parse("content://com.talnodex.co.provider.FileAssetProvider/" + path);
                                sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                intent = Intent.createChooser(sendIntent, this.getString(R.string.share_using));
                            }
                        }
                        if (intent != null) {
                            this.startActivity(intent);
                        }
                    }
                    return true;
                // Group 2 is consumed without doing anything.
                case 2:
                    return true;
            }
        } else {
            handled = super.onContextItemSelected(menuItem);
        }
        return handled;
    }

    /**
     * Registers the wallpaper receiver, then sizes the grid from the display and attaches the
     * adapter. After that it loads the ad container.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered on each create and paired with the unregister call in onDestroy.
        this.registerReceiver(this.wallpaperReceiver, intentFilter);
        if (this.themeRes == -1) {
            this.themeRes = ActivityThemeResolver.resolve(this);
        }
        this.setToolbarTitle(R.string.Gallery110346_activity_title);
        this.recyclerView = (RecyclerView) this.findViewById(R.id.recycler);
        if (this.recyclerView != null) {
            Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Start from a third of the shorter screen side, then widen thumbnails to fill whole columns.
            this.thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            this.spanCount = display.getWidth() / this.thumbnailSize;
            // Rounds the column count up whenever the width is not an exact multiple, so the final
            // thumbnail is never larger than the starting size.
            if (this.spanCount < (double)display.getWidth() / this.thumbnailSize) {
                this.spanCount++;
            }
            // Integer division can leave a few pixels of width unused at the edge.
            this.thumbnailSize = display.getWidth() / this.spanCount;
            this.recyclerView.setHasFixedSize(true);

            switch (this.layoutType) {
                case 0: {
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                }
                case 1: {
                    this.layoutManager = new GridLayoutManager(this, this.spanCount);
                    break;
                }
                default: {
                    this.layoutManager = new LinearLayoutManager(this);
                }
            }
            this.recyclerView.setLayoutManager(this.layoutManager);
            // The activity itself is the click listener that the view holders call with positions.
            this.adapter = new PhotoAdapter(this, this.thumbnailSize, this);
            if (this.layoutType == 1) {
                // The 4.0f spacing decoration is added only for the grid layout.
                ItemSpacingDecoration itemSpacingDecoration = new ItemSpacingDecoration(this, 4.0f);
                this.recyclerView.addItemDecoration(itemSpacingDecoration);
            }
            this.recyclerView.setAdapter(this.adapter);
        }
        LinearLayout linearLayout = (LinearLayout) this.findViewById(R.id.contentAdLayout);
        // The ad container is loaded whether or not the recycler view was found.
        AdLoader.load(this, linearLayout);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        this.unregisterReceiver(this.wallpaperReceiver);
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    protected void onPause() {
        super.onPause();
    }

    /**
     * Only request code 2, the storage permission for the wallpaper, is handled here. Every other
     * code goes to the superclass.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
            }
            case 2: {
                // An empty result array means the request was interrupted. Nothing happens in that
                // case or on denial. Only a grant continues to the wallpaper.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) break;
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
        this.setContentView(R.layout.photo_index_main);
    }

    /**
     * One grid cell for each entry in the thumbnail file array. Each cell is bound through the
     * shared ImageCache, and its clicks go to the listener given to the constructor.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        String[] photoFileNames;
        Resources resources;
        private final LayoutInflater inflater;
        private ImageCache imageCache = null;
        private PhotoClickListener clickListener;
        private int thumbSize;
        int fileArrayRes = R.array.Gallery110346_photo_index_files;

        public PhotoAdapter(Context context, int size, PhotoClickListener photoClickListener) {
            this.inflater = LayoutInflater.from(context);
            this.imageCache = ImageCache.getInstance(context);
            this.resources = context.getResources();
            // The array is read once. getItemCount returns its length, so positions index both
            // this array and the full-size array that getPhotoPath reads.
            this.photoFileNames = this.resources.getStringArray(this.fileArrayRes);
            this.thumbSize = size;
            this.clickListener = photoClickListener;
        }

        public final int getItemCount() {
            return this.photoFileNames.length;
        }

        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
            if (photoViewHolder != null && photoViewHolder.thumbnail != null) {
                // Thumbnails come from the same asset folder as the full-size images, named by the
                // thumbnail array.
                String imagePath = "Gallery110346/gallery_690659_542273_110346/" + this.photoFileNames[position];
                ImageLoadTask imageLoadTask = new ImageLoadTask(photoViewHolder.thumbnail, imagePath);
                // The view is tagged with the requested path before the cache lookup. On a hit,
                // the drawable is set at once and the tag is cleared. On a miss, the tag stays and
                // the load task has been passed to the cache.
                photoViewHolder.thumbnail.setTag(imagePath);
                BitmapDrawable bitmapDrawable = this.imageCache.getDrawable(imagePath, imageLoadTask);
                if (bitmapDrawable != null) {
                    photoViewHolder.thumbnail.setImageDrawable(bitmapDrawable);
                    photoViewHolder.thumbnail.setTag(null);
                }
            }
        }

        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent without attaching, as RecyclerView requires, and sized
            // in the holder's constructor.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view, this.thumbSize, this.clickListener);
        }

        /**
         * Holds one thumbnail view. It sends taps to the click listener and builds the long-press
         * menu from the static feature flags.
         */
        public static final class PhotoViewHolder
                extends RecyclerView.ViewHolder
                implements View.OnClickListener,
                View.OnCreateContextMenuListener {
            private PhotoClickListener clickListener;
            ImageView thumbnail = null;

            public PhotoViewHolder(View view, int size, PhotoClickListener photoClickListener) {
                super(view);
                this.clickListener = photoClickListener;
                view.setOnClickListener(this);
                // The long-press menu is attached only when at least one of its actions is
                // enabled.
                if (Gallery110346.wallpaperEnabled || Gallery110346.shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }
                this.thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                if (this.thumbnail == null) return;
                // Makes each thumbnail a square whose side is the size worked out in onCreate.
                this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            }

            public final void onClick(View view) {
                if (this.clickListener == null) return;
                // The position is read at click time, so it matches the item currently bound to
                // this holder.
                int position = this.getAdapterPosition();
                this.clickListener.onPhotoClick(position);
            }

            public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                // The adapter position becomes each item's id. Groups 1 and 3 match the wallpaper
                // and share cases in onContextItemSelected.
                int position = this.getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Gallery110346.wallpaperEnabled) {
                    contextMenu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (!Gallery110346.shareEnabled) return;
                contextMenu.add(3, position, 0, R.string.photo_context_menu_share);
            }
        }
    }

    /**
     * Turns a wallpaper-changed broadcast into a success toast, but only for changes this activity
     * started with a direct WallpaperManager write.
     */
    private final class WallpaperReceiver
            extends BroadcastReceiver {
        public final void onReceive(Context context, Intent intent) {
            // Wallpaper changes made while no direct write is pending are ignored.
            if (!Gallery110346.this.wallpaperSetPending) return;
            Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
            Gallery110346.this.wallpaperSetPending = false;
        }
    }

}
