/*
 * Handles clicks on Tangram components. It reads the cell's "action" parameter, passes it to
 * ActionManager, and logs the cell's type and position. Subclasses can override handle to route
 * the action differently.
 */
package com.mellavik.core.widget;

import android.view.View;

import com.mellavik.base_lib.logger.LogHelper;
import com.mellavik.core.utils.ActionManager;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.support.SimpleClickSupport;

/**
 * 组件点击事件
 */
public class CustomClickSupport extends SimpleClickSupport {

    public CustomClickSupport() {
        this.setOptimizedMode(true);
    }

    @Override
    public void defaultClick(View targetView, BaseCell cell, int eventType) {
        String action = cell.optStringParam("action");
        handle(action);
        LogHelper.d("您点击了组件，type=" + cell.stringType + ", pos=" + cell.pos);
    }

    public void handle(String action){
        ActionManager.handle(action);
    }
}
