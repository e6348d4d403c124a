/* Stand-in for the stream player engine (not rebuilt): what the room's player is started with. */
package com.syronix.player.engine.model;

public class PlayerConfig {
    public String teacherStreamId;
    /** Own stream id; the engine pushes under it. */
    public String streamId;
    public long userId;
    public boolean hideWaterMark;
    public String extraInfo;
    public String pushExtraInfo;
    public boolean multiLinkDefinitionSwitch;
    /** Start of the class, seconds. */
    public long classStartTime;

    @Override
    public String toString() {
        return "PlayerConfig{teacherStreamId=" + teacherStreamId + ", streamId=" + streamId + ", userId=" + userId
                + ", hideWaterMark=" + hideWaterMark + ", multiLinkDefinitionSwitch=" + multiLinkDefinitionSwitch
                + ", classStartTime=" + classStartTime + '}';
    }
}
