// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served): a plain video player view that shows its title
// and cover, offers the usual buttons and plays nothing.
package com.shuyu.gsyvideoplayer.cache;

public final class CacheFactory {

    private static Class<? extends ICacheManager> sCacheManager;

    private CacheFactory() {
    }

    /**
     * Chooses the cache for players created later; recorded only.
     */
    public static void setCacheManager(Class<? extends ICacheManager> cacheManager) {
        sCacheManager = cacheManager;
    }
}
