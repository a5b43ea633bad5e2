/*
 * Contract for a bottom layout that can be shown, hidden and bound to a ViewPager.
 */
package com.mellavik.component_ui.widget.pagerbottomtabstrip;

import androidx.viewpager.widget.ViewPager;

interface BottomLayoutController {
    void showBottomLayout();

    void hideBottomLayout();

    void setupWithViewPager(ViewPager viewPager);
}
