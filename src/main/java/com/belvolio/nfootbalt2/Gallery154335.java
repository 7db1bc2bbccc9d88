/*
 * Shows the photos bundled as app assets in a scrolling grid, and lets the user open one, share
 * it, or set it as wallpaper from a long-press menu. onCreate sizes the thumbnails from the
 * display and wires up PhotoAdapter. Its view holders pass taps to openContent and fill the
 * context menu with group ids that onContextItemSelected switches on. Setting a wallpaper may
 * first wait for the storage permission and resume in onRequestPermissionsResult with the stored
 * position. It then copies the asset to public Pictures storage and hands a media-store URI to a
 * chooser, falling back to WallpaperManager directly. The wallpaperPending flag links these calls
 * to WallpaperReceiver, which shows a toast when the system reports the change.
 */
package com.belvolio.nfootbalt2;

import android.Manifest;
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
import android.content.res.AssetManager;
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
import android.support.v7.app.AlertDialog;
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
 * Photo index activity
 */

public class Gallery154335 extends AndromoActivity implements PhotoClickListener {
    // preflight static data
    private static boolean shareEnabled = true;
    /**
     * Static so the static nested view holder can read it; when false, no wallpaper menu entry is
     * added and setAsWallpaper returns at once.
     */
    private static boolean wallpaperEnabled = !DeviceCheck.isRestricted();
    /**
     * Shared by every instance of this activity; shouldShowPrompt queries it with the key "none".
     */
    private static AndromoActivity.PromptHelper promptHelper = new AndromoActivity.PromptHelper();

    // local data
    PhotoAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Request code passed to requestPermissions; the value 2 set for wallpaper is the case
     * onRequestPermissionsResult matches to resume the action.
     */
    int permissionRequestCode;
    /**
     * Adapter position of the photo awaiting a permission result, kept so setAsWallpaper can run
     * for it once the grant arrives.
     */
    private int selectedPosition;
    /**
     * -1 means not yet resolved; onCreate fills it from ThemeHelper before setupActivity runs.
     */
    int themeId = -1;
    private int oldOrientation = -1;
    // set while a wallpaper change was started from this activity
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it only receives broadcasts while
     * the activity exists.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Pixel edge of each square thumbnail and the number of grid columns, both computed once in
     * onCreate from the display width.
     */
    private int itemSize = 0;
    private int spanCount = 0;
    // 0 = linear list, 1 = grid
    private int layoutType = 1;

    // activity lifecycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter f = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, f);
        if (themeId == -1) {
            themeId = ThemeHelper.getThemeId(this);
        }
        setupActivity();
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            // calculate best-fit item size
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display d = wm.getDefaultDisplay();
            // A thumbnail may be at most a third of the shorter screen side; on a 1080x1920
            // display this gives min(360, 640) = 360.
            int maxThumbnailSize = Math.min(d.getWidth() / 3, d.getHeight() / 3);
            spanCount = d.getWidth() / maxThumbnailSize;
            // Rounds the column count up when the width is not an exact multiple: on 1000x1500,
            // max = 333 and 1000 / 333 = 3, but 1000 / 333.0 ≈ 3.003, so 4 columns are used.
            if (spanCount < (double) d.getWidth() / maxThumbnailSize) {
                spanCount++;
            }
            // Splits the full width evenly across the columns, e.g. 1080 / 3 = 360 px or 1000 / 4
            // = 250 px, so a row is filled without any cell exceeding the computed maximum.
            itemSize = d.getWidth() / spanCount;
            recyclerView.setHasFixedSize(true); // view sizes are fixed
            // use a linear/grid layout manager
            switch (layoutType) {
                // layoutType defaults to 1, so the grid case applies; 0 and any unknown value give
                // a single-column list.
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);
            // specify an adapter
            adapter = new PhotoAdapter(this, itemSize, this);
            // add item decoration (default spacing) if using grid view
            if (layoutType == 1) {
                recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0f));
            }
            recyclerView.setAdapter(adapter);
        }
        // The banner is loaded into contentAdLayout here, and again each time loadAds runs.
        AdHelper.loadBanner(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate; without it the receiver would outlive
        // the activity.
        unregisterReceiver(wallpaperReceiver);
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
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    // options menu
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    // content menu
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id carries the adapter position set in PhotoViewHolder.onCreateContextMenu, and
        // the group id selects the action.
        int photoIndex = item.getItemId();
        Intent intent;
        // NO_POSITION (-1) arrives when the holder had no adapter position as the menu was built,
        // so the parent class deals with the item.
        if (photoIndex == RecyclerView.NO_POSITION) {
            // parent class handles
            return super.onContextItemSelected(item);
        }
        // Group 1 is set-as-wallpaper and group 3 is share, matching the ids added in
        // onCreateContextMenu; group 2 is consumed without any action.
        switch (item.getGroupId()) {
            case 1: {
                // set as wallpaper
                if (!wallpaperEnabled) {
                    return true;
                }
                // Both values are stored on the activity before any permission request, because
                // the answer comes back through onRequestPermissionsResult, which has only the
                // request code to go on.
                permissionRequestCode = 2;
                selectedPosition = photoIndex;
                // check for write permissions
                String permissionString = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                if (ContextCompat.checkSelfPermission(this, permissionString) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(
                            this, permissionString)) {
                        // show re-authorize dialog
                        String message = getString(R.string.file_save_permission_request);
                        // One listener serves both buttons; only the positive button goes on to
                        // request the permission, so cancel drops the wallpaper action.
                        DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which != DialogInterface.BUTTON_POSITIVE) {
                                    return;
                                }
                                ActivityCompat.requestPermissions(Gallery154335.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                            }
                        };
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage(message).setPositiveButton(android.R.string.ok, buttonListener)
                                .setNegativeButton(android.R.string.cancel, buttonListener).create().show();
                        return true;
                    } else {
                        // No rationale is due, so the system prompt is shown directly and the
                        // action continues in onRequestPermissionsResult.
                        ActivityCompat.requestPermissions(this, new String[]{permissionString}, permissionRequestCode);
                        return true;
                    }
                }
                // Reached only when the write permission is already held.
                setAsWallpaper(selectedPosition);
                return true;
            }
            case 3: {
                // share
                if (shareEnabled) {
                    // share returns null when the photo's file-name entry is empty; the switch
                    // then breaks and the item is still reported as handled.
                    intent = share(photoIndex);
                    if (intent != null) {
                        startActivity(intent);
                        return true;
                    }
                }
                break;
            }
            case 2: {
                return true;
            }
            default: {
                return super.onContextItemSelected(item);
            }
        }
        return true;
    }

    // permissions result
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // PERMISSION_REQUEST_WALLPAPER
            case 2: {
                // An empty results array comes back when the request is cancelled; only a grant of
                // the first and only permission resumes the wallpaper action with the position
                // saved in onContextItemSelected.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(selectedPosition);
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    // data mutators
    @Override
    protected final String getScreenTitle() {
        return "Photo Index";
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getTitleText() {
        return getString(R.string.Gallery154335_activity_title);
    }

    @Override
    protected final boolean shouldShowPrompt() {
        return (promptHelper.shouldPrompt(this, "none"));
    }

    @Override
    protected final boolean isAdSupported() {
        return false;
    }

    // ui methods
    @Override
    protected final void initLayout() {
        setContentView(R.layout.photo_index_main);
    }

    // ad helper
    @Override
    public final void loadAds() {
        super.loadAds();
        // Reloads the content banner after the parent's own ad loading, the same call onCreate
        // makes.
        AdHelper.loadBanner(this, findViewById(R.id.contentAdLayout));
    }

    // private methods
    private Intent share(int photoIndex) {
        Intent intent = null;
        if (shareEnabled) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            final String path = getPhotoPath(photoIndex);
            // An empty path means the photo list has a blank entry at this index, and no share
            // intent is built.
            if (path != "") {
                String providerName = "com.belvolio.nfootbalt2.provider.FileAssetProvider";
                Uri photoUri = Uri.parse("content://" + providerName + "/" + path);
                intent.putExtra(Intent.EXTRA_STREAM, photoUri);
                // The chooser makes the user pick the target app each time, with share_using as
                // its title.
                intent = Intent.createChooser(intent, getString(R.string.share_using));
            } else {
                intent = null;
            }
        }
        return intent;

    }

    private void setAsWallpaper(int photoIndex) {
        if (!wallpaperEnabled) {
            return;
        }
        // The chooser route runs on Gingerbread and later, or when WallpaperSupport reports
        // chooser support; otherwise the else branch streams the asset straight to
        // WallpaperManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.supportsChooser()) {
            if (wallpaperEnabled) {
                final String path = getPhotoPath(photoIndex);
                if (path != "") {
                    // copy to pictures directory
                    Uri pictureUri = copyToPictures(photoIndex, wallpaperEnabled);
                    File pictureFile = new File(pictureUri.getPath());
                    String filepath = pictureFile.getAbsolutePath();
                    ContentResolver cr = getContentResolver();
                    Uri uri;
                    // Looks up a MediaStore row whose DATA column equals the copy's absolute path,
                    // so a file already indexed, for example by the scan that copyToPictures
                    // requests, is reused instead of inserted again.
                    Cursor c = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.MediaColumns._ID}, MediaStore.MediaColumns.DATA + "=? ",
                            new String[]{filepath}, null);
                    // If a row is found, its id is appended to the images content URI. Otherwise a
                    // row is inserted only when the copied file exists, and a null URI ends the
                    // action without a chooser.
                    if (c != null && c.moveToFirst()) {
                        int id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
                        uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (pictureFile.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.MediaColumns.DATA, filepath);
                        uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    } else {
                        uri = null;
                    }
                    if (c != null) {
                        c.close();
                    }
                    // The chosen app gets a content URI with read and write grants so it can open
                    // the image; NEW_TASK is added to the chooser intent itself.
                    if (uri != null) {
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(uri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // When no app handles ATTACH_DATA, WallpaperSupport's fallback is
                            // tried first, and only without one is the asset written straight to
                            // WallpaperManager.
                            if (WallpaperSupport.hasFallback()) {
                                WallpaperSupport.applyFallback(this);
                            } else {
                                // set the wallpaper directly from the asset
                                try {
                                    if (path != "") {
                                        try {
                                            // Set before setStream so that WallpaperReceiver,
                                            // fired by the resulting change, shows the success
                                            // toast; an IOException resets it and shows a failure
                                            // toast instead.
                                            wallpaperPending = true;
                                            InputStream stream = getResources().getAssets().open(path);
                                            WallpaperManager wpm = WallpaperManager.getInstance(this);
                                            try {
                                                wpm.setStream(stream);
                                            } finally {
                                                stream.close();
                                            }
                                        } catch (IOException e1) {
                                            wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException nex) {
                                    // ignore
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // Used when neither the platform version nor WallpaperSupport allows the chooser: the
            // asset stream is applied directly, with the same pending flag and failure handling as
            // the fallback above.
            final String path = getPhotoPath(photoIndex);
            if (path != "") {
                try {
                    wallpaperPending = true;
                    InputStream stream = getResources().getAssets().open(path);
                    WallpaperManager wpm = WallpaperManager.getInstance(this);
                    try {
                        wpm.setStream(stream);
                    } finally {
                        stream.close();
                    }
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }

    }

    private Uri copyToPictures(int photoIndex, boolean isForWallpaper) {
        final String path = getPhotoPath(photoIndex);
        if (path != "") {
            Uri uri = Uri.parse(path);
            Uri resultUri = null;
            String destPath = null;
            File destFile = null;

            String baseFilename;
            String extension;
            if (uri != null) {
                String filename = uri.getLastPathSegment();
                extension = filename.substring(filename.lastIndexOf("."));
                // For wallpaper copies the base name is "wallpaper" plus the asset's own
                // extension, so photo.png is copied as wallpaper.png or a numbered variant; other
                // copies keep the asset's file name.
                if (isForWallpaper) {
                    if (filename == null || "".equals(filename)) {
                        baseFilename = "wallpaper";
                        extension = ".jpg";
                    } else {
                        baseFilename = "wallpaper";
                        extension = filename.substring(filename.lastIndexOf("."));
                    }
                } else {
                    if (filename == null || "".equals(filename)) {
                        baseFilename = "image";
                        extension = ".jpg";
                    } else {
                        baseFilename = filename;
                    }
                }

                // create destination directory
                File destDir;
                String destDirPath = "Tennessee Titans";
                // Froyo and later use the public Pictures directory API; older versions build the
                // same Pictures path under external storage by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    destDir = new File(Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + destDirPath);
                } else {
                    destDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + destDirPath);
                }

                if (!destDir.exists()) {
                    destDir.mkdirs();
                }
                destPath = destDir.getAbsolutePath();
                if (destPath != null) {
                    // Picks a name no file in the folder already uses, so earlier copies are never
                    // overwritten.
                    destPath = uniqueFileUri(destPath, baseFilename, extension);
                }
                if (destPath != null) {
                    resultUri = Uri.parse(destPath);
                    if (resultUri != null) {
                        destFile = new File(resultUri.getPath());
                    }
                }
                if (destFile != null) {
                    try {
                        AssetManager assetManager = getResources().getAssets();
                        // openFd needs the asset to be stored uncompressed in the package;
                        // otherwise it throws an IOException, which lands in the catch below.
                        AssetFileDescriptor afd = assetManager.openFd(path);

                        copyAsset(afd, destFile);
                        // Asks the media scanner to index the new file so galleries and the
                        // MediaStore query in setAsWallpaper can find it.
                        Intent mediaScanIntent = new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, resultUri);
                        sendBroadcast(mediaScanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // drop a partial copy, so setAsWallpaper neither indexes nor offers it
                        destFile.delete();
                    }
                }
            }
            // Returned even when copying failed, so a caller must check that the file exists, as
            // setAsWallpaper does.
            return resultUri;
        }
        return null;
    }

    private static String uniqueFileUri(String destPath, String basename,
                                        String extension) {
        String filename = basename + extension;
        File file = new File(destPath, filename);
        int suffix = 0;
        while (file.exists()) {
            ++suffix;
            filename = basename + suffix + extension;
            file = new File(destPath, filename);
        }
        return "file://" + destPath + File.separator + filename;
    }

    /**
     * Maps an adapter position to an asset path inside the gallery's asset directory, reading
     * names from the photo_files array; a blank entry yields "". The position must lie within that
     * array or the lookup throws. The adapter counts the photo_index_files array, so both arrays
     * must list the photos in the same order.
     */
    private String getPhotoPath(int index) {
        String assetDirectory = "Gallery154335/gallery_807007_182190_154335";
        final String path;
        String[] files = getResources().getStringArray(R.array.Gallery154335_photo_files);
        if (!"".equals(files[index])) {
            path = assetDirectory + "/" + files[index];
        } else {
            path = "";
        }
        return path;
    }

    private static void copyAsset(final AssetFileDescriptor afd, final File file)
            throws IOException {
        InputStream is = null;
        OutputStream os = null;
        try {
            // Copies in 8 KB chunks until read returns -1 at the end of the stream, writing only
            // the bytes actually read in each pass.
            byte data[] = new byte[8192];
            is = new BufferedInputStream(afd.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(file));
            int ret;
            while ((ret = is.read(data)) != -1) {
                os.write(data, 0, ret);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            // Closing the buffered output flushes it, so the file is complete only after this
            // block; a failure to close is rethrown to the caller.
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    @Override
    public final void openContent(int position) {
        try {
            // The detail activity is looked up by name at run time, and a missing class makes the
            // tap do nothing. CLEAR_TOP removes activities above an existing instance of it, and
            // the position travels as the "index_position" extra.
            String contentClass = "com.belvolio.nfootbalt2.Gallery154335_Content";
            Intent intent = new Intent(this, Class.forName(contentClass));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityStarter.start(this, intent);
        } catch (ClassNotFoundException e) {
            // do nothing
        }
    }

    // nested classes

    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Only changes started from this activity raise the toast. Clearing the flag means one
            // change gives one toast, and wallpaper changes made elsewhere stay silent.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Binds one square thumbnail per entry of the photo_index_files array. Item count and
     * positions come from that array, and the positions go back to the activity for opening,
     * sharing and setting wallpaper.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private ImageLoader imageLoader = null;
        private int thumbSize;
        private PhotoClickListener clickListener;
        int fileArrayResId = R.array.Gallery154335_photo_index_files;
        String[] photoFiles;
        Resources resources;

        public PhotoAdapter(Context context, int thumbnailSize,
                            final PhotoClickListener onClickListener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();
            // File names are read once at construction, so the list does not change for the
            // adapter's lifetime.
            photoFiles = resources.getStringArray(fileArrayResId);
            thumbSize = thumbnailSize;
            clickListener = onClickListener;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            // create view holder to hold reference
            return new PhotoViewHolder(view, thumbSize, clickListener);
        }

        // static nested classes
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private PhotoClickListener listener = null;

            public PhotoViewHolder(View itemView, int thumbSize, PhotoClickListener onClickListener) {
                super(itemView);
                listener = onClickListener;
                itemView.setOnClickListener(this);
                // With neither action enabled, no long-press menu is registered, so no empty menu
                // can appear.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                // cache widget root and relevant subviews/layouts
                thumbnail = itemView.findViewById(R.id.thumbnail);
                // set layout parameters programmatically
                if (thumbnail != null) {
                    // Forces the thumbnail to a square of the item size computed in onCreate, so
                    // each cell matches the grid column width.
                    LinearLayout.LayoutParams ip = new LinearLayout.LayoutParams(thumbSize, thumbSize);
                    thumbnail.setLayoutParams(ip);
                }
            }

            @Override
            public final void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition can be NO_POSITION while the adapter is updating; it is
                    // passed on unchanged.
                    final int position = getAdapterPosition();
                    // open content
                    listener.openContent(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                final int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    // onContextItemSelected decodes group ids 1 and 3, with the position as the
                    // item id.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

        // adapter methods
        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
            if (viewHolder != null) {
                if (viewHolder.thumbnail != null) {
                    String file = photoFiles[position];
                    BitmapDrawable thumbnail = null;
                    // determine path
                    String basePath = "Gallery154335" + "/" + "gallery_807007_182190_154335";
                    // The cache key is the asset path, built from the same directory that
                    // getPhotoPath uses.
                    String cacheKey = basePath + "/" + file;
                    // then post/load the bitmap
                    ThumbnailTask task = new ThumbnailTask(viewHolder.thumbnail,
                            cacheKey);
                    // The tag records which key this view expects, since a recycled holder can be
                    // rebound before a load finishes; it is cleared once a bitmap is applied here.
                    viewHolder.thumbnail.setTag(cacheKey);
                    // A non-null result is set on the view just below; on null the view is left to
                    // the ThumbnailTask handed to the loader.
                    thumbnail = imageLoader.loadBitmap(cacheKey, task);
                    if (thumbnail != null) // load from persistent cache
                    {
                        viewHolder.thumbnail.setImageDrawable(thumbnail);
                        viewHolder.thumbnail.setTag(null);
                    }
                }
            }
        }

    }
}
