/*
 * Opens PrivacyActivity with a URL and title and finds its WebView. It then checks, through
 * Robolectric's shadow, which URL was loaded and that JavaScript is on. A link that already
 * carries the source mark is expected to load as given.
 */
package com.baidu.homework.activity.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The privacy page loads its link with the app's source mark, with scripts on and no cache. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {

    /**
     * Builds and sets up the page for url and returns its WebView, so the shadow can report the
     * last loaded URL.
     */
    private static WebView open(String url) {
        Activity page = Robolectric.buildActivity(PrivacyActivity.class,
                PrivacyActivity.createIntent(RuntimeEnvironment.getApplication(), url, "Privacy")).setup().get();
        return page.findViewById(R.id.activity_init_privacy_webview);
    }

    @Test
    public void theSourceMarkIsAddedOnce() {
        WebView web = open("https://m.example/privacy?a=1");
        // The mark is appended with & because the link already has a query.
        assertEquals("https://m.example/privacy?a=1&na__zyb_source__=youxue", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // A link already carrying the mark, even with another value, loads unchanged, so the mark
        // is never doubled.
        assertEquals("https://m.example/p?na__zyb_source__=other",
                shadowOf(open("https://m.example/p?na__zyb_source__=other")).getLastLoadedUrl());
    }
}
