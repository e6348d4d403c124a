/*
 * Looks up fixed animation and display settings by a count of right answers, with one table for
 * ordinary playback and one for yy playback. The static initializer fills both tables when the
 * class is first loaded, so getUIItem needs no setup call. Each entry is a UIItem, and its pixel
 * sizes are computed once, when it is constructed from the halved input sizes.
 */
package com.dradenor.yike.mvp.plugin.plugin.answerresult.playback;

import com.baidu.homework.livecommon.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.youxue.R;

import java.util.HashMap;

public class UIDataPlayback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Both maps hold keys 0 to 6 and 8. Every caller gets the same UIItem instance, so changing
     * its public fields affects later lookups.
     */
    private static HashMap<Integer, UIItem> uiMap = new HashMap<>();
    private static HashMap<Integer, UIItem> uiMapYy = new HashMap<>();

    /**
     * Picks the table by isYyPlayback and returns the entry for rightNum, or null for a key with
     * no entry, such as 7 or a negative count. When the patch proxy reports the call as supported,
     * its result is returned instead.
     */
    public static UIItem getUIItem(int rightNum, boolean isYyPlayback) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(rightNum), new Byte(isYyPlayback ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 46043, new Class[]{Integer.TYPE, Boolean.TYPE}, UIItem.class);
        if (result.isSupported) {
            return (UIItem) result.result;
        }
        HashMap<Integer, UIItem> hashMap = isYyPlayback ? uiMapYy : uiMap;
        return hashMap.get(Integer.valueOf(rightNum));
    }

    static {
        // Within this table every entry shares the last value. Keys 0 and 3 use 715 for both sizes
        // and a soundType of 0; the rest use 583 by 590 and a soundType of 1.
        uiMap.put(8, new UIItem(2131755051, 2131755050, 583, 590, 2131100451, 1, 2131234081));
        uiMap.put(6, new UIItem(2131755047, 2131755046, 583, 590, 2131100451, 1, 2131234081));
        uiMap.put(5, new UIItem(2131755054, 2131755053, 583, 590, 2131100451, 1, 2131234081));
        uiMap.put(4, new UIItem(2131755258, 2131755257, 583, 590, 2131100448, 1, 2131234081));
        uiMap.put(0, new UIItem(2131755232, 2131755231, 715, 715, 2131100451, 0, 2131234081));
        uiMap.put(3, new UIItem(2131755246, 2131755245, 715, 715, 2131100451, 0, 2131234081));
        uiMap.put(1, new UIItem(2131755206, 2131755205, 583, 590, 2131100449, 1, 2131234081));
        uiMap.put(2, new UIItem(2131755202, 2131755201, 583, 590, 2131100449, 1, 2131234081));
        // yy playback shows the same animations and pays in yaya coins
        uiMapYy.put(8, new UIItem(2131755051, 2131755050, 583, 590, 2131100451, 1, R.drawable.answer_yaya_coin_icon));
        uiMapYy.put(6, new UIItem(2131755047, 2131755046, 583, 590, 2131100451, 1, R.drawable.answer_yaya_coin_icon));
        uiMapYy.put(5, new UIItem(2131755054, 2131755053, 583, 590, 2131100451, 1, R.drawable.answer_yaya_coin_icon));
        uiMapYy.put(4, new UIItem(2131755258, 2131755257, 583, 590, 2131100448, 1, R.drawable.answer_yaya_coin_icon));
        uiMapYy.put(0, new UIItem(2131755232, 2131755231, 715, 715, 2131100451, 0, R.drawable.answer_yaya_coin_icon));
        uiMapYy.put(3, new UIItem(2131755246, 2131755245, 715, 715, 2131100451, 0, R.drawable.answer_yaya_coin_icon));
        uiMapYy.put(1, new UIItem(2131755206, 2131755205, 583, 590, 2131100449, 1, R.drawable.answer_yaya_coin_icon));
        uiMapYy.put(2, new UIItem(2131755202, 2131755201, 583, 590, 2131100449, 1, R.drawable.answer_yaya_coin_icon));
    }

    public static class UIItem {
        public int showAnim;
        public int loopAnim;
        public int animWidth;
        public int animHeight;
        public int clerkColor;
        public int soundType;
        public int creditIcon;

        public UIItem(int showAnim, int loopAnim, int animWidth, int animHeight, int clerkColor, int soundType, int creditIcon) {
            this.showAnim = showAnim;
            this.loopAnim = loopAnim;
            // sizes are given at double scale and converted to pixels
            this.animWidth = DensityUtil.dpToPx(animWidth / 2.0f);
            this.animHeight = DensityUtil.dpToPx(animHeight / 2.0f);
            this.clerkColor = clerkColor;
            this.soundType = soundType;
            this.creditIcon = creditIcon;
        }
    }
}
