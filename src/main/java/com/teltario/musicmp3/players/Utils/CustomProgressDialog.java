/*
 * A title-less dialog that shows R.layout.dialog_custom_layout and cannot be dismissed with the
 * back key. It is opened with showCustomDalog and closed only by closeDialog.
 */
package com.teltario.musicmp3.players.Utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.teltario.musicmp3.players.R;

public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context) {
        super(context);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_custom_layout);
        this.setCancelable(false);
    }

    public void showCustomDalog(){
        // Any Throwable from show, such as one thrown when the window cannot be added, is printed
        // and swallowed.
        try{
            this.show();
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

    public void closeDialog(){
       this.dismiss();
    }
}
