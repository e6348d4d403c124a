/*
 * Reads a locally stored JSON thumbnail map for one resource and version, then answers which
 * thumbnail image URL belongs to a given playback timestamp. loadThumbnailInfo must run first: it
 * parses the file, sorts the entries by timestamp and sets the ready flag. getThumbnailUrl depends
 * on that sorted list and, on its first call, starts one background preload of every image through
 * Glide. cancel stops that preload job.
 */
package com.dradenor.yike.mvp.record.service.controlbar

import android.content.Context
import com.baidu.homework.livecommon.util.JsonUtil
import com.bumptech.glide.Glide
import com.dradenor.yike.mvp.resourcedown.path.DownloadPathHelper
import java.io.File
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class ThumbnailLoader(
    private val resourceId: Long,
    private val resourceVersion: Long,
    private val context: Context
) {
    private var baseUrl = ""
    private var thumbnailInfo: ThumbnailInfo? = null
    private var ready: Boolean = false
    var ratio: Float = 0f
    private var loadJob: Job? = null
    private var preloading: Boolean = false
    /**
     * 从本地读取并解析
     */
    fun loadThumbnailInfo(): Boolean {
        // Returns false without changing state when the path is empty, the file is missing or
        // reading throws; a Gson result of null leaves ready unchanged.
        thumbnailInfo = with(StringBuilder()) {
            try {
                val path = DownloadPathHelper.getPlaybackThumbnailMapPath(resourceId, resourceVersion)
                if (path.isNullOrEmpty()) return false
                val file = File(path)
                if (!file.exists()) return false
                file.inputStream().bufferedReader().use {
                    val text = it.readText()
                    append(text)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }
            JsonUtil.getGson().fromJson(this.toString(), ThumbnailInfo::class.java)
        }?.apply {
            baseUrl = cdnDomain
            // Sorting ascending is required because getThumbnailUrl binary-searches this list.
            picMap = picMap.sortedWith(TimestampComparator())
            // Both a non-empty CDN domain and at least one entry are needed before URLs are
            // served.
            ready = baseUrl.isNotEmpty() && picMap.isNotEmpty()

            if (picMap.isNotEmpty()) {
                Glide.with(context)
                    .load(buildUrl(picMap.first().addr))
                    .listener(ThumbnailRequestListener(null, this@ThumbnailLoader))
                    .preload()
            }
        }
        return ready
    }

    /** True once the thumbnail list is loaded and usable. */
    fun isReady(): Boolean = ready

    fun getThumbnailUrl(ts: Long): String? {
        // The preloading flag makes this start at most once per loader, even if ready is false.
        if (!preloading) preloadPics(thumbnailInfo?.picMap ?: listOf())
        if (!ready) return null
        val picList = thumbnailInfo?.picMap ?: listOf()
        if (picList.isEmpty()) return null
        // Timestamps outside the list clamp to the first or last image.
        if (ts < picList.first().timestamp) {
            return buildUrl(picList.first().addr)
        }
        if (ts >= picList.last().timestamp) {
            return buildUrl(picList.last().addr)
        }
        var left = 0
        var right = picList.size - 1
        var target = 0
        // Finds the last entry whose timestamp is at most ts. For timestamps 0,10,20,30 and ts=15:
        // mid=1 gives 10<15, so target=1 and left=2; mid=2 gives 20>15, so right=1 and the loop
        // ends with index 1.
        while (left <= right) {
            val mid = (left + right) / 2
            when {
                picList[mid].timestamp == ts -> return buildUrl(picList[mid].addr)
                picList[mid].timestamp < ts -> {
                    left = mid + 1
                    target = mid
                }
                else -> right = mid - 1
            }
        }
        return buildUrl(picList[target].addr)
    }

    private fun preloadPics(list: List<TimestampItem>, isFirstInAddr: Boolean = false) {
        val thumbnailInfoLocal = thumbnailInfo
        if (thumbnailInfoLocal == null || thumbnailInfoLocal.cdnDomain == null || preloading) return
        preloading = true
        // Each preload request is issued inside the suspended block.
        loadJob = GlobalScope.launch {
            // The continuation is never resumed; the job stays active until cancel()
            suspendCancellableCoroutine<Unit> {
                for (item in list) {
                    Glide.with(context)
                        .load(buildUrl(item.addr))
                        .preload()
                }
            }
        }
    }

    private fun buildUrl(name: String): String {
        // baseUrl "B", prefix "P" and name "n" give "B/P/n"; an empty prefix gives "B//n".
        return "$baseUrl/${thumbnailInfo?.prefix ?: ""}/$name"
    }

    fun cancel() {
        // preloading stays true, so a later getThumbnailUrl call does not restart the preload.
        loadJob?.cancel()
    }

    data class ThumbnailInfo(
        val cdnDomain: String = "",
        val prefix: String = "",
        private val gap: Int = 0,
        var picMap: List<TimestampItem> = listOf()
    )

    data class TimestampItem(
        var timestamp: Long = 0L,
        var addr: String = ""
    )

    class TimestampComparator : Comparator<TimestampItem> {
        override fun compare(o1: TimestampItem, o2: TimestampItem): Int {
            return compareValues(o1.timestamp, o2.timestamp)
        }
    }
}
