/*
 * Shows a grid of photo thumbnails taken from the app's assets. Tapping a photo opens a content
 * activity, and a long press offers a context menu to set the photo as wallpaper or share it.
 * onCreate sizes the thumbnails from the display and wires up ThumbnailAdapter; its holders send
 * taps to onPhotoClick and put the adapter position into each context menu item id. Choosing
 * wallpaper first checks the write-storage permission and keeps the position in pendingPosition
 * until onRequestPermissionsResult can call applyWallpaper. applyWallpaper copies the asset to
 * public Pictures storage, finds or inserts its MediaStore row and opens a "set as" chooser, or
 * streams the asset straight to WallpaperManager. The wallpaperSetPending flag is shared with a
 * registered receiver that shows a success toast when the next wallpaper-changed broadcast
 * arrives.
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

/**
 * An activity displays an index of images in the content class.
 */
public class Gallery110351 extends AndromoActivity
    implements PhotoClickListener
{
    // Request code passed to requestPermissions() from the permission rationale dialog.
    int permissionRequestCode;
    
    // Whether photos can be set as the wallpaper from the context menu.
    private static boolean canSetWallpaper = !FeatureFlags.isWallpaperDisabled();
    
    /**
     * Static so that the static nested ThumbnailHolder can read it when it decides whether to
     * attach a context menu and whether to add the share item.
     */
    private static boolean canShare = true;
    
    /**
     * One checker is shared by every instance of this activity; isParentReachable passes it this
     * activity and the "material" key.
     */
    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();
    
    /**
     * -1 means the style has not been resolved yet; onCreate resolves it only while it still holds
     * -1.
     */
    int styleId = -1;
    
    // A reference to the RecyclerView used as a grid view in this activity.
    protected RecyclerView recyclerView;
    
    /**
     * Set in onCreate from layoutMode; it stays null if the layout has no recycler view.
     */
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Created in onCreate only when the recycler view is found, so it can remain null.
     */
    ThumbnailAdapter adapter;
    
    // The position of the photo that is to be set as the wallpaper once permissions
    // are granted
    private int pendingPosition;
    
    private int selectedIndex = -1;
    
    // Whether a wallpaper set by this activity is awaiting confirmation.
    private boolean wallpaperSetPending = false;
    // A broadcast receiver for receiving wallpaper updates
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();
    
    /**
     * Edge length in pixels of each square thumbnail; 0 until onCreate computes it from the
     * display.
     */
    private int itemWidth = 0;
    /**
     * Number of grid columns; onCreate derives it together with itemWidth.
     */
    private int spanCount = 0;
    
    // 0 = list layout, 1 = grid layout
    private int layoutMode = 1;
    
    /**
     * Looks up the localized title from resources on every call instead of caching it.
     */
    @Override
    protected String getActivityTitleForAnalytics()
    {
        return getString( R.string.Gallery110351_activity_title );
    }
    
    /**
     * A fixed label that marks this screen as a photo index for analytics.
     */
    @Override
    protected String getActivityTypeForAnalytics()
    {
        return "Photo Index";
    }
    
    /**
    * @return Whether or not to change the status and action bar colors based on the background colors.
    */
    @Override
    protected boolean getHandleCustomWindowColor()
    {
        // Returning false leaves the status and action bar colors alone instead of deriving them
        // from the background.
        return false;
    }
    
    /**
    * Returns the list of all parent class names, one class name for each in order leading up to the root of the activity hierarchy.
    */
    @Override
    public String[] getParentClassNamesArray()
    {
        // The parent chain comes from a string array resource, ordered from the nearest parent up
        // to the root.
        return getResources().getStringArray( R.array.activity_000_classes );
    }
    
    /**
     * {@inheritDoc}
     * <p>Overrides isDetailActivity()</p>
     */
    @Override
    protected boolean isDetailActivity()
    {
        // This is an index screen, so it never reports itself as a detail activity.
        return false;
    }
    
    @Override
    protected boolean isParentReachable()
    {
        // Delegates to the shared checker, keyed by the "material" string.
        return parentChecker.isReachable( this, "material" );
    }
    
    /**
     * {@inheritDoc}
     * <p>Overrides isToolbarEnabled to enable the ActionBar</p>
     */
    @Override
    protected boolean isToolbarEnabled()
    {
        return true;
    }
    
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onContextItemSelected( MenuItem item )
    {
        // The item id carries the adapter position given to menu.add() in onCreateContextMenu. An
        // id of RecyclerView.NO_POSITION goes to the superclass.
        if ( item.getItemId() != RecyclerView.NO_POSITION )
        {
            // The group id picks the action, matching the groups used in
            // ThumbnailHolder.onCreateContextMenu: 1 sets the wallpaper and 3 shares. Group 2 is
            // consumed with no action, and any other group falls through to the superclass.
            switch (item.getGroupId()) 
            {
                // Wallpaper context menu item
                case 1:
                {
                    if ( canSetWallpaper )
                    {
                        // Set before the rationale dialog exists, because the dialog's listener
                        // reads this field later; code 2 is the value onRequestPermissionsResult
                        // matches.
                        permissionRequestCode = 2;
                        // Keeps the position because the permission result arrives asynchronously
                        // and applyWallpaper needs it then.
                        pendingPosition = item.getItemId();
                        int result = ContextCompat.checkSelfPermission( this, Manifest.permission.WRITE_EXTERNAL_STORAGE );
                        if ( result != PackageManager.PERMISSION_GRANTED )
                        {
                            // Check whether the user has previously denied the need for permission.
                            if ( ActivityCompat.shouldShowRequestPermissionRationale( this, Manifest.permission.WRITE_EXTERNAL_STORAGE ) )
                            {
                                // When the user declined the permission before, a dialog explains
                                // the need first. Only the OK button sends the request; Cancel
                                // just closes the dialog, so nothing runs and pendingPosition
                                // keeps the old value.
                                String message = getString( R.string.file_save_permission_request );
                                
                                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener()
                                {
                                    public final void onClick( DialogInterface dialog, int whichButton )
                                    {
                                        switch ( whichButton )
                                        {
                                            case DialogInterface.BUTTON_POSITIVE:
                                            {
                                                // Request permission to save files.
                                                ActivityCompat.requestPermissions( Gallery110351.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode );
                                                break;
                                            }
                                        }
                                    }
                                };
                                
                                // The same listener handles both buttons, but its switch only acts
                                // on BUTTON_POSITIVE.
                                new AlertDialog.Builder( this )
                                    .setMessage( message )
                                    .setPositiveButton( android.R.string.ok, onClickListener )
                                    .setNegativeButton( android.R.string.cancel, onClickListener )
                                    .create().show();
                                
                            }
                            else
                            {
                                // Request permission to save files.
                                ActivityCompat.requestPermissions( this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2 );
                            }
                        } 
                        else
                        {
                            // The permission is already held, so the wallpaper is applied right
                            // away without a request round trip.
                            applyWallpaper( pendingPosition );
                        }
                    }
                    break;
                }
                case 2:
                {
                    // Group 2 has no action but still returns true, so the event counts as
                    // handled.
                    break;
                }
                // Share context menu item
                case 3:
                {
                    if ( canShare )
                    {
                        Intent intent = null;
                        if ( canShare )
                        {
                            Intent sendIntent = new Intent(Intent.ACTION_SEND);
                            sendIntent.setType("image/jpeg");
                            
                            // The menu item id is the adapter position, which indexes the
                            // full-size photo array.
                            String path = getAssetPath( item.getItemId() ); 
                            if ( path != "" )
                            {
                                
                                // The asset path becomes the path of the content URI, so the
                                // provider receives the same relative path that getAssetPath
                                // built.
                                sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse( "content://com.talnodex.co.provider.FileAssetProvider/" + path ) );            
                                // Wraps the send intent in a chooser with a localized title. If
                                // the path was empty, intent stays null and no activity is
                                // started.
                                intent = Intent.createChooser(sendIntent, getString(R.string.share_using));
                            }
                        }
                        
                        if ( intent != null )
                            startActivity(intent);
                    }
                    break;
                }
                
                default:
                {
                    // Groups this activity does not know about are left to the superclass.
                    return super.onContextItemSelected(item);
                }
            }
            
            // Returning true marks the wallpaper, no-op and share groups as consumed.
            return true;
        }
        
        return super.onContextItemSelected(item);
    }
    
    /*
    * (non-Javadoc)
    * @see com.talnodex.co.AndromoActivity#onCreate(android.os.Bundle)
    */
    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity and already listens before any wallpaper can be set.
        IntentFilter intentFilter = new IntentFilter( Intent.ACTION_WALLPAPER_CHANGED );    
        registerReceiver( wallpaperChangeReceiver, intentFilter );
        
        if ( styleId == -1 )
        {
            // Resolved once per instance; later calls to onCreate keep the stored value.
            styleId = ActivityThemeResolver.resolve( this );
        }
        
        setToolbarTitle( R.string.Gallery110351_activity_title );
        
        recyclerView = (RecyclerView)findViewById( R.id.recycler );
        
        // If the layout has no recycler view, no layout manager or adapter is created, while the
        // ad setup below still runs.
        if ( recyclerView != null )
        {
                        
            WindowManager manager = (WindowManager)getSystemService( Context.WINDOW_SERVICE );
            Display display = manager.getDefaultDisplay();
            
            // The starting thumbnail size is a third of the shorter display side. Example: on a
            // 1080x1920 portrait screen, min(360, 640) = 360.
            itemWidth = Math.min( display.getWidth() / 3, display.getHeight() / 3 );
            
            // The number of columns that fit at that size: 1080 / 360 = 3.0 in portrait; in
            // landscape at 1920x1080 the start size is 360 and 1920 / 360 = 5.33.
            double calculatedSpanCount = (double)display.getWidth() / itemWidth;
            
            // Truncation gives 3 in portrait and 5 in landscape; the check below adds one column
            // whenever a fraction was lost, giving 6 in landscape.
            spanCount = (int)calculatedSpanCount;
            
            // If the actual double value was higher than the truncation of it, round up this span count.
            if ( spanCount < calculatedSpanCount )
                spanCount++;
            
            // Recomputes the size so the columns fill the width: 1920 / 6 = 320 in landscape, 1080
            // / 3 = 360 in portrait. Integer division can leave a few pixels unused.
            itemWidth = ( display.getWidth() ) / spanCount;
            
            // Use this setting to improve performance if you know that changes
            // in content do not change the layout size of the RecyclerView
            recyclerView.setHasFixedSize( true );
            
            // Choose the layout manager for the layout mode
            switch ( layoutMode )
            {
                // layoutMode starts at 1 and nothing in this class changes it, so the grid case is
                // the one taken; 0 and unknown values both give a vertical list.
                case 0:
                {
                    layoutManager = new LinearLayoutManager( this );
                    break;
                }
                
                case 1:
                {
                    // A grid with the rounded-up column count from above.
                    layoutManager = new GridLayoutManager( this, spanCount );
                    break;
                }
                
                default:
                {
                    layoutManager = new LinearLayoutManager( this );
                    break;
                }
            }
            
            // The layout manager must be set before the adapter is attached below.
            recyclerView.setLayoutManager( layoutManager );
            
            // The adapter receives the square thumbnail size and this activity as the click
            // listener, so taps reach onPhotoClick.
            adapter = new ThumbnailAdapter( this, itemWidth, this );
            
            if ( layoutMode == 1 )
            {
                // Spacing between cells is added only in grid mode, with 4.0F passed to the
                // decoration.
                recyclerView.addItemDecoration( new ItemSpacingDecoration( this, 4.0F ) );
            }
            
            // Set the thumbnail adapter as the adapter for RecyclerView.
            recyclerView.setAdapter( adapter );
        }
        
        // The ad container is looked up whether or not the recycler view was found.
        LinearLayout contentAdLayout = (LinearLayout)findViewById( R.id.contentAdLayout );
        
        AdLoader.load( this, contentAdLayout );
    }
    
    @Override
    public boolean onCreateOptionsMenu( Menu menu )
    {
        return super.onCreateOptionsMenu( menu );
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate, so the receiver is not leaked past the
        // activity.
        unregisterReceiver( wallpaperChangeReceiver );
    }
    
    @Override
    public boolean onOptionsItemSelected( MenuItem item )
    {
        return super.onOptionsItemSelected(item);
    }
    
    /*
       * (non-Javadoc)
       * 
       * @see android.app.Activity#onPause()
       */
    @Override
    protected void onPause()
    {
        super.onPause();
    }
    
    @Override
    public void onRequestPermissionsResult( int requestCode, String[] permissionStrings, int[] grantResults )
    {
        // Only request code 2, the wallpaper storage request, is handled here; every other code
        // goes to the superclass.
        switch( requestCode )
        {
            case 2:
            {
                // grantResults can be empty when the request was interrupted; in that case, or on
                // denial, nothing happens and no message is shown.
                if ( ( grantResults.length > 0 ) &&
                     ( grantResults[0] == PackageManager.PERMISSION_GRANTED ) )
                {
                    // Uses the position saved when the context menu item was chosen.
                    applyWallpaper( pendingPosition );
                }
                break;
            }
            
            default:
            {
                // Lets the superclass handle permission requests it made itself.
                super.onRequestPermissionsResult( requestCode, permissionStrings, grantResults );
                break;
            }
        }
    }
    
    /*
    * (non-Javadoc)
    * 
    * @see android.app.Activity#onResume()
    */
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
    
    /**
     * {@inheritDoc}
     * <p>Overrides setContentView()</p>
     */
    @Override
    protected void setContentView()
    {
        // The layout supplies the ids that onCreate looks up: R.id.recycler for the grid and
        // R.id.contentAdLayout for ads.
        setContentView( R.layout.photo_index_main );
    }
    
    /**
     * Does nothing when canSetWallpaper is false. Otherwise it uses one of two paths: the chooser
     * path, which needs a copied file and a MediaStore URI, or direct streaming of the asset into
     * WallpaperManager.
     */
    private void applyWallpaper( int position )
    {
        if ( canSetWallpaper )
        {
            // On API 9 and up, or when WallpaperHelper.isChooserSupported() is true, the photo is
            // offered through an ACTION_ATTACH_DATA chooser. Otherwise the asset is streamed
            // straight into WallpaperManager.
            if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isChooserSupported() )
            {
                if ( canSetWallpaper )
                {
                    // An empty path means the photo array has no entry name for this position, and
                    // nothing is done.
                    String path = getAssetPath( position );    
                    if ( path != "" )
                    {
                        // The chooser targets need a real file with a MediaStore entry, so the
                        // asset is first copied to shared storage. A null result shows a failure
                        // toast and stops.
                        Uri fileUri = copyPhotoToStorage( position, canSetWallpaper );
                        if ( fileUri == null )
                        {
                            Toast.makeText( this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG ).show();
                            return;
                        }
                        
                        Uri uri = null;
                        File file = new File( fileUri.getPath() );
                        String absolutePath = file.getAbsolutePath();
                        // Looks for an existing MediaStore image row whose DATA column equals the
                        // copy's absolute path, for example one created by the media scan that
                        // copyPhotoToStorage requested.
                        Cursor cursor = getContentResolver().query( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
                             new String[] { absolutePath }, null);
                        if (cursor != null && cursor.moveToFirst())
                        {
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            // Builds the row's content URI by appending its numeric id to the
                            // images collection URI.
                            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        }
                        else if ( file.exists() )
                        {
                            // With no existing row but a file on disk, a new row is inserted so
                            // the chooser gets a content URI.
                            ContentValues values = new ContentValues();
                            // From API 29 MediaStore takes no file path: the row is named by its
                            // folder and file name.
                            if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q )
                            {
                                values.put( MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "Curly Hairstyles" );
                                values.put( MediaStore.MediaColumns.DISPLAY_NAME, file.getName() );
                            }
                            else
                            {
                                values.put( MediaStore.Images.Media.DATA, absolutePath );
                            }
                            
                            // insert returns the new row's URI, or null if the provider refuses
                            // it; null ends the method below without any message.
                            uri = getContentResolver().insert( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values );
                        }
                        // Closed after both branches, since the cursor is only needed for the
                        // lookup.
                        if ( cursor != null )
                            cursor.close();
                        
                        String mimetype = "image/*";
                        
                        if ( uri != null )
                        {
                            
                            // ACTION_ATTACH_DATA asks the user to pick an app that can use the
                            // image, such as a wallpaper setter. The type is also put in a
                            // "mimeType" extra for receivers that read it from there.
                            Intent fileIntent = new Intent( Intent.ACTION_ATTACH_DATA );
                            
                            fileIntent.setDataAndType( uri, mimetype );
                            fileIntent.putExtra( "mimeType", mimetype );
                            // Grants the chosen app access to the MediaStore URI.
                            fileIntent.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION );
                            
                            Intent chooserIntent = Intent.createChooser( fileIntent, getString( R.string.set_as_chooser_title ) );
                            // The chooser is started as a new task.
                            chooserIntent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                            
                            getActivityTitleForAnalytics();
                            
                            try
                            {
                                // Throws ActivityNotFoundException when no app can handle the
                                // chooser, which leads to the fallbacks below.
                                startActivity( chooserIntent );                    
                            }
                            catch ( ActivityNotFoundException ex )
                            {
                                // A helper-provided fallback wins; only without one is the asset
                                // written directly to the wallpaper.
                                if ( WallpaperHelper.hasFallback() )
                                {
                                    WallpaperHelper.runFallback( this );
                                }
                                else
                                {
                                    try
                                    {
                                        if ( path != "" )
                                        {
                                            try
                                            {
                                                // Set before setStream so that the wallpaper-changed
                                                // broadcast caused by the change finds it true and
                                                // shows the success toast.
                                                wallpaperSetPending = true;
                                                
                                                // Streams the original asset rather than the copied
                                                // file.
                                                InputStream is = getResources().getAssets().open( path );
                                                WallpaperManager wm = WallpaperManager.getInstance(this);
                                                try
                                                {
                                                    wm.setStream( is );
                                                }
                                                finally
                                                {
                                                    // The asset stream is closed even when setStream
                                                    // throws.
                                                    is.close();
                                                }
                                                
                                                getActivityTitleForAnalytics();
                                            }
                                            catch ( IOException e1 )
                                            {
                                                // Cleared on failure so that a later, unrelated
                                                // wallpaper change does not show a success toast.
                                                wallpaperSetPending = false;
                                                Toast.makeText( this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG ).show();
                                            }
                                        }
                                    }
                                    catch ( NullPointerException npe )
                                    {
                                        
                                    }
                                }
                            }
                        }
                    }
                }
            }
            else
            {
                // Used only below API 9 when the helper reports no chooser support: the asset is
                // streamed straight into WallpaperManager without copying, using the same
                // pending-flag and toast handling as the fallback above.
                String path = getAssetPath( position );    
                if ( path != "" )
                {
                    try
                    {
                        wallpaperSetPending = true;
                        
                        InputStream is = getResources().getAssets().open( path );
                        WallpaperManager wm = WallpaperManager.getInstance(this);
                        try
                        {
                            wm.setStream( is );
                        }
                        finally
                        {
                            is.close();
                        }
                        
                        getActivityTitleForAnalytics();
                    }
                    catch ( IOException e )
                    {
                        wallpaperSetPending = false;
                        Toast.makeText( this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG ).show();
                    }
                }
            }
        }
    }
    
    /**
     * Copies a photo to the external storage directory to be used to set the wallpaper.
     * @param index The index of the photo in the content class array.
     * @return The Uri of the persisted photo, or null if the copy failed.
     */
    private Uri copyPhotoToStorage( int index, boolean forWallpaper )
    {
        File destinationFile = null;
        Uri uri = null;
        String srcPath = getAssetPath( index );    
        if ( srcPath != "" )
        {
            // The relative asset path is parsed as a URI only to take its last path segment as the
            // file name.
            Uri sourceUri = Uri.parse( srcPath );
            
            if ( sourceUri != null )
            {
                String filename = sourceUri.getLastPathSegment();
                // The extension keeps its leading dot, so "x.png" gives ".png".
                String extension = filename.substring( filename.lastIndexOf( "." ) );
                
                // For wallpaper, the base name becomes "wallpaper" and the original extension is
                // kept, so "x.png" is saved as wallpaper.png, or as a numbered name when that file
                // exists.
                if ( forWallpaper )
                {
                    if ( filename != null && !"".equals( filename ) )
                    {
                        extension = filename.substring( filename.lastIndexOf( "." ) );
                        filename = "wallpaper";
                    }
                    else
                    {
                        filename = "wallpaper";
                        extension = ".jpg";
                    }
                }
                else if ( filename == null || "".equals( filename ) )
                {
                    // Without a usable name, a non-wallpaper copy falls back to image.jpg.
                    filename = "image";
                    extension = ".jpg";
                }
                
                File destinationDirectory = null;
                
                // From API 8, the platform call gives the public Pictures directory; older builds
                // build the same location by hand from the storage root.
                if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO )
                {
                    destinationDirectory = new File( Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_PICTURES ), File.separator + "Curly Hairstyles" );
                }
                else
                {
                    destinationDirectory = new File( Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Curly Hairstyles" );
                }
                
                // create Curly Hairstyles folder in the Pictures directory.
                if ( !destinationDirectory.exists() )
                    destinationDirectory.mkdirs();
                
                String newFileUrl = destinationDirectory.getAbsolutePath();
                
                if ( newFileUrl != null )
                {
                    newFileUrl = uniqueFileUrl( newFileUrl, filename, extension );
                }
                
                if ( newFileUrl != null )
                {
                    uri = Uri.parse( newFileUrl );
                    if ( uri != null )
                        destinationFile = new File( uri.getPath() );
                }
                
                if ( destinationFile != null )
                {
                    try
                    {
                        // openFd only works for assets stored uncompressed in the package. On any
                        // IOException a stack trace is printed, the partial file is deleted, and
                        // null is returned.
                        AssetFileDescriptor assetFileDescriptor = getResources().getAssets().openFd( srcPath );
                        // Copies the asset bytes into the new file; any IOException skips the
                        // media scan below.
                        copyStream( assetFileDescriptor, destinationFile );
                        
                        // Notify the media store of this new image.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                        sendBroadcast(intent); 
                    }
                    catch ( IOException ioe )
                    {   
                        ioe.printStackTrace();
                        // On failure the partial file is deleted and null is returned, which
                        // applyWallpaper reports with a toast.
                        destinationFile.delete();
                        uri = null;
                    }
                }
            }
        }
        
        return uri;
    }
    
    /**
     * Generates a unique filename for a file being created at the specified path.
     * @param path The path of the file.
     * @param basename The name of the file without the extension.
     * @param extension The extension of the file (with the leading dot), such as ".jpg".
     * @return The url of the file, with the "file://" scheme.
     */
    private static String uniqueFileUrl( String path, String basename, String extension )
    {
        // The plain name is tried first, with no number suffix.
        String fileUrl = basename + extension;
        
        int suffix = 0;
        // Counts up until the name is free: if wallpaper.jpg and wallpaper1.jpg both exist, the
        // loop ends at wallpaper2.jpg.
        for ( File file = new File( path, fileUrl ); file.exists(); file = new File( path, fileUrl ) )
        {
            suffix++;
            fileUrl = basename + suffix + extension;
        }
        
        return "file://" + path + File.separator + fileUrl;
    }
    
    private static void copyStream( AssetFileDescriptor assetFileDescriptor, File destinationFile ) throws IOException
    {
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        
        try
        {
            // The copy runs in 8 KB chunks.
            byte buffer[] = new byte[8192];
            int bytesRead;
            bis = new BufferedInputStream( assetFileDescriptor.createInputStream() );
            bos = new BufferedOutputStream( new FileOutputStream( destinationFile ) );
            // read returns -1 at end of stream; only the bytesRead bytes of each chunk are
            // written.
            while ( ( bytesRead = bis.read( buffer ) ) != -1 )
            {
                bos.write( buffer, 0, bytesRead );
            }
        }
        catch ( IOException ioe )
        {
            // Logs and rethrows so the caller can delete the partial file and return null.
            ioe.printStackTrace();
            throw ioe;
        }
        finally
        {
            // Closing the buffered output also flushes its last bytes to the file; close errors
            // are logged and rethrown like copy errors.
            try
            {
                if ( bis != null )
                    bis.close();
                if ( bos != null )
                    bos.close();
            }
            catch ( IOException ioe )
            {
                ioe.printStackTrace();
                throw ioe;
            }
        }
    }
    
    /**
    * Returns the asset path of the photo at a particular index.
    * @param position The index of the photo in the photo array.
    * @return The asset path of the full-size photo.
    */
    private String getAssetPath( int position )
    {
        // Stays empty when the array entry is empty; every caller checks for that before using the
        // path.
        String path = "";
        String[] photoFiles = getResources().getStringArray( R.array.Gallery110351_photo_files );
        // position must be a valid index into the full-size photo array; the adapter counts items
        // in a separate thumbnail array, and the two are indexed by the same position.
        if ( photoFiles[ position ] != "" )
            path = "Gallery110351/gallery_690659_542273_110351/" + photoFiles[ position ];
        
        return path;
    }
    
    @Override
    public final void onPhotoClick( int position )
    {
        try
        {
            // Load the activity class from a string.
            Class<?> clazz = Class.forName( "com.talnodex.co.Gallery110351_Content" );
            
            // Create an intent with this activity as the first parameter, and the class it "points" to as the second.
            Intent intent = new Intent( this, clazz );
            // CLEAR_TOP reuses an existing content activity in the task and removes the activities
            // above it instead of stacking a new one.
            intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
            
            // Add the selected item position in the intent, so it can be retrieved from the intent on the
            // destination activity.
            intent.putExtra( "index_position", position );
            
            // The tapped position travels in the "index_position" extra and the start goes through
            // the shared Navigator.
            Navigator.startActivity( this, intent );
        }
        // The content activity was not found: nothing is opened.
        catch ( ClassNotFoundException e )
        {
            
        }
    }
    
    /**
     * Static, so it holds no reference to the activity. It lists thumbnails from the
     * photo_index_files array under the same asset folder that getAssetPath uses for full-size
     * photos.
     */
    public static final class ThumbnailAdapter extends RecyclerView.Adapter
    {
        /**
         * Shared cache obtained through getInstance; it either returns a cached drawable or is
         * handed the task that loads one.
         */
        private ImageCache imageCache = null;
        int photoFilesArrayId = R.array.Gallery110351_photo_index_files;
        String[] photoFiles;
        Resources resources;
        private final LayoutInflater inflater;
        /**
         * Pixel edge of the square thumbnail views; each new holder gets this value.
         */
        private int thumbnailSize;
        private PhotoClickListener clickListener;
        
        // Provide a suitable constructor (depends on the kind of dataset)
        public ThumbnailAdapter( Context context, int size, PhotoClickListener listener )
        {
            inflater = LayoutInflater.from( context );
            imageCache = ImageCache.getInstance( context );
            resources = context.getResources();
            // The array is read once, so the item count is fixed for the adapter's lifetime.
            photoFiles = resources.getStringArray( photoFilesArrayId );
            thumbnailSize = size;
            
            clickListener = listener;
        }
        
        /**
         * Return the size of your dataset (invoked by the layout manager)
         */
        @Override
        public final int getItemCount()
        {
            // One item for each entry of the thumbnail array.
            return photoFiles.length;
        }
        
        /**
         * Replace the contents of a view (invoked by the layout manager)
         */
        @Override
        public final void onBindViewHolder( RecyclerView.ViewHolder holder, int position )
        {
            // The cast holds because onCreateViewHolder only ever creates ThumbnailHolder
            // instances.
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder)holder;
            
            if ( thumbnailHolder != null && thumbnailHolder.thumbnail != null )
            {
                // The element at index 'position' is the image path.
                String imagePath = "Gallery110351/gallery_690659_542273_110351/" + photoFiles[position];
                
                // Task that loads the thumbnail if it is not cached
                ImageLoadTask loadTask = new ImageLoadTask( thumbnailHolder.thumbnail, imagePath );
                // The tag records which path this recycled view is waiting for; it is cleared
                // below when the image is shown at once.
                thumbnailHolder.thumbnail.setTag( imagePath );
                
                // A non-null result is a cached drawable that can be shown right away; otherwise
                // the view keeps its tag while the task is passed to the cache.
                BitmapDrawable cachedImage = imageCache.getDrawable( imagePath, loadTask );
                
                if ( cachedImage != null )
                {
                    thumbnailHolder.thumbnail.setImageDrawable( cachedImage );
                    // The tag is cleared once a cached image is shown, so no path stays recorded
                    // on the view.
                    thumbnailHolder.thumbnail.setTag( null );
                }
            }
        }
        
        /**
         * Create a new view holder for the given view type.
         */
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType )
        {
            // Inflated against the parent for correct layout params but not attached, since the
            // RecyclerView attaches item views itself.
            View view = LayoutInflater.from( parent.getContext() )
                .inflate( R.layout.index_grid_entry, parent, false );
            
            // Every holder receives the same size and click listener.
            return new ThumbnailHolder( view, thumbnailSize, clickListener );
        }
        
        /**
         * Provide a reference to the views for each data item.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
        {
            /**
             * Stays null when the entry layout has no R.id.thumbnail; sizing and binding then skip
             * it.
             */
            ImageView thumbnail = null;
            private PhotoClickListener clickListener;
            
            public ThumbnailHolder( View itemView, int size,  PhotoClickListener listener )
            {
                super( itemView );
                
                clickListener = listener;
                
                // The whole cell, not just the image, receives taps.
                itemView.setOnClickListener( this );
                
                // A context menu is attached only when at least one of its actions is enabled, so
                // long presses do nothing otherwise.
                if ( canSetWallpaper || canShare )
                {
                    itemView.setOnCreateContextMenuListener( this );
                }
                
                thumbnail = (ImageView)itemView.findViewById( R.id.thumbnail );
                
                if ( thumbnail != null )
                {
                    // Forces a square of the computed size; the LinearLayout params mean the
                    // thumbnail's parent in the entry layout is a LinearLayout.
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams( size, size );
                    thumbnail.setLayoutParams( param );
                }
                
            }
            
            /*
             * (non-Javadoc)
             * 
             * @see
             * android.view.View.OnClickListener#onClick(android.view.View)
             */
            @Override
            public final void onClick( View v )
            {
                if ( clickListener != null )
                {
                    // This can be RecyclerView.NO_POSITION while the adapter is updating; the
                    // value is passed on unchanged.
                    int position = getAdapterPosition();
                    clickListener.onPhotoClick( position );
                }
            }
            
            @Override
            public final void onCreateContextMenu( ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo )
            {
                // The position becomes each menu item's id, which onContextItemSelected reads
                // back; a NO_POSITION id is sent to the superclass there.
                int position = getAdapterPosition();
                
                // Set the title for this menu
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                
                // Group ids 1 for wallpaper and 3 for share must match the switch in
                // onContextItemSelected.
                if ( canSetWallpaper )                
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);                
                
                if ( canShare )
                {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                    
                }
            }
        }
    }
    
    /**
     * Non-static so that it can read and clear the activity's wallpaperSetPending flag.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive( Context context, Intent intent )
        {
            // Any wallpaper-changed broadcast shows the toast while the flag is set, and clearing
            // it afterwards limits this to one toast for each pending set.
            if ( wallpaperSetPending )
            {
                Toast.makeText( context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG ).show();
                wallpaperSetPending = false;
            }
        }
    }
}
