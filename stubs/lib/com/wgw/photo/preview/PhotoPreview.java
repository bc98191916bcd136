// Stand-in for the PhotoPreview library (com.wgw.photo.preview.PhotoPreview): shows the given pictures in a
// full-screen Dialog, one at a time, each loaded through the builder's ImageLoader or else the global one.
// A tap shows the next picture; a tap on the last one closes the dialog. The picture is described as
// "图片 n/N" (the phone's finger finds it by that), and the indicator shows n/N.
package com.wgw.photo.preview;

import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.wgw.photo.preview.interfaces.ImageLoader;

public class PhotoPreview {

    private static ImageLoader globalImageLoader;

    private final FragmentActivity activity;
    private final Object[] sources;
    private final ImageLoader imageLoader;
    private int position;
    private TextView indicator;

    private PhotoPreview(Builder builder) {
        activity = builder.activity;
        sources = builder.sources;
        imageLoader = builder.imageLoader != null ? builder.imageLoader : globalImageLoader;
    }

    public static void setGlobalImageLoader(ImageLoader loader) {
        globalImageLoader = loader;
    }

    public static Builder with(FragmentActivity activity) {
        return new Builder(activity);
    }

    public void show() {
        if (sources.length == 0) {
            return;
        }
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        final ImageView imageView = new ImageView(activity);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // A tap here steps to the next picture and there is no swiping between pictures or pinch
        // zoom, unlike PhotoPreview, which pages through pictures by swiping.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position + 1 < sources.length) {
                    position++;
                    load(imageView);
                } else {
                    dialog.dismiss();
                }
            }
        });
        FrameLayout box = new FrameLayout(activity);
        box.addView(imageView);
        indicator = new TextView(activity);
        indicator.setTextColor(Color.WHITE);
        box.addView(indicator, new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        dialog.setContentView(box);
        position = 0;
        load(imageView);
        dialog.show();
    }

    private void load(ImageView imageView) {
        indicator.setText((position + 1) + "/" + sources.length);
        imageView.setContentDescription("图片 " + (position + 1) + "/" + sources.length);
        if (imageLoader != null) {
            imageLoader.onLoadImage(position, sources[position], imageView);
        }
    }

    public static class Builder {

        private final FragmentActivity activity;
        private Object[] sources = new Object[0];
        private ImageLoader imageLoader;

        Builder(FragmentActivity activity) {
            this.activity = activity;
        }

        public Builder sources(Object... sources) {
            this.sources = sources;
            return this;
        }

        public Builder imageLoader(ImageLoader loader) {
            imageLoader = loader;
            return this;
        }

        public PhotoPreview build() {
            return new PhotoPreview(this);
        }
    }
}
