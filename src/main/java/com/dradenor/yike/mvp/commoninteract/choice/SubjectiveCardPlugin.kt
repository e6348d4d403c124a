/*
 * Shows an answer card, docked at the bottom, for a subjective question, and themes it from a
 * downloaded skin. The student answers either with typed text or with a photo. onBindView wires
 * the two buttons: the input view opens a keyboard plugin, and the photo view asks the ITakePhoto
 * service for a picture, whose pid becomes an image URL. Both paths record the answer kind in pic,
 * call submit with the content, and report a click event and an answer event carrying the
 * milliseconds since startTime. buildAnswerJson packs content, elapsed time and the pic flag into
 * a one-element JSON list, and onActivityResult forwards camera results to the stored photo
 * service.
 */
package com.dradenor.yike.mvp.commoninteract.choice

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.baidu.homework.common.net.NetError
import com.baidu.homework.livecommon.base.LiveBaseActivity
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices
import com.baidu.homework.livecommon.event.EventTracker2
import com.baidu.homework.livecommon.event.EventType
import com.syronix.airclass.services.ServiceManager
import com.syronix.airclass.services.`in`.mvp.ITakePhoto
import com.dradenor.json.JsonUtil
import com.dradenor.yike.mvp.commoninteract.InteractSubmitData
import com.dradenor.yike.mvp.commoninteract.model.SubjectiveCardAnswer
import com.dradenor.yike.mvp.commoninteract.util.KeyBoardConfig
import com.dradenor.yike.mvp.commoninteract.util.KeyBoardControlBarHost
import com.dradenor.yike.mvp.commoninteract.util.LiveKeyBoardPlugin
import com.dradenor.yike.mvp.plugin.bar.service.ControlBarListener
import com.dradenor.yike.mvp.util.ChangeSkinUtil
import com.dradenor.yike.mvp.util.ImageUrlUtil
import org.json.JSONObject
import java.io.File

class SubjectiveCardPlugin : AbsCommonInteractView() {

    /**
     * Created on the first input click and reused afterwards, so later clicks show the same
     * keyboard instance.
     */
    private var keyBoardPlugin: LiveKeyBoardPlugin? = null
    /**
     * The lookup runs once, on first access, and its result is kept from then on, null included.
     */
    private val inputViewLazy = lazy { contentView?.findViewById<View>(R.id.input_layout) }
    /**
     * True after a photo answer and false after a text answer, and read by buildAnswerJson.
     */
    private var pic = false
    /**
     * Kept after a photo request so that onActivityResult can hand the camera result back to the
     * same service.
     */
    private var takePhoto: ITakePhoto? = null
    private val takePhotoViewLazy = lazy { contentView?.findViewById<View>(R.id.take_photo_layout) }
    private val takePhotoTag = "takePhoto"
    private val inputTextTag = "inputText"

    override fun getLayoutId(): Int {
        return R.layout.yike_subjective_card_layout
    }

    override fun hasFloatButton(): Boolean {
        return false
    }

    override fun onParseData() {
        // Skinning applies only for skin type 1 and only when a skin folder path is known;
        // otherwise the layout keeps its default look.
        if (ChangeSkinUtil.getSkinType() == 1) {
            val filePath = ChangeSkinUtil.loadInClassSkinPath()
            if (filePath.isNullOrEmpty()) {
                return
            }
            // Each asset is applied only when its name is non-blank, and image names resolve to
            // PNG files in the skin folder, e.g. folder "/skin" and textImg "hint" give
            // "/skin/hint.png".
            ChangeSkinUtil.getInClassSkin().photoCard?. apply {
                if (!bgColor.isNullOrBlank()) {
                    (contentView?.findViewById<ConstraintLayout>(R.id.layout_top)?.background as GradientDrawable).let {
                        // The color is set only while activity resources are available.
                        activity?.resources?.let { _ ->
                            it.setColor(ChangeSkinUtil.ColorParser.parseColor(bgColor))
                        }
                    }
                }

                if (!textImg.isNullOrBlank()) {
                    ChangeSkinUtil.setImageViewStateDrawables(contentView?.findViewById(R.id.iv_hint), null, null, null,
                            BitmapDrawable(activity?.resources, ChangeSkinUtil.decodeBitmap(filePath + File.separator + textImg + ".png")))
                }
                // Normal and pressed backgrounds are applied only as a pair, so a skin that
                // defines just one of them leaves the input button unchanged.
                if (!textBgNormalImgNew.isNullOrBlank() && !textBgPressedImgNew.isNullOrBlank()) {
                    BitmapDrawable(
                            activity?.resources,
                            ChangeSkinUtil.decodeBitmap(filePath + File.separator + textBgNormalImgNew + ".png")
                    ).let { normal ->
                        BitmapDrawable(
                                activity?.resources,
                                ChangeSkinUtil.decodeBitmap(filePath + File.separator + textBgPressedImgNew + ".png")
                        ).let { pressed ->
                            ChangeSkinUtil.setViewStateDrawables(initViews(), pressed, null, null, normal)
                        }
                    }
                }

                if (!keyBoardTextColor.isNullOrBlank()) {
                    contentView?.findViewById<TextView>(R.id.tv_hint)?.setTextColor(ChangeSkinUtil.ColorParser.parseColor(keyBoardTextColor))
                }

                if (!cameraImg.isNullOrBlank()) {
                    ChangeSkinUtil.setImageViewStateDrawables(contentView?.findViewById(R.id.iv_take_photo), null, null, null,
                            BitmapDrawable(activity?.resources, ChangeSkinUtil.decodeBitmap(filePath + File.separator + cameraImg + ".png")))
                }

                // Same pairing rule as the input button, applied to the photo button view.
                if (!cameraBgNormalImg.isNullOrBlank() && !cameraBgPressedImg.isNullOrBlank()) {
                    BitmapDrawable(
                            activity?.resources,
                            ChangeSkinUtil.decodeBitmap(filePath + File.separator + cameraBgNormalImg + ".png")
                    ).let { normal ->
                        BitmapDrawable(
                                activity?.resources,
                                ChangeSkinUtil.decodeBitmap(filePath + File.separator + cameraBgPressedImg + ".png")
                        ).let { pressed ->
                            ChangeSkinUtil.setViewStateDrawables(onVisibilityChanged(), pressed, null, null, normal)
                        }
                    }
                }

                if (!cameraTextColor.isNullOrBlank()) {
                    contentView?.findViewById<TextView>(R.id.tv_take_photo)?.setTextColor(ChangeSkinUtil.ColorParser.parseColor(cameraTextColor))
                }
            }
        }
    }

    override fun onBindView() {
        // The input view starts text entry and the photo view starts photo capture.
        initViews()?.setOnClickListener {
            onInputClick(it)
        }
        onVisibilityChanged()?.setOnClickListener {
            removeFromParent(it)
        }
    }

    override fun updateLayoutParams() {
        // Nothing changes when the view has no layout params yet.
        contentView?.let { view ->
            val layoutParams = view.layoutParams as FrameLayout.LayoutParams?
            layoutParams?.apply {
                // The card spans the full width, takes only the height it needs and sits at the
                // bottom edge.
                width = FrameLayout.LayoutParams.MATCH_PARENT
                height = FrameLayout.LayoutParams.WRAP_CONTENT
                gravity = Gravity.BOTTOM
                // The params are assigned back so the new size and gravity take effect.
                contentView?.layoutParams = this
            }
        }
    }

    private fun initViews(): View? {
        return inputViewLazy.value
    }

    private fun onVisibilityChanged(): View? {
        return takePhotoViewLazy.value
    }

    /**
     * Called before each submit so the flag already matches the answer being sent.
     */
    fun layoutButton(isPic: Boolean) {
        pic = isPic
    }

    /**
     * 拍照并提交图片作为答案
     */
    fun removeFromParent(view: View) {
        // The service is looked up again on every click, and the stored reference is replaced each
        // time.
        takePhoto = ServiceManager.getInstance().getService(ITakePhoto::class.java)
        takePhoto?.takePhoto(activity, JSONObject("""{"type":1,"isLandscape":1,"noNeedCut":1,"isMath":1,"isNotShowAlbum":1,"cameraPermissionTip":"参与课中互动或课下练习，需开启摄像头权限","isUseSystemCamera":0,"photoId":1}"""), object : ITakePhoto.ResultCallback {
            override fun onResult(result: JSONObject?) {
                logger.e(takePhotoTag, "拍照返回：" + result?.toString())
                // A result without "pid" is only logged, and neither a submit nor an answer event
                // follows.
                if (result?.has("pid") == true) {
                    val pid = result.optString("pid")
                    val imageUrl = ImageUrlUtil.getImageUrl(pid)
                    layoutButton(true)
                    submit(imageUrl, false, PhotoResultCallback())
                    // action_type "0" marks a submitted answer and carries the image URL as
                    // content; answer_type "2" marks photo answers.
                    EventTracker2.report(EventType.SUBJECTIVE_CARD_INTERACT, "interact_id", interactId.toString(), "interact_type", interactType.toString(),
                            "answer_type", "2", "content", imageUrl, "duration", "${System.currentTimeMillis() - startTime}", "action_type", "0")
                }
            }
        })
        // action_type "1" records the click itself and is sent right after the request, before any
        // photo result arrives.
        EventTracker2.report(EventType.SUBJECTIVE_CARD_INTERACT, "interact_id", interactId.toString(), "interact_type", interactType.toString(),
                "answer_type", "2", "duration", "${System.currentTimeMillis() - startTime}", "action_type", "1")
        logger.e(takePhotoTag, "点击拍照")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results without data are not forwarded, and no forwarding happens before a photo request
        // has stored a service.
        data ?: return
        takePhoto?.handleActivityResult(activity, requestCode, resultCode, data)
    }

    fun onInputClick(view: View) {
        if (keyBoardPlugin == null) {
            // The keyboard's host callback is reportStart, which hides the control bar.
            keyBoardPlugin = LiveKeyBoardPlugin(KeyBoardConfig((view.context as LiveBaseActivity), 100, "", 1).also {
                it.hint = "写下来告诉老师，不超过100个字哦"
            }, KeyBoardControlBarHost {
                reportStart()
            })
        }
        keyBoardPlugin?.show(view, object : LiveKeyBoardPlugin.KeyBoardInputListener {
            override fun onInputText(text: String?) {
                logger.e(inputTextTag, "输入内容：$text")
                layoutButton(false)
                // Text answers set pic to false first, so buildAnswerJson writes 0 for them.
                submit(text, false, InputResultCallback())
                EventTracker2.report(EventType.SUBJECTIVE_CARD_INTERACT, "interact_id", interactId.toString(), "interact_type", interactType.toString(),
                        "answer_type", "1", "content", text, "duration", "${System.currentTimeMillis() - startTime}", "action_type", "0")
            }
        })
        // Reported on every click, whether or not the student goes on to submit text; answer_type
        // "1" marks text answers.
        EventTracker2.report(EventType.SUBJECTIVE_CARD_INTERACT, "interact_id", interactId.toString(), "interact_type", interactType.toString(),
                "answer_type", "1", "duration", "${System.currentTimeMillis() - startTime}", "action_type", "1")
        logger.e(inputTextTag, "点击键盘输入")
    }

    override fun buildAnswerJson(value: String?): String {
        // For example, startTime 1000 and a current time of 4500 give duration 3500, and a photo
        // answer gives pic 1; the result is a JSON array holding that single answer.
        return SubjectiveCardAnswer().also {
            it.duration = System.currentTimeMillis() - startTime
            it.content = value
            it.pic = if (pic) 1 else 0
        }.let {
            JsonUtil.toJson(listOf(it))
        }
    }

    private fun reportStart() {
        // Does nothing when no ControlBarListener service is registered or it has no control bar.
        ComponentServices.ServiceLocator.getInstance()
                .getService(ControlBarListener::class.java)?.let {
                    it.controlBar?.setControlBarShown(false)
                }
    }

    /**
     * Passed to submit for photo answers.
     */
    inner class PhotoResultCallback : SubmitCallback {
        override fun onSuccess(response: InteractSubmitData) {

        }

        override fun onFailure(netError: NetError) {

        }
    }

    /**
     * Passed to submit for typed text answers.
     */
    inner class InputResultCallback : SubmitCallback {
        override fun onSuccess(response: InteractSubmitData) {

        }

        override fun onFailure(netError: NetError) {

        }
    }
}
