/*
 * Supplies a BitmapRegionDecoder for an image, plus the image's path and an info array.
 */
package com.uzmap.pkg.uzmodules.photoBrowser.view.largeImage.factory;

import android.graphics.BitmapRegionDecoder;

import java.io.IOException;

public interface BitmapDecoderFactory {
    BitmapRegionDecoder made() throws IOException;

    String getImagePath();

    int[] getImageInfo();
}
