/*
 * Runs the download screen shown before a live AI class opens, with the base class calling these
 * hooks for its step recorder, exit dialog, download task, presenters and required permissions.
 * The presenter gets a callback that runs readIntentExtras to enter the classroom. While the
 * activity is stopped, that entry is only marked pending, and onRestart replays it. Each accepted
 * entry opens either the multi-process classroom or LiveAiActivity and then finishes this screen.
 */
package com.dradenor.course_ai.download

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import androidx.lifecycle.lifecycleScope
import com.baidu.homework.download.LiveDownloadBaseActivity
import com.baidu.homework.download.base.log.DownloadLog
import com.baidu.homework.download.base.model.DownloadInfo
import com.baidu.homework.download.base.step.record.DownloadCallback
import com.baidu.homework.download.base.step.record.StepRecorder
import com.baidu.homework.download.base.presenter.LiveDownloadBasePresenter
import com.baidu.homework.download.base.ui.presenter.DownloadPagePresenter
import com.baidu.homework.livecommon.baseroom.aienterroom.report.AiEnterRoomReporter
import com.baidu.homework.livecommon.baseroom.aienterroom.report.step.AiEnterRoomStep
import com.baidu.homework.livecommon.baseroom.aienterroom.data.store.AiEnterRoomDataStore
import com.baidu.homework.livecommon.util.ActivityUtils
import com.syronix.airclass.live.process.MultiProcessSwitch
import com.syronix.airclass.services.ServiceManager
import com.syronix.airclass.services.`in`.mvp.IMvpLiveProcess
import com.dradenor.communication.core.LiveProcessManager
import com.dradenor.course_ai.LiveAiActivity
import com.dradenor.course_ai.LiveAiProcessActivity
import com.dradenor.course_ai.dialog.AiBottomBarStyle
import com.dradenor.course_ai.download.livesource.LiveDownloadInfoConverter
import com.dradenor.yike.mvp.plugin.plugin.dialog.CommonDialog
import com.dradenor.yike.mvp.util.AiSkinHelper
import com.dradenor.yike.mvp.util.ChangeSkinUtil
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LiveAiDownloadActivity : LiveDownloadBaseActivity() {

    /**
     * Time in milliseconds of the last accepted entry; starting at 0 lets the first call pass the
     * 2000 ms check.
     */
    private var lastEnterTime = 0L

    /**
     * 是否在前台
     * true：在前台
     * false：在后台
     */
    private var isForeground = true
    /**
     * Set when entry is requested while stopped, so onRestart can run the entry once the screen is
     * visible again.
     */
    private var enterPending = false


    override fun setupViews() {
        //保存目录
        var skinPath = com.dradenor.course_ai.utils.AiSkinPathFinder.getFrontSkinPath(courseId, lessonId)
        val backSkinPath = com.dradenor.course_ai.utils.AiSkinPathFinder.getBackSkinPath(courseId, lessonId)
        var bool = ChangeSkinUtil.loadPreSkinIfExists(skinPath,backSkinPath );
        AiSkinHelper.INSTANCE.getLogger().d("aidownload","设置皮肤：$bool")
        AiSkinHelper.INSTANCE.setEnabled(bool && !TextUtils.isEmpty(skinPath))
    }

    override fun createStepTracker(): StepRecorder {
        return DownloadStepReporter(courseId, lessonId)
    }

    override fun createExitDialog(): CommonDialog {
        return AiBottomBarStyle()
    }

    override fun createDownloadTask(): DownloadInfo {
        // Resources are refreshed before the download info is built for the same course and
        // lesson.
        LiveDownloadInfoConverter.INSTANCE.refreshResources(courseId, lessonId)
        val downloadInfo = LiveDownloadInfoConverter.getLiveDownloadInfo(courseId, lessonId, false)
        // The store may return null; then the server download size is simply not recorded.
        AiEnterRoomDataStore.getValueForce(
            courseId,
            lessonId
        )?.downloadServerSize = downloadInfo.downloadSize
        return downloadInfo
    }

    override fun createPresenter(): LiveDownloadBasePresenter {
        // The lambda is the presenter's way to trigger classroom entry back in this activity.
        return LiveAiDownloadPresenter(this, courseId, lessonId) { readIntentExtras() }
    }

    override fun createDownloadConfig(): DownloadCallback? {
        return DownloadPagePresenter(this, courseId, lessonId)
    }

    override fun getPermissions(): Array<out String> {
        return arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
        )
    }

    /**
     * Entry is throttled: with lastEnterTime at 10000, a call at 11500 is ignored (1500 ≤ 2000)
     * and a call at 12500 proceeds and sets lastEnterTime to 12500.
     */
    private fun readIntentExtras() {
        if(!isForeground){
            enterPending = true
            return
        }

        if(System.currentTimeMillis() - lastEnterTime > 2000) {
            lastEnterTime = System.currentTimeMillis()

            DownloadLog.log("doEnterRoom 开始跳转进教室")
            //上报进入教室
            AiEnterRoomReporter.reportStep(
                AiEnterRoomStep.STEP_ID_ENTER_ROOM,
                courseId,
                lessonId
            )

            // In multi-process mode the live process service is prepared and released inside a
            // coroutine before the process activity is started.
            if (MultiProcessSwitch.isOpenMultiProcess()) {
                lifecycleScope.launch {
                    // When already running in the live process, it is marked as processing and
                    // given 500 ms before its visibility is set and it is released.
                    if (LiveProcessManager.isLiveProcess()) {
                        ServiceManager.getInstance().getService(IMvpLiveProcess::class.java)
                            .setProcessing(true)
                        delay(500)
                    }
                    ServiceManager.getInstance().getService(IMvpLiveProcess::class.java)
                        .setLiveVisible(MultiProcessSwitch.isOpenMultiProcess(false))
                    ServiceManager.getInstance().getService(IMvpLiveProcess::class.java)
                        .release()
                    // A further 500 ms pause after release, before the classroom activity is
                    // started.
                    delay(500)
                    lifecycleScope.cancel()
                    startActivity(
                        LiveAiProcessActivity.createIntent(
                            this@LiveAiDownloadActivity,
                            courseId,
                            lessonId
                        )
                    )
                    finish()
                }
            } else {
                startActivity(LiveAiActivity.createIntent(this, courseId, lessonId))
                finish()
            }
        }

    }


    override fun onStop() {
        super.onStop()
        // Every stop marks the screen as background, but a background switch is reported only when
        // the whole app has left the foreground.
        isForeground = false
        // 算一次切后台
        if (!ActivityUtils.isAppInForeground(this)) {
            AiEnterRoomReporter.reportBackground(courseId, lessonId)
        }
    }

    override fun onRestart() {
        // onRestart follows onStop, so foreground state is restored here and any deferred entry is
        // retried through the same throttle.
        super.onRestart()
        AiEnterRoomReporter.reportForeground(courseId, lessonId)
        isForeground = true
        if(enterPending){
            readIntentExtras()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops any entry coroutine still waiting in a delay when the screen is destroyed.
        lifecycleScope.cancel()
    }

    companion object {
        /**
         * 创建intent
         */
        fun createIntent(
            activity: Activity,
            courseId: Long,
            lessonId: Long
        ): Intent {
            // Course and lesson ids travel as long extras under the keys "courseId" and
            // "lessonId".
            val intent = Intent(activity, LiveAiDownloadActivity::class.java)
            intent.putExtra("courseId", courseId)
            intent.putExtra("lessonId", lessonId)
            return intent
        }
    }
}
