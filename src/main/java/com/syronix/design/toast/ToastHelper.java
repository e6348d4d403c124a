package com.syronix.design.toast;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

/** Shows toasts made of the app's own views. */
public class ToastHelper {

    /** Shows the view as a short toast in the middle of the screen. */
    @SuppressWarnings("deprecation")
    public static void show(View view) {
        if (view == null) {
            return;
        }
        Toast toast = new Toast(view.getContext().getApplicationContext());
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
