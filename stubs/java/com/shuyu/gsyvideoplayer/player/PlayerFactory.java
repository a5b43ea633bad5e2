// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served): a plain video player view that shows its title
// and cover, offers the usual buttons and plays nothing.
package com.shuyu.gsyvideoplayer.player;

public final class PlayerFactory {

    private PlayerFactory() {
    }

    /**
     * Accepted; the stand-in has no kernel to choose.
     */
    public static void setPlayManager(Class<? extends IPlayerManager> playManager) {
    }
}
