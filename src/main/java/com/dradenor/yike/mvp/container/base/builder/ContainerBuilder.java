/*
 * Fluent builder that fills one ContainerParams with the activity, a JSON provider callback, a
 * listener and a URL; each setter returns the builder so calls can be chained.
 */
package com.dradenor.yike.mvp.container.base.builder;

import com.baidu.homework.activity.base.ZybBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.dradenor.yike.mvp.container.callback.ContainerViewListener;
import com.dradenor.yike.mvp.container.callback.JsonProvider;

/**
 * 卡片容器构造类
 */
public class ContainerBuilder {

    public static ChangeQuickRedirect changeQuickRedirect;

    private ContainerParams params;

    /**
     * The activity is fixed at construction; the other fields stay null until their setters run.
     */
    public ContainerBuilder(ZybBaseActivity activity) {
        params = new ContainerParams(activity);
    }

    public ContainerBuilder setCallback(JsonProvider callback) {
        params.callback = callback;
        return this;
    }

    public ContainerBuilder setListener(ContainerViewListener listener) {
        params.listener = listener;
        return this;
    }

    public ContainerBuilder setUrl(String url) {
        params.url = url;
        return this;
    }

    /**
     * Returns the same object the setters wrote to, not a copy. Setters called after build still
     * change it, and a second build returns the same instance.
     */
    public ContainerParams build() {
        return params;
    }
}
