/*
 * Generic callback reporting the start, the delivery of a loaded value, then the finish.
 */
package com.dradenor.yike.mvp.resourcedown.path;

public interface LoadCallback<T> {

    /**
     * 开始执行
     * */
    void onStart();

    /**
     * 获取数据
     * */
    void onSuccess(T t);

    /**
     * 结束执行
     * */
    void onFinish();

}
