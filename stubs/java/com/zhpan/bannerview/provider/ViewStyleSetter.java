// Stand-in for BannerViewPager's ViewStyleSetter (com.zhpan.bannerview.provider, not served): clips a view to an oval
// through the project's own com.mellavik.component_ui.widget.ViewStyleSetter.
package com.zhpan.bannerview.provider;

import android.view.View;

public class ViewStyleSetter {

    private final View mView;

    public ViewStyleSetter(View view) {
        mView = view;
    }

    public void setOvalView() {
        com.mellavik.component_ui.widget.ViewStyleSetter.setOvalView(mView);
    }
}
