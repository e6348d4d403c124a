/*
 * Holds one client log upload entry: live, course and user identifiers, report type, platform,
 * timing values and business extension strings. It extends RecordBase, so it is Serializable, and
 * Gson fills trd from either a trd key or a traceId key.
 */
package com.dradenor.yike.apm.pool;

import com.google.gson.annotations.SerializedName;

/**
 * 端日志上传
 */
public class ClientRecord extends RecordBase {
    public String li; //直播的liveId
    public String coid;
    public String cuid;
    public String no;
    public String nu;

    public String smt; //上报类型
    public String sp;   //所在平台     android
    public String pl; //平台类型
    public String av; // app 的软件版本
    public String ro;

    //属性参数
    @SerializedName(value = "trd", alternate = "traceId")
    public String trd; //app_attr_traceid
    public String uid;   // app_attr_userid
    public String cd;  // app_attr_classid

    //业务方扩展参数
    public String si;
    public String xt;
    public String pn;

    public String ld;//进入房间耗时，s
    public String t;
    public int crs;
    public int crcl;
    public int crt;
    public String mid;
    public String mg;
}
