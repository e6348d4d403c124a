package com.dradenor.net.cdn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.baidu.homework.base.CdnConfig;
import com.dradenor.net.NetClient;

import java.io.IOException;
import java.net.URI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;
import zyb.okhttp3.MediaType;
import zyb.okhttp3.OkHttpClient;
import zyb.okhttp3.Request;
import zyb.okhttp3.RequestBody;
import zyb.okhttp3.Response;

/** With CDN on (the start-up turns it on), a GET whose host fails is sent again to its backup. */
@RunWith(RobolectricTestRunner.class)
public class CdnFailoverTest {
    private final StandInServer server = StandInServer.start();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void failedHostIsSwappedForItsBackupForGetsOnly() throws Exception {
        // the start-up's own rules load finishes first (this host had no rules then)
        for (int i = 0; i < 250 && CdnManager.getInstance().getHostProvider() == null; i++) {
            Thread.sleep(20);
        }
        // 127.0.0.2 has no server: its requests fail; the rules name this machine's server as its backup
        server.put("/api/cdn/domainlist", "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"rules\":{\"127.0.0.2\":[\"127.0.0.1\"]}}}");
        server.put("/res/a.json", "{\"a\":1}");
        CdnConfig.instance.setEnabled(true);
        for (int i = 0; i < 250 && CdnManager.getInstance().getHostProvider().getHosts("127.0.0.2") == null; i++) {
            Thread.sleep(20);
        }
        assertNotNull("rules loaded from the API host", CdnManager.getInstance().getHostProvider().getHosts("127.0.0.2"));
        // The rules request's query string starts with the appkey parameter.
        assertTrue(server.calls("/api/cdn/domainlist").get(0).query.startsWith("appkey="));

        OkHttpClient client = NetClient.getInstance().newBuilder().build();
        String url = "http://127.0.0.2:" + URI.create(server.url()).getPort() + "/res/a.json";
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(200, response.code());
            assertEquals("{\"a\":1}", response.body().string());
        }
        assertEquals(1, server.calls("/res/a.json").size());

        // A POST to the failing host must raise IOException, and the served path's count stays at
        // one.
        try {
            client.newCall(new Request.Builder().url(url)
                    .post(RequestBody.create(MediaType.parse("text/plain"), "x")).build()).execute();
            fail("a POST stays on its host");
        } catch (IOException expected) {
            assertEquals(1, server.calls("/res/a.json").size());
        }
    }
}
