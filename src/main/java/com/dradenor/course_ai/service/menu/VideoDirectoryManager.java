/*
 * Keeps one process-wide list of video directory items and gives each item a backgroundType code
 * based on its own state and its neighbours. setVideoDirectoryItems replaces the list contents.
 * filterData then walks the list, either flat or one level down when the first item has type 1.
 * assignBackgroundTypes sends each item to the single, first, middle or last rule by its position.
 * Those rules write backgroundType in place, so readers of getVideoDirectoryItems see the codes,
 * and a separately cached flag reports whether the feature is supported.
 */
package com.dradenor.course_ai.service.menu;

import android.content.Context;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.livecommon.baseroom.RoomBaseActivity;
import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.util.LiveUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class VideoDirectoryManager {
    /**
     * Passed to each PatchProxy.proxy call below; when that call reports isSupported, the method
     * returns the proxy result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final VideoDirectoryManager INSTANCE;
    private static boolean enabled;
    /**
     * Final and created once in the static block; only its contents are replaced, so references
     * handed out by getVideoDirectoryItems stay current.
     */
    private static final List<LiveAiRoomInfo.VideoDirectoryItem> videoDirectoryItems;
    private static Boolean supported;

    private VideoDirectoryManager() {
    }

    public final void setEnabled(boolean enabled) {
        VideoDirectoryManager.enabled = enabled;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    // Evaluated once and cached for later calls.
    private final Boolean computeSupported() {
        boolean result = false;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28940, new Class[0], Boolean.class);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        if (VideoDirectoryManager.supported == null) {
            // Support needs both the LiveUtil feature switch and DensityUtil.isEnabled for the
            // application context; if either is false, result stays false.
            boolean isFeatureEnable = LiveUtil.isFeatureEnabled();
            if (isFeatureEnable && DensityUtil.isEnabled((Context) AppContextHolder.getContext())) {
                result = true;
            }
            // A false result is stored as well, so an unsupported device is not checked again.
            VideoDirectoryManager.supported = Boolean.valueOf(result);
        }
        return VideoDirectoryManager.supported;
    }

    public final boolean isSupported() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28941, new Class[0], Boolean.TYPE);
        if (!proxy.isSupported) {
            Boolean computeSupported = computeSupported();
            // computeSupported can only return null through a proxied result, and a null is
            // treated as unsupported.
            return computeSupported != null ? computeSupported.booleanValue() : false;
        }
        return ((Boolean) proxy.result).booleanValue();
    }

    public final List<LiveAiRoomInfo.VideoDirectoryItem> getVideoDirectoryItems() {
        // Returns the shared list itself, not a copy, so changes made by filterData or by a caller
        // are seen by every holder.
        return videoDirectoryItems;
    }

    public final void setVideoDirectoryItems(List<LiveAiRoomInfo.VideoDirectoryItem> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 28942, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkParameterIsNotNull(list, "data");
        List<LiveAiRoomInfo.VideoDirectoryItem> items = videoDirectoryItems;
        // The copy is taken before clearing, so passing in the stored list itself, as returned by
        // getVideoDirectoryItems, does not leave it empty.
        List<LiveAiRoomInfo.VideoDirectoryItem> copy = new ArrayList<LiveAiRoomInfo.VideoDirectoryItem>(list);
        items.clear();
        items.addAll(copy);
    }

    public final void filterData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28943, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        List<LiveAiRoomInfo.VideoDirectoryItem> list = videoDirectoryItems;
        if (list.isEmpty()) {
            return;
        }
        try {
            // The first item's type decides the layout for the whole list; later items are handled
            // the same way whatever their own type.
            LiveAiRoomInfo.VideoDirectoryItem videoDirectoryItem = list.get(0);
            // Items of type 1 are groups whose children carry the backgrounds.
            if (videoDirectoryItem.type == 1) {
                for (LiveAiRoomInfo.VideoDirectoryItem item : list) {
                    List<LiveAiRoomInfo.VideoDirectoryItem> subDir = item.subDir;
                    // A group with a null subDir fails this check. The exception is caught below,
                    // which also stops the remaining groups from being processed.
                    Intrinsics.checkExpressionValueIsNotNull(subDir, "it.subDir");
                    INSTANCE.assignBackgroundTypes(subDir);
                }
            } else {
                INSTANCE.assignBackgroundTypes(list);
            }
        } catch (Exception e) {
            // Errors are logged, not rethrown, so items handled before the failure keep their new
            // backgroundType and later items keep their old one.
            RoomBaseActivity.logger.e("filterData", "exception:" + e);
        }
    }

    private final void assignBackgroundTypes(List<LiveAiRoomInfo.VideoDirectoryItem> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 28944, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // A lone item has no neighbours, so it gets its own codes; an empty list skips this and
        // the loop below does nothing.
        if (list.size() == 1) {
            assignSingleItemBackground(list.get(0));
            return;
        }
        int i = 0;
        for (Object obj : list) {
            int next = i + 1;
            LiveAiRoomInfo.VideoDirectoryItem videoDirectoryItem = (LiveAiRoomInfo.VideoDirectoryItem) obj;
            // Position picks the rule: with two items, index 0 is first and index 1 is last, so
            // the middle rule runs only for lists of three or more.
            if (i == 0) {
                INSTANCE.assignFirstItemBackground(videoDirectoryItem, i, list);
            } else if (i == list.size() - 1) {
                INSTANCE.assignLastItemBackground(videoDirectoryItem, i, list);
            } else {
                INSTANCE.assignMiddleItemBackground(videoDirectoryItem, i, list);
            }
            i = next;
        }
    }

    // The background also depends on whether the previous item is a dot item.
    private final void assignLastItemBackground(LiveAiRoomInfo.VideoDirectoryItem item, int position, 
List<LiveAiRoomInfo.VideoDirectoryItem> list) {
        if (PatchProxy.proxy(new Object[]{item, new Integer(position), list}, this, changeQuickRedirect, false, 28945, new Class[]{LiveAiRoomInfo.VideoDirectoryItem.class, Integer.TYPE, List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the previous neighbour matters here. Example: a locked last item after a dot item
        // gets 14, otherwise 11.
        boolean isDotType = isDotTypeAt(position - 1, list);
        // isExecute is tested before the lock state, so an executing item gets the lit or unlit
        // code even when it is locked.
        if (item.isExecute) {
            if (item.isLight == LiveAiRoomInfo.VideoDirectoryItem.LIGHT_YES) {
                item.backgroundType = 13;
                if (isDotType) {
                    item.backgroundType = 16;
                    return;
                }
                return;
            }
            item.backgroundType = 12;
            if (isDotType) {
                item.backgroundType = 15;
            }
        } else if (item.isUnlock == LiveAiRoomInfo.VideoDirectoryItem.LOCK_TYPE) {
            item.backgroundType = 11;
            if (isDotType) {
                item.backgroundType = 14;
            }
        } else if (item.isUnlock == LiveAiRoomInfo.VideoDirectoryItem.UNLOCK_TYPE) {
            // Unlocked items share the executing codes: lit gives 13 or 16, unlit gives 12 or 15,
            // with the second value used when the previous item is a dot item.
            if (item.isLight == LiveAiRoomInfo.VideoDirectoryItem.LIGHT_YES) {
                item.backgroundType = 13;
                if (isDotType) {
                    item.backgroundType = 16;
                }
            } else {
                item.backgroundType = 12;
                if (isDotType) {
                    item.backgroundType = 15;
                }
            }
        }
    }

    // The background also depends on whether the previous and the next item are dot items.
    private final void assignMiddleItemBackground(LiveAiRoomInfo.VideoDirectoryItem item, int position, 
List<LiveAiRoomInfo.VideoDirectoryItem> list) {
        if (PatchProxy.proxy(new Object[]{item, new Integer(position), list}, this, changeQuickRedirect, false, 28946, new Class[]{LiveAiRoomInfo.VideoDirectoryItem.class, Integer.TYPE, List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Both neighbours always exist here, since this rule only runs for indexes 1 to size-2.
        boolean isDotType = isDotTypeAt(position - 1, list);
        boolean nextIsDotType = isDotTypeAt(position + 1, list);
        // Codes follow the pair (previous dot, next dot) taken as (yes,yes), (yes,no), (no,yes),
        // (no,no): lit items get 9, 19, 13, 6 and unlit items get 8, 18, 12, 5.
        if (item.isExecute) {
            item.backgroundType = 19;
            if (item.isLight == LiveAiRoomInfo.VideoDirectoryItem.LIGHT_YES) {
                if (isDotType) {
                    if (nextIsDotType) {
                        item.backgroundType = 9;
                        return;
                    } else {
                        item.backgroundType = 19;
                        return;
                    }
                } else if (nextIsDotType) {
                    item.backgroundType = 13;
                    return;
                } else {
                    item.backgroundType = 6;
                    return;
                }
            } else if (isDotType) {
                if (nextIsDotType) {
                    item.backgroundType = 8;
                    return;
                } else {
                    item.backgroundType = 18;
                    return;
                }
            } else if (nextIsDotType) {
                item.backgroundType = 12;
                return;
            } else {
                item.backgroundType = 5;
                return;
            }
        }
        // Locked items map the same four pairs to 7, 17, 11 and 4, and nextMatches just mirrors
        // nextIsDotType. Example: in [dot, locked, plain], the locked middle item has a dot item
        // before it and none after, so it gets 17.
        boolean nextMatches = true;
        if (item.isUnlock == LiveAiRoomInfo.VideoDirectoryItem.LOCK_TYPE) {
            if (isDotType) {
                if (!nextIsDotType) {
                    nextMatches = false;
                }
                if (nextMatches) {
                    item.backgroundType = 7;
                    return;
                } else {
                    item.backgroundType = 17;
                    return;
                }
            }
            if (!nextIsDotType) {
                nextMatches = false;
            }
            if (nextMatches) {
                item.backgroundType = 11;
                return;
            } else {
                item.backgroundType = 4;
                return;
            }
        } else if (item.isUnlock == LiveAiRoomInfo.VideoDirectoryItem.UNLOCK_TYPE) {
            if (item.isLight == LiveAiRoomInfo.VideoDirectoryItem.LIGHT_YES) {
                if (isDotType) {
                    if (nextIsDotType) {
                        item.backgroundType = 9;
                        return;
                    } else {
                        item.backgroundType = 19;
                        return;
                    }
                } else if (nextIsDotType) {
                    item.backgroundType = 13;
                    return;
                } else {
                    item.backgroundType = 6;
                    return;
                }
            } else if (isDotType) {
                if (nextIsDotType) {
                    item.backgroundType = 8;
                    return;
                } else {
                    item.backgroundType = 18;
                    return;
                }
            } else if (nextIsDotType) {
                item.backgroundType = 12;
                return;
            } else {
                item.backgroundType = 5;
                return;
            }
        }
    }

    // The background also depends on whether the next item is a dot item.
    private final void assignFirstItemBackground(LiveAiRoomInfo.VideoDirectoryItem item, int position, 
List<LiveAiRoomInfo.VideoDirectoryItem> list) {
        if (PatchProxy.proxy(new Object[]{item, new Integer(position), list}, this, changeQuickRedirect, false, 28947, new Class[]{LiveAiRoomInfo.VideoDirectoryItem.class, Integer.TYPE, List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the next neighbour, at index 1, matters here; isDotType does not describe this item
        // itself.
        boolean isDotType = isDotTypeAt(position + 1, list);
        // Executing or unlocked lit items get 19, or 3 when the next item is a dot item; unlit
        // items get 18, or 2. Locked items get 17, or 1.
        if (item.isExecute) {
            item.backgroundType = 19;
            if (item.isLight == LiveAiRoomInfo.VideoDirectoryItem.LIGHT_YES) {
                item.backgroundType = 19;
                if (isDotType) {
                    item.backgroundType = 3;
                    return;
                }
                return;
            }
            item.backgroundType = 18;
            if (isDotType) {
                item.backgroundType = 2;
            }
        } else if (item.isUnlock == LiveAiRoomInfo.VideoDirectoryItem.LOCK_TYPE) {
            item.backgroundType = 17;
            if (isDotType) {
                item.backgroundType = 1;
            }
        } else if (item.isUnlock == LiveAiRoomInfo.VideoDirectoryItem.UNLOCK_TYPE) {
            if (item.isLight == LiveAiRoomInfo.VideoDirectoryItem.LIGHT_YES) {
                item.backgroundType = 19;
                if (isDotType) {
                    item.backgroundType = 3;
                }
            } else {
                item.backgroundType = 18;
                if (isDotType) {
                    item.backgroundType = 2;
                }
            }
        }
    }

    /**
     * Uses the first-item codes for a dot neighbour: lit 3, unlit 2, locked 1. Executing wins over
     * lock state, and other lock values leave the item unchanged.
     */
    private final void assignSingleItemBackground(LiveAiRoomInfo.VideoDirectoryItem item) {
        if (item.isExecute) {
            if (item.isLight == LiveAiRoomInfo.VideoDirectoryItem.LIGHT_YES) {
                item.backgroundType = 3;
            } else {
                item.backgroundType = 2;
            }
        } else if (item.isUnlock == LiveAiRoomInfo.VideoDirectoryItem.LOCK_TYPE) {
            item.backgroundType = 1;
        } else if (item.isUnlock == LiveAiRoomInfo.VideoDirectoryItem.UNLOCK_TYPE) {
            if (item.isLight == LiveAiRoomInfo.VideoDirectoryItem.LIGHT_YES) {
                item.backgroundType = 3;
            } else {
                item.backgroundType = 2;
            }
        }
    }

    static {
        // Runs on first use of the class, so INSTANCE and the empty list exist before any method
        // is called.
        INSTANCE = new VideoDirectoryManager();
        videoDirectoryItems = (List) new ArrayList();
    }

    private final boolean isDotTypeAt(int i, List<LiveAiRoomInfo.VideoDirectoryItem> list) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(i), list}, this, changeQuickRedirect, false, 28948, new Class[]{Integer.TYPE, List.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Indexes outside the list, such as -1 for the first item or size for the last, count as
        // not dot, so an end item is treated as having a plain neighbour there. An item counts as
        // a dot item only when its dotType is 4.
        return !list.isEmpty() && i < list.size() && i >= 0 && ((LiveAiRoomInfo.VideoDirectoryItem) list.get(i)).dotType == 4;
    }
}
