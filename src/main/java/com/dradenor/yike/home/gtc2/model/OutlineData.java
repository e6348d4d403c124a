/*
 * Page outline from the data center: score and jump info, either of which may be null, plus tab
 * and select lists.
 */
package com.dradenor.yike.home.gtc2.model;

import com.baidu.homework.common.net.model.v1.GTC2Outline;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OutlineData implements Serializable {
    public GTC2Outline.OlScoreInfo olScoreInfo;
    public GTC2Outline.OlJumpInfo olJumpUrl;
    public List<GTC2Outline.OlTabListItem> olTabList;
    public List<GTC2Outline.OlSelectListItem> olSelectList;

    /**
     * Both lists start empty, so the presenter can loop over tabs without a null check.
     */
    public OutlineData() {
        this.olTabList = new ArrayList<>();
        this.olSelectList = new ArrayList<>();
    }
}
