/*
 * Lets a container add its view to a host with layout params, and remove it.
 */
package com.dradenor.yike.mvp.container.callback2;

import android.view.View;
import android.view.ViewGroup;

public interface ContainerViewHost {

    void addContainerView(View view, ViewGroup.LayoutParams params);

    void removeContainerView(View view);

}
