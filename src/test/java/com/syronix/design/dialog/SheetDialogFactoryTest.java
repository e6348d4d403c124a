package com.syronix.design.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** J46: a page opens a bottom sheet from the UI kit's factory and closes it again through it. */
@RunWith(RobolectricTestRunner.class)
public class SheetDialogFactoryTest {

    @Test
    public void sheetShowsTitleAndContentAndClosesThroughTheFactory() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);
        AppCompatActivity activity = controller.setup().get();
        TextView content = new TextView(activity);
        content.setText("choose a course");

        SheetDialogFactory factory = new SheetDialogFactory();
        BottomSheetDialog dialog = factory.newSheetDialog(activity)
                .setTitle("Courses").setContentView(content).setShowCloseButton(true).create();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertTrue("the caller's view is inside the sheet", content.isAttachedToWindow());
        factory.dismissDialog();
        assertFalse(dialog.isShowing());
    }
}
