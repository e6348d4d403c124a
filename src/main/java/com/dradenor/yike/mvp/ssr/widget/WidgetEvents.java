package com.dradenor.yike.mvp.ssr.widget;

public interface WidgetEvents<Result> {

    /**
     * ListenerNotificationWidget checks for a null handler before each call.
     */
    public interface ClickEvent {
        /** Called when the close button is clicked. */
        void onClose();

        /** Called when the listen button is clicked. */
        void onListen();
    }
}
