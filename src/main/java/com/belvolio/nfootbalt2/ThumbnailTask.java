/*
 * Runs when ImageLoader misses its cache: doInBackground decodes and shrinks the asset and fills
 * the shared cache, then onPostExecute on the main thread shows the result only while the view's
 * tag still equals key.
 */
package com.belvolio.nfootbalt2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the asset at key off the main thread, scaled down to the thumbnail's size, and caches it.
 */

public class ThumbnailTask extends AsyncTask<Void, Void, BitmapDrawable> {
    private final ImageView view;
    private final String key;
    private final int size;

    public ThumbnailTask(ImageView imageView, String cacheKey) {
        view = imageView;
        key = cacheKey;
        // Read once in the constructor, so the layout width must already hold the cell's size in
        // pixels.
        size = imageView.getLayoutParams().width;
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        try {
            InputStream stream = view.getContext().getAssets().open(key);
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
            // decodeStream gives null for data it cannot decode; nothing is cached then, and the
            // view is left as it was.
            if (bitmap == null) {
                return null;
            }
            if (bitmap.getWidth() > size || bitmap.getHeight() > size) {
                // Keeps the aspect ratio: an 800x600 photo with size 200 gets scale min(0.25,
                // 0.333) = 0.25 and becomes 200x150; photos already within size are kept as they
                // are.
                float scale = Math.min((float) size / bitmap.getWidth(), (float) size / bitmap.getHeight());
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                        Math.round(bitmap.getHeight() * scale), true);
            }
            BitmapDrawable drawable = new BitmapDrawable(view.getResources(), bitmap);
            ImageLoader.getInstance(view.getContext()).cache.put(key, drawable);
            return drawable;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        // The view may have been rebound to another photo while this one loaded.
        if (drawable != null && key.equals(view.getTag())) {
            view.setImageDrawable(drawable);
        }
    }
}
