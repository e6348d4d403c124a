/*
 * Derives a coarse device tilt from accelerometer and magnetometer readings and reports it to one
 * RotationListener as a code from 0 to 4. startListening registers both sensors and sets the
 * CameraViewModel boolean LiveData to true; stopListening unregisters them. Each accepted event
 * replaces the stored reading for its sensor type. updateOrientation then builds the rotation
 * matrix from both latest arrays and picks the code by whichever of pitch or roll is larger,
 * compared against 25 degrees. Events less than 500 ms after the last accepted one are dropped,
 * whichever sensor sent them.
 */
package com.dradenor.yk.camera.wrapper.image

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import androidx.fragment.app.FragmentActivity
import com.baidu.homework.base.AppContextHolder
import com.baidu.homework.livecommon.util.ActivityUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.dradenor.yk.camera.wrapper.CameraViewModel
import com.dradenor.yk.camera.wrapper.sensor.SensorSource
import kotlin.math.abs

/**
 * 设备方向监听
 */
class DeviceOrientationTracker(
    private val sensorProvider: SensorSource,
    private val context: Context
) : SensorEventListener {

    companion object{
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }
    
    // 定义回调接口，用于通知设备方向变化
    interface RotationListener {
        /**
         * Receives 0, 1, 2, 3 or 4 from updateOrientation on every accepted event, including
         * repeats of the same code.
         */
        fun onRotationChanged(rotation: Int)
    }

    private val sensorManager: SensorManager = AppContextHolder.getApplication().getSystemService(Context.SENSOR_SERVICE) as SensorManager
    /**
     * Holds a reference to the latest event's values array; until both sensors have reported, one
     * of the two arrays is still all zeros.
     */
    private var accelValues = FloatArray(3)  // 存储加速度传感器的值
    private var magValues = FloatArray(3)    // 存储磁力计传感器的值
    private val rotationMatrix = FloatArray(9) // 存储旋转矩阵
    private val orientationAngles = FloatArray(3) // 存储方向角度（方位角、俯仰角、翻滚角）

    private var listener: RotationListener? = null
    /**
     * Pitch or roll must go strictly beyond this many degrees to give a tilted code; at exactly 25
     * or -25 the code is 4.
     */
    private val threshold = 25f  // 设备方向变化的阈值（度）

    private var lastAngle = 0f  // 上一次记录的角度
    /**
     * Wall-clock time of the last accepted event; starting at 0 lets the first event through.
     */
    private var lastEventTime: Long = 0
    /**
     * 启动设备方向监听器
     */
    fun startListening() {
        if (PatchProxy.proxy(
                emptyArray(),
                this,
                changeQuickRedirect,
                false,
                53514,
                emptyArray<Class<*>?>(),
                Void.TYPE
            ).isSupported
        ) return
        // If a registration or the cast of context to FragmentActivity throws, the exception is
        // dropped; sensors registered before it stay registered and the LiveData is not set.
        try {
            // 注册加速度传感器监听器
            sensorManager.registerListener(this, sensorProvider.getSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME)
            // 注册磁力计传感器监听器
            sensorManager.registerListener(this, sensorProvider.getSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_GAME)
            (context as FragmentActivity).let {
                // LiveData.setValue must run on the main thread, so startListening must be called
                // there.
                CameraViewModel.get(it).getBooleanLiveData().value = true
            }
        }catch (e:Exception){

        }


    }

    /**
     * 停止设备方向监听器
     */
    fun stopListening() {
        if (PatchProxy.proxy(
                emptyArray(),
                this,
                changeQuickRedirect,
                false,
                53515,
                emptyArray<Class<*>?>(),
                Void.TYPE
            ).isSupported
        ) return
        // One call removes both sensors, because the same listener was registered for each.
        sensorManager.unregisterListener(this)
    }

    /**
     * 设置设备方向变化的回调监听器
     *
     * @param sensorChangeListener 监听器实例
     */
    fun setListener(sensorChangeListener: RotationListener) {
        if (PatchProxy.proxy(arrayOf(sensorChangeListener), this, changeQuickRedirect, false, 53516, arrayOf(
                RotationListener::class.java), Void.TYPE).isSupported
        ) return
        // Only one listener is kept; a later call replaces the earlier one.
        this.listener = sensorChangeListener
    }

    // 当传感器值发生变化时回调
    override fun onSensorChanged(event: SensorEvent?) {
        if (PatchProxy.proxy(arrayOf(event), this, changeQuickRedirect, false, 53517, arrayOf(
                SensorEvent::class.java), Void.TYPE).isSupported
        ) return
        // The 500 ms gate is shared by both sensors: if the accelerometer is accepted at 0 ms, a
        // magnetometer event at 100 ms is dropped and one at 600 ms is accepted. Each accepted
        // event therefore refreshes only one of the two arrays.
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastEventTime < 500) {
            return
        }
        // The time is stored before the page check, so an event dropped for an invalid page still
        // starts a new 500 ms window.
        lastEventTime = currentTime
        // 检查页面是否有效
        if (ActivityUtils.isInvalid(context)) {
            return
        }

        // A null event passes the gates and moves lastEventTime but changes nothing else.
        event?.let {
            // Any other sensor type leaves both arrays as they were and still triggers a
            // recalculation from the stored values.
            when (it.sensor.type) {
                Sensor.TYPE_ACCELEROMETER -> {
                    // 更新加速度传感器的值
                    accelValues = it.values
                }

                Sensor.TYPE_MAGNETIC_FIELD -> {
                    // 更新磁力计传感器的值
                    magValues = it.values
                }
            }

            // 计算设备方向的角度
            updateOrientation(accelValues, magValues)
        }
    }

    // 当传感器精度发生变化时回调（此处没有实际逻辑）
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    // 计算设备方向并根据角度触发回调
    private fun updateOrientation(accelValues: FloatArray, magValues: FloatArray) {
        // After this check, a false result from getRotationMatrix ends the call with no callback;
        // the inclination matrix is not requested.
        if (PatchProxy.proxy(
                arrayOf(accelValues, magValues),
                this,
                changeQuickRedirect,
                false,
                53518,
                arrayOf(FloatArray::class.java, FloatArray::class.java),
                Void.TYPE
            ).isSupported
        ) return
        // 获取旋转矩阵
        if (!SensorManager.getRotationMatrix(rotationMatrix, null, accelValues, magValues)) return

        // 从旋转矩阵中获取方向角度（弧度）
        SensorManager.getOrientation(rotationMatrix, orientationAngles)

        // 将弧度转换为度
        orientationAngles[0] = Math.toDegrees(orientationAngles[0].toDouble()).toFloat()  // 方位角
        orientationAngles[1] = Math.toDegrees(orientationAngles[1].toDouble()).toFloat()  // 俯仰角
        orientationAngles[2] = Math.toDegrees(orientationAngles[2].toDouble()).toFloat()  // 翻滚角

        // 比较俯仰角与翻滚角，按倾斜更大的方向判断
        if (abs(orientationAngles[1]) >= abs(orientationAngles[2])) {
            // Pitch wins ties: for pitch 30 and roll -30, |30| >= |-30| holds, and 30 > 25 gives
            // code 3.
            when {
                // A pitch below -25 gives 2, above 25 gives 3, and anything from -25 to 25 gives
                // 4; for example, pitch -40 with roll 10 reports 2.
                orientationAngles[1] < -threshold -> {
                    listener?.onRotationChanged(2)
                }
                orientationAngles[1] > threshold -> {
                    listener?.onRotationChanged(3)
                }
                else -> {
                    // 设备水平
                    listener?.onRotationChanged(4)
                }
            }
            lastAngle = orientationAngles[1]
        } else {
            // Here roll is larger: above 25 gives 0, below -25 gives 1, and otherwise 4; for
            // example, pitch 5 with roll -60 reports 1.
            when {
                orientationAngles[2] > threshold  -> {
                    listener?.onRotationChanged(0)
                }
                orientationAngles[2] < -threshold -> {
                    listener?.onRotationChanged(1)
                }
                else -> {
                    // 设备水平
                    listener?.onRotationChanged(4)
                }
            }
            lastAngle = orientationAngles[2]
        }
    }
}
