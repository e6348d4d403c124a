/*
 * Gives the AI room's components fixed FrameLayout slots to place their views in. The constructor
 * looks up the slot views once inside the supplied root layout. The getters then return those
 * cached references. The root must therefore already contain the slot ids when this object is
 * built, and later changes to the root's children are not picked up.
 */
package com.dradenor.course_ai;

import android.widget.FrameLayout;

import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.dradenor.course_ai.service.FrameLayoutProvider;

public class AiRoomContainerServiceImpl extends AbsComponentService implements FrameLayoutProvider {

    private FrameLayout rootLayer;
    private FrameLayout topLayer, bottomLayer, leftLayer, rightLayer, centerLayer, extraLayer;

    public AiRoomContainerServiceImpl(ComponentHost host, LiveAiRoomInfo bean, FrameLayout rootLayer) {
        super(host);
        this.rootLayer = rootLayer;
        findViews();
    }

    /**
     * Each lookup returns null if rootLayer has no view with that id, and the matching getter then
     * returns null as well.
     */
    private void findViews() {
        topLayer = rootLayer.findViewById(R.id.layer_container_top);
        bottomLayer = rootLayer.findViewById(R.id.layer_container_bottom);
        leftLayer = rootLayer.findViewById(R.id.layer_container_left);
        extraLayer = rootLayer.findViewById(R.id.layer_container_extra);
        rightLayer = rootLayer.findViewById(R.id.layer_container_center);
        centerLayer = rootLayer.findViewById(R.id.layer_container_right);
    }


    @Override
    public FrameLayout getTopContainer() {
        return topLayer;
    }

    @Override
    public FrameLayout getBottomContainer() {
        return bottomLayer;
    }

    @Override
    public FrameLayout getLeftContainer() {
        return leftLayer;
    }

    @Override
    public FrameLayout getCenterContainer() {
        // Returns the view with id layer_container_center, which findViews stored in the field
        // named rightLayer.
        return rightLayer;
    }

    @Override
    public FrameLayout getRightContainer() {
        // Returns the view with id layer_container_right, which findViews stored in the field
        // named centerLayer.
        return centerLayer;
    }
}
