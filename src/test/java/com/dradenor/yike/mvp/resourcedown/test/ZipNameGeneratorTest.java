package com.dradenor.yike.mvp.resourcedown.test;

import static org.junit.Assert.assertEquals;

import com.dradenor.yike.mvp.resourcedown.preload.ResourcePreloadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZipNameGeneratorTest {

    /** With no preload download listed, the generator still names a zip instead of dividing by zero. */
    @Test
    public void aNameIsGivenWhileNoDownloadIsListed() {
        assertEquals(0, ResourcePreloadManager.getInstance().getDownloadList().size());
        assertEquals("zipName_0", ZipNameGenerator.nextZipName());
    }
}
