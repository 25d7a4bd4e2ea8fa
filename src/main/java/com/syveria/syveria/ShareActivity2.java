/*
 * Decodes the file named by the path extra into the preview once, at creation. On the share button
 * it wraps the same file in a FileProvider content URI and offers it to a chooser as a PNG send.
 */
package com.syveria.syveria;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.scary.syveria.R;

import java.io.File;

/**
 * Shows the image that KidsFullScreen saved (extra "path") and shares it.
 */
public class ShareActivity2 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        final String path = getIntent().getStringExtra("path");
        ImageView image = findViewById(R.id.shared_image);
        // BitmapFactory returns null for a file it cannot decode, which leaves the preview empty.
        image.setImageBitmap(BitmapFactory.decodeFile(path));

        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same FileProvider authority as KidsFullScreen.pickFromCamera.
                Uri uri = FileProvider.getUriForFile(ShareActivity2.this, "com.syveria.syveria.cartoonphotoframe.kidscartoonphotoframe.kids.photo.frames.provider", new File(path));
                Intent intent = new Intent(Intent.ACTION_SEND);
                // The type matches the PNG files KidsFullScreen saves.
                intent.setType("image/png");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                // Without this grant, the receiving app could not open the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(intent, "Share Image"));
            }
        });
    }
}
