package com.example.gg.weinstalled.device.cmdpage.riqi;

/**
 * The listener interface for receiving onWheelScroll events.
 * The class that is interested in processing a onWheelScroll
 * event implements this interface, and the object created
 * with that class is registered with a component using the
 * component's addOnWheelScrollListener method. When
 * the onWheelScroll event occurs, that object's appropriate
 * method is invoked.
 */
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started.
     * 在滚动开始时调用的回调方法。
     *
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * Callback method to be invoked when scrolling ended.
     * 在滚动停止时调用的回调方法。
     *
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingFinished(WheelView wheel);
}
