/*
 * Static helpers for an interactive-lesson video player. They format times and durations, place a
 * popup or toast relative to an anchor view, warn when the volume is low, look up lock points and
 * interactive items, and convert between playback milliseconds and per-mille progress. Lock-point
 * queries read from the AiSignalManager singleton, and player queries go through the
 * ServiceLocator, so they only give useful results once those are populated. loadIndexMap must run
 * before getResourcePath: it fills the static indexMap and resourceDir that getResourcePath reads.
 * Most methods first offer the call to PatchProxy and, when it reports support, return its result
 * instead of running their own body.
 */
package com.dradenor.course_ai.player;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;

import com.baidu.homework.common.utils.StringUtils;
import com.baidu.homework.livecommon.baseroom.component.service.locator.ServiceLocator;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.course_ai.player.api.PlayerControl;
import com.dradenor.course_ai.player.api.PlayerEvents;
import com.dradenor.course_ai.player.data.AiInteractItem;
import com.dradenor.course_ai.signal.AiSignalManager;
import com.dradenor.yike.mvp.resourcedown.path.DownloadPathHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class PlayerHelper {
    /**
     * Passed to every PatchProxy.proxy call in this class. The per-method id and signature
     * arguments let a patch choose which method it replaces.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Cache shared by loadIndexMap, which fills it once, and getResourcePath, which reads it; it
     * stays null until a map file parses.
     */
    private static JSONObject indexMap = null;
    /**
     * Directory of the last loadIndexMap attempt; getResourcePath prefixes mapped file names with
     * it.
     */
    private static String resourceDir = null;

    /**
     * 格式化视频时间
     */
    public static String formatTime(int timeM) {
        PatchProxyResult r0 = PatchProxy.proxy(new Object[]{new Integer(timeM)}, null, changeQuickRedirect, true, 28705, new Class[]{Integer.TYPE}, String.class);
        if (r0.isSupported) {
            return (String) r0.result;
        }
        StringBuilder sb = new StringBuilder();
        Formatter formatter = new Formatter(sb, Locale.getDefault());
        // The value is split into whole minutes and the remaining seconds, with minutes left
        // uncapped. For example, 125 gives "2:05" and 3725 gives "62:05".
        long j = timeM;
        long j2 = j / 60;
        long j3 = j % 60;
        return formatter.format("%d:%02d", Long.valueOf(j2), Long.valueOf(j3)).toString();
    }

    /**
     * 弹窗坐标 ret 0:中部 1:左部 2:右部
     */
    public static int[] locatePopup(View anchorView, View contentView, int ret, boolean isLandscape) {
        PatchProxyResult r0 = PatchProxy.proxy(new Object[]{anchorView, contentView, new Integer(ret), new Byte(isLandscape ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 28706, new Class[]{View.class, View.class, Integer.TYPE, Boolean.TYPE}, int[].class);
        if (r0.isSupported) {
            return (int[]) r0.result;
        }
        // Starts from the anchor's top-left in window coordinates; both axes are then shifted so
        // the content sits above the anchor.
        int[] xy = new int[2];//相对于主窗口屏幕的坐标
        anchorView.getLocationInWindow(xy);
        try {
            // A zero spec is MeasureSpec.UNSPECIFIED, so the content reports its natural size. A
            // failure is only logged, which leaves the measured width at whatever it was.
            contentView.measure(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Despite its name, h holds the content's measured width, used for the horizontal offsets
        // below.
        int h = contentView.getMeasuredWidth();
        if (ret == 1) {
            int t_offset = isLandscape ? DensityUtil.dp2px(10.0f) : DensityUtil.dp2px(4.5f);
            // Left case: the content moves left by 45/161 of its width, then back right by a small
            // dp margin. With a width of 322 px, that is 90 px left before the margin.
            xy[0] = (xy[0] - ((int) ((h / 161f) * 45)) + t_offset);
        } else if (ret == 2) {
            int t_offset = isLandscape ? DensityUtil.dp2px(10.0f) : DensityUtil.dp2px(4.5f);
            // Right case: the same scheme, but the content moves left by 114/161 of its width. A
            // width of 322 px gives 228 px before the margin.
            xy[0] = (xy[0] - ((int) ((h / 161f) * 114)) + t_offset);
        } else {
            // Any other ret value centres the content on the anchor. For an anchor at x=500 that
            // is 40 px wide, with content 200 px wide, this gives 500 - 100 + 20 = 420.
            xy[0] = (xy[0]
                    - h / 2 + anchorView.getWidth() / 2);
        }
        float bottom = 66.0f;
        // The popup is raised 66dp above the anchor's top edge, whatever its measured height.
        xy[1] = (
                xy[1]
                        - DensityUtil.dp2px(bottom));
        return xy;
    }

    /**
     * 返回吐司在哪一侧 0:中部 1:左部 2:右部
     */
    public static int getSideRegion(View siv, int toastWidth) {
        PatchProxyResult r0 = PatchProxy.proxy(new Object[]{siv, new Integer(toastWidth)}, null, changeQuickRedirect, true, 28707, new Class[]{View.class, Integer.TYPE}, Integer.TYPE);
        if (r0.isSupported) {
            return ((Integer) r0.result).intValue();
        }
        int[] xy = new int[2];//相对于主窗口屏幕的坐标
        siv.getLocationInWindow(xy);
        float marginMin = 135.0f;
        // The threshold is 135dp plus half of the screen space the toast leaves free. If 135dp is
        // 405 px, a 1080 px screen with a 600 px toast gives 405 + 240 = 645.
        int mywidth = DensityUtil.dp2px(marginMin) + (DensityUtil.getScreenWidth() - toastWidth) / 2;
        // The left test runs first, so an anchor that is close to both edges is reported as left
        // (1).
        if (xy[0] < mywidth) {
            return 1;
        } else if (DensityUtil.getScreenWidth() - xy[0] < mywidth) {
            return 2;
        }
        return 0;
    }

    /**
     * 获取时间轴的锁点时间
     */
    public static long[] getSignalTimes() {
        PatchProxyResult r0 = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 28708, new Class[0], long[].class);
        if (r0.isSupported) {
            return (long[]) r0.result;
        }
        return AiSignalManager.INSTANCE.getAiInteractTime();
    }

    /**
     * 音量过小时提示
     */
    public static void warnIfVolumeLow(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 28709, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        float maxVolumeIndex = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float currentVolumeIndex = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // A maximum of zero or less returns early, so the ratio below never divides by zero.
        if (maxVolumeIndex <= 0.0f) {
            return;
        }
        float volumeProportion = currentVolumeIndex / maxVolumeIndex;
        // The warning applies only below one fifth of the music-stream maximum. With a maximum of
        // 15, a level of 2 (0.133) shows the toast, while a level of 3 (exactly 0.2) does not.
        if (volumeProportion < 0.2) {
            ToastUtil.showToast("音量过小，调大一点吧");
        }
    }

    /**
     * 获取互动题数据
     */
    public static List<AiInteractItem> getInteractItems() {
        PatchProxyResult r0 = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 28710, new Class[0], List.class);
        if (r0.isSupported) {
            return (List) r0.result;
        }
        return AiSignalManager.INSTANCE.getInteractData();
    }

    /**
     * 检查当前时间，是否需要贴回锁点
     */
    public static long snapToLockedTime(long timeM) {
        PatchProxyResult r0 = PatchProxy.proxy(new Object[]{new Long(timeM)}, null, changeQuickRedirect, true, 28711, new Class[]{Long.TYPE}, Long.TYPE);
        if (r0.isSupported) {
            return ((Long) r0.result).longValue();
        }
        // Items are checked in list order, and the first locked item within 1000 of timeM wins.
        // Unlocked items are ignored.
        List<AiInteractItem> items = getInteractItems();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isLocked) {
                // The window is inclusive. For a locked item at 60000, a time of 61000 snaps back
                // to 60000, but 61001 is returned unchanged.
                if (Math.abs(items.get(i).startTimeM - timeM) <= 1000) {
                    return items.get(i).startTimeM;
                }
            }
        }
        return timeM;
    }

    /**
     * 是否检测到最后一个锁点
     */
    public static boolean isAtLastSignal(long timeMS) {
        PatchProxyResult r0 = PatchProxy.proxy(new Object[]{new Long(timeMS)}, null, changeQuickRedirect, true, 28712, new Class[]{Long.TYPE}, Boolean.TYPE);
        if (r0.isSupported) {
            return ((Boolean) r0.result).booleanValue();
        }
        long[] lockTimes = getSignalTimes();
        // Only the element at the end of the array is compared, by exact equality; an empty array
        // always gives false.
        return lockTimes.length > 0 && lockTimes[lockTimes.length - 1] == timeMS;
    }

    /**
     * 获取第一个会拦截的点
     */
    public static long getFirstLockedTime() {
        PatchProxyResult r0 = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 28714, new Class[0], Long.TYPE);
        if (r0.isSupported) {
            return ((Long) r0.result).longValue();
        }
        List<AiInteractItem> items = getInteractItems();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isLocked) {
                return items.get(i).startTimeM;
            }
        }
        // -1 means no item in the list is locked, including when the list is empty.
        return -1;
    }

    /**
     * 初始化宽高比例
     */
    public static float parseAspectRatio(String sizeData) {
        PatchProxyResult r0 = PatchProxy.proxy(new Object[]{sizeData}, null, changeQuickRedirect, true, 28715, new Class[]{String.class}, Float.TYPE);
        if (r0.isSupported) {
            return ((Float) r0.result).floatValue();
        }
        // The default of 16/9 (about 1.778) is kept for empty input and whenever parsing throws.
        float ratio = 16 / 9f;
        if (StringUtils.isEmpty(sizeData)) {
            return ratio;
        }
        try {
            // Expects "width:height". "4:3" gives 1.333, while "4" fails on sizes[1] and falls
            // back to the default.
            String[] sizes = sizeData.split(":");
            float w = Float.parseFloat(sizes[0]);
            float h = Float.parseFloat(sizes[1]);
            ratio = w / h;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ratio;
    }

    /**
     * 获取播放器服务
     */
    public static PlayerControl getPlayerService() {
        PatchProxyResult r0 = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 28716, new Class[0], PlayerControl.class);
        if (r0.isSupported) {
            return (PlayerControl) r0.result;
        }
        // The service is looked up on every call rather than held here.
        return ServiceLocator
                .getInstance()
                .getService(PlayerControl.class);
    }

    /** The player service (same as {@link #getPlayerService()}). */
    public static PlayerControl getPlayer() {
        // Unlike getPlayerService, this method has no PatchProxy check of its own and relies on
        // the one inside getPlayerService.
        return getPlayerService();
    }

    /** The controller bar's events (same as {@link #getPlayerControl()}). */
    public static PlayerEvents getPlayerEvents() {
        // Has no PatchProxy check of its own and relies on the one inside getPlayerControl.
        return getPlayerControl();
    }

    /**
     * 获取播放器控制器
     */
    public static PlayerEvents getPlayerControl() {
        PatchProxyResult r0 = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 28717, new Class[0], PlayerEvents.class);
        if (r0.isSupported) {
            return (PlayerEvents) r0.result;
        }
        return ServiceLocator
                .getInstance()
                .getService(PlayerEvents.class);
    }

    /**
     * 加载互动题索引表
     */
    public static JSONObject loadIndexMap(long courserId, long lessonId) {
        PatchProxyResult r0 = PatchProxy.proxy(new Object[]{new Long(courserId), new Long(lessonId)}, null, changeQuickRedirect, true, 28718, new Class[]{Long.TYPE, Long.TYPE}, JSONObject.class);
        if (r0.isSupported) {
            return (JSONObject) r0.result;
        }
        // Once a map has parsed, later calls return it whatever course and lesson ids they pass.
        // While it is still null, each call recomputes resourceDir and tries again.
        if (indexMap == null) {
            resourceDir = DownloadPathHelper.getVideoPreviewPicPath(courserId, lessonId);
            File dir = new File(resourceDir);
            if (dir.exists() && dir.isDirectory()) {
                // map.txt is read only when the lesson directory exists. A parse failure is logged
                // and leaves indexMap null.
                String mapData = readFileText(new File(resourceDir + "/map.txt"));
                try {
                    indexMap = new JSONObject(mapData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return indexMap;
    }

    /**
     * 通过本地id获取文件路径
     */
    public static String getResourcePath(int id) {
        PatchProxyResult r0 = PatchProxy.proxy(new Object[]{new Integer(id)}, null, changeQuickRedirect, true, 28719, new Class[]{Integer.TYPE}, String.class);
        if (r0.isSupported) {
            return (String) r0.result;
        }
        try {
            // The numeric id is looked up as its decimal string key; for example, 12 maps to the
            // entry "12". If no map was loaded, indexMap is null, the call throws, and the catch
            // below returns "".
            String url = indexMap.optString("" + id);
            // A found entry is joined to resourceDir, so an entry "a.png" becomes resourceDir +
            // "/a.png". A missing or empty entry gives "".
            return StringUtils.isEmpty(url) ? "" : resourceDir + "/" + url;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reads a whole file into one string, or returns null when the argument is null or is not a
     * regular file.
     */
    private static String readFileText(File fFile) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{fFile}, null, changeQuickRedirect, true, 28720, new Class[]{File.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (fFile != null && fFile.isFile()) {
            byte[] buffer = null;
            BufferedInputStream buf = null;
            FileInputStream inputStream = null;
            try {
                // The buffer is sized from the file length, cast to int, and filled by a single
                // read call.
                int len = (int) fFile.length();
                buffer = new byte[len];
                inputStream = new FileInputStream(fFile);
                buf = new BufferedInputStream(inputStream);
                buf.read(buffer, 0, len);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Each stream is closed in its own try, so a failure closing one does not stop the
                // other from closing.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (buf != null) {
                    try {
                        buf.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            // Bytes are decoded with the platform default charset.
            return buffer != null ? new String(buffer) : null;
        } else {
            return null;
        }
    }

    public static int toPermille(long currTime) {
        PatchProxyResult r0 = PatchProxy.proxy(new Object[]{new Long(currTime)}, null, changeQuickRedirect, true, 28721, new Class[]{Long.TYPE}, Integer.TYPE);
        if (r0.isSupported) {
            return ((Integer) r0.result).intValue();
        }
        // The current time is divided by the player's duration and scaled to thousandths, then
        // truncated. For example, 30000 of 60000 gives 500.
        return (int) (currTime * 1f / getPlayerService().getDuration() * 1000);
    }

    /**
     * The inverse of toPermille: it scales a thousandths position back to milliseconds of the
     * current duration.
     */
    public static long permilleToMs(int permillePosition) {
        PatchProxyResult r0 = PatchProxy.proxy(new Object[]{new Integer(permillePosition)}, null, changeQuickRedirect, true, 28722, new Class[]{Integer.TYPE}, Long.TYPE);
        if (r0.isSupported) {
            return ((Long) r0.result).longValue();
        }
        // 500 per mille of a 60000 duration gives 30000.
        return (long) (permillePosition * 1f / 1000 * getPlayerService().getDuration());
    }

    public static String formatDuration(int duration) {
        String timeStr;
        PatchProxyResult r0 = PatchProxy.proxy(new Object[]{new Integer(duration)}, null, changeQuickRedirect, true, 28723, new Class[]{Integer.TYPE}, String.class);
        if (r0.isSupported) {
            return (String) r0.result;
        }
        // Zero and negative durations print as "0:00:00".
        if (duration <= 0) {
            timeStr = "0:00:00";
        } else {
            int minute = duration / 60;
            int second;
            int hour;
            // Under an hour, the hour digit is a literal "0". For example, 59 gives "0:00:59".
            if (minute < 60) {
                second = duration % 60;
                timeStr = "0:" + padTwoDigits(minute) + ":" + padTwoDigits(second);
            } else {
                hour = minute / 60;
                minute %= 60;
                // Seconds are what remain after whole hours and minutes. 3725 gives hour 1, minute
                // 2 and 3725 - 3600 - 120 = 5, so "1:02:05"; hours are not padded.
                second = duration - hour * 3600 - minute * 60;
                timeStr = Integer.valueOf(hour).toString() + ":" + padTwoDigits(minute) + ":" + padTwoDigits(second);
            }
        }
        return timeStr;
    }

    public static String padTwoDigits(int i) {
        PatchProxyResult r0 = PatchProxy.proxy(new Object[]{new Integer(i)}, null, changeQuickRedirect, true, 28724, new Class[]{Integer.TYPE}, String.class);
        if (r0.isSupported) {
            return (String) r0.result;
        }
        // Only 0 to 9 get a leading zero. For example, 7 gives "07", while -3 and 123 stay "-3"
        // and "123".
        return i < 0 || i >= 10 ? "" + i : "0" + Integer.toString(i);
    }

    public static int scaleByRatio(long a, long b, int ratio) {
        // Computed in double and then truncated toward zero. For example, a=1, b=3 and ratio=100
        // give 33.
        return (int) (1d * a / b * ratio);
    }
}
