package com.drarotor.fashion.widget;

/**
 * Indicator contract: receives ViewFlow switch events, its ViewFlow and scroll offsets.
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

    /**
     * Set the current ViewFlow.
     */
    void setViewFlow(ViewFlow view);

    void onScrolled(int h, int v, int oldh, int oldv);

}
