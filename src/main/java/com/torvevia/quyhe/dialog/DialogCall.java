/*
 * Provides empty dialog hooks. Callers subclass it and override only the events they need.
 */
package com.torvevia.quyhe.dialog;

import android.app.AlertDialog;

/**
 * Dialog 回调函数
 */
public class DialogCall {

    public void onOpen(){

    }

    public void onDialogCreated(AlertDialog dialog){

    }

    public void onClose(){

    }

    public void onDialogDismissed(AlertDialog dialog){

    }

    public void onJgCodeResult(String jgCode){

    }


    public void onFinish() {
    }
}
