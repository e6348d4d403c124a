/*
 * Provides a room's layout containers through getViews, as a Views holder whose fields are found
 * by id under a single root; any id missing from that root leaves its field null.
 */
package com.dradenor.yike.mvp.plugin.installer;

import android.view.ViewGroup;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;

public interface ViewsProvider extends ComponentProvider {
    Views getViews();

    public static class Views {
        public ViewGroup bottomContainer;
        public ViewGroup floatContainer;
        public ViewGroup sideContainer;
        public ViewGroup topContainer;

        public Views(ViewGroup viewGroup) {
            this.topContainer = (ViewGroup) viewGroup.findViewById(R.id.mvp_vg_top_bar_container);
            this.bottomContainer = (ViewGroup) viewGroup.findViewById(R.id.mvp_vg_bottom_container);
            this.sideContainer = (ViewGroup) viewGroup.findViewById(R.id.mvp_video_side_container);
            // When the video side container is absent, the SSR plugin container stands in for it.
            if (this.sideContainer == null) {
                this.sideContainer = (ViewGroup) viewGroup.findViewById(R.id.mvp_ssr_vg_plugin_container);
            }
            this.floatContainer = (ViewGroup) viewGroup.findViewById(R.id.mvp_vg_float_container);
        }
    }
}
