/*
 * Gives each list row an int code that the menu adapter switches on.
 */
package com.dradenor.course_ai.service.menu.adapter;

public interface ViewType {
    int getViewType();
}
