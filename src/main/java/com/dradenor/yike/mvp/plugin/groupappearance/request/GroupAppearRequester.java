/*
 * Submits a student's group appearance. An optional image is uploaded first and the returned
 * picture is cached, then a submit request carries the comment and the picture id together with
 * ids and times from GroupAppearanceInfo. A sending flag allows one submission at a time. It is
 * cleared when the submit succeeds or fails, when the upload fails, or on release. The callback
 * receives the response, or null on any failure, so it should be set before send is called.
 */
package com.dradenor.yike.mvp.plugin.groupappearance.request;

import android.text.TextUtils;

import com.baidu.homework.base.Callback;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.GroupAppearSubmit;
import com.baidu.homework.common.net.model.v1.Picture;
import com.baidu.homework.livecommon.request.LiveRequestSender;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.dradenor.yike.mvp.plugin.groupappearance.state.GroupStateManager;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupAppearRequester {

    private GroupAppearanceInfo info;
    /**
     * True from the start of send until onSubmitDone or release; any send call in that window is
     * dropped.
     */
    private boolean sending = false;
    private Callback<GroupAppearSubmit> callback;
    /**
     * Picture from the last successful upload. Later sends reuse it and skip the upload, and an
     * upload error clears it.
     */
    private Picture picture;

    public GroupAppearRequester(GroupAppearanceInfo info) {
        this.info = info;
    }

    public void setCallback(Callback<GroupAppearSubmit> callback) {
        this.callback = callback;
    }

    public void submitContent(String comment) {
        // Passes an empty path, so no upload happens; the pid is still taken from a cached picture
        // if one exists, otherwise it is "".
        send("", comment);
    }


    /**
     * 提交
     *
     * @param path    图片path
     * @param comment 评论
     */
    public void send(final String path, final String comment) {
        if (sending) {
            GroupStateManager.logger.e("group_net", "request: sendGroupAppearRequest has already send, so return  ");
            return;
        }
        sending = true;
        // A null or empty path skips the upload and submits the comment alone.
        if (TextUtils.isEmpty(path)) {
            GroupStateManager.logger.e("group_net", "request: sendGroupAppearRequest path is null , so submit result");
            submitResult(comment);
            return;
        }

        if (picture == null) {
            GroupStateManager.logger.e("group_net", "request: sendGroupAppearRequest pictureData is null , so upload image ");
            uploadImage(path, new Callback<Picture>() {
                @Override
                public void callback(Picture data) {
                    // A failed upload ends the submission with null, which also clears sending.
                    if (data == null) {
                        onSubmitDone(null);
                    } else {
                        submitResult(comment);
                    }
                }
            });
        } else {
            GroupStateManager.logger.e("group_net", "request: sendGroupAppearRequest pictureData is not null , so submit result ");
            submitResult(comment);
        }
    }

    /**
     * 上传图片
     *
     * @param path     path
     * @param callback callback
     */
    private void uploadImage(String path, final Callback<Picture> callback) {
        if (TextUtils.isEmpty(path)) {
            GroupStateManager.logger.e("group_net", "request: uploadImage path is null , so return ");
            return;
        }
        File file = new File(path);
        Picture.Input input = Picture.Input.buildInput();
        GroupStateManager.logger.e("group_net", "request: uploadImage: [ " + input.toString() + " ] ");
        // Uploads the file under the field name "image", using the activity from info.
        NetRequest.upload(this.info.activity, input, "image", file,
                new NetRequest.ResponseListener<Picture>() {
                    @Override
                    public void onResponse(Picture data) {
                        GroupStateManager.logger.e("group_net", "request: uploadImage 成功: [ pid " + data.pid + " url  " + data.url + " ] ");
                        // Cached before the callback runs, so submitResult reads this picture's
                        // pid.
                        GroupAppearRequester.this.picture = data;
                        if (callback != null) {
                            callback.callback(data);
                        }
                    }
                },
                new NetRequest.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetError error) {
                        GroupStateManager.logger.e("group_net", "request: uploadImage 失败: [ " + error.getMessage() + " ] ");
                        GroupAppearRequester.this.picture = null;
                        if (callback != null) {
                            callback.callback(null);
                        }
                    }
                });
    }

    /**
     * 发送提交结果请求
     *
     * @param comment 评论
     */
    private void submitResult(String comment) {
        // Builds a one-element array; for example, comment "hi" with no picture gives
        // [{"content":"hi","pid":""}].
        JSONArray _pics = new JSONArray();
        JSONObject obj = new JSONObject();
        try {
            obj.put("content", comment);
            obj.put("pid", picture == null ? "" : picture.pid);
            _pics.put(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Every id and time is turned into a string with "" +; the room id and the policy string
        // are both derived from the end and start times.
        GroupAppearSubmit.Input input = GroupAppearSubmit.Input.buildInput(
                "" + info.groupId,
                "" + info.endTime,
                "" + info.userId,
                "" + info.startTime,
                "" + info.interactId,
                "" + RoomData.getLiveRoomId(info.endTime, info.startTime),
                "67",
                RoomData.getPolicyString(info.endTime, info.startTime),
                "{}",
                _pics.toString());
        GroupStateManager.logger.e("group_net", "request: submit result : [ " + input.toString() + " ] ");

        LiveRequestSender.send(info.activity, input,
                new NetRequest.ResponseListener<GroupAppearSubmit>() {
                    @Override
                    public void onResponse(GroupAppearSubmit data) {
                        GroupStateManager.logger.e("group_net", "request: submit result 成功: [ " + data.comment + " ] ");
                        // A successful response is handed to the callback as is; the error path
                        // below hands it null.
                        onSubmitDone(data);
                    }
                },
                new NetRequest.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetError error) {
                        GroupStateManager.logger.e("group_net", "request: submit result 失败: [ " + error.getMessage() + " ] ");
                        onSubmitDone(null);
                    }
                });
    }

    /**
     * 通知好了
     *
     * @param data data
     */
    private void onSubmitDone(GroupAppearSubmit data) {
        // Cleared before the callback runs, so the callback may call send again.
        sending = false;
        if (callback != null) {
            callback.callback(data);
        }
    }

    public void release() {
        GroupStateManager.logger.e("group_net", "小组亮相 request release ");
        // After release, responses from requests still in flight find no callback to notify.
        info = null;
        callback = null;
        sending = false;
    }

}
