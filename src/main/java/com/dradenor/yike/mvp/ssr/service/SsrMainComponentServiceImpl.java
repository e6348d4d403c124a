/*
 * Acts as the study room's main component: it builds and registers the SsrLianMain and SsrAnswer
 * sub-services, then registers a signal consumer built with this service and the lesson id. Signal
 * bodies go to SsrStreamSwitcher with the host activity and video presenter. Student-list bodies
 * are parsed into UserItem objects for the UserStatusManager. Queue-count refreshes post a null
 * state to the shared SsrViewModel. The consumer registered at construction is unregistered in
 * onDestroy.
 */
package com.dradenor.yike.mvp.ssr.service;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentServiceV2;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentAlias;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.ssr.answerq.service.SsrAnswerComponentServiceImpl;
import com.dradenor.yike.mvp.ssr.lianmai.service.SsrLianMainComponentServiceImpl;
import com.dradenor.yike.mvp.ssr.log.SsrLogger;
import com.dradenor.yike.mvp.ssr.model.SsrViewModel;
import com.dradenor.yike.mvp.ssr.service.stream.SsrStreamSwitcher;
import com.dradenor.yike.mvp.ssr.signal.SsrSignalConsumer;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@ComponentAlias(name = "自习室主服务")
public class SsrMainComponentServiceImpl extends AbsComponentServiceV2 implements SsrComponentService {
    private long classId;
    private long lessonId;
    private MvpVideoPlayerPresenter presenter;
    private ViewGroup viewGroup;
    private UserStatusManager userStatus;
    private SsrSignalConsumer dataListener;

    public SsrMainComponentServiceImpl(ComponentHost host, MvpVideoPlayerPresenter presenter, ViewGroup viewGroup, UserStatusManager userStatus, long classId, long lessonId) {
        super(host);
        this.presenter = presenter;
        this.userStatus = userStatus;
        this.viewGroup = viewGroup;
        this.classId = classId;
        this.lessonId = lessonId;
        // Each sub-service gets its own new ServiceLocator rather than this host, and both are
        // registered before the signal consumer exists.
        new SsrLianMainComponentServiceImpl(ServiceLocator.create(), presenter, viewGroup, userStatus, classId, lessonId).register();
        new SsrAnswerComponentServiceImpl(ServiceLocator.create(), presenter, viewGroup, userStatus, classId, lessonId).register();

        // Called last, so the consumer receives this service only after all of its fields have
        // been assigned.
        initDataListener();
    }

    private void initDataListener() {
        // The reference is kept so onDestroy can unregister the same instance.
        registerSignal(dataListener = new SsrSignalConsumer(this, lessonId));
    }

    @Override
    public void dispatchSignal(JSONObject body, boolean historical) {
        SsrStreamSwitcher.handleStreamSwitch(host.getActivity(), classId, lessonId, body, historical, presenter);
    }

    @Override
    public void onStudentListChanged(JSONObject body) {
        // Without a UserStatusManager there is nowhere to store the list, so the body is ignored
        // before it is even logged.
        if (userStatus == null) return;
        SsrLogger.logInfo("cs-ssrMain", "榜样列表发生变化 " + (body == null ? "null" : body.toString()));

        if (body == null) return;
        JSONArray list = body.optJSONArray("list");
        if (list == null) return;
        // A missing liveRoomId defaults to 0, which passes only if RoomData also reports 0; for
        // example, a body with 123 against room 456 is logged and dropped.
        long liveRoomId = body.optLong("liveRoomId", 0);
        long goalRoomId = RoomData.getLiveRoomId(classId, lessonId);
        if (goalRoomId != liveRoomId) {
            SsrLogger.logError("cs-ssrMain", "liveRoomId verify fail. " + liveRoomId + " , " + goalRoomId);
            return;
        }
        List<UserStatusManager.UserItem> resultList = new ArrayList<>(list.length());
        for (int i = 0; i < list.length(); i++) {
            // An entry that fails to parse is skipped, so the result can be shorter than the list.
            try {
                JSONObject originItem = list.getJSONObject(i);
                UserStatusManager.UserItem item = new UserStatusManager.UserItem();
                item.nickName = originItem.optString("studentName", null);
                item.avatar = originItem.optString("studentAvatar", null);
                item.streamId = originItem.optString("pullAddress", null);
                // Absent fields default to null for strings and to 0 for status codes and uid.
                item.onlineStatus = originItem.optInt("onlineStatus", 0);
                item.streamStatus = originItem.optInt("streamStatus", 0);
                item.audioStatus = originItem.optInt("audioStatus", 0);
                item.videoStatus = originItem.optInt("videoStatus", 0);
                item.uid = originItem.optLong("studentUid", 0);

                resultList.add(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Called even when every entry failed or the list was empty, passing an empty list.
        userStatus.resetUsers(resultList);
    }

    @Override
    public void refreshQueueCount(long classId, long lessonId) {
        SsrLogger.logInfo("cs-ssrMain", "接收到排名变化信令，触发拉取排队人数");
        // The cast throws ClassCastException unless the host activity is a FragmentActivity;
        // LiveData.setValue must run on the main thread, and the null value is what observers
        // receive.
        SsrViewModel.obtain((FragmentActivity) host.getActivity()).stateLiveData.setValue(null);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        // Unregisters after the superclass teardown, using the instance saved in initDataListener.
        if (dataListener != null) {
            unregisterSignal(dataListener);
        }
    }
}
