package com.ralsadex.smart_appliances.phone_airCondition.view;

/**
 * Gets notified of item changes from either wheel view type.
 */
public interface OnWheelChangedListener {

    /**
     * Callback method to be invoked when current item changed
     * @param wheel the wheel view whose state has changed
     * @param oldValue the old value of current item
     * @param newValue the new value of current item
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
    
    void onChanged(SelfAdaptWheelView wheel, int oldValue, int newValue);

}
