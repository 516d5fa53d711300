package com.ibm.ecm.navigator.views;

import android.view.ViewGroup;

import com.ibm.ecm.navigator.adapters.MainViewPagerFragmentAdapter;

/**
 * Pager without swiping around an existing container: only the current tab is attached to it,
 * the tab left is detached by the adapter and keeps its state.
 */
public class MainViewPager {

    private ViewGroup container;
    private MainViewPagerFragmentAdapter adapter;
    /**
     * -1 means no tab shown yet, so the first setCurrentItem never matches it.
     */
    private int currentPosition = -1;
    private Object currentItem;

    public MainViewPager(ViewGroup container) {
        this.container = container;
    }

    public void setAdapter(MainViewPagerFragmentAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * @return the fragment of the current tab, or null before the first setCurrentItem
     */
    public Object getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int position) {
        // Selecting the current tab again is a no-op. Without an adapter there is nothing to
        // build.
        if (adapter == null || position == currentPosition) {
            return;
        }
        adapter.startUpdate(container);
        if (currentItem != null) {
            // The old tab is removed before the new one is created, so the container holds one tab
            // at a time.
            adapter.destroyItem(container, currentPosition, currentItem);
        }
        currentItem = adapter.instantiateItem(container, position);
        adapter.setPrimaryItem(container, position, currentItem);
        adapter.finishUpdate(container);
        currentPosition = position;
    }
}
