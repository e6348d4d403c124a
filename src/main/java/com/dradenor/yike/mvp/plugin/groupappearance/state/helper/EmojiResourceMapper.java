/*
 * Maps an emoji tag to one of two fixed int values, a primary and a secondary, through parallel
 * switch tables over the same six tags. Both methods are static and stateless.
 */
package com.dradenor.yike.mvp.plugin.groupappearance.state.helper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Emoji资源映射器
 * 单一职责：管理emoji标签与资源的映射关系
 */
public class EmojiResourceMapper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int getPrimaryEmojiRes(String emojiTag) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{emojiTag}, null, changeQuickRedirect, true, 44975,
                new Class[]{String.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Null or empty input gets the same value as "one", while an unknown tag falls to the
        // "tiny_heart" value below, so odd input never throws.
        if (emojiTag == null || "".equals(emojiTag)) return 2131234195;
        return switch (emojiTag) {
            case "tiny_heart" -> 2131234192;
            case "ok" -> 2131234194;
            case "thumb" -> 2131234193;
            case "one" -> 2131234195;
            case "two" -> 2131234197;
            case "six" -> 2131234196;
            default -> 2131234192;
        };
    }

    public static int getSecondaryEmojiRes(String emojiTag) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{emojiTag}, null, changeQuickRedirect, true, 44976,
                new Class[]{String.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Follows the primary table: null or empty matches "one", and unknown tags match
        // "tiny_heart".
        if (emojiTag == null || "".equals(emojiTag)) return 2131234187;
        return switch (emojiTag) {
            case "tiny_heart" -> 2131234184;
            case "ok" -> 2131234186;
            case "thumb" -> 2131234185;
            case "one" -> 2131234187;
            case "two" -> 2131234189;
            case "six" -> 2131234188;
            default -> 2131234184;
        };
    }
}
