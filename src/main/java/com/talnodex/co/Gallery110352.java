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
 * Photo Gallery Main
 * 
 */
public class Gallery110352 extends AndromoActivity implements PhotoClickListener {

	// Whether the "set as wallpaper" option is offered
	private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();

	// Whether the "share" option is offered
	private static boolean shareEnabled = true;

	// Adapter and data for the recycler view
	GalleryAdapter adapter;

	// Theme ID of this activity
	int themeId = -1;

	// Index of the selected item
	private int selectedIndex = -1;

	// Width and height of each thumbnail
	private int itemWidth = 0;

	// Indicates the number of columns in the grid
	private int spanCount = 0;

	// Selects a different layout type at runtime
	//
	// 0 = list
	// 1 = grid
	private int layoutType = 1;

	// Recycler view components
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;

	// Helper class for checking reachability of the parent activity in the
	// stack
	private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

	// Request code for the write permission needed to set the wallpaper
	private static final int REQUEST_WRITE_EXTERNAL_STORAGE_FOR_SET_WALLPAPER = 2;

	// Request code that the rationale dialog passes on to requestPermissions
	int permissionRequestCode;
	/**
	 * These are context menu group IDs. Each menu item's ID is the photo's adapter position.
	 */
	private static final int WALLPAPER_GROUP = 1;
	private static final int SHARE_GROUP = 3;
		
	/**
	 * This is the adapter position waiting on the write-permission result. It is overwritten by
	 * every wallpaper request.
	 */
	private int pendingItemId;

	/**
	 * This is true only from a direct WallpaperManager set until its change broadcast arrives. It
	 * is reset on an IOException.
	 */
	private boolean wallpaperSetPending = false;

	private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();

	
	/**
	* Used for OnRequestPermissionsResultCallback for set wallpaper
	* operation.
	*/
	 @Override
	 public void onRequestPermissionsResult(int requestCode, 
	 		String permissions[], int[] grantResults) {
	
	 	switch (requestCode) {
	 	case REQUEST_WRITE_EXTERNAL_STORAGE_FOR_SET_WALLPAPER: 
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				setAsWallpaper(pendingItemId);
			}
	 	    break;
		
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			break;
		}
	
	 }
	

	/**
	 * Processes long-click events on a thumbnail to produce a context menu that
	 * offers various options.
	 */	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int id = item.getItemId();
		Intent shareIntent = null;
		// The menu item ID is the adapter position set in onCreateContextMenu. A value of -1 means
		// the holder had no position, so the event is passed to the superclass.
		if (id != RecyclerView.NO_POSITION) {
			switch (item.getGroupId()) {
			case WALLPAPER_GROUP:
				if (wallpaperEnabled) {
					this.permissionRequestCode = REQUEST_WRITE_EXTERNAL_STORAGE_FOR_SET_WALLPAPER;	// remembered for the request made from the rationale dialog
					// Check if we have write permission
					int permissionWriteExternalCheck = ActivityCompat
						.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
					// The position is stored before any permission request, because the grant
					// arrives later in onRequestPermissionsResult, which reads it back from this
					// field.
					this.pendingItemId = id;
					
					if (permissionWriteExternalCheck != PackageManager.PERMISSION_GRANTED) {
					
					   if (ActivityCompat.shouldShowRequestPermissionRationale(this,
							   Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					      // Explain why the permission is needed before asking again
					      String message = getString(R.string.file_save_permission_request);
					      // Positive asks for the permission again using the stored request code.
					      // Negative does nothing, so the pending item is dropped.
					      DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener(){
					
								@Override
								public void onClick(DialogInterface dialog, int which) {
									switch (which){
									case DialogInterface.BUTTON_POSITIVE:
									    ActivityCompat.requestPermissions(Gallery110352.this,
									              new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
									              Gallery110352.this.permissionRequestCode);
										break;
									case DialogInterface.BUTTON_NEGATIVE:
										break;
									}
								}
					        
					      };
					      new AlertDialog.Builder(this)
					    		.setMessage(message)
					    		.setPositiveButton(android.R.string.ok, onClickListener)
					    		.setNegativeButton(android.R.string.cancel, onClickListener)
					    		.create()
					    		.show();						    		
					      
					      // Don't need to wait for the user to respond; Android continues with
					      // its normal event handling after showing the message.
					   } else {
						      // No explanation needed, so request the permission directly
					      ActivityCompat.requestPermissions(this,
					              new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
					              REQUEST_WRITE_EXTERNAL_STORAGE_FOR_SET_WALLPAPER);
					
					      // The callback method gets the result of the request in
					      // onRequestPermissionsResult(int, String[], int[]).
					   }
					} else {
					   // Permission has already been granted
						this.setAsWallpaper(pendingItemId);
					}
				}
				break;
			// Group 2 has no action but is still reported as handled.
			case 2:
				break;
			case SHARE_GROUP:
				if (shareEnabled) {
					shareIntent = buildSendToIntent(id);
					if (shareIntent != null) {
						startActivity(shareIntent);
					}
				}
				break;
			default:
				return super.onContextItemSelected(item);
			}
		} else {
			return super.onContextItemSelected(item);
		}
		return true;
	}

	/**
	 * Builds an Intent that can be used to share an image
	 */
	private Intent buildSendToIntent(int id) {
		Intent shareIntent = null;
		if (shareEnabled) {
			final Intent sendToIntent = new Intent(Intent.ACTION_SEND);
			sendToIntent.setType("image/jpeg");
			
			String uriPath = getPhotoAssetPath(id);
			if (uriPath != "") {
				// The share URI is the FileAssetProvider authority followed by the asset-relative
				// path, so the receiving app reads the file through that provider.
				Uri uri = Uri.parse("content://com.talnodex.co.provider.FileAssetProvider" + "/" + uriPath);
			    sendToIntent.putExtra(Intent.EXTRA_STREAM, uri);
	
				shareIntent = Intent.createChooser(sendToIntent,
					getString(R.string.share_using));
			}
		}
		return shareIntent;
	}

	/**
	 * BroadcastReceiver implementation that listens for wallpaper changes and
	 * provides notification to the user of wallpaper changes
	 */
	private final class WallpaperChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The toast is shown only for changes this activity started through WallpaperManager.
			// The flag is reset so that later wallpaper changes from elsewhere stay silent.
			if (Gallery110352.this.wallpaperSetPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully,
						Toast.LENGTH_LONG).show();
				Gallery110352.this.wallpaperSetPending = false;
			}
		}
	}

	/**
	 * Copies an asset to the device default image gallery.
	 * 
	 * @param id position of the photo in the photo array
	 * @param forWallpaper whether the copy is named as a wallpaper
	 * @return the file URI of the copy, or null if there is no asset or the copy failed
	 */
	private Uri copyAssetToGallery(int id, boolean forWallpaper) {
		
	
		Uri uri = null;	
		File f = null;	
		
		String uriPath = getPhotoAssetPath(id);

		if (uriPath != "") {
			// Retrieving file name
			uri = Uri.parse(uriPath);
			if (uri != null) {
				String lastPathSegment = uri.getLastPathSegment();

				final String wallpaperName = "wallpaper";
				String fileName = lastPathSegment;
				// The extension keeps its dot, so "photo3.jpg" gives ".jpg".
				String fileExt = lastPathSegment.substring(lastPathSegment
						.lastIndexOf("."));

				if (forWallpaper) {
					if (lastPathSegment != null && !"".equals(lastPathSegment)) {
						fileExt = lastPathSegment.substring(lastPathSegment
								.lastIndexOf("."));
						fileName = wallpaperName;
					} else {
						fileName = wallpaperName;
						fileExt = ".jpg";
					}
				} else if (lastPathSegment == null || "".equals(lastPathSegment)) {
					fileName = "image";
					fileExt = ".jpg";
				}

				File pictureDir;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					pictureDir = new File(
							Environment
									.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
							File.separator + "Curly Hairstyles");
				} else {
					pictureDir = new File(Environment
							.getExternalStorageDirectory() + File.separator
									+ "Pictures" + File.separator + "Curly Hairstyles");
				}
				if (!pictureDir.exists()) {
					// The album directory is created on first use. Any missing parent directories
					// are created too.
					pictureDir.mkdirs();
				}
				String uniquePath = pictureDir.getAbsolutePath();
				if (uniquePath != null) {
					uniquePath = uniqueFilePath(uniquePath, fileName, fileExt);
				}

				if (uniquePath != null) {
					uri = Uri.parse(uniquePath);
					if (uri != null) {
						f = new File(uri.getPath());
					}
				} else {
					uri = null;
				}

				if (f != null) {
					try {
						AssetFileDescriptor inputAssetFileDescriptor = getResources().
								getAssets().openFd(uriPath);
						
						copyStream(inputAssetFileDescriptor, f);
						
						// The scanner broadcast lets the copy appear in the device gallery. It
						// uses the file URI built above.
						this.sendBroadcast(new Intent(
						    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

					} catch (IOException e) {
						// A failed copy is logged, its partial file deleted, and null returned.
						e.printStackTrace();
						f.delete();
						uri = null;
					}
				}
			}
		}

		return uri;

	}

	/**
	 * Computes a unique file path in the given directory.
	 * 
	 * @param path
	 * @param filename
	 * @param fileExt
	 * @return
	 */
	private static String uniqueFilePath(String path, String filename,
			String fileExt) {
		String fileTry = filename + fileExt;
		File file = new File(path, fileTry);
		// The first try has no number. Numbering starts at 1 only after a clash.
		int count = 0;

		while (file.exists()) {
			count++;
			fileTry = filename + count + fileExt;
			file = new File(path, fileTry);
		}
		return "file://" + path + File.separator + fileTry;
	}

	/**
	 * Copies an asset into a file using a buffer size of 8KiB
	 * 
	 * @param in
	 * @param outFile
	 * @throws IOException
	 */
	private static void copyStream(AssetFileDescriptor in, File outFile)
			throws IOException {
		BufferedInputStream bin = null;
		BufferedOutputStream bout = null;

		// Both streams are closed in finally whether the copy succeeds or not. The IOException is
		// logged and then rethrown to the caller.
		try {
			final int DEFAULT_BUFFER_SIZE = 8192;
			byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
			bin = new BufferedInputStream(in.createInputStream());
			bout = new BufferedOutputStream(new FileOutputStream(outFile));
			while (true) {
				int read = bin.read(buffer);
				if (read == -1) {
					break;
				}
				bout.write(buffer, 0, read);
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
			throw (ioe);
		} finally {
			try {
				if (bin != null) {
					bin.close();
				}
				if (bout != null) {
					bout.close();
				}
			} catch (IOException ioe) {
				ioe.printStackTrace();
				throw ioe;
			}
		}
	}

	/**
	 * Retrieves the path to a photo asset.
	 */
	private String getPhotoAssetPath(int position) {
		String photoFiles[] = getResources().getStringArray(
				R.array.Gallery110352_photo_files);

		String photoFile = photoFiles[position]; 

		// The result is "Gallery110352/gallery_690659_542273_110352/<entry>", relative to the
		// assets root. An empty array entry yields an empty string. The position must lie within
		// the array bounds.
		return (photoFile != "") ?
				"Gallery110352" + File.separator + "gallery_690659_542273_110352"+ File.separator + photoFiles[position] : "";
	}

	/**
	 * Sets the asset specified by the position as the wallpaper.
	 * 
	 * @param position
	 */
	private void setAsWallpaper(int position) {	
		if (wallpaperEnabled) {
			// Use WallpaperManager
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && (WallpaperHelper.isChooserSupported()) == false) {
				String fileAssetPath = getPhotoAssetPath(position);

				if (fileAssetPath != "") {
					try {
						this.wallpaperSetPending = true;
						InputStream is = getResources().getAssets()
							.open(fileAssetPath);
						
						try {
							WallpaperManager.getInstance(this).setStream(is);
						} finally {
							is.close();
						}
						getActivityTitleForAnalytics();

					} catch (IOException ioe) {
						this.wallpaperSetPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper,
								Toast.LENGTH_LONG).show();
					}
				}
			} else {
				// Fish out the path for the position then open the file
				if (wallpaperEnabled) {
					String fileAssetPath = getPhotoAssetPath(position);

					if (fileAssetPath != "") {
						// wallpaperEnabled is always true here, so the copy is named "wallpaper"
						// plus the asset's extension.
						Uri wallpaperUri = copyAssetToGallery(position,	wallpaperEnabled);
						if (wallpaperUri == null) {
							Toast.makeText(this, R.string.failed_to_set_wallpaper,
									Toast.LENGTH_LONG).show();
							return;
						}
						File f = new File(wallpaperUri.getPath());
						String path = f.getAbsolutePath();
						Uri contentUri = null;

						// Query the gallery for the file we copied
						Cursor cursor = this.getContentResolver().query(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								new String[] { MediaStore.Images.Media._ID },
								MediaStore.Images.Media.DATA + "=? ",
								new String[] { path }, null);

						// Generate a URI for the intent
						if (cursor != null && cursor.moveToFirst()) {
							// found
							int id = cursor.getInt(cursor
									.getColumnIndex(MediaStore.Images.Media._ID));
							Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

							contentUri = Uri.withAppendedPath(baseUri,
									String.valueOf(id));
						} else {
							// Not found, check if file exists
							if (f.exists()) {
								ContentValues values = new ContentValues();
								// From API 29 MediaStore takes no file path: the row is named by its
								// folder and file name.
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
									values.put(MediaStore.MediaColumns.RELATIVE_PATH,
											Environment.DIRECTORY_PICTURES + File.separator + "Curly Hairstyles");
									values.put(MediaStore.MediaColumns.DISPLAY_NAME, f.getName());
								} else {
									values.put(MediaStore.Images.Media.DATA,
											path);
								}
								contentUri = this.getContentResolver().insert(
										MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
										values);
							}
						}
						if (cursor != null) {
							cursor.close();
						}

						if (contentUri != null) {
							// Spawn a chooser pane to determine the desired
							// action
							final Intent sendToIntent = new Intent(
									Intent.ACTION_ATTACH_DATA);

							sendToIntent.setDataAndType(contentUri,
									"image/*");
							sendToIntent.putExtra("mimeType", "image/*");
							// These flags let the app that is picked open the content URI it is
							// handed.
							sendToIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
									| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

							final Intent chooserIntent = Intent
									.createChooser(
											sendToIntent,
											getString(R.string.set_as_chooser_title));
							// NEW_TASK makes the chooser start its own task.
							chooserIntent
									.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							
							getActivityTitleForAnalytics();
	
							try {
								startActivity(chooserIntent);
							} catch (ActivityNotFoundException anfe) {
								// This runs only if no app handles ATTACH_DATA. The helper
								// fallback is preferred, and a direct WallpaperManager set is the
								// last resort.
								if (WallpaperHelper.hasFallback()) {
									WallpaperHelper.runFallback(this);
								}
								else{
									// Fall back to attempting to set it using
									// the WallpaperManager
									try {
										if (fileAssetPath != "") {
											this.wallpaperSetPending = true;
											InputStream is = getResources().getAssets().open(fileAssetPath);
											
											try {
												WallpaperManager.getInstance(this).setStream(is);
											} finally {
												is.close();
											}
											getActivityTitleForAnalytics();
										}	
									} catch (IOException ioe) {
										this.wallpaperSetPending = false;
										Toast.makeText(this,
												R.string.failed_to_set_wallpaper,
												Toast.LENGTH_LONG).show();
									} catch (NullPointerException npe) {
										
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Handles click events from the adapter for this activity.
	 * 
	 * <p>
	 * Clicking on any item starts the adapted detail activity with the
	 * appropriate assets loaded.
	 * </p>
	 */
	@Override
	public final void onPhotoClick(int clickedIndex) {
		Class<?> c;
		try {		
			   // Photo Index
			   c = Class.forName("com.talnodex.co.Gallery110352_Content");
	
			   Intent i = new Intent(this, c);
	
			   // CLEAR_TOP reuses an existing detail activity in the stack rather than stacking a
			   // new one.
			   i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			   i.putExtra("index_position", clickedIndex);
	
			   Navigator.startActivity(this, i);
		} catch (ClassNotFoundException e) {
			
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {		
		return super.onOptionsItemSelected(item);
	}
	
	@Override	
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Recycler view adapter implementation for the grid view.
	 */
	public static final class GalleryAdapter extends
			RecyclerView.Adapter {

		Resources resources;

		/**
		 * Adapter positions from this array are also used to index
		 * R.array.Gallery110352_photo_files in the activity (share, wallpaper). Both arrays must
		 * therefore keep the same order and length.
		 */
		int fileArrayRes = R.array.Gallery110352_photo_index_files; 
		String[] photoFiles;
		private PhotoClickListener listener;

		private final LayoutInflater inflater;

		private ImageCache imageCache = null;

		private int thumbnailSize;


		/**
		 * Simple view holder that handles click events for grid items.
		 * 
		 */
		public static final class PhotoViewHolder extends
				RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
		
			private PhotoClickListener clickListener;
			ImageView thumbnail = null;

			/**
			 * Creates a new viewholder that handles clicks for the grid entry
			 * 
			 * @param listener
			 */
			public PhotoViewHolder(View view, int itemWidth, PhotoClickListener listener) {
				super(view);
				this.clickListener = listener;
				view.setOnClickListener(this);
				// The context menu listener is attached only when at least one of its options
				// would be offered.
				if (wallpaperEnabled || shareEnabled) {
					view.setOnCreateContextMenuListener(this);
				}

				this.thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
				if (this.thumbnail != null) {
					// The thumbnail is forced square, with a side equal to the cell width computed
					// in onCreate.
					this.thumbnail.setLayoutParams( new LinearLayout.LayoutParams(
						itemWidth, itemWidth));
				}
			}

			@Override
			public final void onClick(View view) {
				if (this.clickListener != null) {
					int position = this.getAdapterPosition();
					this.clickListener.onPhotoClick(position);
				}
			}
			
	        // Implement View.OnCreateContextMenuListener
			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v,
			      ContextMenu.ContextMenuInfo menuInfo) {
				// Create the menu; we check the position returned by getAdapterPosition
				int position = this.getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled) {
					// The group selects the action and the item ID carries the photo position.
					// onContextItemSelected relies on both.
					menu.add(WALLPAPER_GROUP, position, 0, R.string.photo_context_menu_wallpaper);       
				}
				if (shareEnabled) {
				    menu.add(SHARE_GROUP, position, 0, R.string.photo_context_menu_share);   						
				}
			}

		}

		/**
		 * Creates an adapter implementation that populates the grid with the
		 * specified images.
		 * 
		 * @param context
		 * @param thumbnailSize
		 * @param listener
		 */
		public GalleryAdapter(Context context, int thumbnailSize,
				PhotoClickListener listener) {
			this.inflater = LayoutInflater.from(context);
			this.imageCache = ImageCache.getInstance(context);
			this.resources = context.getResources();

			photoFiles = this.resources
					.getStringArray(this.fileArrayRes);
			this.thumbnailSize = thumbnailSize;
			this.listener = listener;
		}

		/**
		 * Total number of photos
		 */
		@Override
		public final int getItemCount() {
			return this.photoFiles.length;
		}

		/**
		 * Hooks up the view holders into the recycler view as it scrolls.
		 * 
		 * <p>
		 * The image is requested from {@link ImageCache}; a cached image is
		 * set right away, otherwise {@link ImageLoadTask} is handed the view.
		 * </p>
		 */
		@Override
		public final void onBindViewHolder(
				final RecyclerView.ViewHolder holder, int position) {

			PhotoViewHolder vh = (PhotoViewHolder) holder;
			if (vh != null && vh.thumbnail != null) {
				String uriPath = "Gallery110352"  + File.separator +  "gallery_690659_542273_110352" + File.separator+ photoFiles[position];	
				
				ImageLoadTask task = new ImageLoadTask(vh.thumbnail, uriPath);

				// Set the tag on this icon to indicate to the image load task
				// which asset
				// it expects the view to be in.
				vh.thumbnail.setTag(uriPath);

				// On a cache hit the drawable is set immediately and the tag is cleared, so no
				// pending load is expected for this view.
				BitmapDrawable bmpDrawable = this.imageCache.getDrawable(uriPath,	task);
				if (bmpDrawable != null) {
					vh.thumbnail.setImageDrawable(bmpDrawable);
					vh.thumbnail.setTag(null);
				}
			}
		}

		/**
		 * Creates the viewholder for displaying an item in the grid.
		 */
		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(
				ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.index_grid_entry, parent, false);
			PhotoViewHolder vh = new PhotoViewHolder(v, this.thumbnailSize,
					this.listener);
			return vh;
		}

	}

	/**
	 * Sets up the layout for this screen: the photo grid and the ad area.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// The receiver registered here is unregistered in onDestroy. The two calls must stay
		// paired.
		registerReceiver(this.wallpaperChangeReceiver, filter);

		// A value of -1 means the theme has not yet been resolved.
		if (this.themeId == -1) {
			this.themeId = ActivityThemeResolver.resolve(this);
		}

		setToolbarTitle(
			R.string.Gallery110352_activity_title);	

		recyclerView = (RecyclerView) this.findViewById(R.id.recycler);
		if (this.recyclerView != null) {
			/*
			 * Determining the number of columns and setting the spanCount
			 * results in a fully populated grid.
			 */

			Display defaultDisp = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay();
			// The cell size starts as a third of the shorter screen side. The column count is then
			// rounded up so the columns fill the width, and each cell is shrunk to fit. For a
			// 1000×1920 screen: min(333, 640) = 333, 1000 / 333 = 3, and 3 < 3.003 gives 4 columns
			// of 250. For 1080×1920 it stays at 3 columns of 360.
			this.itemWidth = Math.min(defaultDisp.getWidth() / 3,
					defaultDisp.getHeight() / 3);
			this.spanCount = defaultDisp.getWidth() / this.itemWidth;
			if (this.spanCount < (double) defaultDisp.getWidth()
					/ this.itemWidth) {
				this.spanCount++;
			}
			// This recomputes the cell width from the final span count, so span count × cell width
			// never exceeds the screen width.
			this.itemWidth = defaultDisp.getWidth() / this.spanCount;
			this.recyclerView.setHasFixedSize(true);
												
			switch (this.layoutType) {
			case 0: // linear
				this.layoutManager = new LinearLayoutManager(this);
				break;
			case 1: // grid
				this.layoutManager = new GridLayoutManager(this, this.spanCount);
				break;
			default:
				this.layoutManager = new LinearLayoutManager(this);
				break;
			}

			this.recyclerView.setLayoutManager(this.layoutManager);
			
			this.adapter = new GalleryAdapter(this, this.itemWidth, this);	
		
			// Spacing is added only for the grid layout.
			if (this.layoutType == 1) {
				this.recyclerView.addItemDecoration(new ItemSpacingDecoration(this,	4.0f));
			} 
		
			this.recyclerView.setAdapter(adapter);
			
		}
		AdLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout));
	}

	/**
	 * Creates the main content view for this activity.
	 */
	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);

	}
	
	@Override
	protected boolean isToolbarEnabled() { 
		return true;
	}

	/**
	 * Returns whether or not the menu should be displayed
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}	
	
	@Override
	public String[] getParentClassNamesArray() {
		return this.getResources().getStringArray( R.array.activity_000_classes );
	}
	
	@Override
	protected boolean isParentReachable() {
	 	// Checks whether the parent activity can be reached
		return parentChecker.isReachable(this, 
			"material");
	}	

	/**
	 * Returns the string resource containing the name for this activity, used
	 * with analytics to draw a page hierarchy.
	 */
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString( R.string.Gallery110352_activity_title );
	}

	/**
	 * Returns the string that represents the "type" of this activity in
	 * analytics events.
	 */
	@Override
	protected String getActivityTypeForAnalytics() {
		// More generic activity type.
		return "Photo Index";
	}
	
	/**
	 * This activity does not handle a custom window color.
	 */
	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	/**
	 * Cleans up the wallpaper set notification receiver.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
				
		this.unregisterReceiver(this.wallpaperChangeReceiver);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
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
	protected boolean isDetailActivity() {
		return false;
	}

}
