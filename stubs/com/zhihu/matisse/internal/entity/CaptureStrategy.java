// Stand-in for com.zhihu.matisse.internal.entity.CaptureStrategy (the Matisse picker is not
// served): where a photo taken from the picker is stored. The stand-in picker takes no photos, so
// nothing reads it.
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public CaptureStrategy(boolean isPublic, String authority) {
    }
}
