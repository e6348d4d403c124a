package com.dradenor.yike.mvp.plugin.plugin.voicedanmu.zybdanmu;

import android.view.View;

import com.baidu.homework.livecommon.base.LiveBaseActivity;

/** Holder of one voice-danmu comment of the room page (avatar, text, bubble). */
public class BarrageItemHolder extends DanmuViewHolder {

    public BarrageItemHolder(View itemView, LiveBaseActivity activity) {
        super(itemView, activity);
    }
}
