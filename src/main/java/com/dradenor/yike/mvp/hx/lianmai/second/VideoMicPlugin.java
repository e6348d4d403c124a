/*
 * Drives the student side of a video "link mic" session in a live class, turning server signals
 * (picking, pick result, accept, pick-off, close) into state changes on one floating
 * MathVideoFrame. Everything hangs on micStatus (0 closed, 1 picking, 2 on mic) and micingStudent,
 * the entry of whoever is on mic; most handlers check these before touching the frame or the
 * controller. The frame is built lazily by showWaitingPickView, which the other signal handlers
 * also call when it is missing, and it is torn down only by closeMic. Raise-hand and
 * state-recovery requests go to the server through LiveRequestSender, and their callbacks recheck
 * that the activity and frame still exist.
 */
package com.dradenor.yike.mvp.hx.lianmai.second;

import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.MathVideoMicConfirmLcsBean;
import com.baidu.homework.common.net.model.v1.MathVideoMicLcsBean;
import com.baidu.homework.common.net.model.v1.UserItem;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.base.PluginPresenterV2;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.event.LiveStatisticsUtil;
import com.baidu.homework.livecommon.mic.MicStateManager;
import com.baidu.homework.livecommon.net.LiveRequestSender;
import com.baidu.homework.livecommon.util.ActivityUtils;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.baidu.homework.router.service.PermissionCallback;
import com.syronix.player.callback.SurfaceCallback;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.plugin.lianmai.callback.VideoMicListener;
import com.dradenor.yike.mvp.plugin.permission.util.PermissionCheckUtil;
import com.dradenor.yike.mvp.plugin.plugin.dialog.DialogStateListener;
import com.dradenor.yike.mvp.plugin.plugin.mic.LinkMicTask;
import com.dradenor.yike.mvp.plugin.plugin.mic.MathVideoFrame;
import com.dradenor.yike.mvp.plugin.plugin.mic.MicingSuccessDialog;
import com.dradenor.yike.mvp.plugin.plugin.mic.model.InteractState;
import com.dradenor.yike.mvp.plugin.plugin.mic.model.MicRaiseResponse;
import com.dradenor.yike.mvp.util.PlayerConfig2;

public class VideoMicPlugin extends PluginPresenterV2 implements PermissionCallback {
    protected ViewGroup container;
    /**
     * Null until the first signal builds it, and set back to null in closeMic so the next session
     * builds a fresh frame.
     */
    private MathVideoFrame micView;
    private LinkMicTask micContext;
    private MicInteractView micController;
    /**
     * Replaced on each startMicTimer, which releases the previous dialog first.
     */
    private MicingSuccessDialog micTimer;
    private int micStatus = 0;  // 0 关闭  1 选人中 2 连麦中
    /**
     * Set only while still 0, so the first signal's interactId sticks for the session; it is sent
     * in every request and statistics event.
     */
    private long interactId; // 连麦互动id
    /**
     * Null whenever nobody is on mic; showPickingOff and closeMic clear it, and the getters below
     * fall back to 0 or "".
     */
    private MathVideoMicLcsBean micingStudent;
    /**
     * Wall-clock start of this student's own turn, used for the duration event; 0 means no turn is
     * being timed.
     */
    private long micStartTime = 0;

    public VideoMicPlugin(ViewGroup container, LinkMicTask context, MicInteractView controller) {
        super(context.activity);
        this.container = container;
        this.micContext = context;
        this.micController = controller;
    }

    /**
     * 举手
     */
    public void raiseHand(){
        sendRaiseHand(true);
    }

    public void showWaitingPickView(MathVideoMicLcsBean entity, String from){
        VideoMicListener.LOG.e("showWaitingPickView" , "from：" + from);
        // Only the first signal of a session sets the id; a null entry leaves it at 0 so a later
        // signal can still fill it in.
        if(interactId == 0){ // 只需设置一次,之后每次刷新保持不变
            interactId = entity != null ? entity.interactId: 0;
        }
        // 如果已经有人连麦中了，则先下掉此人
        if(isMicOn()){
            VideoMicListener.LOG.e("showWaitingPickView" , "有人正在连麦中，要展示选人中视图，先下掉此人,micingUser: " +
                                        (micingStudent != null ? micingStudent.toString(): null));
            showPickingOff(micingStudent);
            return;
        }
        micStatus = 1;
        // With a frame already present, a repeat signal only resets it; the shown event,
        // MicStateManager notice and micOn call below fire only when the frame is first built.
        if(micView != null){ //重置视图
            micView.resetStatus();
            return;
        }
        LiveStatisticsUtil.onEvent(LiveStatEvents.videoFrameShown,
                new String[]{"interact_id", "" + interactId});
        // The frame is 150dp by 167.5dp; its first callback opens the permission flow and its
        // second sends the cancel-raise-hand request.
        micView = new MathVideoFrame(micContext.activity,
                container,
                new FrameLayout.LayoutParams(DensityUtil.dp2px(150.0f),
                        DensityUtil.dp2px(167.5f)),
                entity,
                () -> requestMicPermission(),
                () -> cancelRaiseHand());

        MicStateManager.getInstance().notifyMicOn(null);
        micController.micOn();
    }

    private void requestMicPermission() {
        // Each dialog callback logs one event carrying the current camera and audio permission,
        // coded 0 when granted and 1 when not.
        micController.requestPermission(new DialogStateListener() {
            @Override
            public void onDismissClick() {
                LiveStatisticsUtil.onEvent(LiveStatEvents.permissionDialogShown,
                        new String[]{"interact_id", "" + interactId,
                        "camera_status", "" + (PermissionCheckUtil.hasCameraPermission(micContext.activity) ? 0 : 1),
                        "mic_status", "" + (PermissionCheckUtil.hasAudioPermission(micContext.activity) ? 0 : 1)}
                );
            }

            @Override
            public void onNeutralClick() {
                LiveStatisticsUtil.onEvent(LiveStatEvents.permissionDialogGoEnableClick,
                        new String[]{"interact_id", "" + interactId,
                        "camera_status", "" + (PermissionCheckUtil.hasCameraPermission(micContext.activity) ? 0 : 1),
                        "mic_status", "" + (PermissionCheckUtil.hasAudioPermission(micContext.activity) ? 0 : 1)}
                );
            }

            @Override
            public void onExtraClick() {
                LiveStatisticsUtil.onEvent(LiveStatEvents.permissionDialogCloseClick,
                        new String[]{"interact_id", "" + interactId,
                        "camera_status", "" + (PermissionCheckUtil.hasCameraPermission(micContext.activity) ? 0 : 1),
                        "mic_status", "" + (PermissionCheckUtil.hasAudioPermission(micContext.activity) ? 0 : 1)}
                );
            }
        });
    }

    /**
     * 取消举手
     */
    private void cancelRaiseHand() {
        sendRaiseHand(false);
    }

    /**
     * 举手、取消举手请求
     * @param onRaiseHand 如果为true，则是举手，否则是取消举手
     */
    private void sendRaiseHand(final boolean onRaiseHand){
        // Without a frame there is no permission state to report, so nothing is sent.
        if(ActivityUtils.isDestroyed(micContext.activity) || micView == null) return;
        MicRaiseResponse.Request requestBuilder = MicRaiseResponse.Request.Factory.create();
        requestBuilder.setStartTime(micContext.startTime);
        requestBuilder.setEndTime(micContext.endTime);
        requestBuilder.setLiveRoomId(RoomData.getLiveRoomId(micContext.endTime, micContext.startTime)+"") ;
        requestBuilder.setInteractId(interactId);
        // A raise always sends status 2; a cancel sends whatever permission state the frame
        // currently reports.
        requestBuilder.setStatus(onRaiseHand ? 2: micView.getPermissionState());
        requestBuilder.setPathInfo(RoomData.getPathInfo(micContext.endTime, micContext.startTime));
        requestBuilder.setStudentUid(LiveContext.getInstance().getUid());
        requestBuilder.setPolicy(RoomData.getPolicyString(micContext.endTime, micContext.startTime));
        requestBuilder.setClassCommonData(RoomData.getClassCommonData(micContext.endTime, micContext.startTime));
        LiveRequestSender.send(micContext.activity, requestBuilder, new NetRequest.ResponseListener<MicRaiseResponse>() {
                    @Override
                    public void onResponse(MicRaiseResponse data) {
                        // A raise request's result is ignored here; only a cancel updates the
                        // frame or shows a failure toast, and only if the activity and frame are
                        // still alive.
                        if(onRaiseHand || ActivityUtils.isDestroyed(micContext.activity) || micView == null)
                            return;  // 只处理取消举手的回调
                        if(data.getErrNo() == 0){
                            micView.switchRaiseHand(micView.getPermissionState(), isMicOn());
                        }else {
                            showRaiseHandFailed();
                        }
                    }
                }, new NetRequest.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetError error) {
                        VideoMicListener.LOG.e("processRaiseHand", " 学生举手失败 e [ " + Log.getStackTraceString(error) +" ]");
                        if(onRaiseHand || ActivityUtils.isDestroyed(micContext.activity) || micView == null)
                            return;
                        showRaiseHandFailed();
                    }
                }
        );

    }

    /**
     *  恢复举手状态
     */
    public void recoverState(){
        // Asks the server for the current interaction state and rebuilds the frame's raise-hand
        // display from it, for example after a reconnect.
        if(ActivityUtils.isDestroyed(micContext.activity)) return;
        InteractState.Request requestBuilder = InteractState.Request.Factory.create();
        requestBuilder.setStartTime(micContext.startTime);
        requestBuilder.setLiveRoomId(RoomData.getLiveRoomId(micContext.endTime, micContext.startTime)+"") ;
        requestBuilder.setPathInfo(RoomData.getPathInfo(micContext.endTime, micContext.startTime));
        requestBuilder.setPolicy(RoomData.getPolicyString(micContext.endTime, micContext.startTime));
        requestBuilder.setClassCommonData(RoomData.getClassCommonData(micContext.endTime, micContext.startTime));
        requestBuilder.setInteractId(interactId);
        LiveRequestSender.send(micContext.activity, requestBuilder, new NetRequest.ResponseListener<InteractState>() {
                    @Override
                    public void onResponse(InteractState data) {
                        if(ActivityUtils.isDestroyed(micContext.activity)) return;
                        if(data != null){
                            VideoMicListener.LOG.e("recoverState", "信令恢复举手状态 ");
                            // Interaction status 2 means the session has ended and status 1 means
                            // it is running; other values change nothing.
                            if(data.getInteractStatus() == 2){
                                VideoMicListener.LOG.e("recoverState", "信令恢复举手已经结束! stageStatus ");
                                return;
                            }
                            if(data.getInteractStatus() == 1 && micView != null){
                                // Hands-up status 0 is shown as frame state 2 and status 1 as
                                // frame state 1; any other value leaves the frame as it is.
                                switch (data.getExtData().getHandsUpStatus()){
                                    case 0:
                                        micView.switchRaiseHand(2, isMicOn());
                                        break;
                                    case 1:
                                        micView.switchRaiseHand(1, isMicOn());
                                        break;
                                }

                            }
                        }

                    }
                }, new NetRequest.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetError error) {
                        VideoMicListener.LOG.e("recoverState", "信令恢复失败！");
                    }
                }
        );

    }

    private void showRaiseHandFailed() {
        // The toast wording follows the frame's permission state: 1 gets the raise-hand failure
        // text, any other value the cancel text.
        if(micView.getPermissionState() == 1){
            ToastUtil.showToast("举手失败，再试一下吧");
        }else{
            ToastUtil.showToast("取消举手失败，再试一下吧");
        }
    }

    /**
     * 展示选人结果
     */
    public void showPickingResult(MathVideoMicLcsBean entity){
        if(entity == null) return;

        VideoMicListener.LOG.e("showPickingResultView" ,
                "展示选人结果：micingStudent=" + ( entity == null ? "": entity.toString()));
        // Stored before the frame is built so that pick-off and stream callbacks can match on this
        // student.
        micingStudent = entity;
        // If no picking signal came first, the result signal builds the frame itself; status is
        // then 1 until the video is attached below.
        if(micView == null) { // 没收到选人中信令时，跟随第一个连麦视频信令显示连麦状态
            showWaitingPickView(entity, "showPickingResultView显示选人结果");
        }

        if(micView != null)
            micView.setMicBean(entity);
        if(entity.studentUid == LiveContext.getInstance().getUid()){
            VideoMicListener.LOG.e("showPickingResultView", "是自己则展示连麦成功弹窗+ status=" + micStatus);
            // A repeat result for the same on-mic student does not reopen the success dialog, but
            // micStartTime is still reset below.
            if(micStatus != 2)
                startMicTimer();

            micStartTime = System.currentTimeMillis();
            LiveStatisticsUtil.onEvent(LiveStatEvents.connectSuccess,
                    new String[]{"interact_id", "" + entity.interactId,
                    "startTime", "" + micStartTime}
            );
        }

        // Both branches do the same work: mark the controller's mic status, make the surface
        // visible, put it in the frame with a title chosen by the random flag, then set status 2.
        // In the async branch status stays 1 until onSurfaceReady runs, so isMicOn is false in
        // between.
        if(PlayerConfig2.isPlayerAsync(AppContextHolder.getContext())) {
            VideoMicListener.LOG.d("","视频连麦异步化改造");
            micController.getSurfaceViewAsync(entity, new SurfaceCallback() {

                @Override
                public void onSurfaceReady(SurfaceView view) {
                    VideoMicListener.LOG.d("","视频连麦异步化改造 surfaceView==null "+(view==null));
                    micController.changeMicStatus(entity);
                    if (view != null) {
                        view.setVisibility(View.VISIBLE);
                    }
                    if (micView != null) {
                        micView.showVideoView(view, false);
                        micView.setTitle(entity.random == 1 ? "随机连麦" : "视频连麦");
                    }
                    micStatus = 2;
                }
            });
        }else {
            View surfaceView = micController.getSurfaceView(entity);
            micController.changeMicStatus(entity);
            if (surfaceView != null) {
                surfaceView.setVisibility(View.VISIBLE);
            }
            if (micView != null) {
                micView.showVideoView(surfaceView, false);
                micView.setTitle(entity.random == 1 ? "随机连麦" : "视频连麦");
            }
            micStatus = 2;
        }

    }

    public void updateMicView(View view){
        // Ignored unless someone is on mic, so a late view cannot reappear after pick-off or
        // close.
        if(isMicOn()){
            if(micView != null){
                micView.showVideoView(view, false);
            }
        }
    }

    /** Shows the on-mic student's stream in the mic frame. */
    public void showMicingStreamView(View view) {
        if (micView != null && view != null) {
            micView.showVideoView(view, false);
        }
    }

    /**
     * Package-private; called from showPickingResult when this device's user is picked.
     */
    void startMicTimer() {
        if(micTimer != null){
            micTimer.release(true);
        }
        micTimer = new MicingSuccessDialog();
        micTimer.show(micContext.activity);
        micTimer.showDialog();
    }

    /**
     * 展示下麦状态
     */
    public void showPickingOff(MathVideoMicLcsBean entity){
        // Status drops to 1 (picking), not 0: the frame stays on screen for the next pick, and
        // only closeMic ends the session.
        micStatus = 1;
        // The entry is only used to build a missing frame; the student taken off is always the one
        // stored in micingStudent.
        if(micView == null) { // 没收到选人中信令时，跟随第一个连麦视频信令显示连麦状态
            showWaitingPickView(entity, "showPickingOffView显示下麦视图");
        }
        if(micView != null){
            micView.setTitle("视频连麦");
            micView.resetStatus();
            micView.removeSurfaceView();
            // Called with the old on-mic entry before it is cleared, so the controller can stop
            // that student's stream.
            micController.micStageOff(micingStudent);
            if(micingStudent != null && micingStudent.studentUid == LiveContext.getInstance().getUid()) {
                long endTime = System.currentTimeMillis();
                // Duration is in milliseconds, for example a turn started at 1000 and ended at
                // 61000 reports 60000; with micStartTime at 0 no event is sent.
                if (micStartTime != 0) {
                    LiveStatisticsUtil.onEvent(LiveStatEvents.teacherEndedConnectToast,
                            new String[]{"interact_id", "" + micingStudent.interactId,
                            "endTime", "" + endTime,
                            "duration", "" + (endTime - micStartTime)});
                }
            }
            micingStudent = null;
            VideoMicListener.LOG.e("showPickOffView", "micingStudent清空111");
            micView.setMicBean(null);
        }
        micStartTime = 0;
    }

    /**
     * 关闭连麦
     */
    public void closeMic(String type) {
        VideoMicListener.LOG.e("close()", "关闭连麦："+ type);
        // Already closed (status 0) means nothing to tear down, so repeat close calls are
        // harmless.
        if (!isMicActive()) return;
        if (micController != null) {
            // The on-mic student is taken off stage before the controller's micOff, matching the
            // order used by showPickingOff.
            if (isMicOn()) {
                micController.micStageOff(micingStudent);
            }
            micController.micOff();
        }
        if (micView != null) {
            micView.release();
            MicStateManager.getInstance().notifyMicOff(null);
            micView = null;
        }
        if (micTimer != null) {
            micTimer.release(true);
        }
        micingStudent = null;
        VideoMicListener.LOG.e("close", "micingStudent清空2");
        micStatus = 0;
    }

    @Override
    public void onPermissionSuccess() {
        // All three permission results reach the frame only while picking (status 1); once on mic
        // or closed they are dropped.
        if(micStatus == 1 && micView != null)
            micView.onPermissionSuccess();
    }

    @Override
    public void onPermissionFail() {
        if(micStatus == 1 && micView != null)
            micView.onPermissionFail();
    }

    @Override
    public void onHasAlwaysDeniedPermissionFail() {
        if(micStatus == 1 && micView != null)
            micView.onHasAlwaysDeniedPermissionFail();
    }

    /**
     * 接受连麦信令
     */
    public void acceptMic(MathVideoMicConfirmLcsBean entity){
        if(entity == null){
            VideoMicListener.LOG.e("accept", "实体类为空");
            return;
        }
        // A new accept signal ends any current turn first, so only one student is on mic at a
        // time.
        if(isMicOn()){ // 连麦中，收到后立刻下麦
            VideoMicListener.LOG.e("showWaitingPickView" , "有人正在连麦中，收到接受连麦信令，先下掉此人,micingUser: " +
                                        (micingStudent == null ? null: micingStudent.toString()));
            showPickingOff(micingStudent);
        }

        if(micView == null) { // 没收到选人中信令时，跟随第一个连麦视频信令显示连麦状态
            showWaitingPickView(entity, "accept接受连麦信令");
        }
        // Only the student named in the signal reacts; other devices at most build the frame.
        if(entity.studentUid == LiveContext.getInstance().getUid()){
            // Status 1 means the connection went through and the controller joins the session with
            // sessId; any other value is a failure that toasts and sends the frame back to
            // picking.
            if(entity.status == 1){
                micController.acceptVideoMic(entity.sessId);
                LiveStatisticsUtil.onEvent(LiveStatEvents.teacherConnectingToast,
                        new String[]{"interact_id", "" + entity.interactId});
                micView.showPreparing();
            }else {
                ToastUtil.showToast("网络不给力，连麦失败了");
                LiveStatisticsUtil.onEvent(LiveStatEvents.connectFailToast,
                        new String[]{"interact_id", "" + entity.interactId});
                showPickingOff(null);
            }
        }
    }

    /**
     * 首帧回调，这里只做展示
     */
    public void onStreamFirstFrame(String url, View surfaceView ){
        VideoMicListener.LOG.e("onFirstFrame" , "streamId: " + url);
        // A first frame counts only if it belongs to the student now on mic and status is still 2,
        // so stale frames from a student already taken off are ignored.
        if(micingStudent != null && TextUtils.equals(url, micingStudent.streamId) && isMicOn()){
            if(micView != null){
                micView.showVideoView(surfaceView, true);
            }
        }
    }

    /**
     * 流媒体播放失败回调
     */
    public void onStreamPlayFailed(String url){
        // A failure on the stream whose url equals micContext.text closes the whole session; a
        // failure on the on-mic student's stream only changes the frame's status; any other url is
        // just logged.
        if(TextUtils.equals(url, micContext.text)){
            closeMic("老师断流");
        }else if(micingStudent != null && TextUtils.equals(url, micingStudent.streamId)){
            VideoMicListener.LOG.e("onPlayFailed", "拉流失败, streamId: " + url +", micingUser:" + micingStudent);
            if(micView != null){
                micView.showStatusFive();
            }
        }else{
            VideoMicListener.LOG.e("onPlayFailed", "streamId:" + url +" micingStudent=" + ( micingStudent == null ? "null": micingStudent.toString()));
        }
    }

    /**
     * 课程状态变化
     */
    public void onCourseStatusChanged(boolean isSart){
        // Only a course-end change (false) closes the mic; a start does nothing here.
        if (!isSart) {//结束
            closeMic("课程状态变化");
        }
    }

    /**
     * 上麦学生状态变化
     */
    public void onUserStatusChanged(UserItem entity){
        if(micingStudent != null && entity != null)
            VideoMicListener.LOG.e("userStatusUpdate" , "上麦学生状态变化, micingStudent.studentUid: " + micingStudent.studentUid
                                    + ",item.uid:" + entity.uid);
        // Ignores updates about anyone except the student on mic, and does nothing before the
        // frame exists.
        if(entity == null || micingStudent == null || entity.uid != micingStudent.studentUid || micView == null) return;

        VideoMicListener.LOG.e("userStatusUpdate" , "上麦学生状态变化, onlineStauts: " + entity.onlineStatus
                                                + ", streamStatus: " + entity.streamStatus);
        // Back online with an open stream, the student's surface is fetched again synchronously
        // and reattached; otherwise the frame shows its failure status, the same one used for a
        // failed stream.
        if(entity.onlineStatus == 1 && entity.streamStatus == 1){ // 在线并且流通道打开
            if (micView != null) {
                micView.showPreparing();
            }

            View surfaceView = micController.getSurfaceView(micingStudent);
            micController.changeMicStatus(micingStudent);
            if (surfaceView != null) {
                surfaceView.setVisibility(View.VISIBLE);
            }
            if (micView != null) {
                micView.showVideoView(surfaceView, false);
                micView.setTitle(micingStudent.random == 1 ? "随机连麦" : "视频连麦");
            }
        }else{
            micView.showStatusFive();
        }

    }

    /**
     * 是否正在连麦中
     */
    public boolean isMicOn(){
        return micStatus == 2 ;
    }

    public boolean isMicActive(){
        return micStatus != 0;
    }

    public long getMicingStudentUid() {
        return micingStudent != null ? micingStudent.studentUid : 0;
    }

    public String getMicingStreamId() {
        return micingStudent != null ? micingStudent.streamId : "";
    }

    public String getMicingSessId() {
        return micingStudent != null ? micingStudent.sessId : "";
    }

    public void resumeMicStream(){
        // Shows the preparing state again only when this device's own user is the one on mic.
        if(isMicOn() && micingStudent != null && micingStudent.studentUid == LiveContext.getInstance().getUid() && micView != null) {
            micView.showPreparing();
        }
    }

    public void postMicStateUpdate(final String url){
        if(micContext != null && micContext.activity != null ){
            // The mic state is checked again when the posted task runs on the UI thread, because
            // it may have changed since posting; a null view goes to onStreamFirstFrame.
            micContext.activity.postToUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isMicOn() ) {
                        VideoMicListener.LOG.e("postFirstFrame", "更新连麦状态UI");
                        onStreamFirstFrame(url, null);
                    }
                }
            });

        }
    }
    public void releaseMic(){
        // lifecycleOwner comes from PluginPresenterV2; without one there is nothing to hand to
        // onDestroy.
        if(lifecycleOwner == null) return;
        onDestroy((LifecycleOwner) lifecycleOwner);
    }
}
