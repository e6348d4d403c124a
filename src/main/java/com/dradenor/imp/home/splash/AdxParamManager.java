/*
 * Supplies default parameters: grade id 0 and an empty cache key.
 */
package com.dradenor.imp.home.splash;

/**
 * Param管理类
 */
public class AdxParamManager {

    public int getGradeId() {
        return 0;
    }

    public String getCacheKey() {
        return "";
    }
}
