package com.belvolio.nfootbalt2;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Gallery154335Test {

    static Gallery154335 launch() throws InterruptedException {
        Gallery154335 activity = Robolectric.buildActivity(Gallery154335.class).setup().get();
        awaitThumbnails((RecyclerView) activity.findViewById(R.id.recycler));
        return activity;
    }

    /** Lets the thumbnail tasks run on their background threads and post their results. */
    static void awaitThumbnails(RecyclerView grid) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean drawn = grid.getChildCount() > 0;
            for (int c = 0; c < grid.getChildCount(); c++) {
                drawn &= ((ImageView) grid.getChildAt(c).findViewById(R.id.thumbnail)).getDrawable() != null;
            }
            if (drawn) {
                return;
            }
            Thread.sleep(10);
        }
    }

    @Test
    public void launchShowsTitleAndGridOfThumbnails() throws InterruptedException {
        Gallery154335 activity = launch();
        assertEquals("Photo Index", activity.getSupportActionBar().getTitle());
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        String[] photos = activity.getResources().getStringArray(R.array.Gallery154335_photo_index_files);
        assertEquals(photos.length, grid.getChildCount());
        for (int i = 0; i < photos.length; i++) {
            assertNotNull(((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable());
        }
    }
}
