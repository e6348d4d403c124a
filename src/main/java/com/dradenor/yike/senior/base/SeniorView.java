/*
 * Empty marker interface whose type parameter is limited to Android View subclasses.
 */
package com.dradenor.yike.senior.base;

import android.view.View;

public interface SeniorView<T extends View> {}
