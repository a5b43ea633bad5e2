package com.mellavik.articles.utils;

/**
 * Image helpers for the list adapters.
 */
public class Utils {

    /**
     * Width / height read from a "..._WxH" image URL, through the same parser the Tangram cards
     * use. A null, empty or size-less URL gives NaN, which RatioImageView ignores.
     */
    public static float getImageRatio(String url) {
        return com.tmall.wireless.tangram.util.Utils.getImageRatio(url);
    }
}
