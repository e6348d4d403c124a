/*
 * Extra report values with defaults: kj is zero, co and cd are empty, and uz and ds are 2.
 */
package com.dradenor.yike.apm.model;

import com.dradenor.yike.apm.model.base.BaseModel;

public class ExtraInfo extends BaseModel {
    public long kj = 0;
    public String co = "";
    public String cd = "";
    public int uz = 2;
    public int ds = 2;

}
