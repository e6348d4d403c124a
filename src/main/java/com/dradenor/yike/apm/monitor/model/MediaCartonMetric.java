/*
 * Groups fifteen public fields (two long, twelve int and one String); getSnapshot stores the whole
 * object as mediaCartonModel.
 */
package com.dradenor.yike.apm.monitor.model;

import com.dradenor.yike.apm.model.base.BaseModel;

public class MediaCartonMetric extends BaseModel {
    public long ks;
    public long met;
    public int kg;
    public int kr;
    public int mes;
    public int tst;
    public int mer;
    public int mut;
    public int mfps;
    public int gfc;
    public int jc;
    public int bjc;
    public int ltc;
    public String mrt;
    public int hot;
}
