/*
 * Stand-in for the hot-patch runtime (com.meituan.robust), which no registry serves.
 * A guarded method asks whether a loaded patch replaces it. With no patch loaded (the
 * redirect field is null) every answer is "not supported", so each method runs its own body.
 */
package com.meituan.robust;

public class PatchProxy {

    public static PatchProxyResult proxy(Object[] args, Object current, ChangeQuickRedirect redirect,
                                         boolean isStatic, int methodNumber, Class[] paramTypes, Class returnType) {
        PatchProxyResult result = new PatchProxyResult();
        if (isSupport(args, current, redirect, isStatic, methodNumber, paramTypes, returnType)) {
            result.isSupported = true;
            result.result = accessDispatch(args, current, redirect, isStatic, methodNumber, paramTypes, returnType);
        }
        return result;
    }

    public static boolean isSupport(Object[] args, Object current, ChangeQuickRedirect redirect,
                                    boolean isStatic, int methodNumber, Class[] paramTypes, Class returnType) {
        return redirect != null && redirect.isSupport(methodName(isStatic, methodNumber), withTarget(args, current, isStatic));
    }

    public static Object accessDispatch(Object[] args, Object current, ChangeQuickRedirect redirect,
                                        boolean isStatic, int methodNumber, Class[] paramTypes, Class returnType) {
        return redirect == null ? null : redirect.accessDispatch(methodName(isStatic, methodNumber), withTarget(args, current, isStatic));
    }

    public static void accessDispatchVoid(Object[] args, Object current, ChangeQuickRedirect redirect,
                                          boolean isStatic, int methodNumber, Class[] paramTypes, Class returnType) {
        accessDispatch(args, current, redirect, isStatic, methodNumber, paramTypes, returnType);
    }

    private static String methodName(boolean isStatic, int methodNumber) {
        return (isStatic ? "static:" : "") + methodNumber;
    }

    /** The patch receives the instance as the last argument of an instance method. */
    private static Object[] withTarget(Object[] args, Object current, boolean isStatic) {
        Object[] in = args == null ? new Object[0] : args;
        if (isStatic) {
            return in;
        }
        Object[] out = new Object[in.length + 1];
        System.arraycopy(in, 0, out, 0, in.length);
        out[in.length] = current;
        return out;
    }
}
