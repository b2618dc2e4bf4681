/*
 * A minimal screen. On creation it sets up the SmartAirConditioner singleton with this activity,
 * then wires on_off_but to PowerOn and off_but to PowerOff.
 */
package com.ralsadex.smart_appliances.phone_airCondition;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class mainActivity extends Activity {
	private Button  mButton;
	private Button  mButtonOff;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
        
		SmartAirConditioner mAirConditioner =SmartAirConditioner.getInstance();
		mAirConditioner.createSmartAirConditioner(mainActivity.this);
		// Casting through Object still checks the type at runtime; a view of another type throws
		// ClassCastException.
		mButton = (Button)(Object)findViewById(R.id.on_off_but);
		mButtonOff =(Button)(Object)findViewById(R.id.off_but);
		
		mButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				SmartAirConditioner.getInstance().PowerOn();
			}
		});
		
		mButtonOff.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				SmartAirConditioner.getInstance().PowerOff();
			}
		});
	}
}
