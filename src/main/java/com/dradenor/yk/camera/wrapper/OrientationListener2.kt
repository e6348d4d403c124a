/*
 * Forwards each angle from Android's OrientationEventListener to
 * InRoomCorrectCameraActivity.onDeviceRotated, unless PatchProxy takes the call; events arrive
 * only after enable() is called.
 */
package com.dradenor.yk.camera.wrapper

import android.view.OrientationEventListener
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class OrientationListener2(private val activity: InRoomCorrectCameraActivity) : OrientationEventListener(activity) {

    companion object{
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }

    override fun onOrientationChanged(orientation: Int) {
        if (PatchProxy.proxy(
                arrayOf(orientation),
                this,
                changeQuickRedirect,
                false,
                53288,
                arrayOf(Int::class.java),
                Void.TYPE
            ).isSupported
        ) return
        // The angle is 0 to 359 degrees, or ORIENTATION_UNKNOWN (-1) when the device lies flat,
        // and it is passed on unchanged.
        activity.onDeviceRotated(orientation)
    }
}
