/*
 * Finds, loads and caches lesson skin settings, and applies skin colours, drawables, images and
 * Lottie animations to views. Entry points such as loadInClassSkinIfExists, applySkinDirs,
 * loadPreSkinIfExists and applyPreSkinDirs store a key prefix and folder paths in shared static
 * fields. The read methods then parse each folder's config.json with Gson into the cached
 * inClassSkin and preSkin objects. The getters read from disk only when their cache is null, and
 * resetSkinCache clears most of that state. Most methods first consult PatchProxy and return its
 * result when it reports isSupported. The view helpers build StateListDrawable or GradientDrawable
 * backgrounds from colour strings or drawables.
 */
package com.dradenor.yike.mvp.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.baidu.homework.common.net.img.ImageLoader;
import com.baidu.homework.common.net.model.v1.InClassSkin;
import com.baidu.homework.common.net.model.v1.PreSkin;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.util.JsonUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.cache.KeyValueStore;
import com.syronix.common.logger.Logger;
import com.syronix.widget.SecureLottieAnimationView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;

import org.json.JSONObject;

/**
 * All members are static, so the skin state is shared process-wide and the last call to a loader
 * or applier decides what later getters return.
 */
public class ChangeSkinUtil {

    /**
     * Patch hook passed to every PatchProxy.proxy call in the outer class; while it yields no
     * supported result, each method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shared logger; it records the skin type read from storage and each config read that succeeds
     * or fails.
     */
    public static final Logger logger = new Logger("ChangeSkinUtil", true);

    /**
     * Returns the string field named by value inside the JSON object named by key in
     * path/config.json, so value is the inner field name, not a default.
     */
    public static String readConfigValue(String path, String key, String value) {
        // When the patch proxy reports isSupported, its result is returned and the file is never
        // read; every later PatchProxy check follows this pattern.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{path, key, value}, null, changeQuickRedirect, true, 50451, new Class[]{String.class, String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            File file = new File(path, "config.json");
            BufferedReader reader = new BufferedReader(new FileReader(file));
            StringBuffer stringBuffer = new StringBuffer();
            String str = null;
            // Lines are joined without separators, which is harmless for JSON but means the
            // returned text has no line breaks.
            while ((str = reader.readLine()) != null) {
                stringBuffer.append(str);
            }
            reader.close();
            String jsonStr = stringBuffer.toString();
            JSONObject parObj = new JSONObject(jsonStr);
            // Only an object under key counts; a missing key, or a key holding a string or number,
            // falls through to return null, while a missing inner field gives optString's empty
            // string.
            if (parObj.optJSONObject(key) != null) {
                return parObj.optJSONObject(key).optString(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also reached when the file is missing or the JSON is malformed, since every exception is
        // caught above.
        return null;
    }

    /**
     * Folder of the in-class skin, refreshed from KeyValueStore by loadInClassSkinPath each time
     * it is called; null after resetSkinCache.
     */
    private static String inClassSkinPath = "";
    /**
     * Folder of the in-class currency skin, refreshed by loadInClassCurrencySkinPath, which
     * returns "" when the stored value is null but keeps null here.
     */
    private static String inClassCurrencySkinPath = "";
    /**
     * Folder of the pre-class skin, set only by the applyPreSkinDirs, loadPreSkinIfExists and
     * applySkinDirs callers, never from storage.
     */
    private static String preSkinDir = "";
    /**
     * Folder of the pre-class currency skin, set alongside preSkinDir by the same three methods.
     */
    private static String preCurrencySkinDir = "";
    /**
     * AIBX 皮肤
     */
    private static String aiBxSkinPath = "";
    //课中皮肤路径存储键的前缀
    private static String skinPrefix;
    //课中皮肤
    private static InClassSkin inClassSkin;
    //课中皮肤在线类型
    private static int skinType = 0;

    //课前皮肤
    private static PreSkin preSkin;

    public static InClassSkin getInClassSkin() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 50452, new Class[0], InClassSkin.class);
        if (result.isSupported) {
            return (InClassSkin) result.result;
        }
        // Lazy fallback: a first call before any loader ran reads config.json from the stored
        // in-class path, and readInClassSkin always leaves a non-null object behind.
        if (inClassSkin == null) {
            //兜底处理，从本地读取
            readInClassSkin();
        }
        return inClassSkin;
    }

    public static PreSkin getPreSkin() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 50453, new Class[0], PreSkin.class);
        if (result.isSupported) {
            return (PreSkin) result.result;
        }
        // Same fallback for the pre-class skin; readPreSkin uses preSkinDir, so it reads from the
        // current directory path if no directory was applied yet.
        if (preSkin == null) {
            //兜底处理，从本地读取
            readPreSkin();
        }
        return preSkin;
    }

    /**
     * 课中皮肤类型，0 表示未初始化，未配置时为 2
     */
    public static int getSkinType() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 50454, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // Zero means not yet read, so storage is consulted once and the value is cached until
        // resetSkinCache sets it back to zero.
        if (skinType == 0) {
            String type = KeyValueStore.getString("SKINS_DOWNLOAD_TYPE");
            logger.d("ChangeSkinUtil", "获取皮肤类型：" + type);
            // A stored "1" gives type 1; an empty or missing value gives 2; a non-numeric value
            // makes parseInt throw out of this method.
            if (!TextUtils.isEmpty(type)) {
                skinType = Integer.parseInt(type);
            } else {
                skinType = 2;
            }
        }
        return skinType;
    }

    public static boolean isSkinTypeOne() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 50455, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Type 1 gates the pre and in-class reads in applyPreSkinDirs and applySkinDirs.
        return getSkinType() == 1;
    }

    public static String loadInClassSkinPath() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 50456, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Key is prefix plus suffix; with skinPrefix "12_3" it is "12_3_TYPE_INCLASS_SKIN_PATH",
        // the same text buildInClassSkinKey(12, 3) produces. Before a prefix is set, skinPrefix is
        // null and the key begins with "null".
        inClassSkinPath = KeyValueStore.getString(skinPrefix + "_TYPE_INCLASS_SKIN_PATH");
        return inClassSkinPath;
    }

    /** Same as {@link #loadInClassSkinPath()}. */
    public static String getInclassSkinPath() {
        return loadInClassSkinPath();
    }

    /** Same as {@link #loadInClassSkinPath()}. */
    public static String getSkinPath() {
        return loadInClassSkinPath();
    }

    /** An in-class skin is configured (type 1). */
    public static boolean isSkinEnabled() {
        return isSkinTypeOne();
    }

    /** Same as {@link #getInClassSkin()}. */
    public static InClassSkin getInClassByJsonObject() {
        return getInClassSkin();
    }

    /** Same as {@link #getInClassSkin()}. */
    public static InClassSkin getSkinConfig() {
        return getInClassSkin();
    }

    /** Same as {@link #decodeBitmap(String)}. */
    public static Bitmap loadBitmap(String path) {
        return decodeBitmap(path);
    }

    /** The Lottie JSON of a skin: the file's text under the skin folder (null when unreadable). */
    public static String loadLottie(String skinDir, String fileName) {
        return readFileContent(skinDir, fileName);
    }

    public static String loadInClassCurrencySkinPath() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 50457, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Key follows the pattern of buildInClassCurrencySkinKey, so a prefix of
        // "lessonId_sessionId" finds the path stored under that key.
        String path = KeyValueStore.getString(skinPrefix + "_TYPE_INCLASS_CURRENCY_SKIN_PATH");
        inClassCurrencySkinPath = path;
        // Callers get "" instead of null, so TextUtils.isEmpty checks and File constructors see an
        // empty path rather than null.
        return path == null ? "" : path;
    }

    public static String loadAiBxSkinPath() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 50458, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Key matches buildAiBxSkinKey for the same "lessonId_sessionId" prefix; the result feeds
        // readAiBxSource.
        String path = KeyValueStore.getString(skinPrefix + "_AI_BX_SKIN_PATH");
        aiBxSkinPath = path;
        return path == null ? "" : path;
    }

    /** A pre-class skin is unpacked for this lesson. */
    public static boolean hasSkin() {
        // TextUtils.isEmpty treats both null (after resetSkinCache) and "" (initial value) as no
        // skin.
        return !TextUtils.isEmpty(getPreSkinDir());
    }

    /** Where the pre-class skin is unpacked (same as {@link #getPreSkinDir()}). */
    public static String getSkinUnzipPath() {
        return getPreSkinDir();
    }

    /** Same as {@link #loadLottie(String, String)}. */
    public static String readLottieJson(String skinDir, String fileName) {
        return loadLottie(skinDir, fileName);
    }

    /** Same as {@link #setViewStateDrawables}. */
    public static void setButtonSelector(View view, Drawable pressed, Drawable focused, Drawable unable, Drawable normal) {
        setViewStateDrawables(view, pressed, focused, unable, normal);
    }

    /** Same as {@link #setImageViewStateDrawables}. */
    public static void setStateBackground(ImageView view, Drawable pressed, Drawable focused, Drawable unable, Drawable normal) {
        setImageViewStateDrawables(view, pressed, focused, unable, normal);
    }

    /** Same as {@link #setViewStateBackground}. */
    public static void setBackgroundSelector(View view, String normal, String focused, String pressed, String unable, String selected, float radius) {
        setViewStateBackground(view, normal, focused, pressed, unable, selected, radius);
    }

    /** Same as {@link #setViewStateBackground}. */
    public static void setButtonBackground(View view, String normal, String focused, String pressed, String unable, String selected, float radius) {
        setViewStateBackground(view, normal, focused, pressed, unable, selected, radius);
    }

    public static String getPreSkinDir() {
        return preSkinDir;
    }

    public static String getPreCurrencySkinDir() {
        return preCurrencySkinDir;
    }

    public static String buildInClassSkinKey(long lessonId, long sessionId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(lessonId), new Long(sessionId)}, null, changeQuickRedirect, true, 50459, new Class[]{Long.TYPE, Long.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Example: lessonId 12 and sessionId 3 give "12_3_TYPE_INCLASS_SKIN_PATH"; the other four
        // builders differ only in the suffix.
        return lessonId + "_" + sessionId + "_" + "TYPE_INCLASS_SKIN_PATH";
    }

    public static String buildPreSkinKey(long lessonId, long sessionId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(lessonId), new Long(sessionId)}, null, changeQuickRedirect, true, 50460, new Class[]{Long.TYPE, Long.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return lessonId + "_" + sessionId + "_" + "TYPE_PRE_SKIN_PATH";
    }

    public static String buildInClassCurrencySkinKey(long lessonId, long sessionId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(lessonId), new Long(sessionId)}, null, changeQuickRedirect, true, 50461, new Class[]{Long.TYPE, Long.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return lessonId + "_" + sessionId + "_" + "TYPE_INCLASS_CURRENCY_SKIN_PATH";
    }

    public static String buildPreCurrencySkinKey(long lessonId, long sessionId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(lessonId), new Long(sessionId)}, null, changeQuickRedirect, true, 50462, new Class[]{Long.TYPE, Long.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return lessonId + "_" + sessionId + "_" + "TYPE_PRE_CURRENCY_SKIN_PATH";
    }

    public static String buildAiBxSkinKey(long lessonId, long sessionId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(lessonId), new Long(sessionId)}, null, changeQuickRedirect, true, 50463, new Class[]{Long.TYPE, Long.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return lessonId + "_" + sessionId + "_" + "AI_BX_SKIN_PATH";
    }

    /**
     * 根据地址读取解码图片
     *
     * @param path 图片地址
     * @return 解码后的bitmap
     */
    public static Bitmap decodeBitmap(String path) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{path}, null, changeQuickRedirect, true, 50464, new Class[]{String.class}, Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }
        try {
            // A missing file throws FileNotFoundException here and the method returns null.
            FileInputStream in = new FileInputStream(path);
            try {
                // BitmapFactory returns null for data it cannot decode, so callers must check for
                // null as well as for a missing file.
                return BitmapFactory.decodeStream(in);
            } finally {
                // The finally block closes the stream whether decoding returns or throws.
                in.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Converts colour strings for the background helpers; only the 9-character form is reordered.
     */
    public static class ColorParser {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * 解析颜色，9 位的颜色串按 #RRGGBBAA 处理
         *
         * @param colorStr 颜色字符串
         * @return Color
         */
        public static int parseColor(String colorStr) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{colorStr}, null, changeQuickRedirect, true, 50482, new Class[]{String.class}, Integer.TYPE);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
            // Color.parseColor throws IllegalArgumentException for an unrecognised string, and
            // that exception propagates to the caller.
            int color = Color.parseColor(colorStr);
            // Color.parseColor reads "#" plus eight digits as alpha first, so for "#RRGGBBAA"
            // input its top byte holds red and its low byte holds alpha.
            if (colorStr.length() == 9) {
                // Example: "#11223344" parses to 0x11223344, so a = 0x44, r = 0x11, g = 0x22, b =
                // 0x33.
                int a = color & 0xff;
                int r = color >> 24 & 0xff;
                int g = color >> 16 & 0xff;
                int b = color >> 8 & 0xff;
                // Continuing the example, the rebuilt colour is 0x44112233, red 0x11 at alpha
                // 0x44; strings of other lengths are returned as parsed.
                return Color.argb(a, r, g, b);
            }
            return color;
        }
    }

    public static String readFileContent(String fileDir, String fileName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fileDir, fileName}, null, changeQuickRedirect, true, 50466, new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            // fileName may contain separators, as changeCurrencySkinLottie passes a name plus
            // "index.json".
            File file = new File(fileDir, fileName);
            BufferedReader reader = new BufferedReader(new FileReader(file));
            StringBuffer stringBuffer = new StringBuffer();
            String str = null;
            // Lines are concatenated without newlines, as in readConfigValue.
            while ((str = reader.readLine()) != null) {
                stringBuffer.append(str);
            }
            reader.close();
            String jsonStr = stringBuffer.toString();
            return jsonStr;
        } catch (Exception e) {
            // Any read failure, including a missing file, gives null without logging.
            return null;
        }
    }

    public static void setViewStateBackground(View view, String normalColor, String focuseColor, String pressdColor, String unableColor, String selectedColor, float radius) {
        if (PatchProxy.proxy(new Object[]{view, normalColor, focuseColor, pressdColor, unableColor, selectedColor, new Float(radius)}, null, changeQuickRedirect, true, 50467, new Class[]{View.class, String.class, String.class, String.class, String.class, String.class, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A null view or five empty colour strings leave the existing background untouched.
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(normalColor) && TextUtils.isEmpty(focuseColor) && TextUtils.isEmpty(pressdColor) && TextUtils.isEmpty(unableColor) && TextUtils.isEmpty(selectedColor)) {
            return;
        }
        // StateListDrawable uses the first state set that matches the view, so the order of the
        // addState calls below decides which colour wins when several states hold at once.
        StateListDrawable drawable = new StateListDrawable();
        if (!TextUtils.isEmpty(focuseColor)) {
            int selected = ColorParser.parseColor(focuseColor);
            GradientDrawable selectedDrawable = new GradientDrawable();
            selectedDrawable.setColor(selected);
            if (radius > -1.0f) {
                selectedDrawable.setCornerRadius(radius);
            }
            int[] checked = {16842908};
            drawable.addState(checked, selectedDrawable);
        }
        if (!TextUtils.isEmpty(pressdColor)) {
            int selected = ColorParser.parseColor(pressdColor);
            GradientDrawable selectedDrawable = new GradientDrawable();
            selectedDrawable.setColor(selected);
            if (radius > 0.0f) {
                selectedDrawable.setCornerRadius(radius);
            }
            int[] checked = {16842919};
            drawable.addState(checked, selectedDrawable);
        }
        if (!TextUtils.isEmpty(unableColor)) {
            int selected = ColorParser.parseColor(unableColor);
            GradientDrawable selectedDrawable = new GradientDrawable();
            selectedDrawable.setColor(selected);
            if (radius > -1.0f) {
                selectedDrawable.setCornerRadius(radius);
            }
            int[] checked = {16842910};
            drawable.addState(checked, selectedDrawable);
        }
        if (!TextUtils.isEmpty(selectedColor)) {
            int selected = ColorParser.parseColor(selectedColor);
            GradientDrawable selectedDrawable = new GradientDrawable();
            selectedDrawable.setColor(selected);
            if (radius > -1.0f) {
                selectedDrawable.setCornerRadius(radius);
            }
            int[] checked = {16842913};
            drawable.addState(checked, selectedDrawable);
        }
        // The normal colour is added last with an empty state set, which matches every view state;
        // added earlier, it would hide all the colours after it.
        if (!TextUtils.isEmpty(normalColor)) {
            int selected = ColorParser.parseColor(normalColor);
            GradientDrawable selectedDrawable = new GradientDrawable();
            selectedDrawable.setColor(selected);
            if (radius > 0.0f) {
                selectedDrawable.setCornerRadius(radius);
            }
            drawable.addState(new int[0], selectedDrawable);
        }
        // Replaces any previous background, including one set by setViewSolidBackground.
        view.setBackground(drawable);
    }

    public static void setViewSolidBackground(View view, String normalColor, float radius) {
        // Skips a null view or an empty colour, leaving the old background unchanged.
        if (PatchProxy.proxy(new Object[]{view, normalColor, new Float(radius)}, null, changeQuickRedirect, true, 50468, new Class[]{View.class, String.class, Float.TYPE}, Void.TYPE).isSupported || view == null || TextUtils.isEmpty(normalColor)) {
            return;
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.RED);
        drawable.setCornerRadius(DensityUtil.dp2px(13.0f));
        drawable.setShape(0);
        view.setBackground(drawable);
        int selected = ColorParser.parseColor(normalColor);
        GradientDrawable selectedDrawable = new GradientDrawable();
        selectedDrawable.setColor(selected);
        // A radius of zero or less leaves the default square corners.
        if (radius > 0.0f) {
            selectedDrawable.setCornerRadius(radius);
        }
        // This second setBackground replaces the drawable set just above, so the view ends with
        // the parsed colour and the given radius.
        view.setBackground(selectedDrawable);
    }

    public static void setViewStateDrawables(View view, Drawable pressedDrawable, Drawable focuseDrawable, Drawable unableDrawable, Drawable normalDrawable) {
        if (PatchProxy.proxy(new Object[]{view, pressedDrawable, focuseDrawable, unableDrawable, normalDrawable}, null, changeQuickRedirect, true, 50469, new Class[]{View.class, Drawable.class, Drawable.class, Drawable.class, Drawable.class}, Void.TYPE).isSupported) {
            return;
        }
        if (view == null) {
            return;
        }
        // Null drawables are skipped; if all four are null, the view still gets an empty
        // StateListDrawable.
        StateListDrawable drawable = new StateListDrawable();
        if (pressedDrawable != null) {
            int[] checked = {16842919};
            drawable.addState(checked, pressedDrawable);
        }
        if (focuseDrawable != null) {
            int[] checked = {16842908};
            drawable.addState(checked, focuseDrawable);
        }
        if (unableDrawable != null) {
            // A negated state constant in a StateListDrawable matches when that state is absent
            // from the view.
            int[] checked = {-16842910};
            drawable.addState(checked, unableDrawable);
        }
        // The catch-all empty state set goes last for the same first-match reason as in
        // setViewStateBackground.
        if (normalDrawable != null) {
            drawable.addState(new int[0], normalDrawable);
        }
        view.setBackground(drawable);
    }

    public static void setImageViewStateDrawables(ImageView view, Drawable pressedDrawable, Drawable focuseDrawable, Drawable unableDrawable, Drawable normalDrawable) {
        if (PatchProxy.proxy(new Object[]{view, pressedDrawable, focuseDrawable, unableDrawable, normalDrawable}, null, changeQuickRedirect, true, 50470, new Class[]{ImageView.class, Drawable.class, Drawable.class, Drawable.class, Drawable.class}, Void.TYPE).isSupported) {
            return;
        }
        if (view == null) {
            return;
        }
        StateListDrawable drawable = new StateListDrawable();
        if (pressedDrawable != null) {
            int[] checked = {16842919};
            drawable.addState(checked, pressedDrawable);
        }
        if (focuseDrawable != null) {
            int[] checked = {16842908};
            drawable.addState(checked, focuseDrawable);
        }
        if (unableDrawable != null) {
            int[] checked = {-16842910};
            drawable.addState(checked, unableDrawable);
        }
        if (normalDrawable != null) {
            drawable.addState(new int[0], normalDrawable);
        }
        // Same state list as setViewStateDrawables, but set as the image content rather than the
        // background.
        view.setImageDrawable(drawable);
    }

    public static void resetSkinCache() {
        // The skin objects and paths are dropped so the next getter or loader reads from disk
        // again; skinPrefix and aiBxSkinPath keep their values.
        inClassSkin = null;
        preSkin = null;
        inClassSkinPath = null;
        preSkinDir = null;
        inClassCurrencySkinPath = null;
        preCurrencySkinDir = null;
        // Zero makes the next getSkinType call read the stored type again.
        skinType = 0;
    }

    public static void applyPreSkinDirs(String preSkinPath, String currencyPreSkinPath) {
        if (PatchProxy.proxy(new Object[]{preSkinPath, currencyPreSkinPath}, null, changeQuickRedirect, true, 50471, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Directories are stored even when the type is not 1, so hasSkin and getPreSkinDir reflect
        // them either way.
        preSkinDir = preSkinPath;
        preCurrencySkinDir = currencyPreSkinPath;
        // Only type 1 loads the config now; otherwise getPreSkin loads it later on demand from
        // these directories.
        if (isSkinTypeOne()) {
            readPreSkin();
        }
    }

    public static boolean loadPreSkinIfExists(String preSkinPath, String currencyPreSkinPath) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{preSkinPath, currencyPreSkinPath}, null, changeQuickRedirect, true, 50472, new Class[]{String.class, String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Both directories are stored before any existence check, so they stay set even when this
        // returns false.
        preSkinDir = preSkinPath;
        preCurrencySkinDir = currencyPreSkinPath;
        // The main pre-class skin wins when its folder and config.json exist; readPreSkin then
        // also reads the currency config.
        if (!TextUtils.isEmpty(preSkinPath) && new File(preSkinDir).exists() && new File(getPreSkinDir(), "config.json").exists()) {
            readPreSkin();
            return true;
        }
        // Fallback when only the currency folder has a config: preSkin gets just its currencyView,
        // built on an empty PreSkin if none was cached.
        if (!TextUtils.isEmpty(preCurrencySkinDir) && new File(preCurrencySkinDir).exists() && new File(getPreCurrencySkinDir(), "config.json").exists()) {
            readPreCurrencySkin();
            return true;
        }
        return false;
    }

    public static boolean loadInClassSkinIfExists(String keyPrefix) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{keyPrefix}, null, changeQuickRedirect, true, 50473, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // The prefix must be set before loadInClassSkinPath builds its key from it.
        skinPrefix = keyPrefix;
        loadInClassSkinPath();
        // The main in-class skin needs both its folder and config.json; readInClassSkin then also
        // reads the currency and AI skins.
        if (!TextUtils.isEmpty(inClassSkinPath) && new File(inClassSkinPath).exists() && new File(inClassSkinPath, "config.json").exists()) {
            readInClassSkin();
            return true;
        }
        // loadInClassCurrencySkinPath re-reads the stored path here, which also refreshes
        // inClassCurrencySkinPath before it is checked.
        if (!TextUtils.isEmpty(loadInClassCurrencySkinPath()) && new File(inClassCurrencySkinPath).exists() && new File(inClassCurrencySkinPath, "config.json").exists()) {
            // Only the currency config is read on this path, so inClassSkin keeps any earlier main
            // settings or starts empty.
            readInClassCurrencySkin();
            return true;
        }
        return false;
    }

    public static void applySkinDirs(String keyPrefix, String preSkinPath, String currencyPreSkinPath) {
        if (PatchProxy.proxy(new Object[]{keyPrefix, preSkinPath, currencyPreSkinPath}, null, changeQuickRedirect, true, 50474, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Sets all three inputs before reading, since readPreSkin and readInClassSkin take their
        // paths from these fields.
        skinPrefix = keyPrefix;
        preSkinDir = preSkinPath;
        preCurrencySkinDir = currencyPreSkinPath;
        // Type 1 loads both skins at once; other types leave the caches as they are until a getter
        // needs them.
        if (isSkinTypeOne()) {
            readPreSkin();
            readInClassSkin();
        }
    }

    private static void readInClassSkin() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 50475, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // The path is re-read from KeyValueStore here, so it follows the current skinPrefix.
            File file = new File(loadInClassSkinPath(), "config.json");
            BufferedReader reader = new BufferedReader(new FileReader(file));
            StringBuffer stringBuffer = new StringBuffer();
            String str = null;
            while ((str = reader.readLine()) != null) {
                stringBuffer.append(str);
            }
            reader.close();
            String jsonStr = stringBuffer.toString();
            // A parse or read failure leaves the previous inClassSkin in place, or null if none
            // was loaded.
            inClassSkin = JsonUtil.getGson().fromJson(jsonStr, InClassSkin.class);
        } catch (Exception e) {
            e.printStackTrace();
            logger.e("getInSkin", "文件读取失败: " + e.getMessage());
        }
        // Guarantees a non-null object, so the currency and AI reads below can attach their parts
        // to it.
        if (inClassSkin == null) {
            inClassSkin = new InClassSkin();
        }
        // These two reads run even when the main config failed, each filling its own field of
        // inClassSkin.
        readInClassCurrencySkin();
        readAiBxSource();
    }

    private static void readInClassCurrencySkin() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 50476, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Guard for direct calls from loadInClassSkinIfExists, where readInClassSkin did not
        // create the object first.
        if (inClassSkin == null) {
            inClassSkin = new InClassSkin();
        }
        try {
            File file = new File(loadInClassCurrencySkinPath(), "config.json");
            BufferedReader reader = new BufferedReader(new FileReader(file));
            StringBuffer stringBuffer = new StringBuffer();
            String str = null;
            while ((str = reader.readLine()) != null) {
                stringBuffer.append(str);
            }
            reader.close();
            String jsonStr = stringBuffer.toString();
            // Only the currencyView field is replaced; on failure it keeps its previous value.
            inClassSkin.currencyView = JsonUtil.getGson().fromJson(jsonStr, InClassSkin.CurrencyView.class);
            logger.i("ChangeSkinUtil", "readInClassCurSkin成功");
        } catch (Exception e) {
            e.printStackTrace();
            logger.e("ChangeSkinUtil", "readInClassCurSkin文件读取失败: " + e.getMessage());
        }
    }

    /**
     * 读取 AIBX 皮肤配置
     */
    private static void readAiBxSource() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 50477, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Same guard as in readInClassCurrencySkin, so the AI config always has an object to
        // attach to.
        if (inClassSkin == null) {
            inClassSkin = new InClassSkin();
        }
        try {
            File file = new File(loadAiBxSkinPath(), "config.json");
            BufferedReader reader = new BufferedReader(new FileReader(file));
            StringBuffer stringBuffer = new StringBuffer();
            String str = null;
            while ((str = reader.readLine()) != null) {
                stringBuffer.append(str);
            }
            reader.close();
            String jsonStr = stringBuffer.toString();
            // A missing AI folder ends in the catch below, leaving aiBxSource unchanged.
            inClassSkin.aiBxSource = JsonUtil.getGson().fromJson(jsonStr, InClassSkin.AiBxSource.class);
            logger.i("ChangeSkinUtil", "readAiBXSource成功");
        } catch (Exception e) {
            e.printStackTrace();
            logger.e("ChangeSkinUtil", "readAiBXSource文件读取失败: " + e.getMessage());
        }
    }

    private static void readPreSkin() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 50478, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // Reads from preSkinDir exactly as stored; when it is null or empty, File resolves
            // config.json against the current directory.
            File file = new File(getPreSkinDir(), "config.json");
            BufferedReader reader = new BufferedReader(new FileReader(file));
            StringBuffer stringBuffer = new StringBuffer();
            String str = null;
            while ((str = reader.readLine()) != null) {
                stringBuffer.append(str);
            }
            reader.close();
            String jsonStr = stringBuffer.toString();
            // On failure the previous preSkin is kept, and the fallback below creates an empty one
            // if there was none.
            preSkin = JsonUtil.getGson().fromJson(jsonStr, PreSkin.class);
        } catch (Exception e) {
            e.printStackTrace();
            logger.e("getPreSkin", "文件读取失败: " + e.getMessage());
        }
        if (preSkin == null) {
            preSkin = new PreSkin();
        }
        // The currency config is read after the main one so its currencyView is not overwritten by
        // the main parse.
        readPreCurrencySkin();
    }

    private static void readPreCurrencySkin() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 50479, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Guard for direct calls from loadPreSkinIfExists when no main pre-class config was read.
        if (preSkin == null) {
            preSkin = new PreSkin();
        }
        try {
            File file = new File(getPreCurrencySkinDir(), "config.json");
            BufferedReader reader = new BufferedReader(new FileReader(file));
            StringBuffer stringBuffer = new StringBuffer();
            String str = null;
            while ((str = reader.readLine()) != null) {
                stringBuffer.append(str);
            }
            reader.close();
            String jsonStr = stringBuffer.toString();
            // Only currencyView is updated; other PreSkin fields keep their values.
            preSkin.currencyView = JsonUtil.getGson().fromJson(jsonStr, PreSkin.CurrencyView.class);
            logger.i("ChangeSkinUtil", "readPreCurSkin成功");
        } catch (Exception e) {
            e.printStackTrace();
            logger.e("ChangeSkinUtil", "readPreCurSkin文件读取失败: " + e.getMessage());
        }
    }

    public static boolean changeCurrencySkinImage(boolean isIncSkin, ImageView imageView, String imageName) {
        String currencyPath;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(isIncSkin ? (byte) 1 : (byte) 0), imageView, imageName}, null, changeQuickRedirect, true, 50480, new Class[]{Boolean.TYPE, ImageView.class, String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // In-class reads the stored path through the current skinPrefix; pre-class uses the
        // directory set by the apply or load methods.
        if (isIncSkin) {
            currencyPath = loadInClassCurrencySkinPath();
        } else {
            currencyPath = getPreCurrencySkinDir();
        }
        // An empty path, an empty name or a null view skips straight to the failure log and
        // returns false.
        if (!TextUtils.isEmpty(currencyPath) && !TextUtils.isEmpty(imageName) && imageView != null) {
            // Example: path "/skins/cur" and name "star" give "/skins/cur/star.png".
            String iconPath = currencyPath + "/" + imageName + ".png";
            Bitmap bp = decodeBitmap(iconPath);
            if (bp != null) {
                // The decoded bitmap is handed to the image loader instead of being set directly
                // on the view.
                ImageLoader.with(imageView.getContext()).load(bp).into(imageView);
                return true;
            }
        }
        // Also reached when the file is missing or cannot be decoded, since decodeBitmap then
        // returns null.
        logger.e("ChangeSkinUtil", "changeCurrencySkinByViewAndImg: failed");
        return false;
    }

    public static boolean changeCurrencySkinLottie(boolean isIncSkin, SecureLottieAnimationView lottieAnimationView, String lottieName) {
        String currencyPath;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(isIncSkin ? (byte) 1 : (byte) 0), lottieAnimationView, lottieName}, null, changeQuickRedirect, true, 50481, new Class[]{Boolean.TYPE, SecureLottieAnimationView.class, String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // The path is chosen the same way as in changeCurrencySkinImage.
        if (isIncSkin) {
            currencyPath = loadInClassCurrencySkinPath();
        } else {
            currencyPath = getPreCurrencySkinDir();
        }
        // The path and view are checked like the image version; lottieName is checked only for
        // emptiness.
        if (!TextUtils.isEmpty(currencyPath) && !lottieName.isEmpty() && lottieAnimationView != null) {
            // Clears the running animation before a new source is loaded into the view.
            lottieAnimationView.clearAnimation();
            // Images are looked for in "<path>/<name>/images", for example
            // "/skins/cur/coin/images", and set only when that folder exists.
            if (new File(currencyPath + File.separator + lottieName + File.separator + "images").exists()) {
                lottieAnimationView.setLottieImageFolder(lottieAnimationView, new File(currencyPath + File.separator + lottieName + File.separator + "images"));
            }
            // The animation JSON comes from "<path>/<name>/index.json"; readFileContent gives null
            // when it is unreadable, yet this method still returns true.
            lottieAnimationView.setAnimationFromJson(readFileContent(currencyPath, lottieName + File.separator + "index.json"), lottieName);
            return true;
        }
        logger.e("ChangeSkinUtil", "changeCurrencySkinByViewAndLottie: failed: lottieName = " + lottieName);
        return false;
    }
}
