package com.mellavik.home.utils;

/**
 * 首页工具类
 */
public class Utils {

    /**
     * Width / height read from an image URL such as "…_750x300.jpg" or "…-750-300.png"; NaN when
     * the URL carries no size. Tangram already parses this, so the call is handed on to it.
     */
    public static float getImageRatio(String url) {
        return com.tmall.wireless.tangram.util.Utils.getImageRatio(url);
    }
}
