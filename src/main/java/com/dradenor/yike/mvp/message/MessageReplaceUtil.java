/*
 * Rewrites the JSON data of selected signals in place so that they carry a shared interaction id.
 * replaceInteractId filters on sign_no, then calls parseShareInteractId on the same data string to
 * look up shareMap by the current lesson id. If that gives a non-zero id, it writes the id into
 * fields chosen by the signal number and stores the re-serialized JSON back in signal.data.
 */
package com.dradenor.yike.mvp.message;

import android.text.TextUtils;

import com.baidu.homework.livecommon.signal.SignalMessage;
import com.baidu.homework.livecommon.util.UrlUtil;
import com.syronix.common.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信令替换修改
 * 信令副本模式特殊处理
 */
public class MessageReplaceUtil {
    public static final Logger logger = new Logger("signalReplace", true);
    /**
     * 信令中需要修改id的场景
     */
    public static <T extends SignalMessage> T replaceInteractId(T signal, long lessonId, long primaryLessonId, long primaryLiveRoomId) {
        int signalId = signal.sign_no;
        // Only these ten signal numbers are handled; any other signal is returned untouched.
        if (signalId == 36002 || signal.sign_no == 36003
                || signalId == 36013
                || signalId == 36016 || signal.sign_no == 36017
                || signalId == 36014
                || signalId == 36011
                || signalId == 36006
                || signalId == 36023 || signal.sign_no == 36018) {

            String data = signal.data;
            logger.e("MessageReplaceUtil", "shareLive：原始" + ", signalId = [" + signalId + "], data = " + data);

            try {
                JSONObject jsonObject = new JSONObject(data);
                // The share id is read from this signal's own data. Example: data
                // {"shareMap":{"12":{"i":99}}} with lessonId 12 gives 99, while lessonId 13 gives
                // 0 and no field is changed.
                long shareInteractId = parseShareInteractId(data, lessonId);
                if (shareInteractId != 0) {
                    // For 36002 only the nested webBudelData object gets interactid; top-level
                    // fields are left alone, and nothing is written when that object is absent.
                    if (signal.sign_no == 36002) {
                        //通用互动shareInteractId 不对外部修改交互id
                        JSONObject webcontentJsonObj = jsonObject.optJSONObject("webBudelData");
                        if (webcontentJsonObj != null) {
                            //通用互动shareInteractId
                            logger.e("MessageReplaceUtil", "shareLive：替换通用互动，shareInteractId = [" + shareInteractId + "]");
                            webcontentJsonObj.put("interactid", shareInteractId);
                        }
                    } else if (signal.sign_no == 36006) {
                        // optString returns an empty string for a missing key, so the URL step is
                        // skipped but interactId is still set.
                        final String originUrl = jsonObject.optString("primaryMathsUrl");
                        logger.e("MessageReplaceUtil", "shareLive：替换堂堂测，originUrl = [" + originUrl + "]");
                        if (!TextUtils.isEmpty(originUrl)) {
                            // Four query parameters are added in order: lessonId, courseId taken
                            // from primaryLessonId, interactId, and liveRoomId.
                            String buildUrl = UrlUtil.addQueryParam(originUrl, "lessonId", "" + lessonId);
                            buildUrl = UrlUtil.addQueryParam(buildUrl, "courseId", "" + primaryLessonId);
                            buildUrl = UrlUtil.addQueryParam(buildUrl, "interactId", "" + shareInteractId);
                            buildUrl = UrlUtil.addQueryParam(buildUrl, "liveRoomId", "" + primaryLiveRoomId);
                            jsonObject.put("primaryMathsUrl", buildUrl);
                            logger.e("MessageReplaceUtil", "shareLive：替换堂堂测，buildUrl = [" + buildUrl + "]");
                        }
                        jsonObject.put("interactId", shareInteractId);
                        logger.e("MessageReplaceUtil", "shareLive：替换堂堂测，shareInteractId = [" + shareInteractId + "]");
                    } else if (signal.sign_no == 36016 || signal.sign_no == 36017) {
                        jsonObject.put("interactid", shareInteractId);
                        // getJSONObject throws if extraData or its data entry is not an object;
                        // the catch below then leaves signal.data as it was, even though
                        // interactid was already put on the parsed copy.
                        if (jsonObject.has("extraData")) {
                            JSONObject ext = jsonObject.getJSONObject("extraData");
                            if (ext.has("data")) {
                                JSONObject data0 = ext.getJSONObject("data");
                                if (data0 != null) {
                                    data0.put("interactid", shareInteractId);
                                }
                            }
                        }
                        logger.e("MessageReplaceUtil", "shareLive：替换手势识别，shareInteractId = [" + shareInteractId + "]");
                    } else {
                        // The remaining numbers (36003, 36011, 36013, 36014, 36018, 36023) get the
                        // id under both the lowercase and the camel-case key.
                        jsonObject.put("interactid", shareInteractId);
                        jsonObject.put("interactId", shareInteractId);
                        logger.e("MessageReplaceUtil", "shareLive：替换其他互动，shareInteractId = [" + shareInteractId + "]");
                    }

                    logger.e("MessageReplaceUtil", "shareLive：修改后 data = " + jsonObject.toString());
                } else {
                    logger.e("MessageReplaceUtil", "shareLive：不替换");
                }
                // This also runs when nothing was replaced, so data is re-serialized even if
                // unchanged, and its whitespace may differ from the input.
                signal.data = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Returns the same object that was passed in, now changed in place.
        return signal;
    }

    /**
     * Returns 0 when the JSON is malformed, when shareMap or the lesson entry is missing, or when
     * i is absent or not numeric. Callers therefore cannot tell a real id of 0 from no entry.
     */
    public static long parseShareInteractId(String webActivePreparedConfig, long currentLessonId) {
        try {
            // 格式: {"shareMap":{"<lessonId>":{"i":<interactId>}}}
            JSONObject jsonObject = new JSONObject(webActivePreparedConfig);
            JSONObject shareMapJsonObject = jsonObject.optJSONObject("shareMap");

            if (shareMapJsonObject != null) {
                JSONObject currentLessonJsonObject =
                        shareMapJsonObject.optJSONObject(currentLessonId + "");
                if (currentLessonJsonObject != null) {
                    return currentLessonJsonObject.optLong("i", 0);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0L;
    }
}
