/*
 * Builds its screen in code from a single full-screen ImageView with no action bar.
 */
package com.ralleto.qhd.ui.tool;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralleto.qhd.ui.base.BaseActivity;

/**
 * Shows the one picture named by the extra {@code image_uri} on a black screen; a tap closes it.
 */
public class SingleImagePreviewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(v -> finish());
        setContentView(imageView);
        // Glide.with(this) ties the load to this activity's lifecycle; FIT_CENTER scales the
        // picture to fit inside the screen while keeping its proportions.
        Glide.with(this).load(getIntent().getStringExtra("image_uri")).into(imageView);
    }
}
