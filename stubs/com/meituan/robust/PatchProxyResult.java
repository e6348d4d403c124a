/*
 * Stand-in for the hot-patch runtime (com.meituan.robust), which no registry serves.
 * What a patched method answered: isSupported is false when no patch took the call.
 */
package com.meituan.robust;

public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
}
