/*
 * Lists the lifecycle states of a download task. Each pairs a text name with a numeric status
 * code, and DOWNED carries 7, so status does not follow declaration order.
 */
package com.syronix.down.control.strategy;

public enum  DownloadState {
    NORMAL("normal",1), //正常
    DOWNING("downing",2),//下载中
    DOWNED("downed",7),//下载成功，开始解压
    COMPLETE("complete",3),//下载完成
    DOWN_FAIL("down_fail",4),//下载失败
    UNZIP_FAIL("unzip_fail",5),//解压失败
    EXPIRED("expired",6);//下载过期

    public String name;
    public int status;

    DownloadState(String name, int status) {
        this.name = name;
        this.status = status;
    }
}
