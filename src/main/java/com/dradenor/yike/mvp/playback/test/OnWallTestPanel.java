/*
 * Adds a test-panel entry that, when tapped, adds three buttons, and each of those builds a fake
 * video media message with a fixed JSON payload and passes it to the MVP message dispatcher.
 * bindMenu is the static entry point and forwards to the shared Binder2 instance. bind registers
 * the top-level callback button, and only when its callback fires does bindItems add the three
 * wall buttons. All three messages use the same signal number and interaction id 510179, and
 * differ in their JSON, chiefly optype 1, 3 or 5. Every method first runs a PatchProxy check and
 * returns early when that check reports the call as supported.
 */
package com.dradenor.yike.mvp.playback.test;

import android.view.View;

import com.baidu.homework.base.Callback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.message.MvpMessageDispatcher;
import com.dradenor.yike.mvp.video.VideoSignal;

/**
 * 个性化上墙
 */
public final class OnWallTestPanel {
    /**
     * Patch redirect passed to PatchProxy.proxy in bindMenu. When the proxy reports a call as
     * supported, the method body below the check is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shared binder used by bindMenu. Binder2's constructor is private, so classes other than
     * OnWallTestPanel cannot create another.
     */
    public static final OnWallTestPanel.Binder2 instance = new OnWallTestPanel.Binder2();

    /**
     * Static entry point. After the patch check it only delegates to instance.bind, so a null
     * wrapper is handled there and not here.
     */
    public static final void bindMenu(TestPanel wrapper) {
        // When isSupported is true the rest of the body is skipped. The same guard, each with its
        // own id, opens every method below.
        if (PatchProxy.proxy(new Object[]{wrapper}, (Object)null, changeQuickRedirect, true, 43187, new Class[]{TestPanel.class}, Void.TYPE).isSupported) {
            return;
        }

        instance.bind(wrapper);
    }

    /**
     * Holds the binding logic. Its only state is the patch hook, so the one shared instance can be
     * reused for any number of panels.
     */
    public static final class Binder2 {
        public static ChangeQuickRedirect changeQuickRedirect;

        private Binder2() {
        }

        /**
         * Registers one callback button on wrapper. The three wall buttons are created lazily,
         * inside that button's callback, so nothing else is added until it is tapped. A null
         * wrapper adds nothing.
         */
        public final void bind(TestPanel wrapper) {
            if (PatchProxy.proxy(new Object[]{wrapper}, this, changeQuickRedirect, false, 43188, new Class[]{TestPanel.class}, Void.TYPE).isSupported) {
                return;
            }

            if (wrapper != null) {
                // The lambda captures wrapper, which was checked non-null just above. This is what
                // lets bindItems use it without its own null check.
                wrapper.addCallbackButton("个性化上墙", (Callback<Object>) (v) -> {
                    Binder2.bindItems(wrapper, v);
                });
            }

        }

        /**
         * Adds the open, update and close buttons in that order. It relies on bind's null check
         * for wrapper. The callback argument v is accepted but not read.
         */
        private static final void bindItems(TestPanel wrapper, Object v) {
            if (PatchProxy.proxy(new Object[]{wrapper, v}, null, changeQuickRedirect, true, 43192, new Class[]{TestPanel.class, Object.class}, Void.TYPE).isSupported) {
                return;
            }

            wrapper.addButton("上墙", (View.OnClickListener) (view) -> {
                sendOnWallMessage(view);
            });
            wrapper.addButton("上墙更新", (View.OnClickListener) (view) -> {
                sendOnWallUpdateMessage(view);
            });
            wrapper.addButton("上墙关闭", (View.OnClickListener) (view) -> {
                sendOnWallCloseMessage(view);
            });
        }

        /**
         * Sends the opening message, with optype 1. It carries a webBudelData block with pid 120,
         * a 100 by 100 display and interaction id 510179, plus a nine-slot wallData list. In that
         * list only slot id 1 has user fields, name, avatar and emoticon, while ids 2 to 9 hold
         * just id and type 0. The clicked view is not used.
         */
        private static final void sendOnWallMessage(View view) {
            if (PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 43189, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }

            VideoSignal.MediaMessage msg = new VideoSignal.MediaMessage();
            // isFake is set to true and sig_no to 36002 in all three builders. Receivers can
            // therefore separate open, update and close only by the JSON contents.
            msg.isFake = true;
            msg.sig_no = 36002;
            // wallRound -1, traceId, startTimeStamp and the shareMap entry, key 415144 mapping to
            // i 510179, are the same literals used in the update payload. The close payload
            // repeats all of these except wallRound.
            msg.msg = "{\n    \"zbtk\": 1,\n    \"webBudelData\": {\n      \"url\": \"https://test.example/static/hy/xq-plugin/wall.html?wallbg=https://cdn2.example/kzt_test/img/2a44b2886f1696037204472e0e019b6a.png&avatarbg=https://cdn.example/kzt_test/img/6e607cac212c82369983e9df83f7b3bf.png\",\n      \"pid\": 120,\n      \"interactui\": 1,\n      \"interactid\": 510179,\n      \"display\": {\n        \"width\": 100,\n        \"useRate\": 1,\n        \"liveArea\": 2,\n        \"height\": 100,\n        \"displaytype\": 2,\n        \"align\": 2\n      }\n    },\n    \"wallRound\": -1,\n    \"wallData\": [\n      {\n        \"uname\": \"就是我自己\",\n        \"uid\": 1,\n        \"type\": 0,\n        \"text\": \"\",\n        \"pendantUrl\": \"\",\n        \"labelUrl\": \"https://cdn.example/kzt/img/17ee040a61a47834dd4180e00d8831ff.png\",\n        \"id\": 1,\n        \"emoticon\": {\n          \"png\": \"https://cdn.example/emoji/normal/v1/49c928c958e4c64e6ec4f73d2e34951f.png\",\n          \"name\": \"掉坑了\"\n        },\n        \"avatar\": \"https://img.example/img_0faab9553c20df1df031eaa9c855d84a.jpg\"\n      },\n      {\n        \"type\": 0,\n        \"id\": 2\n      },\n      {\n        \"type\": 0,\n        \"id\": 3\n      },\n      {\n        \"type\": 0,\n        \"id\": 4\n      },\n      {\n        \"type\": 0,\n        \"id\": 5\n      },\n      {\n        \"type\": 0,\n        \"id\": 6\n      },\n      {\n        \"type\": 0,\n        \"id\": 7\n      },\n      {\n        \"type\": 0,\n        \"id\": 8\n      },\n      {\n        \"type\": 0,\n        \"id\": 9\n      }\n    ],\n    \"traceId\": \"efff07ae2a22e\",\n    \"startTimeStamp\": 1650009787637,\n    \"shareMap\": {\n      \"415144\": {\n        \"i\": 510179\n      }\n    },\n    \"optype\": 1,\n    \"interactui\": 1,\n    \"interactId\": 510179,\n    \"interactid\": 510179,\n    \"flag\": 1\n  }";
            // The message goes to the dispatcher singleton through its video-message path. Nothing
            // is returned, and the outcome is not checked.
            MvpMessageDispatcher.getInstance().dispatchVideoMessage(msg);
        }

        /**
         * Sends the update message, with optype 3, carrying a full nine-slot wall. Slots 1, 3, 4,
         * 5, 8 and 9 have uid, name, text and avatar, and slots 2, 6 and 7 hold only id and type
         * 0. Slots 1 and 9 also carry an emoticon.
         */
        private static final void sendOnWallUpdateMessage(View view) {
            if (PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 43190, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }

            VideoSignal.MediaMessage msg = new VideoSignal.MediaMessage();
            msg.isFake = true;
            msg.sig_no = 36002;
            // Unlike the opening payload, this one adds a data block with optType 3 and pid 120.
            // Its url, in both data and webBudelData, leaves the wallbg and avatarbg query values
            // empty.
            msg.msg = "{\n            \"wallRound\": -1,\n            \"wallData\": [\n                {\n                    \"id\": 1,\n                    \"type\": 0,\n                    \"uid\": 1,\n                    \"uname\": \"就是我自己\",\n                    \"text\": \"\",\n                    \"avatar\": \"https://img.example/img_0faab9553c20df1df031eaa9c855d84a.jpg\",\n                    \"pendantUrl\": \"\",\n                    \"emoticon\": {\n                        \"name\": \"掉坑了\",\n                        \"png\": \"https://cdn.example/emoji/normal/v1/49c928c958e4c64e6ec4f73d2e34951f.png\"\n                    },\n                    \"labelUrl\": \"https://cdn.example/kzt/img/17ee040a61a47834dd4180e00d8831ff.png\"\n                },\n                {\n                    \"id\": 2,\n                    \"type\": 0\n                },\n                {\n                    \"id\": 3,\n                    \"type\": 0,\n                    \"uid\": 3,\n                    \"uname\": \"小可可\",\n                    \"text\": \"33333333333\",\n                    \"avatar\": \"https://img.example/img_0faab9553c20df1df031eaa9c855d84a.jpg\",\n                    \"pendantUrl\": \"\",\n                    \"labelUrl\": \"\"\n                },\n                {\n                    \"id\": 4,\n                    \"type\": 0,\n                    \"uid\": 4,\n                    \"uname\": \"小爱爱\",\n                    \"text\": \"4444444444444\",\n                    \"avatar\": \"https://img.example/img_0faab9553c20df1df031eaa9c855d84a.jpg\",\n                    \"pendantUrl\": \"\",\n                    \"labelUrl\": \"https://cdn.example/kzt/img/17ee040a61a47834dd4180e00d8831ff.png\"\n                },\n                {\n                    \"id\": 5,\n                    \"type\": 0,\n                    \"uid\": 5,\n                    \"uname\": \"小甜甜\",\n                    \"text\": \"6666666666666666\",\n                    \"avatar\": \"https://img.example/img_0faab9553c20df1df031eaa9c855d84a.jpg\",\n                    \"pendantUrl\": \"\",\n                    \"labelUrl\": \"https://cdn.example/kzt/img/17ee040a61a47834dd4180e00d8831ff.png\"\n                },\n                {\n                    \"id\": 6,\n                    \"type\": 0\n                },\n                {\n                    \"id\": 7,\n                    \"type\": 0\n                },\n                {\n                    \"id\": 8,\n                    \"type\": 0,\n                    \"uid\": 8,\n                    \"uname\": \"小心心\",\n                    \"text\": \"范德萨范德萨发的萨芬打发的撒范德萨范德萨发的萨芬打发的撒\",\n                    \"avatar\": \"https://img.example/img_0faab9553c20df1df031eaa9c855d84a.jpg\",\n                    \"pendantUrl\": \"\",\n                    \"labelUrl\": \"\"\n                },\n                {\n                    \"id\": 9,\n                    \"type\": 0,\n                    \"uid\": 9,\n                    \"uname\": \"小太阳同\",\n                    \"text\": \"99999999\",\n                    \"avatar\": \"https://img.example/img_0faab9553c20df1df031eaa9c855d84a.jpg\",\n                    \"pendantUrl\": \"\",\n                    \"emoticon\": {\n                        \"name\": \"掉坑了\",\n                        \"png\": \"https://cdn.example/emoji/normal/v1/49c928c958e4c64e6ec4f73d2e34951f.png\"\n                    },\n                    \"labelUrl\": \"https://cdn.example/kzt/img/17ee040a61a47834dd4180e00d8831ff.png\"\n                }\n            ],\n            \"data\": {\n                \"optType\": 3,\n                \"pid\": 120,\n                \"url\": \"https://test.example/static/hy/xq-plugin/wall.html?wallbg=&avatarbg=\"\n            },\n            \"flag\": 1,\n            \"interactId\": 510179,\n            \"interactid\": 510179,\n            \"interactui\": 1,\n            \"optype\": 3,\n            \"shareMap\": {\n                \"415144\": {\n                    \"i\": 510179\n                }\n            },\n            \"startTimeStamp\": 1650009787637,\n            \"traceId\": \"efff07ae2a22e\",\n            \"webBudelData\": {\n                \"display\": {\n                    \"align\": 2,\n                    \"displaytype\": 2,\n                    \"height\": 100,\n                    \"liveArea\": 2,\n                    \"useRate\": 1,\n                    \"width\": 100\n                },\n                \"interactid\": 510179,\n                \"interactui\": 1,\n                \"pid\": 120,\n                \"url\": \"https://test.example/static/hy/xq-plugin/wall.html?wallbg=&avatarbg=\"\n            },\n            \"zbtk\": 1\n        }";
            MvpMessageDispatcher.getInstance().dispatchVideoMessage(msg);
        }

        /**
         * Sends the close message, with optype 5. Its payload has no wallData and no wallRound. It
         * keeps only the data block, with optType 5, the webBudelData block and the shared id,
         * flag and trace fields.
         */
        private static final void sendOnWallCloseMessage(View view) {
            if (PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 43191, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }

            VideoSignal.MediaMessage msg = new VideoSignal.MediaMessage();
            msg.isFake = true;
            msg.sig_no = 36002;
            msg.msg = "{\n            \"data\": {\n                \"optType\": 5,\n                \"pid\": 120,\n                \"url\": \"https://test.example/static/hy/xq-plugin/wall.html?wallbg=&avatarbg=\"\n            },\n            \"flag\": 1,\n            \"interactId\": 510179,\n            \"interactid\": 510179,\n            \"interactui\": 1,\n            \"optype\": 5,\n            \"shareMap\": {\n                \"415144\": {\n                    \"i\": 510179\n                }\n            },\n            \"startTimeStamp\": 1650009787637,\n            \"traceId\": \"efff07ae2a22e\",\n            \"webBudelData\": {\n                \"display\": {\n                    \"align\": 2,\n                    \"displaytype\": 2,\n                    \"height\": 100,\n                    \"liveArea\": 2,\n                    \"useRate\": 1,\n                    \"width\": 100\n                },\n                \"interactid\": 510179,\n                \"interactui\": 1,\n                \"pid\": 120,\n                \"url\": \"https://test.example/static/hy/xq-plugin/wall.html?wallbg=&avatarbg=\"\n            },\n            \"zbtk\": 1\n        }";
            MvpMessageDispatcher.getInstance().dispatchVideoMessage(msg);
        }
    }
}
