/*
 * Contract for a view that shows a possibly very large image, set from a resource, bitmap,
 * drawable or region-decoder factory with an optional thumbnail. It exposes load state, a load
 * listener, image size and scale.
 */
package com.uzmap.pkg.uzmodules.photoBrowser.view.largeImage;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;

import com.uzmap.pkg.uzmodules.photoBrowser.view.largeImage.factory.BitmapDecoderFactory;

public interface ILargeImageView {
    void setImage(@DrawableRes int resId);

    void setImage(Bitmap bitmap);

    void setImage(Drawable drawable);

    void setImage(BitmapDecoderFactory factory, boolean recycleThumb);

    void setImage(BitmapDecoderFactory factory, Drawable thumb);

    void setImageDrawable(Drawable thumb);

    void setOnImageLoadListener(BlockImageLoader.OnImageLoadListener listener);

    BlockImageLoader.OnImageLoadListener getOnImageLoadListener();

    boolean hasLoad();

    int getImageWidth();

    int getImageHeight();

    void setScale(float scale);

    float getScale();
}
