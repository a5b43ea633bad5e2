// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served): a plain video player view that shows its title
// and cover, offers the usual buttons and plays nothing.
package com.shuyu.gsyvideoplayer.cache;

public final class CacheFactory {

    private CacheFactory() {
    }

    /**
     * Accepted; nothing plays, so nothing is cached.
     */
    public static void setCacheManager(Class<? extends ICacheManager> cacheManager) {
    }
}
