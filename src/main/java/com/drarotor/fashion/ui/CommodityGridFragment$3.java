package com.drarotor.fashion.ui;

import android.view.View;

class CommodityGridFragment$3 implements View.OnClickListener {

    final CommodityGridFragment fragment;

    CommodityGridFragment$3(CommodityGridFragment commoditygridfragment) {

        fragment = commoditygridfragment;

    }

    /**
     * Back-to-top button: jumps the grid straight to the first item, without smooth scrolling.
     */
    public void onClick(View view) {

        fragment.mGridView.setSelection(0);

    }

}
