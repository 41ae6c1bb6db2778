package com.example.gg.weinstalled.device.cmdpage.riqi;

/**
 * The listener interface for receiving onWheelClicked events.
 * The class that is interested in processing a onWheelClicked
 * event implements this interface, and the object created
 * with that class is registered with a component using the
 * component's addOnWheelClickedListener method. When
 * the onWheelClicked event occurs, that object's appropriate
 * method is invoked.
 */
public interface OnWheelClickedListener {
    /**
     * Called when user has clicked on wheel item.
     * 当用户点击了车轮项目时调用。
     *
     * @param wheel    the wheel
     * @param itemIndex the item index
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
