/*
 * Holds the gid read from a 36111 signal body and converts it into a LottieAnimType type code.
 * Equality, hash and text form all depend on gid alone.
 */
package com.dradenor.yike.mvp.plugin.lottie.show;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class ShowLottieDataTemp1v1Anim {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Filled reflectively by Gson. With no setter, it stays 0 when the key is absent.
     */
    private int gid;

    public final int getType() {
        // gid 2 maps to 4, the code of TYPE_UNDISTRACTED. gid 1 and every other value, including
        // 0, map to 3, the code of TYPE_SIT_UPRIGHT.
        int i = this.gid;
        if (i != 1) {
            return i != 2 ? 3 : 4;
        }
        return 3;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ShowLottieDataTemp1v1Anim)) {
            return false;
        }
        return this.gid == ((ShowLottieDataTemp1v1Anim) obj).gid;
    }

    @Override
    public int hashCode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45164, new Class[0], int.class);
        // The hash is gid itself, consistent with equals, which compares only gid.
        return !result.isSupported ? this.gid : ((Integer) result.result).intValue();
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45163, new Class[0], String.class);
        return !result.isSupported ? "ShowLottieDataTemp1v1Anim(gid=" + this.gid + ")" : (String) result.result;
    }
}
