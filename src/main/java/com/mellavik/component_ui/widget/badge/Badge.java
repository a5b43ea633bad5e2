package com.mellavik.component_ui.widget.badge;

/**
 * Contract for a badge shown on a view: show() displays the given text and hide() removes it. The
 * setters change its text color, background, stroke and text size.
 */
public interface Badge {
    /**
     * Set Badge number.
     *
     * @param text Number string.
     */
    void show(String text);

    /**
     * Hide badge.
     */
    void hide();

    /**
     * Set badge text color.
     *
     * @param textColor the text color.
     */
    void setBadgeTextColor(int textColor);

    /**
     * Set badge background color.
     *
     * @param badgeColor the background color.
     */
    void setBadgeBackgroundColor(int badgeColor);

    /**
     * Set badge stroke and stroke color.
     *
     * @param width  the stroke width.
     * @param colour the stroke color.
     */
    void setBadgeStroke(int width, int colour);
    /**
     * Set badge text size.
     *
     * @param textSize the text size.
     */
    void setBadgeTextSize(float textSize);
}
