/*
 * Callback that receives the new grade string whenever it changes.
 */
package com.dradenor.imp.module;

public interface GradeListener {
    void refreshGradeInfo(String str);
}
