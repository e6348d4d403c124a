/*
 * Replaces ImagePicker's behavior through its static changeQuickRedirect hook to record the
 * arguments StoragePermissionHelper passes when both storage permissions are held. It checks that
 * a single pick turns the original-image option on. The hook is static, so it is reset after each
 * test.
 */
package com.baidu.homework.common.camera.picker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A single pick with storage permission held opens the picker with the original-image option on. */
@RunWith(RobolectricTestRunner.class)
public class StoragePermissionHelperTest {
    @After
    public void unhook() {
        ImagePicker.changeQuickRedirect = null;
    }

    @Test
    public void aSinglePickOffersTheOriginalImage() {
        // Both permissions are granted up front, so the helper can go on to the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-slot holder lets the anonymous hook store the arguments while the array reference
        // stays effectively final.
        Object[][] opened = new Object[1][];
        // records the picker's arguments in place of opening it
        ImagePicker.changeQuickRedirect = new ChangeQuickRedirect() {
            @Override
            public boolean isSupport(String methodName, Object[] args) {
                // Only calls under this one method key are taken over.
                return methodName.equals("static:5424");
            }

            @Override
            public Object accessDispatch(String methodName, Object[] args) {
                opened[0] = args;
                return null;
            }
        };
        StoragePermissionHelper.openGalleryChecked(activity, 1, 7, granted -> { });
        // The fourth argument is the original-image flag, passed as a byte.
        assertEquals("isOriginalEnable", (byte) 1, opened[0][3]);
    }
}
