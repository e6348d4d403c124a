/*
 * Serializes a rank holding one tts url bean and reads it back, checking the url survives.
 */
package com.dradenor.yike.mvp.lib_live_praise_rank.model;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

/** A rank is Serializable, so one with tts urls survives a round trip, e.g. as an intent extra. */
public class CommonPraiseRankTest {

    @Test
    public void rankWithTtsUrlsSerializes() throws Exception {
        TtlUrlListBean tts = new TtlUrlListBean();
        tts.setUrl("https://cdn.example/tts/1.mp3");
        CommonPraiseRank rank = new CommonPraiseRank();
        rank.setTtsUrlList(new TtlUrlListBean[]{tts});

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the stream in try-with-resources flushes its buffered data, so toByteArray below
        // sees the whole object.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(rank);
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            CommonPraiseRank copy = (CommonPraiseRank) in.readObject();
            // writeObject throws NotSerializableException if any reachable field isn't
            // serializable, so reaching this check already shows the tts bean serializes.
            assertEquals("https://cdn.example/tts/1.mp3", copy.getTtsUrlList()[0].getUrl());
        }
    }
}
