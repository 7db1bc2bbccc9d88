/*
 * Follows the manifest's launch intent to its activity, waits for the thumbnails with the test
 * helpers, then reports the title and each index photo's load state and draws the whole window
 * into a bitmap.
 */
package com.belvolio.nfootbalt2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start, not a test: does the host's part. It launches the app's launcher activity under
 * Robolectric, prints what the screen shows and writes a PNG of it to target/launch.png.
 * Run it with: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Resolves the activity class named by the launcher entry, so the run starts wherever the
        // manifest points.
        Class<? extends Activity> launched = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        // The cast fails unless that launcher activity is Gallery154335.
        Gallery154335 activity = (Gallery154335) Robolectric.buildActivity(launched, intent).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler);
        Gallery154335Test.awaitThumbnails(grid);
        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        String[] photos = activity.getResources().getStringArray(R.array.Gallery154335_photo_index_files);
        // Loops over the cells laid out, so photos without a cell are not listed.
        for (int i = 0; i < grid.getChildCount(); i++) {
            System.out.println("Photo " + i + ": " + photos[i]
                    + (Gallery154335Test.thumbnail(grid, i).getDrawable() != null ? " (shown)" : " (not loaded)"));
        }
        View window = activity.getWindow().getDecorView();
        // Sized from the decor view as setup laid it out; drawing it captures the action bar and
        // grid together.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        FileOutputStream out = new FileOutputStream("target/launch.png");
        // PNG is lossless, so the quality argument of 100 has no effect.
        screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screen: target/launch.png");
    }
}
