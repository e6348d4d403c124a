/*
 * Sends one typed message for the current lesson and passes the outcome back to the presenter
 * given at construction. send reads the course, lesson and class ids and two student flags from
 * the presenter's ChatRoomInput, then issues the request and returns at once. A success goes to
 * presenter.onSendSuccess. A failure is logged with its elapsed time, passed to
 * presenter.onSendFailed and shown as a toast. cancel aborts the pending request and drops the
 * presenter, so callbacks that arrive later do nothing.
 */
package com.syronix.airclass.live.plugin.danmu.danmuplugin;

import com.android.volley.Request;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.Submitmessage;
import com.baidu.homework.common.utils.TimeUtil;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.logreport.LivePlayReporter;
import com.baidu.homework.livecommon.net.LiveRequestSender;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.plugin.chatroom.base.model.ChatRoomInput;

import org.json.JSONObject;

public class BarrageSender {

    /**
     * Every method first calls PatchProxy.proxy with this field; when the result is supported,
     * that result replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private ChatRoomInput input;
    /**
     * Holds only the latest request, so a second send overwrites it and cancel can abort only the
     * most recent one.
     */
    private Request request;
    private AdxAdExchangeStatus presenter;
    /**
     * Kept in a field so the error callback reports the same ext JSON that was submitted.
     */
    private String extJson;

    public BarrageSender(AdxAdExchangeStatus presenter) {
        this.presenter = presenter;
        this.input = presenter.getInput();
    }

    public boolean send(final String text) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false,
                18472, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // Taken before the request so the error report can measure how long the failed send took.
        final long startTime = TimeUtil.currentTime();
        // If building the JSON throws, extJson keeps its value from the previous send, which is
        // null on the first one.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("isNewStudent", input.isNewStudent);
            jsonObject.put("isFocusStudent", input.isFoucusStudent);
            extJson = jsonObject.toString();
        } catch (Exception e) {
        }
        request = LiveRequestSender.send(
                LiveContext.getContext(),
                Submitmessage.Input.buildInput(input.mCourseId, input.mLessonId, 1, 1, text,
                        input.mClassId, 0l, extJson, input.newExtData, 0),
                new NetRequest.ResponseListener<Submitmessage>() {
                    @Override
                    public void onResponse(Submitmessage data) {
                        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect,
                                false, 18475, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        onSubmitResponse(data);
                    }

                    public void onSubmitResponse(Submitmessage data) {
                        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false,
                                18474, new Class[]{Submitmessage.class}, Void.TYPE).isSupported) {
                            return;
                        }

                        if (presenter == null) {
                            return;
                        }
                        presenter.onSendSuccess(data);
                    }
                },
                new NetRequest.ErrorListener() {
                    @Override
                    public void onErrorResponse(final NetError error) {
                        if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false,
                                18476, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Returning here skips the report and the toast as well, so a cancelled
                        // send fails silently.
                        if (presenter == null) {
                            return;
                        }
                        // Rebuilds the same input from the text and fields captured when send ran,
                        // so the logged parameters match what was sent.
                        LivePlayReporter.reportError(
                                Submitmessage.Input.buildInput(input.mCourseId, input.mLessonId, 1, 1, text,
                                        input.mClassId, 0l, extJson, input.newExtData, 0).toString(),
                                error,
                                startTime);
                        presenter.onSendFailed(text);
                        ToastUtil.show("发送失败，稍后重试");
                    }
                });
        // True only means the request was issued; whether it was delivered arrives later through
        // the presenter callbacks.
        return true;
    }

    public void cancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18473, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        if (request != null) {
            request.cancel();
        }
        // Cleared after cancelling, so any response still in flight finds presenter null and
        // returns early.
        presenter = null;
    }
}
