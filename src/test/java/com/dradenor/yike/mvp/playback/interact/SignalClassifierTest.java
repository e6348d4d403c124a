package com.dradenor.yike.mvp.playback.interact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The replay's index lines and the open/close rules its interaction list is built from. */
@RunWith(RobolectricTestRunner.class)
public class SignalClassifierTest {

    @Test
    public void indexLinesAndOpenCloseRules() {
        IndexItem practice = new IndexItem("12,p1,0,64,5000,36006");
        assertEquals(12L, practice.packageId);
        assertEquals(5000L, practice.timestamp);
        assertEquals(-1L, new IndexItem("12,p1,0").packageId);
        assertEquals(-1L, new IndexItem("x,p1,0,64,5000,36006").packageId);

        assertEquals(1, SignalClassifier.getCategory(practice));
        assertTrue(SignalClassifier.isQuestionSent(practice));
        assertFalse(SignalClassifier.isQuestionClosed(practice));
        IndexItem practiceEnd = new IndexItem("13,p1,64,64,9000,36007");
        assertTrue(SignalClassifier.isQuestionClosed(practiceEnd));
        assertFalse(SignalClassifier.isQuestionSent(practiceEnd));

        assertEquals(5, SignalClassifier.getCategory(new IndexItem("14,p1,0,1,1,36018")));
        assertEquals(6, SignalClassifier.getCategory(new IndexItem("15,p1,0,1,1,36003")));
        assertEquals(4, SignalClassifier.getCategory(new IndexItem("16,p1,0,1,1,36009")));
        assertEquals(0, SignalClassifier.getCategory(new IndexItem("17,p1,0,1,1,100")));
        assertEquals("", SignalClassifier.getCategoryName(new IndexItem("17,p1,0,1,1,100")));
    }
}
