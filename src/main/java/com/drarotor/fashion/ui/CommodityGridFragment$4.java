package com.drarotor.fashion.ui;

import android.widget.AbsListView;

class CommodityGridFragment$4 implements AbsListView.OnScrollListener {

    final CommodityGridFragment fragment;

    CommodityGridFragment$4(CommodityGridFragment commoditygridfragment) {

        fragment = commoditygridfragment;

    }

    public void onScrollStateChanged(AbsListView abslistview, int scrollState) {

    }

    public void onScroll(AbsListView abslistview, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // Paging example: with 6 visible, first 7 and 20 loaded, 3 + 7 = 10 >= 10, so the next
        // page is requested unless one is loading or all mTotal items are loaded.
        if (totalItemCount > 0) {

            // number of screens scrolled so far
            int screens = (firstVisibleItem + visibleItemCount) / visibleItemCount;
            // With 3 visible items, firstVisibleItem 9 gives (9 + 3) / 3 = 4, so the button shows
            // from the fourth screen on.
            if (screens >= 4) {

                fragment.showBackTopBtn();

            } else {

                fragment.dismissBackTopBtn();

            }
            // load the next page once half of the loaded items have been passed
            if (visibleItemCount / 2 + firstVisibleItem >= totalItemCount / 2 && !fragment.isLoading
                    && fragment.mProducts.size() < fragment.mTotal)
                fragment.getProducts(1 + fragment.mRequestPage);

        }

    }

}
