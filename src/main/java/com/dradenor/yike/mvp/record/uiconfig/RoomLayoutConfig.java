/*
 * Shared store of pixel sizes for the room's views, keyed by view id, plus the screen-derived room
 * size and colour-string helpers. Callers record each view's geometry with putLayout and read it
 * back through the named getters. applyBackground attaches a colour label to a stored size. The
 * room size and the PPT-fitted scaled size are static caches shared by all instances. The room
 * size is filled lazily from the display metrics or set with setRoomSize. The scaled size stays
 * until clearScaledSize is called.
 */
package com.dradenor.yike.mvp.record.uiconfig;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.event.LiveEvent;
import com.dradenor.yike.mvp.plugin.video.VideoPlayerHelper;
import com.dradenor.yike.mvp.util.LogUtil;
import com.dradenor.yike.mvp.util.Size;

import java.util.HashMap;
import java.util.Map;

/**
 * 类功能描述：配置化的尺寸转化
 */

public class RoomLayoutConfig {
    /**
     * Keyed by view resource id. putLayout replaces any earlier entry for the same id.
     */
    private Map<Integer, Size> sizeMap;
    /**
     * Static, so every instance shares it.
     */
    private static Size roomSize;
    private static Size scaledSize;
    private static volatile RoomLayoutConfig instance;
    private static final LiveEvent modelErrorEvent = new LiveEvent("华为宽高获取有误","C9D_375");
    public static RoomLayoutConfig getInstance() {
        // Double-checked creation. The volatile field lets later calls skip the lock once the
        // instance exists.
        if (instance == null) {
            synchronized (VideoPlayerHelper.class) {
                if (instance == null) {
                    instance = new RoomLayoutConfig();
                }
            }
        }
        return instance;
    }

    public RoomLayoutConfig() {
        sizeMap = new HashMap<>();
    }

    /** Settings that come with the room's layout. */
    public static class Config {
        /** Record UI config type of a room with several students. */
        public int recordTypeMulti;
    }

    private final Config config = new Config();

    public Config getConfig() {
        return config;
    }


    /**
     * Height comes before width in the parameters, the reverse of the Size constructor call below.
     */
    public void putLayout(int id, int height, int width, int left, int bottom, int top, int right, int scale) {
        Size size = new Size(width, height);
        size.left = left;
        size.bottom = bottom;
        size.top = top;
        size.right = right;
        size.scale = scale;
        sizeMap.put(id, size);
    }

    /** The room's root, whose size and background the room container records under its id. */
    public Size getBackgroundSize() {
        return sizeMap.get(R.id.biz_layout_hd_contentLayout);
    }

    public Size getWhiteboardSize() {
        return sizeMap.get(R.id.layout_whiteboard);
    }

    public Size getTeacherSize() {
        return sizeMap.get(R.id.layout_main_teacher);
    }

    public Size getStudentSize() {
        return sizeMap.get(R.id.small_student_video_wrap);
    }

    //按PPT比例在屏幕内等比缩放并居中
    public Size getScaledRoomSize() {
        // Returns the cached result until clearScaledSize is called, even if setRoomSize has
        // changed the room size since.
        if (scaledSize != null) {
            return scaledSize;
        }
        //通过计算得来的尺寸,而不是配置化给出的
        Size roomSize = new Size(getScreenHeight(), getScreenWidth());
        Size pptSize = getPptSize();
        // With no PPT size recorded, the unscaled size is returned without caching, so the next
        // call recomputes.
        if (pptSize == null) {
            LogUtil.logError("RcdClassSize", "配置化有问题！");
            return roomSize;
        }

        Size realSize = new Size();
        // If the PPT is relatively wider than the room, it is fitted to the room's width,
        // otherwise to its height. Example: PPT 1600x900 in a 2000x1500 room has ratios 1.78 >
        // 1.33. That gives width 2000, height (int)(1.25*900)=1125, left 0, and top
        // (1500-1125)/2=187.
        if (pptSize.getWidth() / (float) pptSize.getHeight() > roomSize.getWidth() / (float) roomSize.getHeight()) {//宽比
            realSize.setWidth(roomSize.getWidth());
            float multiple = realSize.getWidth() / (float) pptSize.getWidth();
            realSize.setHeight((int) (multiple * pptSize.getHeight()));
        } else {//高比
            realSize.setHeight(roomSize.getHeight());
            realSize.setWidth((int) (realSize.getHeight() / (float) pptSize.getHeight() * pptSize.getWidth()));
        }
        realSize.left = (roomSize.getWidth() - realSize.getWidth()) / 2;
        realSize.top = (roomSize.getHeight() - realSize.getHeight()) / 2;
        scaledSize = realSize;
        return scaledSize;
    }

    public Size getVideoSize() {
        return sizeMap.get(2131362374);
    }

    public Size getCourseSize() {
        return sizeMap.get(R.id.layout_course_container);
    }


    public Size getToolbarSize() {
        return sizeMap.get(R.id.tool_bar);
    }


    /** The courseware (PPT) view the room container builds for its config's viewId 10011. */
    public Size getPptSize() {
        return sizeMap.get(R.id.classroom_layout_ppt);
    }

    /**
     * Reports the parent's size, not the layout's own, with a zero origin. Before a layout pass,
     * Android reports 0x0. A null layout yields a new empty Size.
     */
    public Size measureLayout(FrameLayout layout) {
        Size size = new Size();
        if (layout != null) {
            ViewGroup viewGroup = (ViewGroup) layout.getParent();
            size.setWidth(viewGroup.getWidth());
            size.setHeight(viewGroup.getHeight());
            size.left = 0;
            size.top = 0;
        } else {
            LogUtil.logError("getRoomSize","excep，设置成默认");
        }
        return size;
    }

    //id，颜色。当前仅支持color类型
    public void applyBackground(int id,RoomConfig.Background background) {
        // Does nothing until at least one layout has been recorded.
        if(sizeMap == null||sizeMap.size()==0){
            return;
        }

        if(background!=null&&background.isColor()){
            if(!TextUtils.isEmpty(background.value)){
                Size size = sizeMap.get(id);
                if(size!=null){
                    // The raw string is stored as the label without being parsed or normalized.
                    size.setLabel(background.value);
                    // A colour for the whiteboard-PPT container is also copied onto the PPT view's
                    // size, if one is recorded.
                    if(id == R.id.layout_whiteboard_ppt){
                        Size pptSize = getPptSize();
                        if(pptSize != null){
                            pptSize.setLabel(background.value);
                        }
                    }

                }
            }
        }
    }


    ///////////////////////////////////////////////////////////////////////////
    // 房间尺寸
    ///////////////////////////////////////////////////////////////////////////

    public static int getScreenWidth() {
        // The model checks below only send a tracking event when the width differs from the
        // expected value. The measured width is returned unchanged.
        initRoomSize();
        int width = roomSize.getWidth();

        //测试是否准确
        if (Build.MODEL.contains("SCM-W09") || Build.MODEL.contains("SCM-AL09") || Build.MODEL.contains("MRX-W09") || Build.MODEL.contains("MRX-AL09") || Build.MODEL.contains("MRX-W19") || Build.MODEL.contains("MRX-AL19") || Build.MODEL.contains("CMR-W19") || Build.MODEL.contains("CMR-AL19") || Build.MODEL.contains("CMR-W09") || Build.MODEL.contains("CMR-AL09") || Build.MODEL.contains("VDR-W09") || Build.MODEL.contains("VDR-AL09") || Build.MODEL.contains("SHT-W09") || Build.MODEL.contains("SHT-AL09")) {
            if (width != 2560) {
                EventTracker2.trackEvent(modelErrorEvent,  "physicalWidth","2560","getWidth",width+"","error","1");
            }
        }
        if (Build.MODEL.contains("BAH2-AL10") || Build.MODEL.contains("BLN-AL20") || Build.MODEL.contains("AGS2-W09HN") || Build.MODEL.contains("AGS2-AL00HN") || Build.MODEL.contains("BAH2-W10") || Build.MODEL.contains("AGS2-AL00") || Build.MODEL.contains("HDN-W09") || Build.MODEL.contains("BAH2-W09") || Build.MODEL.contains("BAH-W09") || Build.MODEL.contains("BAH-AL00") || Build.MODEL.contains("AGS2-W09")) {
            if (width != 1920) {
                EventTracker2.trackEvent(modelErrorEvent,  "physicalWidth","1920","getWidth",width+"","error","1");
            }
        }

        return width;
    }
    public static int getScreenHeight() {
        initRoomSize();
        int roomHeight = roomSize.getHeight();
        return roomHeight;
    }

    private static void initRoomSize() {
        // Read from the display once. Later changes are seen only through setRoomSize.
        if (roomSize != null) {
            return;
        }
        DisplayMetrics metrics = getDisplayMetrics();
        setRoomSize(metrics.widthPixels, metrics.heightPixels);
    }

    public static DisplayMetrics getDisplayMetrics() {
        Context context;
        // Prefers the current context and falls back to the application context.
        if (LiveContext.getCurrentContext() != null) {//常规方式
            context = LiveContext.getCurrentContext();
        } else {
            context = LiveContext.getAppContext();
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // From API 17, getRealMetrics includes system decorations such as the navigation bar.
        // getMetrics reports only the area available to the app.
        if (Build.VERSION.SDK_INT >= 17) {
            windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        } else {
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        }
        return displayMetrics;
    }

    /**
     * Only drops the scaled cache. The room size is kept.
     */
    public void clearScaledSize() {
        scaledSize = null;
    }

    /**
     * Does not clear scaledSize, so call clearScaledSize if the fitted size must follow the new
     * room size.
     */
    public static void setRoomSize(int width, int height) {
        if (roomSize == null) {
            roomSize = new Size();
        }
        roomSize.setWidth(width);
        roomSize.setHeight(height);
    }
    ///////////////////////////////////////////////////////////////////////////
    // 颜色转化
    ///////////////////////////////////////////////////////////////////////////
    /** Same as {@link #parseColorWithAlpha(String)}. */
    public static int parseColor(String colorString) throws Exception {
        return parseColorWithAlpha(colorString);
    }

    public static int parseColorWithAlpha(String colorString) throws Exception {
        // Expects "color,alpha". For example, "#FF0000,0.5" gives alpha (int)(0.5*255)=127. Fewer
        // than two parts throws. An unparseable alpha becomes 0, and any alpha inside the colour
        // part is replaced.
        String[] array = colorString.split(",");
        if(array.length<2){
            throw  new RuntimeException("颜色转换异常");
        }

        int color = Color.parseColor(array[0].trim()); // RGB色值
        int alpha = 0;
        try {
            alpha = (int) (Float.valueOf(array[1].trim()) * 255f);
        } catch (Exception e) {
            // 透明度解析失败时使用0
        }
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Returns lowercase #AARRGGBB, so "#FF0000,0.5" gives "#7fff0000". Returns null when parsing
     * fails.
     */
    public static String normalizeColor(String colorString){
        try {
            int color = parseColorWithAlpha(colorString);
            StringBuffer sb = new StringBuffer("#");
            sb.append(toHexPair(Color.alpha(color)));
            sb.append(toHexPair(Color.red(color)));
            sb.append(toHexPair(Color.green(color)));
            sb.append(toHexPair(Color.blue(color)));
            return sb.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Pads a single hex digit to two and keeps the last two digits of longer strings. For inputs
     * from 0 to 255, the result is always two digits.
     */
    private static String toHexPair(int value) {
        String s = Integer.toHexString(value);
        if (s == null) {
            return "00";
        }
        if(s.length()==1){
            return "0"+s;
        }else if(s.length()==0){
            return "00";
        }
        return s.substring(s.length()-2,s.length());
    }

}
