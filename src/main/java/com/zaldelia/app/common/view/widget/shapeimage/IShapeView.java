package com.zaldelia.app.common.view.widget.shapeimage;

import android.support.annotation.ColorInt;

/**
 * Lets a ShapeHolder size and draw its shape. The size and padding getters match View's own
 * methods, so a View subclass meets them without extra code.
 */
public interface IShapeView {
    /**
     * Set the color of the fill's background
     *
     * @param fillColor the color of the fill's background
     */
    void setFillColor(@ColorInt int fillColor);

    /**
     * Set the color of the border for a shape
     *
     * @param borderColor the color for the border
     */
    void setBorderColor(@ColorInt int borderColor);

    /**
     * Set the width for the border of a shape
     *
     * @param borderWidth the width for the border
     */
    void setBorderWidth(int borderWidth);

    /**
     * Specifying where to draw an Image's border.
     * When set to false, the image bounds are inset by the border width.
     *
     * @param borderOverlay {@code true} when the border should be drawn completely within the Image.
     */
    void setBorderOverlay(boolean borderOverlay);

    /**
     * @return this Image's border is to be drawn completely within the Image's bounds
     */
    boolean isBorderOverlay();

    /**
     * @return this Image's fill color
     */
    int getFillColor();

    /**
     * @return this Image's border color
     */
    int getBorderColor();

    /**
     * @return this Image's border width
     */
    int getBorderWidth();

    /**
     * Sets the shape holder that will draw image for the view.
     */
    void setShapeHolder(ShapeHolder shapeHolder);

    /**
     * Width and height include padding; holders subtract the paddings themselves.
     */
    int getWidth();

    int getHeight();

    int getPaddingLeft();

    int getPaddingRight();

    int getPaddingTop();

    int getPaddingBottom();
}
