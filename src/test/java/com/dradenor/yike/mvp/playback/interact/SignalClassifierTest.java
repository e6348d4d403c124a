/*
 * Checks how comma-separated index lines parse into IndexItem fields and how SignalClassifier
 * sorts them by signal number and by the two offset fields. It then writes a one-record signal
 * file into the cache directory and checks that a practice signal's description comes from that
 * record's exerciseNum.
 */
package com.dradenor.yike.mvp.playback.interact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The replay's index lines and the open/close rules its interaction list is built from. */
@RunWith(RobolectricTestRunner.class)
public class SignalClassifierTest {

    @Test
    public void indexLinesAndOpenCloseRules() {
        // Fields by position: package id 12, page p1, 0 and 64, timestamp 5000, and signal number
        // 36006, which decides the category.
        IndexItem practice = new IndexItem("12,p1,0,64,5000,36006");
        assertEquals(12L, practice.packageId);
        assertEquals(5000L, practice.timestamp);
        // A line with fewer than six fields, or a non-numeric first field, leaves packageId at -1.
        assertEquals(-1L, new IndexItem("12,p1,0").packageId);
        assertEquals(-1L, new IndexItem("x,p1,0,64,5000,36006").packageId);

        assertEquals(1, SignalClassifier.getCategory(practice));
        assertTrue(SignalClassifier.isQuestionSent(practice));
        assertFalse(SignalClassifier.isQuestionClosed(practice));
        // Same signal number, but with the third and fourth fields equal (64,64) it counts as
        // closed and not sent; with 0,64 it counted as sent.
        IndexItem practiceEnd = new IndexItem("13,p1,64,64,9000,36007");
        assertTrue(SignalClassifier.isQuestionClosed(practiceEnd));
        assertFalse(SignalClassifier.isQuestionSent(practiceEnd));

        assertEquals(5, SignalClassifier.getCategory(new IndexItem("14,p1,0,1,1,36018")));
        assertEquals(6, SignalClassifier.getCategory(new IndexItem("15,p1,0,1,1,36003")));
        assertEquals(4, SignalClassifier.getCategory(new IndexItem("16,p1,0,1,1,36009")));
        // An unknown signal number gets category 0 and an empty name.
        assertEquals(0, SignalClassifier.getCategory(new IndexItem("17,p1,0,1,1,100")));
        assertEquals("", SignalClassifier.getCategoryName(new IndexItem("17,p1,0,1,1,100")));
    }

    @Test
    public void aPracticeSignalIsDescribedByItsExerciseNumber() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        // Directory, empty middle part, and the prefix "signals", which forms the file name
        // written below together with page id p1.
        PlaybackIndexManager.getInstance().setFilePaths(dir.getPath(), "", "signals");
        byte[] record = "{\"pageId\":\"p1\",\"t\":5,\"sig_no\":36006,\"lessonId\":1,\"data\":{\"exerciseNum\":3}}".getBytes("UTF-8");
        // The record is framed as a 4-byte big-endian length from writeInt, followed by the UTF-8
        // JSON.
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(dir, "signals_p1.MYD")))) {
            out.writeInt(record.length);
            out.write(record);
        }
        // Clears the reader's cache so it reads the file just written rather than any content it
        // cached earlier.
        SignalReader.clearCache();

        // The fourth field, record.length + 4, spans the length prefix plus the record from offset
        // 0; the description is exerciseNum, 3.
        assertEquals("3", SignalClassifier.getDescription(new IndexItem("21,p1,0," + (record.length + 4) + ",5000,36006")));
    }
}
