/*
 * Callback that receives time updates as a single long value.
 */
package com.dradenor.yike.mvp.mix.service.group;

public interface GroupTimeCallback {

    public void onTimeUpdate(long time);
}
