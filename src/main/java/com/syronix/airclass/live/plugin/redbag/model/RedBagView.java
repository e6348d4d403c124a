/*
 * The host view supplies the container the presenter draws into and a hook that runs before a bag
 * is shown.
 */
package com.syronix.airclass.live.plugin.redbag.model;

import android.view.ViewGroup;

import com.syronix.airclass.live.plugin.base.LivePluginView;

public interface RedBagView extends LivePluginView {

    ViewGroup getPositionView();

    void beforeShow();

}
