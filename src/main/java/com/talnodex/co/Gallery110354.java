/*
 * Shows the gallery's photos as square thumbnails in a RecyclerView grid or list, opens a detail
 * screen on tap, and offers a long-press menu to set a photo as wallpaper or share it. onCreate
 * sizes the thumbnails from the screen and hands that size to PhotoAdapter, which builds each
 * asset path from a string array and asks ImageCache for the bitmap. Setting a wallpaper is
 * two-step: onContextItemSelected stores the item in pendingItemId and asks for storage permission
 * if needed, and onRequestPermissionsResult resumes with setPhotoAsWallpaper. That method either
 * streams the asset into WallpaperManager or copies it to public Pictures storage, finds or
 * inserts its MediaStore row, and offers a "set as" chooser. wallpaperSetPending links a direct
 * set to WallpaperChangeReceiver, which shows the success toast.
 */
package com.talnodex.co;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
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

// Main index screen for Gallery110354.
// This screen displays "thumbnails" - bitmap images of all the photos.

public class Gallery110354 extends AndromoActivity implements PhotoClickListener
{
    // special case - force disable things
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    /**
     * Both flags are static so the static nested ThumbnailHolder can read them when deciding
     * whether to attach a context menu and which entries to add.
     */
    private static boolean shareEnabled = true;

    // this object determines if the "home" parent activity is still reachable
    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

	/**
	 * Created in onCreate only when the layout has a recycler view, so it stays null otherwise.
	 */
	PhotoAdapter photoAdapter;
	protected RecyclerView photoList;

	protected RecyclerView.LayoutManager layoutManager;

    /**
     * Set to 2 before a permission request; onRequestPermissionsResult only resumes the wallpaper
     * action for request code 2.
     */
    int permissionRequestCode;
	/**
	 * Item id of the photo waiting for the storage permission result, read back by
	 * onRequestPermissionsResult.
	 */
	private int pendingItemId;

	/**
	 * -1 means no theme resolved yet; onCreate resolves it once.
	 */
	int themeId = -1;
	private int pendingIndex = -1;
	/**
	 * Set to true just before a direct WallpaperManager set and cleared on failure, or by
	 * WallpaperChangeReceiver after it shows the success toast.
	 */
	private boolean wallpaperSetPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Zero until onCreate derives both values from the display size.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    // 0 = list, 1 = grid
    private int layoutMode = 1;

	//=================================================
	// Custom methods
	//

    // Copy a photo out of the assets folder to the external storage location
    private Uri savePhotoToGallery(int itemId, boolean isWallpaper)
    {
        // Works in stages: asset path, then file name and extension, then output folder, then a
        // non-clashing file, then the copy. Each stage runs only if the previous one produced a
        // value.
        File outputFile = null;
        AssetFileDescriptor afd;
        String photoSrcPath = getPhotoAssetPath(itemId);

        Uri assetUri = null;
        Uri photoUri = null;

        if (photoSrcPath != "")
        {
            assetUri = Uri.parse(photoSrcPath);

            if (assetUri != null)
            {
                String filename = assetUri.getLastPathSegment();
                // Takes everything from the last dot, e.g. "photo_3.jpg" gives ".jpg".
                String extension = filename.substring(filename.lastIndexOf("."));

                // choose the base name of the copied file
                if (isWallpaper)
                {
                    // Wallpaper copies keep the asset's extension but take the base name
                    // "wallpaper", so repeated sets become wallpaper.jpg, wallpaper1.jpg and so
                    // on.
                    if (filename != null && !"".equals(filename))
                    {
                        extension = filename.substring(filename.lastIndexOf("."));
                        filename = "wallpaper";
                    }
                    else
                    {
                        filename = "wallpaper";
                        extension = ".jpg";
                    }
                }
				else if (filename == null || "".equals(filename))
				{
                    filename = "image";
                    extension = ".jpg";
				}

                File photoFileOutputDir = null;
                String destFileUri = null;

                // From API 8 the shared Pictures directory comes from the platform; older devices
                // build the same Pictures/Curly Hairstyles path under external storage by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                {
                    photoFileOutputDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Curly Hairstyles");
                }
                else
                {
                    photoFileOutputDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Curly Hairstyles");
                }

                // Creates the folder and any missing parents on first use so the copy has
                // somewhere to go.
                if (!photoFileOutputDir.exists())
                {
                    photoFileOutputDir.mkdirs();
                }

                String outputDirPath = photoFileOutputDir.getAbsolutePath();

                if (outputDirPath != null)
                {
                    destFileUri = uniqueFileUri(outputDirPath, filename, extension);
                }

                if (destFileUri != null)
                {
                    photoUri = Uri.parse(destFileUri);

                    if (photoUri != null)
                    {
                        outputFile = new File(photoUri.getPath());
                    }
                }

                if (outputFile != null)
                {
                    try
                    {
                        afd = getResources().getAssets().openFd(photoSrcPath);
                        copyAssetToFile(afd, outputFile);

                        // let the media scanner pick up the new file
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoUri);
                        // The scan is not awaited; setPhotoAsWallpaper inserts a MediaStore row
                        // itself when its query finds none.
                        sendBroadcast(mediaScanIntent);
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                        // Removes the partly written copy and returns null, so callers treat the
                        // save as failed.
                        outputFile.delete();
                        photoUri = null;
                    }
                }
            }
        }

        // Null is returned when no asset path or destination was produced, or the copy failed.
        return photoUri;
    }

    // Returns a file:// uri in rootDir that doesn't clash with an existing file
    private static String uniqueFileUri(String rootDir, String base, String ext)
    {
        // Tries base+ext first, then base1+ext, base2+ext and so on; e.g. if wallpaper.jpg and
        // wallpaper1.jpg exist the result ends in wallpaper2.jpg.
        String filename = base + ext;
        File testFile;
        testFile = new File(rootDir, filename);
        int counter = 0;

        while (testFile.exists())
        {
            counter++;
            filename = base + counter + ext;
            testFile = new File(rootDir, filename);
        }

        return "file://" + rootDir + File.separator + filename;
    }

	/**
	 * Streams the asset into the file in 8 KB chunks until read returns -1. Any IOException, from
	 * copying or from closing, is rethrown so savePhotoToGallery can delete the file and report
	 * failure.
	 */
	private static void copyAssetToFile(AssetFileDescriptor afd, File outputFile) throws IOException
	{
		BufferedOutputStream bos = null;
		BufferedInputStream bis = null;

		try
		{
			byte[] buf = new byte[8192];
			int bytesRead;
			bis = new BufferedInputStream(afd.createInputStream());
			bos = new BufferedOutputStream(new FileOutputStream(outputFile));

			while ((bytesRead = bis.read(buf)) != -1) bos.write(buf, 0, bytesRead);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			throw e;
		}
		finally
		{
			try
			{
				if (bis != null) bis.close();
				if (bos != null) bos.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
				throw e;
			}
		}
	}

    /**
     * Treats itemId as an index into the photo_files array, so it must be in range. An empty entry
     * gives an empty path, which every caller checks for before using the result.
     */
    private String getPhotoAssetPath(int itemId)
    {
        String photoPath = "";

        String[] photoFiles = getResources().getStringArray(R.array.Gallery110354_photo_files);

        if (photoFiles[itemId] != "")
        {
            // The asset path is the gallery folder, its subfolder and the file name joined by
            // slashes, relative to the assets root.
            photoPath = "Gallery110354/" + "gallery_690659_542273_110354" + "/" + photoFiles[itemId];
        }

        return photoPath;
    }

    /**
     * Does nothing when wallpaper is disabled. Failures show the failed_to_set_wallpaper toast,
     * and success is confirmed either by the receiver toast or by whichever app the chooser opens.
     */
    private void setPhotoAsWallpaper(int itemId)
    {
        Uri photoUri = null;

        if (wallpaperEnabled)
        {
            // old devices set the wallpaper directly from the asset
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !WallpaperHelper.isChooserSupported())
            {
                // Old devices without chooser support write the asset stream straight to the
                // wallpaper, with no copy to storage.
                String photoPath = getPhotoAssetPath(itemId);

                if (photoPath != "")
                {
                    try
                    {
                        // Raised before setStream so the wallpaper-changed broadcast that follows
                        // finds it set and shows the toast.
                        wallpaperSetPending = true;
                        InputStream is = getResources().getAssets().open(photoPath);
                        try
                        {
                            WallpaperManager.getInstance(this).setStream(is);
                        }
                        finally
                        {
                            is.close();
                        }
                        getActivityTitleForAnalytics();
                    }
                    catch (IOException e)
                    {
                        wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
            else if (wallpaperEnabled)
            {
                // Other devices go through a saved copy so another app can read the image through
                // a content URI.
                String photoPath = getPhotoAssetPath(itemId);

                if (photoPath != "")
                {
                    // save a copy and hand it to the "set as" chooser via the media store
                    Uri savedUri = savePhotoToGallery(itemId, wallpaperEnabled);
                    // A null URI means the copy could not be made, so the chooser is never
                    // offered.
                    if (savedUri == null)
                    {
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }

                    // The absolute path is matched against the DATA column to find a row the media
                    // scanner may already have made.
                    File photo = new File(savedUri.getPath());
                    String filePath = photo.getAbsolutePath();

                    ContentResolver resolver = getContentResolver();
                    Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[] { MediaStore.Images.Media._ID },
                            MediaStore.Images.Media.DATA + "=? ",
                            new String[] { filePath }, null);

                    if (cursor != null && cursor.moveToFirst())
                    {
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        // Builds the row's content URI from its id, e.g. id 42 gives the images
                        // media URI ending in /42.
                        photoUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    }
                    else if (photo.exists())
                    {
                        ContentValues values = new ContentValues();
                        // From API 29 MediaStore takes no file path: the row is named by its
                        // folder and file name.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                        {
                            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "Curly Hairstyles");
                            values.put(MediaStore.MediaColumns.DISPLAY_NAME, photo.getName());
                        }
                        else
                        {
                            values.put(MediaStore.Images.Media.DATA, filePath);
                        }
                        // insert can return null, in which case no chooser is shown.
                        photoUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    if (cursor != null)
                    {
                        cursor.close();
                    }

                    if (photoUri != null)
                    {
                        Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                        attachIntent.setDataAndType(photoUri, "image/*");
                        attachIntent.putExtra("mimeType", "image/*");
                        // The grant flags let the app picked in the chooser open the media row.
                        attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent attachChooser = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
                        // Also launched as a new task.
                        attachChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivityTitleForAnalytics();

                        try
                        {
                            startActivity(attachChooser);
                        }
                        catch (ActivityNotFoundException e)
                        {
                            // With no app able to take ATTACH_DATA, a WallpaperHelper fallback
                            // runs if one exists; otherwise the asset is streamed into
                            // WallpaperManager as on old devices.
                            if (WallpaperHelper.hasFallback())
                            {
                                WallpaperHelper.runFallback(this);
                            }
                            else
                            {
                                try
                                {
                                    if (photoPath != "")
                                    {
                                        try
                                        {
                                            wallpaperSetPending = true;
                                            InputStream is = getResources().getAssets().open(photoPath);
                                            try
                                            {
                                                WallpaperManager.getInstance(this).setStream(is);
                                            }
                                            finally
                                            {
                                                is.close();
                                            }
                                            getActivityTitleForAnalytics();
                                        }
                                        catch (IOException ioException)
                                        {
                                            wallpaperSetPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                                catch (NullPointerException ignored)
                                {
                                }
                            }
                        }
                    }
                }
            }
        }
    }

	//=================================================
	// PhotoClickListener implementation
	//

    @Override
    public final void onPhotoClick(int itemIndex)
    {
        // Loads the detail screen class by name; if it cannot be found, the tap does nothing.
        Class<?> cls = null;

        try
        {
            cls = Class.forName("com.talnodex.co.Gallery110354_Content");

            Intent i = new Intent(this, cls);
            // Passes the tapped adapter position as "index_position"; CLEAR_TOP reuses a detail
            // screen already on the back stack.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("index_position", itemIndex);
            Navigator.startActivity(this, i);
        }
        catch (ClassNotFoundException e)
        {
        }
    }

	//=================================================
	// AndromoActivity method overrides
	//

    @Override
    protected String getActivityTitleForAnalytics()
    {
        return getString(R.string.Gallery110354_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics()
    {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor()
    {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

    @Override
    protected boolean isDetailActivity()
    {
        return false;
    }

    @Override
    protected boolean isParentReachable()
    {
        // Checked against the "material" style through the shared static checker.
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled()
    {
        return true;
    }

	//=================================================
	// Activity method overrides
	//

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
	public boolean onContextItemSelected(MenuItem item)
	{
        // The item id carries the adapter position set in onCreateContextMenu, and the group id
        // picks the action: 1 wallpaper, 3 share, 2 nothing.
        boolean handled = true;
		int itemId = item.getItemId();

		if (itemId != RecyclerView.NO_POSITION)
		{
            final String AUTHORITY = "com.talnodex.co.provider.FileAssetProvider";

			switch (item.getGroupId())
			{
				case 1:
                {
					if (wallpaperEnabled)
					{
                        permissionRequestCode = 2;
                        // wallpaper set is a 2-step operation: preserve item id in case we have to request permission first
                        pendingItemId = itemId;

                        // Writing the copy to public storage needs WRITE_EXTERNAL_STORAGE, so the
                        // wallpaper step waits until it is granted.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                        {
                            // When the user has already declined once, an explanation dialog comes
                            // first; only its OK button sends the request.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                            {
                                String dialogMessage = getString(R.string.file_save_permission_request);

                                DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int whichButton)
                                    {
                                        switch (whichButton)
                                        {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery110354.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    permissionRequestCode);
                                                break;

                                            default:
                                                break;
                                        }
                                    }
                                };

                                AlertDialog.Builder fileAccessDialogBuilder = new AlertDialog.Builder(this);
                                fileAccessDialogBuilder.setMessage(dialogMessage).setPositiveButton(android.R.string.ok, buttonListener).setNegativeButton(android.R.string.cancel, buttonListener).create().show();
                            }
                            else
                            {
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            }

                            // Leaves the switch without setting the wallpaper; the permission
                            // result resumes it.
                            break;
                        }
						else
                        {
                            // Permission already held, so the wallpaper is set at once.
                            setPhotoAsWallpaper(pendingItemId);
                        }
					}

					break;
				}

				case 2:
                {
                    break;
				}

				case 3:
                {

					if (shareEnabled)
					{
						Intent intent = null;

                        if (shareEnabled)
                        {
                            intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("image/jpeg");
                            String photoPath = getPhotoAssetPath(itemId);

                            if (photoPath != "")
                            {
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://" + AUTHORITY + "/" + photoPath));
                                intent = Intent.createChooser(intent, getString(R.string.share_using));
                            }
                            else
                            {
                                // An empty asset path sends no share intent.
                                intent = null;
                            }
                        }

                        if (intent != null)
						{
							startActivity(intent);
						}
					}

					break;
				}

                default:
				{
					handled = super.onContextItemSelected(item);
					break;
				}
			}
		}
        else
        {
            // Items without a valid position go to the base class.
            handled = super.onContextItemSelected(item);
        }

		return handled;
	}

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity.
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        if (themeId == -1)
        {
            themeId = ActivityThemeResolver.resolve(this);
        }

		setToolbarTitle(R.string.Gallery110354_activity_title);

		photoList = (RecyclerView)findViewById(R.id.recycler);

		if (photoList != null)
		{
            Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            // square thumbnails: start with a third of the smaller screen dimension
            thumbnailSize = Math.min((display.getWidth() / 3), (display.getHeight() / 3));
            columnCount = (display.getWidth() / thumbnailSize);

            // add one more column if the width doesn't divide evenly
            if (columnCount < (double) display.getWidth() / (double) thumbnailSize)
            {
                columnCount++;
            }
            // recalculate thumbnail size so the columns fill the width
            thumbnailSize = display.getWidth() / columnCount;

            // Item views keep the same size, so the list need not re-measure itself when the
            // adapter's contents change.
            photoList.setHasFixedSize(true);

            switch (layoutMode)
			{
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;

                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;

                // fall back to a list for any other mode
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}

			photoList.setLayoutManager(layoutManager);

			photoAdapter = new PhotoAdapter(this, thumbnailSize, this);

			// Spacing is only added between grid cells; list mode has none.
			if (layoutMode == 1)
			{
				photoList.addItemDecoration(new ItemSpacingDecoration(this, 4.0f));
			}

			photoList.setAdapter(photoAdapter);
		}

        // The banner container may hold an ad; AdLoader is given it whatever the layout mode.
        LinearLayout bannerAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.load(this, bannerAdLayout);
    }

    @Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Matches the registration in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
        return super.onOptionsItemSelected(item);
	}

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode)
        {
            case 2:
            {
                // Only a grant resumes the pending wallpaper; a denial or an empty result
                // (cancelled request) does nothing.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
                {
                    setPhotoAsWallpaper(pendingItemId);
                }
                break;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
	protected void setContentView()
	{
		// Supplies the layout for the base class to inflate.
		setContentView(R.layout.photo_index_main);
	}

	//=================================================
	// Inner Class: PhotoAdapter
	//

	public static final class PhotoAdapter extends RecyclerView.Adapter
	{
        private ImageCache photoCache = null;
        Resources resources;
		/**
		 * Thumbnails come from photo_index_files, while wallpaper and share read photo_files; the
		 * adapter position is used as the index into both.
		 */
		int photoArrayId = R.array.Gallery110354_photo_index_files;
		String[] photoFiles;
        private final LayoutInflater inflater;
		private int thumbnailSize;
		private PhotoClickListener clickListener;

		/**
		 * Reads the file list once; the adapter does not follow later changes to the resources.
		 */
		public PhotoAdapter(Context context, int thumbSize, PhotoClickListener listener)
		{
			inflater = LayoutInflater.from(context);
			photoCache = ImageCache.getInstance(context);
			resources = context.getResources();
			photoFiles = resources.getStringArray(photoArrayId);
			thumbnailSize = thumbSize;
			clickListener = listener;
		}

		@Override
        public final int getItemCount()
		{
			// One cell per entry in the thumbnail array.
			return photoFiles.length;
		}

		@Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
		{
			ThumbnailHolder thumbHolder = (ThumbnailHolder) holder;

			if ((thumbHolder != null) && (thumbHolder.thumbnail != null))
			{
                // Thumbnail assets sit in the same folder as the full photos.
                String filePath = "Gallery110354/" + "gallery_690659_542273_110354" + "/" + photoFiles[position];
                ImageLoadTask loadTask  = new ImageLoadTask(thumbHolder.thumbnail, filePath);
                // The tag records which path this recycled ImageView is waiting for, and is set
                // before the cache lookup starts.
                thumbHolder.thumbnail.setTag(filePath);
                BitmapDrawable b = photoCache.getDrawable(filePath, loadTask);

                // cached thumbnails are shown right away, others arrive through the load task
                if (b != null)
				{
                    // A cached drawable is shown at once and the tag cleared, since no load is
                    // awaited.
                    thumbHolder.thumbnail.setImageDrawable(b);
                    thumbHolder.thumbnail.setTag(null);
				}
            }
        }

		@Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // Every view type uses the same grid entry layout; list mode sizes it the same way.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);

            return new ThumbnailHolder(view, thumbnailSize, clickListener);
        }

		//=================================================
		// Inner Class: PhotoAdapter.ThumbnailHolder
		//

		public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements
                View.OnClickListener, View.OnCreateContextMenuListener
        {
			private PhotoClickListener listener;
			ImageView thumbnail = null;

            /**
             * Forces the thumbnail to a thumbSize square. The context menu is only attached when
             * at least one of wallpaper or share is enabled.
             */
            public ThumbnailHolder(View view, int thumbSize, PhotoClickListener clickListener)
            {
                super(view);
                listener = clickListener;
                view.setOnClickListener(this);

                if (wallpaperEnabled || shareEnabled)
				{
					view.setOnCreateContextMenuListener(this);
				}

                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);

                if (thumbnail != null)
                {
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }

            @Override
            public final void onClick(View v)
            {
                if (listener != null)
                {
                    // getAdapterPosition can be NO_POSITION during layout changes; it is passed on
                    // unchanged.
                    int position = getAdapterPosition();
                    listener.onPhotoClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
            {
                // The position becomes each menu item's id, which onContextItemSelected reads
                // back, and the group ids match the cases there.
                int itemIndex = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled)
                {
                    menu.add(1, itemIndex, 0, R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled)
                {
                    menu.add(3, itemIndex, 0, R.string.photo_context_menu_share);
                }
            }
        }
	}

    /**
     * The system sends the broadcast for any wallpaper change. Only a set started here, with the
     * pending flag raised, shows the toast, and clearing the flag limits it to one toast per set.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(final Context context, final Intent intent)
        {
            if (wallpaperSetPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }
}
