/*
 * Handles the web page's "recognitionStart" call: it checks the request, starts speech recognition
 * and sends each outcome back through the page's callback. The request's "from" becomes the
 * reference text and "sourceType" becomes the recognition type. When sourceType is 1 and the host
 * is an MvpHost, the host's video presenter is updated before recognition starts. Results and
 * errors from the recognizer are both wrapped by callbackJson.
 */
package com.dradenor.yike.mvp.container.base.action

import android.app.Activity
import android.text.TextUtils
import com.baidu.homework.activity.web.actions.WebAction
import com.baidu.homework.common.ui.widget.HybridWebView.WebViewCallback
import com.baidu.homework.livecommon.voice2.RecognizeListener
import com.baidu.homework.livecommon.voice2.RecognizeParams
import com.baidu.homework.livecommon.voice2.VoiceRecognizer
import com.syronix.common.logger.Logger
import com.dradenor.annotation.FeAction
import com.dradenor.yike.mvp.MvpController
import com.dradenor.yike.mvp.host.MvpHost
import com.dradenor.yike.mvp.video.VideoEventListener
import org.json.JSONObject

@FeAction(name = "recognitionStart")
class RecognitionStartAction : WebAction() {
    val L = Logger("recognition", true)

    override fun onAction(activity: Activity, jo: JSONObject, returnCallback: WebViewCallback?) {
        // optString returns an empty string when the key is absent, so a missing "from" is
        // rejected the same way as an empty one.
        val from = jo.optString("from")
        if (from.isEmpty()) {
            L.e("RecognitionStartAction", "异常：语音识别的业务字段from为空值，终止执行")
            // The page gets code 400 and recognition is never started.
            returnCallback?.run { call(callbackJson(400, "from 参数不能为空")) }
            return
        }
        // optInt gives 0 when the key is missing or not numeric.
        val sourceType = jo.optInt("sourceType")
        val params = RecognizeParams().apply {
            refText = from
            type = sourceType
        }
        // Source type 1 adjusts the host's video player and registers a listener before recognition
        if (sourceType == 1) (activity as? MvpHost)?.controller?.videoPresenter?.run {
            setPlayingState(MvpController.isLessonActive, null)
            addVideoListener(6, object : VideoEventListener() {
                override fun onSelfSoundLevel(streamId: String?, volume: Float) {
                }
            })
        }
        VoiceRecognizer.getInstance().startWithParams(params, object : RecognizeListener {
            override fun onUpdateVolume(volume: Int) {
            }

            override fun onStop() {
            }

            // An empty result sends an empty data object. A non-empty result must parse as JSON,
            // or the JSONObject constructor throws.
            override fun onResult(result: String) {
                returnCallback?.run {
                    call(
                        callbackJson(
                            data = if (TextUtils.isEmpty(result)) JSONObject() else JSONObject(
                                result
                            )
                        )
                    )
                }
            }

            override fun onError(code: Int, msg: String) {
                returnCallback?.run {
                    // The recognizer's code and message go through unchanged.
                    call(callbackJson(code, msg))
                }
            }
        })
    }

    /**
     * Every response has the same four keys. The calls here never pass volume, so it is always -1.
     */
    fun callbackJson(
        code: Int = 200,
        msg: String = "成功",
        data: JSONObject = JSONObject(),
        volume: Int = -1
    ): JSONObject = JSONObject().apply {
        put("code", code)
        put("msg", msg)
        put("data", data)
        put("volume", volume)
    }
}
