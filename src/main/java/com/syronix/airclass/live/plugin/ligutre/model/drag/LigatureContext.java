package com.syronix.airclass.live.plugin.ligutre.model.drag;

import com.baidu.homework.common.net.model.v1.Lessonstatus;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.syronix.airclass.live.plugin.base.PluginType;

/**
 * The live room a matching (drag) question is asked in, with its class and node.
 */
public class LigatureContext extends com.syronix.airclass.live.plugin.ligutre.model.data.LigatureContext {

    public long classId;
    public Lessonstatus.NodeData nodeData;

    public LigatureContext(LiveBaseActivity activity, long lessonId, long courseId, PluginType type, long classId,
                           Lessonstatus.NodeData nodeData) {
        super(activity, lessonId, courseId, type);
        this.classId = classId;
        this.nodeData = nodeData;
    }
}
