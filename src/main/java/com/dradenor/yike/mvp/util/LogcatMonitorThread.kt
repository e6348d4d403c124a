/*
 * Runs a thread that starts a logcat process limited to this app's own process and forwards each
 * line it prints to the Arc log under the "deer_room" type. Lines that contain the >>>Arc<<<
 * marker are skipped. Everything happens inside run, which opens the reader and closes it in its
 * finally block. The thread must be started with start() so that run executes off the caller's
 * thread.
 */
package com.dradenor.yike.mvp.util

import android.app.ActivityManager
import android.content.Context
import com.baidu.homework.base.AppContextHolder
import com.syronix.arc.gate.Arc
import java.io.BufferedReader
import java.io.InputStreamReader

/**
 * 读取本进程的 logcat 输出并写入 Arc 日志
 */
class LogcatMonitorThread : Thread("DeerLogcatMonitorThread") {
    companion object

    private var logcatReader: BufferedReader? = null
    /**
     * --pid limits output to this process, and -v time puts a timestamp at the start of each line;
     * the pid is read once, when the object is built.
     */
    private val logcatCommand: String = "logcat -v time --pid=${android.os.Process.myPid()}"

    private var activityManager: ActivityManager =
        AppContextHolder.getAppContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

    override fun run() {
        // Maximum priority asks the scheduler to let the reader keep up with incoming log output.
        priority = Thread.MAX_PRIORITY
        try {
            val logcatProcess = Runtime.getRuntime().exec(logcatCommand)
            logcatReader = BufferedReader(InputStreamReader(logcatProcess?.inputStream))
            // The loop ends when the stream reaches its end or an error is thrown, after which the
            // finally block closes the reader.
            while (true) {
                // readLine returns null once the logcat process closes its output, and the elvis
                // break turns that into the loop's exit.
                val logline = logcatReader?.readLine() ?: break
                // 跳过带有 >>>Arc<<< 标记的日志行
                if (!logline.contains(">>>Arc<<<")) {
                    Arc.writeLogWithType("deer_room", 2, "deerLog", logline,
                        "", "", "")
                }
            }
        } catch (throwable: Throwable) {
            // Any failure, from exec to reading or writing, ends monitoring; the error is only
            // printed and nothing restarts the process.
            throwable.printStackTrace()
        } finally {
            try {
                logcatReader?.close()
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
            }
        }
    }
}
