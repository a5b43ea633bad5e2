// Stand-in for MultiPictureView (com.velnozo.multi_picture, not served): a grid of picture cells with a delete mark
// each and an add cell after them. The checked-in com.velnozo.multiple_image.R holds stale ids and is not used.
package com.velnozo.multi_picture;

import android.net.Uri;
import android.widget.ImageView;

/**
 * Loads a picture into one cell of every MultiPictureView.
 */
public interface ImageLoader {

    void loadImage(ImageView imageView, Uri uri);
}
