/*
 * Turns live-class signals into actions on a LessonRecommendPlugin: an open signal parses the
 * message's JSON into RecommendData and shows it, and a close signal releases the plugin's views.
 * Each message is reported to the optional trace service on receipt and again once handled. Trace
 * failures are caught and ignored, so they never block the handling.
 */
package com.dradenor.yike.mvp.plugin.plugin.lessonrecommend;

import com.baidu.homework.livecommon.logcat.LegacyLogger;
import com.baidu.homework.service.IMvpSignalTrace;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;
import com.syronix.airclass.services.ServiceManager;
import com.dradenor.yike.mvp.plugin.plugin.lessonrecommend.model.RecommendData;
import com.dradenor.yike.mvp.plugin.plugin.lessonrecommend.model.RecommendData.ButtonInfo;
import com.dradenor.yike.mvp.plugin.plugin.lessonrecommend.model.RecommendData.Display2;
import com.dradenor.yike.mvp.plugin.plugin.lessonrecommend.model.RecommendData.WebContent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LessonRecommendSignalHandler extends BaseSignalConsumer {
    public static ChangeQuickRedirect changeQuickRedirect;
    private LessonRecommendPlugin plugin;
    // 51006 opens the recommendation, 51007 closes it
    private static int[] SIGNAL_CODES = {51006, 51007};

    public LessonRecommendSignalHandler(LessonRecommendPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void handleData(int signalType, JSONObject jsonData) {
        if (PatchProxy.proxy(new Object[]{new Integer(signalType), jsonData}, this, changeQuickRedirect, false, 46551, new Class[]{Integer.TYPE, JSONObject.class}, Void.TYPE).isSupported)
            return;
        // Parses the raw string of the current message rather than the jsonData argument.
        String data = getCurrentMessage().data;
        try {
            IMvpSignalTrace iMvpSignalTrace = ServiceManager.getInstance().getService(IMvpSignalTrace.class);
            if (iMvpSignalTrace != null) {
                iMvpSignalTrace.traceReceive(getCurrentMessage());
            }
        } catch (Exception e) {
        }
        switch (signalType) {
            case 51006:
                try {
                    RecommendData recommendData = parseRecommend(data);
                    // A malformed payload makes parseRecommend return null; the signal is then
                    // dropped without a handled trace.
                    if (recommendData == null) {
                        break;
                    }
                    plugin.setRecommendData(recommendData);
                    plugin.show();
                } catch (Exception e) {
                    LegacyLogger.logError("testrecommend:modelData-Exception:" + e.toString());
                    break;
                }

                try {
                    IMvpSignalTrace iMvpSignalTrace = ServiceManager.getInstance().getService(IMvpSignalTrace.class);
                    if (iMvpSignalTrace != null) {
                        iMvpSignalTrace.traceHandled(getCurrentMessage());
                    }
                } catch (Exception e) {

                }
                break;
            case 51007:
                try {
                    // If release throws, the handled trace is skipped and the error is swallowed
                    // without logging.
                    plugin.release();

                    IMvpSignalTrace iMvpSignalTrace = ServiceManager.getInstance().getService(IMvpSignalTrace.class);
                    if (iMvpSignalTrace != null) {
                        iMvpSignalTrace.traceHandled(getCurrentMessage());
                    }
                } catch (Exception e) {

                }
                break;
        }
    }

    @Override
    public int[] getSignalTypes() {
        return SIGNAL_CODES;
    }

    @Override
    public boolean filter(int signalType) {
        return false;
    }

    /**
     * Expects data shaped as webBudelData containing url, display with width and height, and a
     * btnTitle array of objects with gradId and btnTitle. Any missing key or malformed text throws
     * JSONException, and the method then returns null. Exceptions of other types reach
     * handleData's catch instead.
     */
    private RecommendData parseRecommend(String data) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 46552, new Class[]{String.class}, RecommendData.class);
        if (proxyResult.isSupported)
            return (RecommendData) proxyResult.result;
        RecommendData model = new RecommendData();
        try {
            JSONObject dataObj = new JSONObject(data);
            JSONObject webBudelObj = dataObj.getJSONObject("webBudelData");
            String url = webBudelObj.getString("url");
            JSONObject displayObj = webBudelObj.getJSONObject("display");
            // Width and height are read as doubles and narrowed to float; org.json also accepts
            // numeric strings for them.
            float width = (float) displayObj.getDouble("width");
            float height = (float) displayObj.getDouble("height");
            WebContent webContent = new WebContent();
            Display2 display = new Display2();
            display.height = height;
            display.width = width;
            JSONArray btnTitlesObj = webBudelObj.getJSONArray("btnTitle");
            List<ButtonInfo> buttonInfos = new ArrayList<>();
            if (btnTitlesObj != null) {
                JSONObject btnTitle;
                String tmp_gradId;
                String tmp_btnTitle;
                ButtonInfo buttonInfo;
                // An empty array gives an empty list, and the plugin then shows its default button
                // title.
                for (int i = 0; i < btnTitlesObj.length(); i++) {
                    btnTitle = btnTitlesObj.getJSONObject(i);
                    // getString coerces non-string values, so a numeric gradId such as 3 is stored
                    // as "3", which matches the plugin's text comparison against the user's
                    // gradeId.
                    tmp_gradId = btnTitle.getString("gradId");
                    tmp_btnTitle = btnTitle.getString("btnTitle");
                    buttonInfo = new ButtonInfo();
                    buttonInfo.gradId = tmp_gradId;
                    buttonInfo.btnTitle = tmp_btnTitle;
                    buttonInfos.add(buttonInfo);
                }
            }
            webContent.url = url;
            webContent.display = display;
            webContent.btnTitle = buttonInfos;
            model.webBudelData = webContent;
        } catch (JSONException e) {
            e.printStackTrace();
            model = null;
        }
        return model;
    }

}
