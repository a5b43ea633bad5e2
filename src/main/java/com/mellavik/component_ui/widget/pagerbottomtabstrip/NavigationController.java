package com.mellavik.component_ui.widget.pagerbottomtabstrip;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.mellavik.component_ui.widget.pagerbottomtabstrip.item.BaseTabItem;
import com.mellavik.component_ui.widget.pagerbottomtabstrip.listener.OnTabItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Controls the items of a built PageNavigationView: selection (by tap or by code), listeners,
 * message markers, and showing or hiding the bar.
 */
public class NavigationController implements ItemController, BottomLayoutController {
    private final View mBottomLayout;
    private final List<BaseTabItem> mItems;
    private final List<OnTabItemSelectedListener> mListeners = new ArrayList<>();
    private int mSelected = -1;

    /**
     * Item 0 starts checked, before any listener is added, so no event is sent for it.
     */
    NavigationController(View bottomLayout, List<BaseTabItem> items) {
        mBottomLayout = bottomLayout;
        mItems = items;
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            items.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelect(index);
                }
            });
        }
        if (!items.isEmpty()) {
            mSelected = 0;
            items.get(0).setChecked(true);
            for (int i = 1; i < items.size(); i++) {
                items.get(i).setChecked(false);
            }
        }
    }

    /**
     * Selecting the current item again is a repeat: the item and the listeners get onRepeat.
     * Otherwise the old item is unchecked, the new one checked, and the listeners get
     * onSelected(index, old). An index out of range is ignored.
     */
    @Override
    public void setSelect(int index) {
        if (index < 0 || index >= mItems.size()) {
            return;
        }
        if (index == mSelected) {
            mItems.get(index).onRepeat();
            for (OnTabItemSelectedListener listener : new ArrayList<>(mListeners)) {
                listener.onRepeat(index);
            }
            return;
        }
        int old = mSelected;
        mSelected = index;
        if (old >= 0) {
            mItems.get(old).setChecked(false);
        }
        mItems.get(index).setChecked(true);
        for (OnTabItemSelectedListener listener : new ArrayList<>(mListeners)) {
            listener.onSelected(index, old);
        }
    }

    @Override
    public int getSelected() {
        return mSelected;
    }

    @Override
    public void setHasMessage(int itemIndex, boolean hasMessage) {
        mItems.get(itemIndex).setHasMessage(hasMessage);
    }

    @Override
    public void setMessageNumber(int itemIndex, int number) {
        mItems.get(itemIndex).setMessageNumber(number);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public String getItemTitle(int index) {
        return mItems.get(index).getTitle();
    }

    @Override
    public void addTabItemSelectedListener(OnTabItemSelectedListener listener) {
        mListeners.add(listener);
    }

    @Override
    public void showBottomLayout() {
        mBottomLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideBottomLayout() {
        mBottomLayout.setVisibility(View.GONE);
    }

    /**
     * Keeps the pager and the bar in step: a selected item shows its page, a swiped-to page
     * selects its item.
     */
    @Override
    public void setupWithViewPager(final ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position != mSelected) {
                    setSelect(position);
                }
            }
        });
        addTabItemSelectedListener(new OnTabItemSelectedListener() {
            @Override
            public void onSelected(int index, int old) {
                viewPager.setCurrentItem(index);
            }

            @Override
            public void onRepeat(int index) {
            }
        });
    }
}
