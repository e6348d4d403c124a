package com.dradenor.yike.mvp.ssr.widget;

public interface WidgetEvents<Result> {

    /*
     * The listen prompt's setters; each returns the object for chaining. A widget that does not
     * show one of them leaves it as is.
     */

    /** Shows the given mode (0 the prompt, 1 listening). */
    default Object switchMode(int mode) {
        return this;
    }

    default Object setDescText(String desc) {
        return this;
    }

    default Object bindTeacherInfo(com.baidu.homework.livecommon.baseroom.model.TeachingInitroom.RoomInfoItem info) {
        return this;
    }

    default Object setListener(ClickEvent listener) {
        return this;
    }

    /** Shows the prompt. */
    default Object build() {
        return this;
    }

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
