/*
 * Holds the LiveData streams for the GTC home screen and fills some of them from asynchronous
 * requests. loadOutline asks MainGTC2Repository for outline data and publishes it to outline,
 * loadHomeData asks CapsuleRepository for capsule data and publishes it to homeData, and
 * checkAppUpgrade stores the upgrade request's result in upgradeFailed. On non-pad devices, a
 * newly published outline also passes its score and jump info to MainGTCListViewModel through a
 * static call. The other fields are never set in this class and are only returned by getters.
 */
package com.dradenor.yike.home.gtc2.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.baidu.homework.activity.live.update.AppRequestUpdateInfo;
import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.base.Callback;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.GTC2Outline;
import com.baidu.homework.livecommon.model.CheckOrderStatus;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.home.gtc2.capsule.CapsuleRepository;
import com.dradenor.yike.home.gtc2.capsule.DataCallback;
import com.dradenor.yike.home.gtc2.capsule.MainGTC2Repository;
import com.dradenor.yike.home.gtc2.model.CapsuleData2;
import com.dradenor.yike.home.gtc2.model.CourseListResponse;
import com.dradenor.yike.home.gtc2.model.CourseSelection;
import com.dradenor.yike.home.gtc2.util.GtcLog;

public class MainGTCViewModel extends ViewModel {
    /**
     * Passed to PatchProxy.proxy at the top of every method. When the result reports isSupported,
     * the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private MutableLiveData<GTC2Outline> outline = new MutableLiveData<>();
    private MutableLiveData<Boolean> upgradeFailed = new MutableLiveData<>(); // 检查升级

    private MutableLiveData<CapsuleData2> homeData = new MutableLiveData<>();
    private MutableLiveData<Boolean> homeLoading = new MutableLiveData<>();

    private MutableLiveData<CourseListResponse.OutlineInfo> modelInfo = new MutableLiveData<>();
    private MutableLiveData<Boolean> refreshing = new MutableLiveData<>();
    private MutableLiveData<Integer[]> indexes = new MutableLiveData<>();
    private MutableLiveData<CourseSelection> item = new MutableLiveData<>();

    private MutableLiveData<Boolean> dataReady = new MutableLiveData<>();
    private MutableLiveData<Boolean> tipVisible = new MutableLiveData<>();

    private MutableLiveData<CheckOrderStatus> infoData = new MutableLiveData<>();

    /**
     * Results are published with setValue, which LiveData allows only on the main thread, so the
     * repository callback must arrive there. A data-only request (reqOnlyData) keeps the current
     * value when the result is null or unchanged. A full request instead clears outline on a null
     * result.
     */
    public void loadOutline(final GTC2Outline.Input input){
        if (PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 36627, new Class[]{GTC2Outline.Input.class}, Void.TYPE).isSupported) {
            return;
        }
        MainGTC2Repository.getInstance().requestOutlineData(input, new DataCallback<GTC2Outline>(){
            @Override
            public void onSuccess(GTC2Outline outlineModel) {
                GTC2Outline modelValue = outline.getValue();
                // Example: if the current lastToken is "a" and the new one is "a", the method
                // returns without notifying observers. If the new one is "b", it falls through and
                // publishes. TextUtils.equals also treats two null tokens as equal, so those are
                // skipped too.
                if (input.reqOnlyData){
                    if (outlineModel == null){
                        return;
                    }
                    if (modelValue != null && TextUtils.equals(modelValue.lastToken, outlineModel.lastToken)) {
                        GtcLog.logger.d("MainGTCViewModel", "不需要刷新！");
                        return;
                    }
                }
                // Null reaches here only for full requests, since data-only requests already
                // returned on null. Clearing the value lets observers show the empty state.
                if (outlineModel == null) {
                    GtcLog.logger.e("MainGTCViewModel", "后端数据为空！");
                    outline.setValue(null);
                    return;
                }

                outline.setValue(outlineModel);
                // Score and jump info are forwarded only when the device is not a pad.
                if (!DensityUtil.isPad(AppContextHolder.getContext())) {
                    applyOlInfo(outlineModel.olScoreInfo, outlineModel.olJumpInfo);
                }
            }

            @Override
            public void onFailure(String errorCode) {
                // A failure clears outline even for data-only requests, unlike the null-success
                // path, which keeps the old value.
                outline.setValue(null);
            }
        });
    }


    /**
     * Forwards to a static method on MainGTCListViewModel, so the info goes through the class
     * rather than through a particular instance.
     */
    public void applyOlInfo(GTC2Outline.OlScoreInfo olScoreInfo, GTC2Outline.OlJumpInfo olJumpInfo) {
        if (PatchProxy.proxy(new Object[]{olScoreInfo, olJumpInfo}, this, changeQuickRedirect, false, 36628, new Class[]{GTC2Outline.OlScoreInfo.class, GTC2Outline.OlJumpInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        MainGTCListViewModel.postOlInfo(olScoreInfo, olJumpInfo);
    }

    public void checkAppUpgrade(String tag) {
        if (PatchProxy.proxy(new Object[]{tag}, this, changeQuickRedirect, false, 36629, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        AppRequestUpdateInfo.requestAppUpgradeInfo(tag, null, null, null, new Callback<NetError>() {
            @Override
            public void callback(NetError netError) {
                if (netError == null) {
                    upgradeFailed.setValue(true);
                } else {
                    upgradeFailed.setValue(false);
                }
            }
        });
    }

    /**
     * Each call builds a fresh request. Both failure and a null success post null, so observers
     * cannot tell the two apart from the value alone.
     */
    public void loadHomeData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36630, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        CapsuleData2.CapsuleDataRequest request = CapsuleData2.CapsuleDataRequest.create();
        CapsuleRepository.getInstance().requestCapsuleData(request, new DataCallback<CapsuleData2>() {
            @Override
            public void onSuccess(CapsuleData2 data) {
                homeData.setValue(data);
            }

            @Override
            public void onFailure(String errorInfo) {
                homeData.setValue(null);
            }
        });
    }

    /**
     * The getters return the MutableLiveData objects themselves rather than read-only LiveData, so
     * callers can also set values.
     */
    public MutableLiveData<GTC2Outline> getOutline() {
        return outline;
    }

    public MutableLiveData<Boolean> getUpgradeFailed() {
        return upgradeFailed;
    }

    public MutableLiveData<CapsuleData2> getHomeData() {
        return homeData;
    }

    public MutableLiveData<Boolean> getHomeLoading() {
        return homeLoading;
    }

    public MutableLiveData<CourseListResponse.OutlineInfo> getModelInfo() {
        return modelInfo;
    }

    public MutableLiveData<Boolean> getRefreshing() {
        return refreshing;
    }

    public MutableLiveData<Integer[]> getIndexes() {
        return indexes;
    }

    public MutableLiveData<CourseSelection> getItem() {
        return item;
    }

    public MutableLiveData<Boolean> getDataReady() {
        return dataReady;
    }

    public MutableLiveData<Boolean> getTipVisible() {
        return tipVisible;
    }

    public MutableLiveData<CheckOrderStatus> getInfoData() {
        return infoData;
    }
}
