/*
 * Drives Gallery154335 under Robolectric with native graphics, waiting until every visible
 * thumbnail has a drawable before tapping or long-pressing cells. What follows is checked against
 * the raw asset bytes: a tap opens the content screen, Share serves the photo through the content
 * resolver, and Set as wallpaper asks for storage permission, copies the photo into public
 * Pictures and falls back to WallpaperManager when no app takes it.
 */
package com.belvolio.nfootbalt2;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Gallery154335Test {
    /**
     * Asset folder of the full-size photos, the same prefix Gallery154335_Content opens.
     */
    static final String PHOTOS = "Gallery154335/gallery_807007_182190_154335/";
    /**
     * Storage permission that the wallpaper tests grant or deny.
     */
    static final String WALLPAPER = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Where the tests expect the wallpaper copies: a named folder under the public Pictures
     * directory.
     */
    static File pictures(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Tennessee Titans/" + name);
    }

    /**
     * Raw bytes of the full-size asset at position, looked up through photo_files the way the
     * content screen does.
     */
    static byte[] photo(Gallery154335 activity, int position) throws Exception {
        String[] photos = activity.getResources().getStringArray(R.array.Gallery154335_photo_files);
        return activity.getAssets().open(PHOTOS + photos[position]).readAllBytes();
    }

    static Gallery154335 launch() throws InterruptedException {
        // setup takes the activity through create, start and resume and makes it visible, so the
        // grid is laid out before waiting.
        Gallery154335 activity = Robolectric.buildActivity(Gallery154335.class).setup().get();
        awaitThumbnails(activity.findViewById(R.id.recycler));
        return activity;
    }

    static ImageView thumbnail(RecyclerView grid, int position) {
        // Child index stands for adapter position, which holds only while the whole grid fits on
        // screen unscrolled.
        return grid.getChildAt(position).findViewById(R.id.thumbnail);
    }

    /** Lets the thumbnail tasks run on their background threads and post their results. */
    static void awaitThumbnails(RecyclerView grid) throws InterruptedException {
        // At most 500 rounds with a 10 ms sleep, about five seconds; on timeout it returns quietly
        // and the callers' assertions fail. An empty grid never counts as drawn.
        for (int i = 0; i < 500; i++) {
            // Runs pending main-looper work, among it each finished task's onPostExecute that sets
            // the drawable.
            shadowOf(Looper.getMainLooper()).idle();
            boolean drawn = grid.getChildCount() > 0;
            for (int c = 0; c < grid.getChildCount(); c++) {
                drawn &= thumbnail(grid, c).getDrawable() != null;
            }
            if (drawn) {
                return;
            }
            Thread.sleep(10);
        }
    }

    /** Long-presses the thumbnail at position and returns the context menu's items. */
    static ListView longPress(Gallery154335 activity, int position) {
        RecyclerView grid = activity.findViewById(R.id.recycler);
        grid.getChildAt(position).performLongClick();
        // The menu is the latest dialog shown and must be a platform AlertDialog titled Photo.
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Photo", shadowOf(menu).getTitle());
        return menu.getListView();
    }

    @Test
    public void launchShowsTitleAndGridOfThumbnails() throws InterruptedException {
        Gallery154335 activity = launch();
        assertEquals("Photo Index", activity.getSupportActionBar().getTitle());
        RecyclerView grid = activity.findViewById(R.id.recycler);
        String[] photos = activity.getResources().getStringArray(R.array.Gallery154335_photo_index_files);
        assertEquals(photos.length, grid.getChildCount());
        for (int i = 0; i < photos.length; i++) {
            assertNotNull(thumbnail(grid, i).getDrawable());
        }
    }

    @Test
    public void tapOnThumbnailOpensThatPhoto() throws Exception {
        Gallery154335 activity = launch();
        RecyclerView grid = activity.findViewById(R.id.recycler);
        // Position 2 shows the extra is carried through, not just the default index 0.
        for (int position : new int[]{0, 2}) {
            grid.getChildAt(position).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(Gallery154335_Content.class.getName(), started.getComponent().getClassName());
            // Built from the very intent the tap started, so its index_position extra is the one
            // under test.
            Gallery154335_Content content = Robolectric.buildActivity(Gallery154335_Content.class, started).setup().get();
            ImageView shown = (ImageView) ((ViewGroup) content.findViewById(android.R.id.content)).getChildAt(0);
            byte[] photo = photo(activity, position);
            // Pixel comparison with the fully decoded asset, so the content screen shows the photo
            // unscaled.
            assertTrue(((BitmapDrawable) shown.getDrawable()).getBitmap()
                    .sameAs(BitmapFactory.decodeByteArray(photo, 0, photo.length)));
        }
    }

    @Test
    public void longPressThenShareServesThatPhoto() throws Exception {
        Gallery154335 activity = launch();
        for (int position : new int[]{1, 3}) {
            ListView menu = longPress(activity, position);
            // Menu order is fixed: item 0 sets the wallpaper and item 1 shares.
            assertEquals("Set as wallpaper", menu.getItemAtPosition(0).toString());
            assertEquals("Share", menu.getItemAtPosition(1).toString());
            menu.performItemClick(null, 1, 0);
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("image/jpeg", send.getType());
            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            // The resolver's type for the stream URI must match the intent's declared type, and
            // the bytes read back must equal the asset.
            assertEquals("image/jpeg", activity.getContentResolver().getType(stream));
            assertArrayEquals(photo(activity, position), activity.getContentResolver().openInputStream(stream).readAllBytes());
        }
    }

    @Test
    public void setAsWallpaperCopiesThePhotoAndStartsTheChooser() throws Exception {
        // Granted up front, so the menu item copies at once without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WALLPAPER);
        Gallery154335 activity = launch();
        // An empty MediaStore images cursor with only an _ID column, so the activity's query of
        // that URI finds no rows.
        RoboCursor rows = new RoboCursor();
        rows.setColumnNames(Collections.singletonList(MediaStore.MediaColumns._ID));
        shadowOf(activity.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rows);
        // Two passes: the first copy lands as wallpaper.jpg, the second beside it as
        // wallpaper1.jpg.
        for (String copy : new String[]{"wallpaper.jpg", "wallpaper1.jpg"}) {
            longPress(activity, 0).performItemClick(null, 0, 0);
            assertArrayEquals(photo(activity, 0), Files.readAllBytes(pictures(copy).toPath()));
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // The chooser wraps an ACTION_ATTACH_DATA intent, the one "set as" apps answer.
            assertEquals(Intent.ACTION_ATTACH_DATA, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        }
        // The activity closed the cursor it got from MediaStore.
        assertTrue(rows.isClosed());
    }

    @Test
    public void withNoSetAsAppWallpaperManagerGetsThePhoto() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WALLPAPER);
        // With activity checking on, starting an intent that no activity resolves throws, so the
        // chooser finds no taker and the WallpaperManager path runs.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Gallery154335 activity = launch();
        longPress(activity, 2).performItemClick(null, 0, 0);
        byte[] photo = photo(activity, 2);
        // The shadow records the bitmap set as system wallpaper; it must match photo 2 pixel for
        // pixel.
        assertTrue(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM)
                .sameAs(BitmapFactory.decodeByteArray(photo, 0, photo.length)));
        // Broadcasts the change and idles the looper so the activity's receiver runs and shows its
        // toast.
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storagePermissionFlow() throws Exception {
        Gallery154335 activity = launch();
        // denied: requested, and no copy made
        longPress(activity, 0).performItemClick(null, 0, 0);
        // Without a grant, the menu item requests the permission instead of copying.
        assertEquals(WALLPAPER, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Request code 2 is the one the activity's result handler answers; a denial leaves no
        // copy.
        activity.onRequestPermissionsResult(2, new String[]{WALLPAPER}, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(pictures("wallpaper.jpg").exists());
        // rationale: only the dialog's positive button requests the permission
        activity = launch();
        // With a rationale due, the activity first shows an explanation dialog instead of
        // requesting.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(WALLPAPER, true);
        // Negative first: after it no request is recorded, after the positive button one is.
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            longPress(activity, 0).performItemClick(null, 0, 0);
            ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(button == DialogInterface.BUTTON_POSITIVE, shadowOf(activity).getLastRequestedPermission() != null);
        }
        // granted: the copy is made
        activity.onRequestPermissionsResult(2, new String[]{WALLPAPER}, new int[]{PackageManager.PERMISSION_GRANTED});
        // After a grant under the same request code, the pending copy is written as wallpaper.jpg.
        assertArrayEquals(photo(activity, 0), Files.readAllBytes(pictures("wallpaper.jpg").toPath()));
    }
}
