/*
 * Base presenter for offline pages that ties a main-thread coroutine scope and the
 * download-listener registration to the page lifecycle. The scope is built in initData() and
 * cancelled in onDestroy, and the listener is set on resume and cleared on pause. Every download
 * callback is empty until a subclass overrides it.
 */
package com.dradenor.yike.mvp.offline.base

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.baidu.homework.livecommon.base.lifecycle.BaseLifecyclePresenter
import com.baidu.homework.livecommon.util.playback.DownloadListener
import com.baidu.homework.livecommon.util.playback.GuardVideoInfoDispatcher
import com.dradenor.yike.mvp.offline.model.OfflineSpaceCalculator
import com.dradenor.yike.mvp.offline.repository.OfflineRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

abstract class BaseOfflinePresenter(act: FragmentActivity) : BaseLifecyclePresenter(act), DownloadListener {

   lateinit var coroutineScope: CoroutineScope
   override fun initData() {
       // Runs on the page's create step. SupervisorJob keeps one failed child coroutine from
       // cancelling the others. Main lets results update the UI. Must run before any use of
       // coroutineScope.
       coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
   }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Registering here and clearing in onPause means download events reach this presenter only
        // while the page is in the foreground.
        GuardVideoInfoDispatcher.getInstance().setDownloadListener(this)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        GuardVideoInfoDispatcher.getInstance().setDownloadListener(null)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Stops any coroutine still running so no result reaches a destroyed page; coroutineScope
        // is lateinit, so this throws if initData() never ran.
        coroutineScope.cancel()
    }

    //数据初始化，refresh 为刷新标记，由子类实现
    abstract fun initData(refresh: Boolean = false)

    /**
     * 下载回调，默认空实现
     */
    override fun onStart(id: String?) {
    }

    override fun onProgress(id: String?) {
    }

    override fun onPrepare(id: String?) {
    }

    override fun onStop(id: String?) {
    }

    override fun onFinish(id: String?) {
    }

    override fun onDelete(id: String?) {
    }

    /**
     * Sums the space of all cached courses through OfflineSpaceCalculator; being suspend, it must
     * be called from a coroutine, such as one launched in coroutineScope.
     */
    suspend fun loadOfflineItems() : Long{
        val classes = OfflineRepository.getInstance().loadAllCachedCourses()
        return OfflineSpaceCalculator.INSTANCE.sumSpace(classes)
    }

}
