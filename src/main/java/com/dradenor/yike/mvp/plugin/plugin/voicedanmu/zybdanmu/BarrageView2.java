package com.dradenor.yike.mvp.plugin.plugin.voicedanmu.zybdanmu;

import android.view.View;

/**
 * 弹幕容器，承载弹幕
 */
public interface BarrageView2 {
    /**
     * 两条弹幕之间的间隔（毫秒）
     */
    long getInterval();

    /**
     * 返回弹幕view，以便于跟进弹幕view绑定数据
     */
    View getCacheView();

    /**
     * 把指定的弹幕view添加到容器中
     *
     * @param view 弹幕view
     */
    void addBarrageItem(View view);
}
