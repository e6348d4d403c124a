/*
 * Describes what differs between subject variants: the scan style, the current user's avatar view,
 * and the container view that hosts the detection UI. AiComponent is the FrameLayout base for that
 * container.
 */
package com.dradenor.yike.mvp.aidetect.service;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dradenor.yike.mvp.aidetect.AiDetectStyle;
import com.dradenor.yike.mvp.view.BaseAvatarView;

public interface AiDetectComponentDiffConfigure {
    AiDetectStyle getScanStyle();
    <AvatarView extends BaseAvatarView> AvatarView createAvatarView();
    <Container extends AiComponent> Container createComponent(Context context);

    class AiComponent extends FrameLayout {
        public AiComponent(Context context) {
            super(context);
        }

        /** Adds this component to the container, filling it. */
        public void attachToContainer(FrameLayout container) {
            // The parent check makes repeated calls harmless: once the view is attached anywhere,
            // later calls do nothing, even with a different container.
            if (getParent() == null) {
                container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }
}
