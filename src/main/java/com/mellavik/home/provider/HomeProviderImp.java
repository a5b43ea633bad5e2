/*
 * Home provider whose refresh reaches the home fragment through the activity on top of the
 * activity stack. init does nothing.
 */
package com.mellavik.home.provider;

import android.app.Activity;
import android.content.Context;

import com.mellavik.base_lib.utils.ActivityStackManager;
import com.mellavik.core.provider.IHomeProvider;
import com.mellavik.core.ui.activity.TabActivity;
import com.mellavik.home.ui.fragment.HomeFragment;

public class HomeProviderImp implements IHomeProvider {
    @Override
    public void init(Context context) {

    }

    @Override
    public void refresh() {
        Activity activity = ActivityStackManager.initialized().getCurrentActivity();
        // Acts only when the top activity is a TabActivity that already holds a home fragment.
        // Otherwise refresh does nothing.
        if (activity instanceof TabActivity) {
            HomeFragment fragment = (HomeFragment) ((TabActivity) activity).getFragHome();
            if (fragment != null) {
                fragment.refresh();
            }
        }
    }
}
