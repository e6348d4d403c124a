/*
 * Stand-in for the hot-patch runtime (com.meituan.robust), which no registry serves.
 * A loaded patch implements this interface; none is loaded in this build.
 */
package com.meituan.robust;

public interface ChangeQuickRedirect {
    boolean isSupport(String methodName, Object[] args);

    Object accessDispatch(String methodName, Object[] args);
}
