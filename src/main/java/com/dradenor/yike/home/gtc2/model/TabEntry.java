/*
 * A KeyValue tied to the outline tab it was built from; the presenter puts the tab name in value
 * and leaves key null.
 */
package com.dradenor.yike.home.gtc2.model;

import com.baidu.homework.common.net.model.v1.GTC2Outline;

public class TabEntry extends KeyValue {
    public GTC2Outline.OlTabListItem item;

    public TabEntry() {
    }
}
