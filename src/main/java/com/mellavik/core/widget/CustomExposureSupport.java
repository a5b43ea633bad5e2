/*
 * Receives Tangram exposure callbacks in optimized mode. All three overrides are empty, so card
 * and cell exposures are received and dropped.
 */
package com.mellavik.core.widget;

import android.view.View;

import com.tmall.wireless.tangram.dataparser.concrete.Card;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.support.ExposureSupport;

/**
 * 组件曝光事件
 */
public class CustomExposureSupport extends ExposureSupport {
    public CustomExposureSupport() {
        this.setOptimizedMode(true);
    }
    @Override
    public void onExposure(Card card, int offset, int position) {

    }

    @Override
    public void defaultExposureCell(View targetView, BaseCell cell, int type) {
    }

    @Override
    public void defaultTrace(View targetView, BaseCell cell, int type) {
    }
}
