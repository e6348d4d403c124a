package com.dradenor.yk.camera;

import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The focus area is built from the preview size and the camera; before either is known there is none.
 */
@RunWith(RobolectricTestRunner.class)
public class FocusAreaManagerTest {

    @Test
    public void withNoPreviewSizeYetThereIsNoFocusArea() {
        assertNull(new FocusAreaManager().getFocusRect());
    }
}
