/*
 * ActionHandler that also takes a dialog event listener, which implementations call onShow on
 * while handling.
 */
package com.dradenor.imp.home.dynamic.event.handler.dialogaction;

import com.dradenor.imp.home.dynamic.DynamicView.DialogDynamicViewEventListener;
import com.dradenor.imp.home.dynamic.event.handler.ActionHandler;

public interface DialogActionHandler extends ActionHandler {
    void setListener(DialogDynamicViewEventListener dialogDynamicViewEventListener);
}
