package com.dradenor.yike.mvp.ssr.widget;

/**
 * The prompt asking the student to listen to an answer: its click events are the notification
 * widget's ({@link WidgetEvents.ClickEvent}).
 */
public interface ListeningPermissionWidget extends WidgetEvents<ListeningPermissionWidget> {
}
