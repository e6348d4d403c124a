/*
 * Contract for a component that shows a share prompt for a list of record strings that the web
 * layer supplies.
 */
package com.dradenor.yike.mvp.plugin.plugin.pkshare.service;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;

import java.util.List;

public interface ShareGainsService extends ComponentProvider {
    void shareGains(List<String> list);
}
