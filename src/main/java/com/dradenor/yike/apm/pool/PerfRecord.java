/*
 * A flat performance record with one public field per metric: identity and version strings, lag,
 * memory, thread and fd counts, room entry timing and many integer counters. Callers set the
 * fields directly. Its short names match those in AppInfo, SystemInfo, ExtraInfo and RoomReport,
 * and a private static pool is declared.
 */
package com.dradenor.yike.apm.pool;

import androidx.core.util.Pools;

public class PerfRecord extends RecordBase {
    public String t;//data_timestamp
    public String i;//serial_number
    public String an;//app_name
    public String uid;//user_id
    public String co;//course_id
    public String cd;//class_id
    public String li;//room_id
    public String sp;//platform
    public String n;//name
    public String ny;
    public String v;//系统版本号
    public String av;//app_version
    public String sv;//sdk_version

    public int kg;//卡顿次数
    public long ks;
    public int memt;//内存总量
    public int mer;//内存占比

    public int memc;//内存过高次数
    public long met;//内存过高时间
    public int thc;//线程数量
    public int fd;//fd数量



    public int crs;
    public int crcl;
    public int crt;
    public String ld;//进入房间耗时，s
    public int hi;

    public String ip;//ip地址


    public int tst;
    public int lag;
    public int lb;
    public int lps;
    public int hot;
    public int ht;
    public int bwt;
    public int om;
    public int mut;
    public int mtt;
    public int mfps;
    public int acc;

    public int uz;
    public int utc;
    public int uts;

    public int cc;
    public int wk;
    public int gfc;
    public int jc;
    public int ltc;
    public int cot;


    public long kj;
    public String mrt;
    public int fp;
    public String si;
    public int cr;
    public int qlr;
    public int ds;
    public int cp;

    public int bjc;
    public int mes;
    public int mlt;
    public int kr;


    /**
     * Keeps at most five released instances; SynchronizedPool locks acquire and release so several
     * threads can share it.
     */
    private static final Pools.SynchronizedPool<PerfRecord> sPool = new Pools.SynchronizedPool<>(5);
}
