/*
 * Width and height for resizing; FrescoImageLoader resizes only when both are nonzero.
 */
package com.zaldelia.app.imageloader.size;

public final class ImageSize {
    private int width;
    private int height;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
