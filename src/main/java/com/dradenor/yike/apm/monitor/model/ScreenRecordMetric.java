/*
 * Carries the int count copied into each snapshot's userScreenRecord.
 */
package com.dradenor.yike.apm.monitor.model;

import com.dradenor.yike.apm.model.base.BaseModel;

public class ScreenRecordMetric extends BaseModel {
    public int userScreenRecord;
}
