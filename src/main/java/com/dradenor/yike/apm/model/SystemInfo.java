/*
 * System descriptor strings, all null until assigned; unlike in AppInfo, sp has no default.
 */
package com.dradenor.yike.apm.model;

import com.dradenor.yike.apm.model.base.BaseModel;

public class SystemInfo extends BaseModel {
    public String sp;
    public String i;
    public String v;
    public String an;
    public String av;
    public String sv;
    public String ny;

}
