package com.baidu.techain.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.notification.model.styleenum.InnerStyleLayout;

import java.io.ByteArrayOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/**
 * The push SDK (a host outside this tree) hands a pushed message to the app's notification
 * builders, as it would: the banner picture is fetched and put into the notification; a picture
 * that can't be fetched leaves the notification as it was and disables the builder.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerNotificationBuilderTest {
    /**
     * A fresh server for each test object, stopped after each test, so its call log starts empty.
     */
    private final StandInServer server = StandInServer.start();
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void stop() {
        server.stop();
    }

    private MessageV3 message(String bannerPath, String expandablePath) {
        MessageV3 message = new MessageV3();
        message.setTitle("Class at 7");
        message.setContent("Your lesson starts soon");
        message.getNotificationStyle().setInnerStyle(InnerStyleLayout.EXPANDABLE_PIC.getCode());
        message.getNotificationStyle().setBannerImageUrl(server.url() + bannerPath);
        message.getNotificationStyle().setExpandableImageUrl(server.url() + expandablePath);
        return message;
    }

    @Test
    public void aPushedBannerMessageGetsItsPicturesAndBigText() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // One 8 by 4 PNG, served at both paths with the image/png type.
        Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        server.put("/push/banner.png", "image/png", png.toByteArray());
        server.put("/push/big.png", "image/png", png.toByteArray());
        MessageV3 message = message("/push/banner.png", "/push/big.png");
        // FLAG_IMMUTABLE, because apps targeting Android 12 or later must give a mutability flag
        // for a PendingIntent.
        PendingIntent open = PendingIntent.getActivity(app, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);

        Notification.Builder builder = new Notification.Builder(app, "push");
        // The big-text builder writes into the Builder before build(); the banner builder later
        // works on the built Notification itself.
        new BigTextNotificationBuilder(app, new PushNotificationBuilder()).buildNotification(builder, message);
        Notification notification = builder.build();
        assertEquals("Your lesson starts soon", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());

        BannerNotificationBuilder banner = new BannerNotificationBuilder(app, new PushNotificationBuilder());
        banner.buildNotification(notification, message, open);
        assertFalse(banner.isDisabled());
        assertNotNull("banner view", notification.contentView);
        assertNotNull("expanded picture view", notification.bigContentView);
        assertEquals(1, server.calls("/push/banner.png").size());
        assertEquals(1, server.calls("/push/big.png").size());
    }

    @Test
    public void aPictureThatCannotBeFetchedLeavesTheNotificationAsItWas() {
        // A bare notification with no content views set, kept so the banner builder's effect can
        // be compared against it.
        Notification notification = new Notification.Builder(app, "push").build();
        RemoteViews before = notification.contentView;
        BannerNotificationBuilder banner = new BannerNotificationBuilder(app, new PushNotificationBuilder());
        // Nothing is put at /push/gone.png, so the banner fetch fails; no pending intent is
        // passed.
        banner.buildNotification(notification, message("/push/gone.png", "/push/big.png"), null);
        assertTrue(banner.isDisabled());
        assertSame(before, notification.contentView);
        assertNull(notification.bigContentView);
        assertEquals(1, server.calls("/push/gone.png").size());
        assertTrue("the expanded picture is not fetched without a banner", server.calls("/push/big.png").isEmpty());
    }
}
