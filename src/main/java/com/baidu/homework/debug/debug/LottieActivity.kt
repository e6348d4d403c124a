/*
 * Debug screen, locked to landscape, that loads a Lottie animation from a user-entered URL (or
 * from a cached copy), plays it at a chosen dp size and shows live memory, CPU and FPS figures.
 * Valid sizes enable the load button. A load checks the hashed-name cache file or downloads it
 * with OkHttp on Dispatchers.IO. measureInitialMemory then waits, runs GC and records a PSS
 * baseline before loadAnimation parses zip or JSON and toggles playback. A HandlerThread samples
 * PSS and CPU about once a second and posts label updates to the main thread. The lifecycle
 * callbacks start and stop it through stored lambdas, and FPS comes from the view's animator
 * update callbacks.
 */
package com.baidu.homework.debug.debug

import android.Manifest
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Debug
import android.os.Environment
import android.os.Handler
import android.os.HandlerThread
import android.os.Process
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.RenderMode
import java.io.File
import java.security.MessageDigest
import java.util.zip.ZipInputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

class LottieActivity : AppCompatActivity() {

    companion object {
        /**
         * Matched in onRequestPermissionsResult to recognise the reply to the storage request made
         * in getSaveFile.
         */
        private const val REQUEST_STORAGE_PERMISSION = 1001

        @JvmStatic
        fun createIntent(context: Context): Intent {
            return Intent(context, LottieActivity::class.java)
        }
    }

    private lateinit var lottieView: LottieAnimationView
    private var memText: TextView? = null
    private lateinit var urlEditText: EditText
    private lateinit var etWidth: EditText
    private lateinit var etHeight: EditText
    private lateinit var btnApply:Button

    private lateinit var initmemText: TextView
    private lateinit var peakMemText: TextView
    private lateinit var cpuText: TextView
    private lateinit var gapMemText: TextView
    private lateinit var fpsText: TextView

    /**
     * Baseline PSS in MB, written on the main thread by measureInitialMemory and read by the
     * sampling thread; it stays 0.0 until a load has been measured, which the monitor shows by
     * colouring the gap label blue.
     */
    private var initialMemory= 0.0
    /**
     * Highest PSS in MB seen by the sampling task; nothing resets it, so it covers the whole life
     * of the activity, across loads.
     */
    private var peakMemory= 0.0
    /**
     * Set only by a valid size entry; the load click handler refuses to load until it is true.
     */
    private var sizeApplied = false
    private lateinit var button1: Button


    // 记录上次CPU和时间信息
    private var lastCpuTime = 0L
    private var lastWallTime = 0L
    /**
     * These working values are fields only so computeCpuUsage can keep them between calls; only
     * the last* pair carries meaning from one sample to the next.
     */
    private var currentCpuTime = 0L
    private var currentWallTime = 0L
    private var wallDelta = 0L
    private var cpuDelta = 0L
    private var cpuCount = 0

    private lateinit var cbHardwareAcceleration:CheckBox

    /**
     * Filled from startMemoryMonitor in onCreate and invoked from the lifecycle callbacks; null
     * before that.
     */
    private var resumeAction: (() -> Unit)? = null
    private var pauseAction: (() -> Unit)? = null
    /**
     * Kept so onDestroy can quit the sampling looper.
     */
    private var memoryMonitorThread: HandlerThread? = null




    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lottie)
        lottieView = findViewById(R.id.lottie_animation_view)
        memText = findViewById(R.id.tv_mem)

        urlEditText = findViewById(R.id.et_lottie_url)
        etWidth = findViewById(R.id.et_width)
        etHeight = findViewById(R.id.et_height)
        btnApply = findViewById(R.id.btn_apply_size)
        gapMemText = findViewById(R.id.tv_mem_gap)

        button1 = findViewById(R.id.btn_load)
        // The load button starts disabled and dimmed; only the valid branch of the size button
        // enables it.
        button1.isEnabled = false
        button1.alpha = 0.5f

        initmemText = findViewById(R.id.tv_initial_mem)
        peakMemText = findViewById(R.id.tv_mem_peak)
        cpuText = findViewById(R.id.tv_cpu)

        initmemText.text = "初始内存: 待获取"  // 初始状态文本

        fpsText = findViewById(R.id.tv_fps)
        cbHardwareAcceleration = findViewById(R.id.cb_hardware_acceleration)

        // 保存内存监控控制动作
        val (resume, pause) = startMemoryMonitor(memText!!)
        resumeAction = resume
        pauseAction = pause

        button1.setOnClickListener {
            // A click before a size is applied only shows a toast.
            if(!sizeApplied) {
                Toast.makeText(this, "请先设置动画尺寸", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // Text is trimmed, so whitespace-only input takes the toast branch; any other text
            // goes to loadLottie as is, and a malformed URL makes Request.Builder throw inside
            // downloadTo, which reports a download failure.
            val url = urlEditText.text.toString().trim()
            if (url.isNotEmpty()) {
                Log.d("LottieActivity", "url: $url")
                loadLottie(url)
            } else {
                Toast.makeText(this, "请输入有效的url", Toast.LENGTH_SHORT).show()
            }
        }

        btnApply.setOnClickListener {
            // toIntOrNull turns blank or non-numeric text into null, so "", "abc", "0" and "-5"
            // all reach the toast; 300 by 200 dp at density 2.0 becomes 600 by 400 px.
            val widthDp = etWidth.text.toString().toIntOrNull()
            val heightDp = etHeight.text.toString().toIntOrNull()

            if (widthDp != null && heightDp != null && widthDp > 0 && heightDp > 0) {
                val widthPx = dpToPx(this, widthDp)
                val heightPx = dpToPx(this, heightDp)

                // The existing params object is edited and assigned back so the view picks up the
                // new size.
                val lp = lottieView.layoutParams
                lp.width = widthPx
                lp.height = heightPx
                lottieView.layoutParams = lp

                sizeApplied = true
                button1.isEnabled = true
                button1.alpha = 1f
                // 确保动画开始播放
                if (!lottieView.isAnimating) {
                    lottieView.playAnimation()
                }
            } else {
                Toast.makeText(this, "请输入有效的 dp 数值", Toast.LENGTH_SHORT).show()
            }
        }

        // Checked selects HARDWARE and unchecked SOFTWARE; once toggled, nothing returns the view
        // to any other render mode.
        cbHardwareAcceleration.setOnCheckedChangeListener { _, isChecked ->
            lottieView.setRenderMode(if (isChecked) RenderMode.HARDWARE else RenderMode.SOFTWARE)
            Toast.makeText(this,
                if (isChecked) "已启用硬件加速" else "已禁用硬件加速",
                Toast.LENGTH_SHORT).show()
        }
        // 启动内存监测
        resumeAction?.invoke()



        // 启动FPS监测
        startFpsMonitor()




    }

    /**
     * Returns a pair of actions: the first starts sampling, and the second removes the pending
     * task. The worker looper is quit in onDestroy.
     */
    private fun startMemoryMonitor(memText: TextView): Pair<() -> Unit, () -> Unit> {
        // Sampling runs on its own looper so Debug.getMemoryInfo and the CPU reads stay off the
        // main thread; only the label updates hop back through runOnUiThread.
        val workerThread = HandlerThread("MemoryMonitorThread").apply { start() }
        memoryMonitorThread = workerThread
        val workerHandler = Handler(workerThread.looper)



        // 复用的对象
        var usedMb = 0.0
        var gapMb = 0.0
        var cpuUsage :Double = 0.0
        // One MemoryInfo and four builders are created per monitor and reused on every tick; the
        // builders are only touched inside the runOnUiThread block, on the main thread.
        val memoryInfo = Debug.MemoryInfo()
        val sb = StringBuilder(64)
        val peaksb = StringBuilder(64)
        val cpusb = StringBuilder(64)
        val gapMemsb = StringBuilder(64)

        val task = object : Runnable {
            override fun run() {
                Debug.getMemoryInfo(memoryInfo)
                // totalPss is in KB, so 153600 KB reads as 150.0 MB.
                usedMb = memoryInfo.totalPss.toDouble() / 1024

                // 更新峰值内存
                if (peakMemory < usedMb) {
                    peakMemory = usedMb
                }

                // Called once per tick, so its delta covers roughly the one-second gap since the
                // previous sample.
                cpuUsage = computeCpuUsage()

                // 计算内存差值
                gapMb = usedMb - initialMemory

                // The labels are built when this block runs on the main thread, from whatever
                // usedMb, gapMb and cpuUsage hold at that moment.
                runOnUiThread {
                    // 使用StringBuilder优化字符串拼接
                    sb.clear()
                    sb.append("实时内存: ")
                        .append(String.format("%.1f", usedMb))
                        .append(" MB")

                    peaksb.clear()
                    peaksb.append("内存峰值: ")
                        .append(String.format("%.1f", peakMemory))
                        .append(" MB")

                    cpusb.clear()
                    cpusb.append("CPU: ")
                        .append(String.format("%.1f", cpuUsage))
                        .append("%")

                    gapMemsb.clear()
                    gapMemsb.append("内存: ")
                        .append(String.format("%.1f", gapMb))
                        .append(" MB")

                    // 更新UI
                    peakMemText.text = peaksb
                    memText.text = sb
                    cpuText.text = cpusb

                    // Below 20 percent is green and anything else red, so 19.9 is green and 20.0
                    // is red.
                    if (cpuUsage < 20) {
                        cpuText.setTextColor(Color.GREEN)
                    } else {
                        cpuText.setTextColor(Color.RED)
                    }

                    gapMemText.text = gapMemsb

                    // Blue means no baseline yet, when the gap equals the whole PSS; after a
                    // baseline, growth under 30 MB is green and 30 MB or more is red.
                    if (initialMemory == 0.0) {
                        gapMemText.setTextColor(Color.BLUE)
                    } else {
                        if (gapMb < 30) {
                            gapMemText.setTextColor(Color.GREEN)
                        } else {
                            gapMemText.setTextColor(Color.RED)
                        }
                    }
                }
                // The task reposts itself, giving about one sample per second until stopAction
                // removes the pending post; a UI block already queued still runs.
                workerHandler.postDelayed(this, 1000)
            }
        }

        // Runs the first sample at once; later samples come from the task's own repost.
        val startAction: () -> Unit = {
            workerHandler.post(task)
        }

        // removeCallbacks drops every pending post of this task.
        val stopAction: () -> Unit = {
            workerHandler.removeCallbacks(task)
        }

        return Pair(startAction, stopAction)
    }

    private fun computeCpuUsage(): Double {
        // 1. 获取当前时间
        cpuCount = Runtime.getRuntime().availableProcessors()

        // On the first call both baselines are 0, so that sample compares all process CPU time so
        // far against time since boot.
        currentCpuTime = Process.getElapsedCpuTime() // 进程CPU运行时间（毫秒）
        currentWallTime = SystemClock.elapsedRealtime() // 设备启动后总耗时（毫秒）

        cpuDelta = currentCpuTime - lastCpuTime // CPU时间增量
        wallDelta = currentWallTime - lastWallTime // 墙钟时间增量

        // 更新历史记录以备下次计算
        lastCpuTime = currentCpuTime
        lastWallTime = currentWallTime

        // A wall delta of zero or less returns 0.0, so two calls in the same millisecond never
        // divide by zero.
        return if (wallDelta > 0) {
            // 公式：CPU占用率 = (CPU增量时间 / 墙钟增量时间) * 100 / CPU核心数
            (cpuDelta.toDouble() / wallDelta.toDouble()) * 100 / cpuCount
        } else {
            0.0
        }
    }


    /**
     * Frames are counted from animator update callbacks, which fire only while lottieView
     * animates, so the label keeps its last value when playback stops; the counters live in this
     * closure, so each call starts counting afresh.
     */
    private fun startFpsMonitor(){
        // 添加 FPS 计数
        var frameCount = 0
        var lastTime = System.currentTimeMillis()

        val updateListener = ValueAnimator.AnimatorUpdateListener { _ ->
            frameCount++
            val now = System.currentTimeMillis()
            val deltaTime = now - lastTime
            // Rates are computed over windows of at least 100 ms: 6 updates in 100 ms gives 6 *
            // 1000 / 100 = 60, and toInt truncates any fraction.
            if (deltaTime >= 100) { // 每100ms更新一次
                val fps = (frameCount * 1000.0 / deltaTime).toInt()
                fpsText.text = "FPS: $fps"
                frameCount = 0
                lastTime = now
            }
        }

        // Clearing all update listeners first keeps a single counter attached when onResume calls
        // this again; it also removes any other update listener on the view.
        lottieView.removeAllUpdateListeners()
        lottieView.addAnimatorUpdateListener(updateListener)
    }

    /**
     * Adding 0.5 before truncation rounds to the nearest pixel: 101 dp at density 1.5 gives 151.5
     * + 0.5 = 152.0, which becomes 152.
     */
    private fun dpToPx(context: Context, dp: Int): Int {
        val density = context.resources.displayMetrics.density
        return (dp * density + 0.5f).toInt()
    }

    /**
     * Runs in lifecycleScope on the main dispatcher, so the three seconds of delay block nothing;
     * if the activity is destroyed first, the coroutine is cancelled and onMeasured never runs.
     */
    private fun measureInitialMemory(onMeasured: () -> Unit){
        lifecycleScope.launch {
            // 1. 等待 2 秒
            delay(2000)

            // 2. 清理内存
            Runtime.getRuntime().gc()
            System.runFinalization()

            // 3. 等待系统稳定
            delay(1000)

            // 4. 获取更准确的内存数据
            val memoryInfo = android.os.Debug.MemoryInfo()
            android.os.Debug.getMemoryInfo(memoryInfo)
            val rawMemory = memoryInfo.totalPss.toDouble()
            // The baseline is replaced on every load, while peakMemory keeps its old maximum.
            initialMemory = rawMemory / 1024  // totalPss 单位是 KB，转换成 MB

            initmemText.text = String.format("初始内存: %.1f MB", initialMemory)

            // Runs on the main thread after the baseline is stored, so the gap label leaves blue
            // before the animation loads.
            onMeasured()  // 通知外部测量完成
        }
    }

    /**
     * The cache name depends only on the URL, so loading the same URL again skips the network and
     * never refetches changed content.
     */
    private fun loadLottie(url: String) {

        // 使用MD5哈希作为文件名
        val cacheFileNameString = cacheFileName(url)
        val saveFile = getSaveFile(cacheFileNameString)
        // Both paths measure the baseline before calling loadAnimation.
        if (saveFile.exists()) {
            measureInitialMemory{
                loadAnimation(saveFile)
                Toast.makeText(this,"已从缓存中加载", Toast.LENGTH_SHORT).show()
            }
        } else {
            LoadingDialog.show(this,"下载lottie动画中...")
            // The download runs on Dispatchers.IO in its own scope, and the result returns to the
            // main thread for the dialog and toasts.
            CoroutineScope(Dispatchers.IO).launch {
                // downloadTo reports failure as false rather than throwing.
                val success = downloadTo(url, saveFile) // 携带url下载
                withContext(Dispatchers.Main) {
                    LoadingDialog.dismiss()
                    if (success) {
                        Toast.makeText(this@LottieActivity, "下载完成", Toast.LENGTH_SHORT).show()
                        measureInitialMemory {
                            loadAnimation(saveFile)  // 下载后只传 File
                        }
                    } else {
                        Toast.makeText(this@LottieActivity, "下载失败", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }

    }

    /**
     * The argument is the hashed file name. Without write permission below Android 11 it requests
     * permission but returns the internal file, so that download lands in filesDir, and a later
     * call with permission looks in the external directory instead.
     */
    private fun getSaveFile(url: String): File {
        // 检查是否为Android 11+
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Android 11+ 使用应用专属目录
            val dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
            // getExternalFilesDir returns null when shared storage is unavailable, which falls
            // back to internal storage.
            if (dir != null) {
                File(dir, url)
            } else {
                File(filesDir, url) // 备用方案：使用内部存储
            }
        } else {
            // Android 10及以下，检查权限
            val hasWritePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED

            if (hasWritePermission) {
                // 有权限，使用外部存储
                val dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                if (dir != null) {
                    File(dir, url)
                } else {
                    File(filesDir, url) // 备用方案
                }
            } else {
                // 无权限，请求权限
                requestPermissions(
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    REQUEST_STORAGE_PERMISSION
                )
                // 暂时返回内部存储
                File(filesDir, url)
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            REQUEST_STORAGE_PERMISSION -> {
                // An empty result array, as from a cancelled request, counts as denied; neither
                // branch retries a load.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "已获得存储权限", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this, "未获得存储权限，将使用内部存储", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }


    /**
     * MD5 yields 16 bytes, each written as two lowercase hex digits, so the name is always 32 hex
     * characters plus ".json", even for zip content; loadAnimation decides the format from the
     * bytes, not the extension.
     */
    fun cacheFileName(url: String): String {
        // 使用URL的MD5哈希作为文件名
        return MessageDigest.getInstance("MD5")
            .digest(url.toByteArray())
            .joinToString("") { "%02x".format(it) } + ".json"
    }


     /**
      * Makes a blocking OkHttp call, so it must run off the main thread, as loadLottie does. It
      * returns true only when no exception occurs; the non-success case throws on purpose so the
      * outer catch logs it and returns false.
      */
     fun downloadTo(url: String, saveFile: File): Boolean {
        return try {
            Log.d("LottieActivity", "开始下载: $url")

            OkHttpClient().newCall(
                Request.Builder().url(url).build()
            ).execute().use { response ->
                Log.d("LottieActivity", "响应码: ${response.code()}")
                // The error body is read into the log and the exception message before throwing.
                if (!response.isSuccessful) {
                    val errorBody = response.body()?.string() ?: "无错误详情"
                    Log.e("LottieActivity", "下载失败详情: ${response.code()} - $errorBody")
                    throw Exception("下载失败: ${response.code()} - $errorBody")
                }

                // With a null body this block is skipped, nothing is written and true is still
                // returned; loadAnimation then fails on the missing file and shows its failure
                // toast.
                response.body()?.byteStream()?.use { input ->
                    try {
                        saveFile.outputStream().use { output ->
                            input.copyTo(output)
                        }
                    } catch (e: Exception) {
                        // A partial file is deleted so a truncated download is not later taken as
                        // a cache hit by loadLottie.
                        saveFile.delete()
                        throw e
                    }
                }
            }

            Log.d("LottieActivity", "下载成功: $url")
            true
        } catch (e: Exception) {
            Log.e("LottieActivity", "下载异常", e)
            e.printStackTrace()
            false
        }
    }

    /**
     * Parses synchronously on the calling thread, which is the main thread here, choosing zip or
     * JSON by magic bytes and passing the file name as Lottie's cache key.
     */
    private fun loadAnimation(file: File) {
        try {
            val composition = when {
                isZipFile(file) -> {
                    val zipStream = ZipInputStream(file.inputStream())
                    // The sync factory returns a result whose value is null when parsing fails,
                    // which leads to the failure toast below.
                    LottieCompositionFactory.fromZipStreamSync(zipStream, file.name).value
                }
                else -> {
                    val jsonStream = file.inputStream()
                    LottieCompositionFactory.fromJsonInputStreamSync(jsonStream, file.name).value
                }
            }

            if (composition != null) {

                // Acts as a toggle: a load while playing cancels and hides the view, and the next
                // load sets the composition and plays it on an endless loop.
                if(lottieView.isAnimating){
                    lottieView.cancelAnimation()
                    lottieView.visibility = View.GONE
                    Toast.makeText(this, "暂停播放，再次点击播放", Toast.LENGTH_SHORT).show()
                }else{
                    lottieView.setComposition(composition)
                    lottieView.playAnimation()
                    lottieView.repeatCount = LottieDrawable.INFINITE
                    lottieView.visibility = View.VISIBLE
                }



                // Bounds and duration are only logged.
                val size = composition.bounds
                val duration = composition.duration
                Log.d("DebugLottie", "动画尺寸: $size, 时长: $duration")
            } else {
                Toast.makeText(this, "Lottie 加载失败", Toast.LENGTH_SHORT).show()
            }

        }catch (e: Exception){
            e.printStackTrace()
            Toast.makeText(this, "Lottie 加载失调用失败: ${e.message}", Toast.LENGTH_SHORT).show()
        }


    }

    /**
     * Compares the first four bytes with the ZIP local file header signature; a shorter file or
     * any read error gives false, so the file is parsed as JSON.
     */
    private fun isZipFile(file: File): Boolean {
        return try {
            file.inputStream().use { stream ->
                val buffer = ByteArray(4)
                if (stream.read(buffer) != 4) return false

                // 检查文件头魔数（PK\x03\x04）
                buffer[0] == 0x50.toByte() &&
                        buffer[1] == 0x4B.toByte() &&
                        buffer[2] == 0x03.toByte() &&
                        buffer[3] == 0x04.toByte()
            }
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Holds at most one dialog; dismiss clears the reference so the next show builds a fresh one.
     */
    object LoadingDialog {
        private var dialog: AlertDialog? = null

        fun show(context: Context, message: String) {
            if (dialog?.isShowing == true) return  // 防止重复
            val progressBar = ProgressBar(context).apply {
                isIndeterminate = true
            }
            // Not cancelable, so it stays until dismiss, which loadLottie calls on both download
            // outcomes.
            dialog = AlertDialog.Builder(context)
                .setView(progressBar)
                .setMessage(message)
                .setCancelable(false)
                .create()

            dialog?.show()
        }

        fun dismiss() {
            dialog?.dismiss()
            dialog = null
        }
    }



    override fun onResume() {
        super.onResume()

        // Restarts sampling and replaces the FPS listener each time the activity resumes.
        resumeAction?.invoke()
        startFpsMonitor()
    }

    override fun onPause() {
        super.onPause()
        // 当Activity不可见时停止监测，节省资源
        pauseAction?.invoke()
    }

    /**
     * Removes pending samples, then quitSafely lets messages already due run before the looper
     * exits, and the animation is cancelled before super.onDestroy.
     */
    override fun onDestroy() {
        // 确保资源释放
        pauseAction?.invoke()
        memoryMonitorThread?.quitSafely()
        lottieView.cancelAnimation() // 取消所有动画
        super.onDestroy()
    }

}
