// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served): a plain video player view that shows its title
// and cover, offers the usual buttons and plays nothing.
package com.shuyu.gsyvideoplayer.player;

public class IjkPlayerManager implements IPlayerManager {

    /**
     * Accepted; there is no native player to log.
     */
    public static void setLogLevel(int logLevel) {
    }
}
