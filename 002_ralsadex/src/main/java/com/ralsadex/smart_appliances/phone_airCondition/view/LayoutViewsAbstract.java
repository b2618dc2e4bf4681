/*
 * Contract for builders that return a view for an Activity, with separate hooks for view and event
 * setup.
 */
package com.ralsadex.smart_appliances.phone_airCondition.view;

import android.app.Activity;
import android.view.View;

public abstract class LayoutViewsAbstract
{
    public abstract View createView(Activity context);
    
    protected abstract void initViews();
    
    protected abstract void initEvents();
}
