// Stand-in for PhotoPreview's ImageLoader (com.wgw.photo.preview.interfaces): the app loads each picture into the view.
package com.wgw.photo.preview.interfaces;

import android.widget.ImageView;

public interface ImageLoader {

    void onLoadImage(int position, Object source, ImageView imageView);
}
