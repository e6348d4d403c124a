/*
 * Holds eight fixed report code strings, three in the F1C group and five in the F1A group. Each
 * one can be read two ways: through a static getter that returns the constant directly, or through
 * the matching getter on the shared companion instance. Only the companion getters have a Robust
 * patch guard, so once a hot patch claims one of them, the two ways can return different strings.
 */
package com.baidu.homework.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 上报码
 */
public final class ReportCodes {

    /**
     * The private constructor makes the companion field below the only instance. Its getters read
     * the outer class's private constants directly, which a nested class is allowed to do.
     */
    public static final class Companion {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Returns the patched result when a patch claims this method, and the constant otherwise;
         * every companion getter below follows the same pattern.
         */
        public final String getF1c001() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4883, new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            return ReportCodes.f1c001;
        }

        public final String getF1c002() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4884, new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            return ReportCodes.f1c002;
        }

        public final String getF1c003() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4885, new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            return ReportCodes.f1c003;
        }

        public final String getF1a001() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4886, new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            return ReportCodes.f1a001;
        }

        public final String getF1a002() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4887, new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            return ReportCodes.f1a002;
        }

        public final String getF1a003() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4888, new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            return ReportCodes.f1a003;
        }

        public final String getF1a004() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4889, new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            return ReportCodes.f1a004;
        }

        public final String getF1a005() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4890, new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            return ReportCodes.f1a005;
        }

        private Companion() {
        }

    }

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created during class initialization together with the constants, so it is ready before any
     * getter is called.
     */
    public static final ReportCodes.Companion companion = new ReportCodes.Companion();
    /**
     * Private, so code outside this class reads these values only through the two sets of getters.
     */
    private static final String f1c001 = "F1C_001";
    private static final String f1c002 = "F1C_002";
    private static final String f1c003 = "F1C_003";
    private static final String f1a001 = "F1A_001";
    private static final String f1a002 = "F1A_002";
    private static final String f1a003 = "F1A_003";
    private static final String f1a004 = "F1A_004";
    private static final String f1a005 = "F1A_005";

    /**
     * The static getters have no patch guard: unlike the companion versions, a hot patch cannot
     * replace what they return.
     */
    public static final String getF1c001() {
        return f1c001;
    }

    public static final String getF1c002() {
        return f1c002;
    }

    public static final String getF1a001() {
        return f1a001;
    }

    public static final String getF1c003() {
        return f1c003;
    }

    public static final String getF1a002() {
        return f1a002;
    }

    public static final String getF1a003() {
        return f1a003;
    }

    public static final String getF1a004() {
        return f1a004;
    }

    public static final String getF1a005() {
        return f1a005;
    }
}
