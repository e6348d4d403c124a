/*
 * Holds a fixed pool of eight encouragement lines and six emoji-tag captions, all filled in the
 * constructor. getRandomEncourage picks a line uniformly at random, and getEmojiLabel looks up a
 * caption by tag. clear drops the line pool, after which the random pick always returns a fixed
 * fallback line.
 */
package com.dradenor.yike.mvp.plugin.groupappearance.state.helper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EncourageTextProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set to null by clear, so readers check for null before use.
     */
    private List<String> encourageTexts = new ArrayList<>();
    private HashMap<String, String> emojiLabels = new HashMap<>();

    public EncourageTextProvider() {
        encourageTexts.add("齐心协力，必争胜利！");
        encourageTexts.add("扬帆起航，威震六方！");
        encourageTexts.add("为了能量，一起冲啊！");
        encourageTexts.add("全神贯注，力争胜利！");
        encourageTexts.add("集结完毕，全员出击！");
        encourageTexts.add("绝不后退，让能量飞！");
        encourageTexts.add("答题小能手，我们学习强！");
        encourageTexts.add("伙伴们，一起守护小组荣誉！");

        emojiLabels.put("tiny_heart", "比心");
        emojiLabels.put("ok", "ok");
        emojiLabels.put("thumb", "点赞");
        emojiLabels.put("one", "1");
        emojiLabels.put("two", "2");
        emojiLabels.put("six", "6");
    }

    public String getRandomEncourage() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44977, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // After clear the list is null, so this fallback line is what callers get from then on.
        if (encourageTexts == null) {
            return "第一名是我们的！";
        }

        int maxIndex = encourageTexts.size();
        // Math.random() lies in [0,1), so with eight entries the product stays below 8 and the
        // cast gives 0 to 7; for example 0.99 gives 7.
        int index = (int) (Math.random() * maxIndex);
        // Clamps any out-of-range index back to the first line.
        if (index > encourageTexts.size() - 1 || index < 0) {
            index = 0;
        }
        return encourageTexts.get(index);
    }

    public String getEmojiLabel(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 44978,
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Returns null for a tag that has no caption.
        return emojiLabels.get(key);
    }

    public void clear() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44979, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only the line pool is released; emoji captions stay available after clear.
        if (encourageTexts != null && !encourageTexts.isEmpty()) {
            encourageTexts.clear();
            encourageTexts = null;
        }
    }
}
