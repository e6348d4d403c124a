/*
 * Holds one queued event for the writer thread: key selects how it is handled, and the other
 * fields carry room info, signal info and raw JSON.
 */
package com.dradenor.yike.lib.performance;

import com.dradenor.yike.dot.database.base.BaseRecord;
import com.dradenor.yike.lib.performance.signalinfo.EntranceRoomInfo;
import com.dradenor.yike.lib.performance.signalinfo.SignalInfo;

import java.io.Serializable;

public class DataEntry implements Serializable {
    public String key;
    public EntranceRoomInfo performanceExt;
    public SignalInfo signalExt;
    public String dotDataStr;
    public BaseRecord dotData;
}
