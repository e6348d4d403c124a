/*
 * Plain holder for the settings that ContainerBuilder collects; all fields are public and can be
 * changed after building.
 */
package com.dradenor.yike.mvp.container.base.builder;

import com.baidu.homework.activity.base.ZybBaseActivity;
import com.dradenor.yike.mvp.container.callback.ContainerViewListener;
import com.dradenor.yike.mvp.container.callback.JsonProvider;

/**
 * 卡片容器参数类
 */
public class ContainerParams {

    /* * Callback */
    public JsonProvider callback;
    /* * Url */
    public String url;
    /* * 回调接口 */
    public ContainerViewListener listener;
    /* * Activity */
    public ZybBaseActivity activity;

    /**
     * Package-private, so code outside this package gets an instance through ContainerBuilder.
     */
    ContainerParams(ZybBaseActivity activity) {
        this.activity = activity;
    }
}
