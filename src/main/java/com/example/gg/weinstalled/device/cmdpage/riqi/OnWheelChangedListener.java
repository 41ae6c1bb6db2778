package com.example.gg.weinstalled.device.cmdpage.riqi;

/**
 * The listener interface for receiving onWheelChanged events.
 * The class that is interested in processing a onWheelChanged
 * event implements this interface, and the object created
 * with that class is registered with a component using the
 * component's addOnWheelChangedListener method. When
 * the onWheelChanged event occurs, that object's appropriate
 * method is invoked.
 */
public interface OnWheelChangedListener {
    /**
     * Called when current wheel value changed.
     *
     * @param wheel    wheel view whose value has been changed
     * @param oldValue old wheel value
     * @param newValue new wheel value
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
