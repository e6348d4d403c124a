/*
 * Builds a dialog body that offers to resume an abandoned payment: an optional QR code, a title
 * that either counts down to an expiry time or says WeChat is not installed, a pay-channel list
 * and a bottom pay bar. setDialogInfo records the dialog type, and setPayChannelList later hands
 * that stored type to the channel list, so the type only reaches the list if setDialogInfo is
 * called first. Picking an item in the channel list is forwarded to the bottom bar's selection.
 * setBottomPay sets the price and the pay click handler, and stopTimer halts the countdown
 * controller.
 */
package com.dradenor.imp.widget.dialog

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.baidu.homework.common.stat.ActionLogger
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.dradenor.imp.R
import com.dradenor.imp.models.Info
import com.dradenor.imp.models.KeyInfo
import com.dradenor.imp.util.CountDownController
import com.dradenor.imp.util2.TextStyleUtils
import com.dradenor.imp.util2.ViewUtils
import com.dradenor.imp.widget.pay.ImpCancelPayView
import com.dradenor.imp.widget.pay.ImpNaPayViewXiFu
import com.dradenor.imp.widget.pay.SmallPayInfo

class CancelPayDialogView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet ?= null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {


    // 底部支付视图
    private val mPayBottom: ImpNaPayViewXiFu
    // 支付渠道视图
    private val mPayChannel: ImpCancelPayView
    // 二维码
    private val mIvQrCode: ImageView
    // 标题
    private val mTvTitle: TextView
    // 副标题
    private val mTvSubTitle: TextView
    // 倒计时控制器
    private val countDownUtil = CountDownController()

    /**
     * Defaults to TYPE_CANCEL_PAY, so a channel list set before setDialogInfo sees that type.
     */
    private var mType = TYPE_CANCEL_PAY

    companion object {
        const val TYPE_CANCEL_PAY = 1
        const val TYPE_NO_WECHAT = 2
    }

    init {
        // Inflating with this as root attaches the layout's children here, so the id lookups below
        // find them.
        LayoutInflater.from(context).inflate(R.layout.imp_cancel_pay_dialog_view, this)
        mPayBottom = findViewById(R.id.pay_bottom)
        mPayChannel = findViewById(R.id.pay_channel)
        mIvQrCode = findViewById(R.id.iv_qr_code)
        mTvTitle = findViewById(R.id.tv_title)
        mTvSubTitle = findViewById(R.id.tv_sub_title)
    }

    /**
     * 设置弹窗信息（二维码链接为空时不渲染二维码；兼容"未安装微信"）
     *
     * @param type   弹窗类型（TYPE_CANCEL_PAY / TYPE_NO_WECHAT）
     * @param qrCodeUrl 二维码链接（可以为空，为空时不渲染二维码）
     * @param expireTime 过期时间，用于倒计时
     * @param onTimeFinish 倒计时结束回调
     */
    fun setDialogInfo(
        type: Int,
        qrCodeUrl: String,
        expireTime: Long,
        onTimeFinish: (() -> Unit)? = null
    ) {
        TextStyleUtils.logError("qrCodeUrl:${qrCodeUrl}, expireTime:${expireTime}")
        this.mType = type

        // --- 1. 渲染二维码 ---
        if (qrCodeUrl.isNotEmpty()) {
            // A failed encode yields null, yet the views below are still shown, keeping whatever
            // image the view held before.
            val bitmap = generateQRCode(qrCodeUrl, ViewUtils.numberToPx(120), ViewUtils.numberToPx(120))
            bitmap?.let { mIvQrCode.setImageBitmap(it) }
            ViewUtils.show(mIvQrCode)
            // The subtitle is shown and hidden together with the QR code.
            ViewUtils.show(mTvSubTitle)
        } else {
            ViewUtils.gone(mIvQrCode)
            ViewUtils.gone(mTvSubTitle)
        }

        // --- 2. 主标题文案 / 倒计时 ---
        if (type == TYPE_NO_WECHAT) {
            // 未安装微信：显示固定说明
            mTvTitle.text = "没有安装微信\n可扫码或切换支付方式，继续享受优惠！"
        } else {
            // 默认：倒计时
            countDownUtil.start(1, expireTime, {
            }, { timeText ->
                val t = "请在 ${timeText}内支付，继续享受优惠！"
                // The full string is 14 characters plus timeText, so end index 8 is always in
                // range. Positions 2 to 7 are the space after the prefix and the first five
                // characters of timeText; for "09:59" the red bold span covers " 09:59".
                val span = SpannableStringBuilder(t).apply {
                    setSpan(
                        ForegroundColorSpan(Color.parseColor("#FF6647")), 2, 8,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    setSpan(
                        StyleSpan(Typeface.BOLD), 2, 8,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                // Each update replaces the whole title with a freshly styled span.
                mTvTitle.text = span
            }, onTimeFinish)
        }
    }

    /**
     * 设置支付渠道列表
     */
    fun setPayChannelList(
        payChannelList: List<Info.PayChannelListItem>,
        keyInfo: KeyInfo?,
        xbSubTitle: String
    ) {
        // A null keyInfo leaves the bottom bar's small-pay state untouched.
        keyInfo?.let {
            mPayBottom.setSmallPay(it)
        }
        // Both views get the same list. The channel view also receives mType as stored by the last
        // setDialogInfo call, and its selection callback drives mPayBottom.setSelect.
        mPayBottom.setPayChannelList(payChannelList)

        // 透传当前 mType
        mPayChannel.setPayChannelList(payChannelList, mType, xbSubTitle) { payItem ->
            mPayBottom.setSelect(payItem)
        }
    }

    /**
     * 设置底部支付信息 & 点击
     */
    fun setBottomPay(
        payInfo: SmallPayInfo?,
        onPayChannelClick: ((Info.PayChannelListItem) -> Unit) = {}
    ) {
        TextStyleUtils.logError("payInfo: ${payInfo}")
        // A null payInfo keeps the prices already shown, while the click handler below is replaced
        // on every call and defaults to a no-op.
        payInfo?.let { mPayBottom.setPayPrice(it.payPrice, it.originPrice) }
        mPayBottom.setOnPayClick(onPayChannelClick)
    }

    /**
     * 如果外部销毁 View 时需要停止倒计时，可调用
     */
    fun stopTimer(){
        // Halts the controller started in setDialogInfo; nothing else in this class stops it.
        countDownUtil.stop()
    }

    /**
     * 生成二维码
     */
    private fun generateQRCode(content: String, width: Int, height: Int): Bitmap? {
        return try {
            // Level L keeps the module count lowest for the content, margin 0 asks for no quiet
            // zone, and UTF-8 lets non-ASCII links encode.
            val hints = mapOf(
                EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.L,
                EncodeHintType.CHARACTER_SET to "UTF-8",
                EncodeHintType.MARGIN to 0
            )

            val qrCodeWriter = QRCodeWriter()
            val bitMatrix: BitMatrix = qrCodeWriter.encode(content, BarcodeFormat.QR_CODE, width, height, hints)

            // Sizes come from the matrix rather than the requested width and height, since the
            // encoder may return a different size.
            val bmpWidth = bitMatrix.width
            val bmpHeight = bitMatrix.height
            // RGB_565 has no alpha channel, so every pixel is written explicitly as black or white
            // below.
            val bitmap = Bitmap.createBitmap(bmpWidth, bmpHeight, Bitmap.Config.RGB_565)

            for (x in 0 until bmpWidth) {
                for (y in 0 until bmpHeight) {
                    bitmap.setPixel(x, y, if (bitMatrix.get(x, y)) Color.BLACK else Color.WHITE)
                }
            }
            bitmap
        } catch (e: Exception) {
            e.printStackTrace()
            // Any encoding error is logged and turned into null, so callers never see an
            // exception.
            ActionLogger.log("GENERATE_QR_FAIL", 100, arrayOf("exception", e.toString()))
            null
        }
    }

    /**
     * 剪裁二维码白色边框
     */
    private fun trimWhiteBorder(matrix: BitMatrix): BitMatrix {
        // The bounds start inverted, with the minimums at the far edge and the maximums at 0, so
        // the first set pixel overwrites both.
        var minX = matrix.width
        var minY = matrix.height
        var maxX = 0
        var maxY = 0

        for (x in 0 until matrix.width) {
            for (y in 0 until matrix.height) {
                if (matrix.get(x, y)) { // 黑色像素
                    if (x < minX) minX = x
                    if (x > maxX) maxX = x
                    if (y < minY) minY = y
                    if (y > maxY) maxY = y
                }
            }
        }

        // For set bits spanning x from 3 to 10 the width is 8. With no set bits the width is 0 -
        // matrix.width + 1, which is not positive.
        val width = maxX - minX + 1
        val height = maxY - minY + 1

        val newMatrix = BitMatrix(width, height)
        for (x in 0 until width) {
            for (y in 0 until height) {
                // Copies the bounding box and shifts its top-left corner to 0,0.
                if (matrix.get(minX + x, minY + y)) {
                    newMatrix.set(x, y)
                }
            }
        }
        return newMatrix
    }

}
