/*
 * Fills the screen with one full-size photo: the index_position extra picks a name from the
 * photo_files array, and the asset of that name in the gallery folder is decoded into a bare
 * ImageView.
 */
package com.belvolio.nfootbalt2;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the photo at the "index_position" extra.
 */

public class Gallery154335_Content extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView photo = new ImageView(this);
        setContentView(photo);
        String[] files = getResources().getStringArray(R.array.Gallery154335_photo_files);
        // A missing extra falls back to 0, the first photo; an index past the array's end throws.
        String path = "Gallery154335/gallery_807007_182190_154335/" + files[getIntent().getIntExtra("index_position", 0)];
        try {
            InputStream stream = getAssets().open(path);
            photo.setImageDrawable(Drawable.createFromStream(stream, path));
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
