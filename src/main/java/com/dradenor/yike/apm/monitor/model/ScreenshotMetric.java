/*
 * Carries the int count that getSnapshot copies before calling the eye's reset.
 */
package com.dradenor.yike.apm.monitor.model;

import com.dradenor.yike.apm.model.base.BaseModel;

public class ScreenshotMetric extends BaseModel {
    public int userScreenShot;
}
