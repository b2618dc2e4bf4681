/*
 * Contract the title bar uses to show an action and route clicks.
 */
package com.ralsadex.smart_appliances.phone_airCondition.view.titlebar;

import android.view.View;

public interface IAction {
	int getDrawable();

	void performAction(View view);

	void setLabelView(View view);

}
