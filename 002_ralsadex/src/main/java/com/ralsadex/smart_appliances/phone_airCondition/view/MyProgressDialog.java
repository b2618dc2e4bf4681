/*
 * Builds a centered loading dialog that a touch outside does not dismiss. Each static factory
 * creates a new dialog with the same theme, stores it in the shared static field and returns it.
 * createDialog also sets the content layout that holds the message text view, while
 * createNoContentDialog leaves the content for the caller to set. setMessage returns the dialog so
 * calls can be chained after a factory.
 */
package com.ralsadex.smart_appliances.phone_airCondition.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.ralsadex.smart_appliances.phone_airCondition.R;

public class MyProgressDialog extends Dialog {

	/**
	 * Only the most recently created dialog is kept here.
	 */
	private static MyProgressDialog customProgressDialog = null;
	
	public MyProgressDialog(Context context){
		super(context);
	}
	
    public MyProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public static MyProgressDialog createDialog(Context context){
        customProgressDialog = new MyProgressDialog(context,2131165191);
        customProgressDialog.setContentView(2130903064);
        customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        customProgressDialog.setCanceledOnTouchOutside(false);
        
        return customProgressDialog;
    }
    
    public static MyProgressDialog createNoContentDialog(Context context){
        customProgressDialog = new MyProgressDialog(context,2131165191);
        customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        customProgressDialog.setCanceledOnTouchOutside(false);
        
        return customProgressDialog;
    }
 
    @Override
    public void onWindowFocusChanged(boolean hasFocus){
        
        if (customProgressDialog != null){
            return;
        }
        
    }
 
    public MyProgressDialog setMessage(int strId){
        TextView tvMsg = (TextView)findViewById(R.id.id_tv_loadingmsg);
        // Null when the content has no such view, as after createNoContentDialog without a later
        // setContentView; the message is then skipped.
        if (tvMsg != null){
            tvMsg.setText(strId);
        }
        
        return this; 
    }

    public MyProgressDialog setMessage(String txt){
        TextView tvMsg = (TextView)findViewById(R.id.id_tv_loadingmsg);
        if (tvMsg != null){
            tvMsg.setText(txt);
        }
 
        return this; 
    }
}
