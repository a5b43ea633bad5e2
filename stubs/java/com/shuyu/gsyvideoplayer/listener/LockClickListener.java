// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served): a plain video player view that shows its title
// and cover, offers the usual buttons and plays nothing.
package com.shuyu.gsyvideoplayer.listener;

import android.view.View;

public interface LockClickListener {

    /**
     * @param lock true when the screen was just locked
     */
    void onClick(View view, boolean lock);
}
