// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served): a plain video player view that shows its title
// and cover, offers the usual buttons and plays nothing.
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {

    /**
     * Playback is ready; never called by the stand-in, which plays nothing.
     */
    void onPrepared(String url, Object... objects);

    /**
     * The fullscreen window player was closed.
     */
    void onQuitFullscreen(String url, Object... objects);
}
