/*
 * Holds app descriptor strings; sp defaults to "Android" and the rest start null.
 */
package com.dradenor.yike.apm.model;

import com.dradenor.yike.apm.model.base.BaseModel;

public class AppInfo extends BaseModel {
    public String sp = "Android";
    public String v;
    public String an;
    public String av;
    public String n;
    public String sv;
    public String i;

}
