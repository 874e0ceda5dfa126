/*
 * Shows the photos named in an asset list as a grid of square thumbnails and acts on them in two
 * ways. A tap opens a detail screen at that index, and a long press offers a context menu to set
 * the photo as wallpaper or share it. Setting a wallpaper first needs storage write permission,
 * and the chosen position is kept in selectedItemId across that request. With permission held, the
 * asset is copied into the public pictures folder, matched to or added as a MediaStore row, and
 * offered in a chooser, with a direct WallpaperManager write when nothing takes it. The
 * wallpaperPending flag links those direct writes to a receiver that reports success when the
 * system announces the wallpaper changed.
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
import java.io.OutputStream;

/**
 * Acts as its own PhotoClickListener, so the adapter's view holders call back into onPhotoClick
 * with the tapped adapter position.
 */
public class Gallery110350 extends AndromoActivity implements PhotoClickListener {
 int themeId = -1;
 private int pendingPosition = -1;
 /**
  * Raised just before a direct WallpaperManager write and lowered on failure or when the receiver
  * reports the change, so the success toast only follows writes started here.
  */
 private boolean wallpaperPending = false;
 /**
  * Registered in onCreate and unregistered in onDestroy; it reads and clears wallpaperPending.
  */
 private final BroadcastReceiver wallpaperChangedReceiver =
   new WallpaperChangeReceiver();
 PhotoAdapter photoAdapter;
 protected RecyclerView recyclerView;
 protected RecyclerView.LayoutManager layoutManager;
 /**
  * Both sizes are worked out from the display in onCreate before the adapter is built.
  */
 private int thumbnailSize = 0;
 private int columnCount = 0;
 /**
  * 1 selects the grid layout with spacing; 0 or any other value gives a plain vertical list.
  */
 private int layoutType = 1;
 /**
  * Static so the static nested view holders can read it when deciding whether to attach a context
  * menu.
  */
 private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
 private static boolean shareEnabled = true;
 private static AndromoActivity.ParentChecker parentChecker =
   new AndromoActivity.ParentChecker();

 /**
  * Set to 2 before asking, the code that onRequestPermissionsResult handles.
  */
 int permissionRequestCode;
 /**
  * The adapter position chosen in the context menu, kept so the permission callback, which carries
  * no position, can set the right wallpaper.
  */
 private int selectedItemId;

 private Uri exportPhotoUri(final int position, final boolean setAsWallpaper) {
  File photoFile = null;

  Uri photoUri = null;
  String photoPath = photoPath(position);
  if (photoPath != "") {
   Uri assetUri = Uri.parse(photoPath);
   if (assetUri != null) {
    String baseName = assetUri.getLastPathSegment();
    String extension = baseName.substring(baseName.lastIndexOf("."));
    // From API 8 the public pictures directory comes from the platform; older builds assemble the
    // same location from the storage root, so both routes end in the same subfolder.
    String imageDirectoryName =
      Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ? Environment.getExternalStoragePublicDirectory(
        Environment.DIRECTORY_PICTURES) + File.separator + "Curly Hairstyles"
        : Environment.getExternalStorageDirectory() + File.separator
          + "Pictures" + File.separator + "Curly Hairstyles";
    if (setAsWallpaper) {
     if (baseName == null || "".equals(baseName)) {
      baseName = "wallpaper";
      extension = ".jpg";
     } else {
      extension = baseName.substring(baseName.lastIndexOf("."));
      baseName = "wallpaper";
     }
    } else {
     if (baseName == null || "".equals(baseName)) {
      baseName = "image";
      extension = ".jpg";
     }
    }

    File imageDirectory = new File(imageDirectoryName);
    // mkdirs also creates any missing parent folders.
    if (!imageDirectory.exists()) {
     imageDirectory.mkdirs();
    }

    // If the directory is valid, then attempt to find a filename based on
    // the baseName that does not already exist.
    imageDirectoryName = imageDirectory.getAbsolutePath();
    String uniqueFilePath = null;
    if (imageDirectoryName != null) {
     uniqueFilePath =
       uniqueFilePath(imageDirectoryName, baseName, extension);
    }

    if (uniqueFilePath != null) {
     photoUri = Uri.parse(uniqueFilePath);
     if (photoUri != null) {
      photoFile = new File(photoUri.getPath());
     }
    }
    if (photoFile != null) {
     try {
      copyAssetToFile(getResources().getAssets().openFd(photoPath),
        photoFile);
      // Asks the media scanner to index the new file; setWallpaper still inserts a MediaStore row
      // itself when its query finds none.
      Intent intent =
        new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoUri);
      sendBroadcast(intent);
     } catch (IOException e) {
      // The partial file is removed and null returned, which setWallpaper reports as a failure
      // toast.
      e.printStackTrace();
      photoFile.delete();
      photoUri = null;
     }
    }
   }
  }
  return photoUri;
 }

 private static String uniqueFilePath(final String directory,
   final String baseName, final String extension) {
  String fileName = baseName + extension;
  File checkFile = new File(directory, fileName);
  int index = 0;
  while (checkFile.exists()) {
   // Pre-increment makes the first retry use 1, not 0.
   fileName = baseName + ++index + extension;
   checkFile = new File(directory, fileName);
  }
  return "file://" + directory + File.separator + fileName;
 }

 /**
  * Streams the asset into dest in 8 KB chunks and closes both streams in the finally block; any
  * IOException is printed and rethrown so exportPhotoUri can delete the file.
  */
 private static void copyAssetToFile(final AssetFileDescriptor asset,
   final File dest) throws IOException {
  InputStream in = null;
  OutputStream out = null;
  try {
   final byte[] buf = new byte[8192];

   in = new BufferedInputStream(asset.createInputStream());
   out = new BufferedOutputStream(new FileOutputStream(dest));
   while (true) {
    int len = in.read(buf);
    // read returns -1 only at the end of the asset; a shorter count just means a partial chunk,
    // written as is.
    if (len == -1) {
     break;
    }
    out.write(buf, 0, len);
   }
  } catch (IOException e) {
   e.printStackTrace();
   throw e;
  } finally {
   try {
    if (in != null) {
     in.close();
    }
    if (out != null) {
     // Closing the buffered output flushes its last bytes to the file; without it the end of the
     // image could be lost.
     out.close();
    }
   } catch (IOException e) {
    e.printStackTrace();
    throw e;
   }
  }
 }

 /**
  * Builds the asset path for position from the photo_files array, or returns an empty string when
  * that entry is empty. The adapter lists a different array, photo_index_files, so the two must
  * keep the same order and length for a menu position to name the same photo.
  */
 private String photoPath(final int position) {
  String path = "";
  String[] photoUris =
    getResources().getStringArray(R.array.Gallery110350_photo_files);
  if (!"".equals(photoUris[position])) {
   path = "Gallery110350/gallery_690659_542273_110350/" + photoUris[position];
  }
  return path;
 }

 /**
  * On API 9 and later, or when the helper supports a chooser, exports the asset, finds or creates
  * its MediaStore row and offers an ATTACH_DATA chooser; if no activity takes it, the helper's
  * fallback runs or the asset is written straight to WallpaperManager. Older builds without
  * chooser support write the asset directly, without exporting it.
  */
 private void setWallpaper(final int position) {
  if (wallpaperEnabled) {
   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isChooserSupported()) {
    if (wallpaperEnabled) {
     String photoPath = photoPath(position);
     if (photoPath != "") {
      // wallpaperEnabled is true at this point, so the export is named wallpaper.
      Uri photoUri = exportPhotoUri(position, wallpaperEnabled);
      if (photoUri == null) {
       Toast.makeText(this, getString(R.string.failed_to_set_wallpaper), Toast.LENGTH_LONG).show();
       return;
      }
      File picFile = new File(photoUri.getPath());
      String picFileName = picFile.getAbsolutePath();
      Uri uriImage = null;
      ContentResolver mediaResolver = getContentResolver();

      String idColumn = android.provider.MediaStore.Images.Media._ID;
      String[] projection = new String[] {
        idColumn
      };
      // Looks up an existing row whose DATA column equals the exported file's absolute path, so
      // only its _ID is read.
      Cursor cur =
        mediaResolver.query(
          android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
          projection, android.provider.MediaStore.MediaColumns.DATA + "=? ",
          new String[] {
            picFileName
          }, null);
      if (cur != null && cur.moveToFirst()) {
       int imageIdCol = cur.getColumnIndex(idColumn);
       int imageId = cur.getInt(imageIdCol);
       // Builds the row's content URI from its id, so id 42 gives the images media URI ending in
       // /42.
       uriImage =
         Uri.withAppendedPath(
           android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
           String.valueOf(imageId));
      } else {

       // A row is only inserted when the exported file is really on disk; otherwise uriImage stays
       // null and no chooser is shown.
       if (picFile.exists()) {
        ContentValues values = new ContentValues();
        // From API 29 MediaStore takes no file path: the row is named by its folder and file name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
         values.put(android.provider.MediaStore.MediaColumns.RELATIVE_PATH,
           Environment.DIRECTORY_PICTURES + File.separator + "Curly Hairstyles");
         values.put(android.provider.MediaStore.MediaColumns.DISPLAY_NAME, picFile.getName());
        } else {
         values.put(android.provider.MediaStore.Images.Media.DATA,
           picFileName);
        }
        uriImage =
          this.getContentResolver().insert(
            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            values);
       }
      }
      // Closed on both the found and the inserted branch.
      if (cur != null) {
       cur.close();
      }

      if (uriImage != null) {
       Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
       intent.setDataAndType(uriImage, "image/*");
       intent.putExtra("mimeType", "image/*");
       // Lets the chosen target open the MediaStore URI even without storage permission of its
       // own.
       intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
         | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
       Intent finalIntent =
         Intent.createChooser(intent,
           getString(R.string.set_as_chooser_title));

       finalIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
       getActivityTitleForAnalytics();
       try {
        startActivity(finalIntent);
       } catch (ActivityNotFoundException e) {
        if (WallpaperHelper.hasFallback()) {
         WallpaperHelper.runFallback(this);
        } else {
         // Only done when the wallpaper helper is not present.
         try {
          if (photoPath != "") {
           try {
            // WallpaperChangeReceiver shows the success message
            // once the wallpaper has changed.
            wallpaperPending = true;
            InputStream stream =
              getResources().getAssets().open(photoPath);
            try {
             WallpaperManager.getInstance(this).setStream(stream);
            } finally {
             // Closed in finally so the asset stream is released whether or not setStream throws.
             stream.close();
            }
            getActivityTitleForAnalytics();
           } catch (IOException e1) {
            // Lowered again so a later, unrelated wallpaper change does not show the success
            // toast.
            wallpaperPending = false;
            Toast.makeText(this,
              getString(R.string.failed_to_set_wallpaper),
              Toast.LENGTH_LONG).show();
           }
          }
         } catch (NullPointerException e1) {
         }
        }
       }
      }
     }
    }
   } else {
    // This branch needs no export, MediaStore row or chooser; the asset goes straight to
    // WallpaperManager.
    String assetPath = photoPath(position);
    if (assetPath != "") {
     try {
      // WallpaperChangeReceiver shows the success message once the
      // wallpaper has changed.
      wallpaperPending = true;
      InputStream stream = getResources().getAssets().open(assetPath);
      try {
       WallpaperManager.getInstance(this).setStream(stream);
      } finally {
       stream.close();
      }
      getActivityTitleForAnalytics();
     } catch (IOException e) {
      wallpaperPending = false;
      Toast.makeText(this,
        getString(R.string.failed_to_set_wallpaper), Toast.LENGTH_LONG)
        .show();
     }
    }
   }
  }
 }

 @Override
 public final void onPhotoClick(final int position) {
  try {
   String className = "com.talnodex.co.Gallery110350_Content";
   Class<?> detailActivity = Class.forName(className);
   Intent intent = new Intent(this, detailActivity);
   intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
   intent.putExtra("index_position", position);

   Navigator.startActivity(this, intent);
  } catch (ClassNotFoundException e) {

  }
 }

 @Override
 protected String getActivityTitleForAnalytics() {
  return getString(R.string.Gallery110350_activity_title);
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
  return getResources().getStringArray(R.array.activity_000_classes);
 }

 @Override
 protected boolean isDetailActivity() {
  return false;
 }

 @Override
 protected boolean isParentReachable() {
  return parentChecker.isReachable(this, "material");
 }

 @Override
 protected boolean isToolbarEnabled() {
  return true;
 }

 @Override
 public void onBackPressed() {
  super.onBackPressed();
 }

 @Override
 public boolean onContextItemSelected(final MenuItem item) {
  boolean handled = false;
  int id = item.getItemId();
  // Items from a holder with no adapter position go to the superclass.
  if (id != RecyclerView.NO_POSITION) {
   switch (item.getGroupId()) {
   case 1:
    if (wallpaperEnabled) {
     permissionRequestCode = 2;
     selectedItemId = id;
     if (ContextCompat.checkSelfPermission(this,
       Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
      if (ActivityCompat.shouldShowRequestPermissionRationale(this,
        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
       String message = getString(R.string.file_save_permission_request);
       DialogInterface.OnClickListener okListener =
         new DialogInterface.OnClickListener() {
          @Override
          public final void onClick(final DialogInterface dialog,
            final int which) {
           // Both buttons share this listener, but only the positive one asks for permission;
           // cancel just closes the dialog.
           switch (which) {
           case DialogInterface.BUTTON_POSITIVE:
            ActivityCompat.requestPermissions(Gallery110350.this,
              new String[] {
                Manifest.permission.WRITE_EXTERNAL_STORAGE
              }, permissionRequestCode);
            break;
           }
          }
         };
       new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, okListener).setNegativeButton(android.R.string.cancel, okListener).create().show();
      } else {
       // No explanation needed, we can request the permission.
       ActivityCompat.requestPermissions(
         this,
         new String[] {
           Manifest.permission.WRITE_EXTERNAL_STORAGE
         },
         2);
      }
     } else {
      // Permission is already held, so the wallpaper is set at once without the callback round
      // trip.
      setWallpaper(id);
     }
    }
    // The item counts as handled even when wallpaper is disabled, so it never reaches the
    // superclass.
    handled = true;
    break;

   // Group 2 is not used.
   case 2:
    handled = true;
    break;

   case 3:
    if (shareEnabled) {
     Intent chooserIntent = null;
     if (shareEnabled) {
      Intent shareIntent = new Intent(Intent.ACTION_SEND);
      shareIntent.setType("image/jpeg");
      String photoPath = photoPath(id);
      if (photoPath != "") {
       // Shares through the app's asset content provider by appending the asset path to its
       // authority, so nothing is copied to storage first.
       shareIntent.putExtra(Intent.EXTRA_STREAM,
         Uri.parse("content://com.talnodex.co.provider.FileAssetProvider/" + photoPath));

       chooserIntent =
         Intent.createChooser(shareIntent,
           getString(R.string.share_using));
      }
     }
     // Stays null when the asset entry is empty, in which case nothing is started.
     if (chooserIntent != null) {
      startActivity(chooserIntent);
     }
    }
    handled = true;
    break;

   default:
    handled = super.onContextItemSelected(item);
    break;
   }
  } else {
   handled = super.onContextItemSelected(item);
  }
  return handled;
 }

 @Override
 public void onCreate(final Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);

  IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
  // Registered for the whole life of the activity so the success toast can follow a direct
  // wallpaper write; onDestroy unregisters it.
  this.registerReceiver(wallpaperChangedReceiver, filter);

  // Resolve the theme once.
  if (themeId == -1) {
   themeId = ActivityThemeResolver.resolve(this);
  }

  setToolbarTitle(R.string.Gallery110350_activity_title);

  recyclerView = (RecyclerView) findViewById(R.id.recycler);

  if (recyclerView != null) {

   final WindowManager wm =
     (WindowManager) getSystemService(Context.WINDOW_SERVICE);
   final Display display = wm.getDefaultDisplay();
   // A thumbnail starts at a third of the shorter screen side, columns round up to fill the width,
   // then the size is shrunk so the columns fit exactly. At 1080x1920: min(360, 640) = 360, 1080 /
   // 360 = 3 exactly, so 3 columns of 360. At 1920x1080: size 360, 1920 / 360 = 5 with a
   // remainder, so 6 columns of 1920 / 6 = 320.
   thumbnailSize =
     Math.min(display.getWidth() / 3, display.getHeight() / 3);
   columnCount = display.getWidth() / thumbnailSize;
   // Comparing against the double quotient detects a remainder that integer division dropped.
   if (columnCount < (((double) display.getWidth() / thumbnailSize))) {
    columnCount += 1;
   }

   thumbnailSize = display.getWidth() / columnCount;

   recyclerView.setHasFixedSize(true);

   switch (layoutType) {
   case 0:
    layoutManager = new LinearLayoutManager(this);
    break;
   case 1:
    layoutManager = new GridLayoutManager(this, columnCount);
    break;
   default:
    layoutManager = new LinearLayoutManager(this);
    break;
   }
   recyclerView.setLayoutManager(layoutManager);

   photoAdapter =
     new PhotoAdapter(this, thumbnailSize, this);

   // Spacing is only added for the grid layout.
   if (layoutType == 1) {
    ItemSpacingDecoration spacingDecoration =
      new ItemSpacingDecoration(this, 4.0F);
    recyclerView.addItemDecoration(spacingDecoration);
   }

   recyclerView.setAdapter(photoAdapter);
  }

  // The ad layout is loaded whether or not the recycler view was found.
  LinearLayout layout = (LinearLayout) findViewById(R.id.contentAdLayout);
  AdLoader.load(this, layout);
 }

 @Override
 public boolean onCreateOptionsMenu(final Menu menu) {
  return super.onCreateOptionsMenu(menu);
 }

 @Override
 public void onDestroy() {
  super.onDestroy();
  unregisterReceiver(wallpaperChangedReceiver);
 }

 @Override
 public boolean onOptionsItemSelected(final MenuItem item) {
  return super.onOptionsItemSelected(item);
 }

 @Override
 protected void onPause() {
  super.onPause();
 }

 @Override
 public void onRequestPermissionsResult(final int requestCode,
   final String permissions[], final int[] grantResults) {
  switch (requestCode) {
  case 2: {
   // If request is cancelled, the result arrays are empty.
   if (grantResults.length > 0
     && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
    // Setting the wallpaper requested permission and the
    // permission has been granted.
    setWallpaper(selectedItemId);
   }
   // Code 2 is fully handled here, so it does not reach the superclass.
   return;
  }

  // Other request codes go to the superclass.
  default: {
   super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }
  }
 }

 @Override
 protected void onResume() {
  super.onResume();
 }

 @Override
 protected void onStart() {
  super.onStart();
 }

 @Override
 protected void onStop() {
  super.onStop();
 }

 @Override
 protected void setContentView() {
  // Supplies the layout that holds the recycler and contentAdLayout views looked up in onCreate.
  setContentView(R.layout.photo_index_main);
 }

 /**
  * Binds each entry of photo_index_files to a square thumbnail, taking images from the shared
  * ImageCache and handing it an ImageLoadTask for the same view and path.
  */
 public static final class PhotoAdapter extends
   RecyclerView.Adapter {

  private ImageCache bitmapCache = null;
  Resources resources;
  String[] photoFiles;
  private final LayoutInflater inflater;
  int photoArrayId = R.array.Gallery110350_photo_index_files;
  private int thumbnailSize;
  private PhotoClickListener itemListener;

  public PhotoAdapter(final Context context, final int thumbnailSize,
    final PhotoClickListener listener) {
   inflater = LayoutInflater.from(context);
   bitmapCache = ImageCache.getInstance(context);
   resources = context.getResources();
   photoFiles = resources.getStringArray(photoArrayId);
   this.thumbnailSize = thumbnailSize;
   itemListener = listener;
  }

  @Override
  public final int getItemCount() {
   return this.photoFiles.length;
  }

  @Override
  public final void onBindViewHolder(final RecyclerView.ViewHolder holder,
    final int position) {
   PhotoViewHolder viewHolder = (PhotoViewHolder) holder;

   if (viewHolder != null && viewHolder.thumbnail != null) {
    String imagePath =
      "Gallery110350/gallery_690659_542273_110350/" + this.photoFiles[position];
    ImageLoadTask loadTaskToGet =
      new ImageLoadTask(viewHolder.thumbnail,
        imagePath);

    // The tag records which asset path this recycled view now expects; it is cleared when a cached
    // drawable is applied at once.
    viewHolder.thumbnail.setTag(imagePath);

    BitmapDrawable cached = bitmapCache.getDrawable(imagePath, loadTaskToGet);
    if (cached != null) {
     viewHolder.thumbnail.setImageDrawable(cached);
     viewHolder.thumbnail.setTag(null);
    }
   }
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(
    final ViewGroup parent, final int viewType) {
   View view =
     LayoutInflater
       .from(parent.getContext())
       .inflate(R.layout.index_grid_entry, parent, false);
   PhotoAdapter.PhotoViewHolder viewHolder =
     new PhotoAdapter.PhotoViewHolder(view, thumbnailSize,
       itemListener);
   return viewHolder;
  }

  /**
   * Sizes the thumbnail to a thumbnailSize square, forwards taps to the listener and builds the
   * long-press menu.
   */
  public static final class PhotoViewHolder extends RecyclerView.ViewHolder
    implements View.OnClickListener, View.OnCreateContextMenuListener {

   ImageView thumbnail = null;
   private PhotoClickListener itemListener;

   public PhotoViewHolder(final View photoView, final int thumbnailSize,
     final PhotoClickListener listener) {
    super(photoView);
    itemListener = listener;
    photoView.setOnClickListener(this);
    // The context menu is only attached when at least one action is enabled, so a long press never
    // opens an empty menu.
    if (wallpaperEnabled || shareEnabled) {
     photoView.setOnCreateContextMenuListener(this);
    }
    thumbnail =
      (ImageView) photoView.findViewById(R.id.thumbnail);
    if (thumbnail != null) {
     LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
     thumbnail.setLayoutParams(params);
    }
   }

   @Override
   public final void onClick(final View view) {
    if (itemListener != null) {
     int position = getAdapterPosition();
     itemListener.onPhotoClick(position);
    }

   }

   @Override
   public final void onCreateContextMenu(final ContextMenu menu,
     final View v, final ContextMenu.ContextMenuInfo menuInfo) {
    // The position travels as each item's id and the group id picks the action;
    // onContextItemSelected decodes both.
    int position = getAdapterPosition();

    menu.setHeaderTitle(R.string.photo_context_menu_title);

    if (wallpaperEnabled) {
     menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
    }
    if (shareEnabled) {
     menu.add(3, position, 0, R.string.photo_context_menu_share);
    }
   }
  }
 }

 /**
  * An inner class, so it reads and clears the activity's wallpaperPending flag: each direct write
  * shows at most one success toast.
  */
 private final class WallpaperChangeReceiver extends BroadcastReceiver {
  @Override
  public final void onReceive(final Context context, final Intent intent) {
   if (wallpaperPending) {
    Toast.makeText(context,
      getString(R.string.wallpaper_set_successfully),
      Toast.LENGTH_LONG).show();
    wallpaperPending = false;
   }
  }
 }

}
