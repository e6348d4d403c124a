/*
 * Builds a menu of canned answer-result and reward triggers on a test panel for a live room.
 * showFeedbackOptions adds one callback entry labelled "结果反馈", and the individual buttons are only
 * added when that entry's callback runs; every button captures the same activity and panel. A
 * click takes one of three paths. It can raise the current user's score through the room's
 * UserStatusManager, or send a praise through a SinglePraiseService found via
 * ComponentServices.ServiceLocator. Otherwise it builds a fixed InteractResultInfo and starts a
 * new AnswerResultPlugin on the activity. Every method here first asks PatchProxy whether a
 * replacement handles the call and returns at once if so; the class keeps no other state.
 */
package com.dradenor.yike.mvp.playback.test;

import android.view.View;

import com.baidu.homework.base.Callback;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.AbsLiveRoomActivity;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.plugin.plugin.answerresult.AnswerResultPlugin;
import com.dradenor.yike.mvp.plugin.plugin.answerresult.InteractResultInfo;
import com.dradenor.yike.mvp.plugin.plugin.singlepraise.service.SinglePraiseService;

/**
 * 答题结果反馈
 */

public class AnswerResultFeedback {
        /**
         * Public static redirect for this class's own static method; it is passed into the
         * PatchProxy guard at the top of showFeedbackOptions, together with a null receiver
         * because that method is static.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Both parameters are final because the anonymous callback and every listener capture them
         * and use them long after this method returns. The activity must have a non-null
         * roomDelegate for the score button to work, and the panel receives every button added
         * below. Calling this adds only the single entry; no result is shown until the entry fires
         * and a button is then clicked.
         */
        static void showFeedbackOptions(final AbsLiveRoomActivity activity, final TestPanel panel){
                // The arguments and their classes are handed to PatchProxy so a replacement can be
                // matched and invoked with them. When isSupported comes back true, the replacement
                // has already run and this body is skipped, so no entry is added to the panel. The
                // true flag and null receiver match this static method.
                if (PatchProxy.proxy(new Object[]{activity, panel}, null, changeQuickRedirect, true, 42899, new Class[]{AbsLiveRoomActivity.class, TestPanel.class}, Void.TYPE).isSupported) {
                        return;
                }
                // Registers a lazily filled menu: addCallbackButton receives a Callback, and the
                // buttons below are created inside it, so they exist only after that entry fires.
                // Every time the callback runs, it calls addButton once for each button again, in
                // the same order.
                panel.addCallbackButton("结果反馈", new Callback<Object>() {
                        // Redirect field belonging to this anonymous Callback class. Its guard
                        // passes this and false, because callback is an instance method.
                        public static ChangeQuickRedirect changeQuickRedirect;

                        // Runs whenever the Callback given to addCallbackButton is called. It only
                        // adds buttons to the captured panel and performs no room action itself.
                        @Override
                        public void callback(Object param) {
                                // Same guard pattern as the outer method, keyed to this instance.
                                // The param value is used only as the argument forwarded to
                                // PatchProxy, never by the body.
                                if (PatchProxy.proxy(new Object[]{param}, this, changeQuickRedirect, false, 42900, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                        return;
                                }
                                // "加学分" adds one point to the current user's own score by reading
                                // the locally held value and writing back the incremented value.
                                panel.addButton("加学分", new View.OnClickListener() {
                                        // Each listener class carries its own redirect field, and
                                        // its guard passes this, false, the clicked view and
                                        // View.class. That lets PatchProxy replace one button's
                                        // click without touching the others.
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void onClick(View v) {
                                                // The guard runs before any state is read, so a
                                                // replacement supersedes the whole score update. The
                                                // clicked view is forwarded to PatchProxy but
                                                // otherwise unused.
                                                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 42901, new Class[]{View.class}, Void.TYPE).isSupported) {
                                                        return;
                                                }
                                                // The manager is fetched from the activity's
                                                // roomDelegate on each click rather than held by the
                                                // listener, so it reflects whatever the delegate
                                                // returns at click time.
                                                UserStatusManager userStatusManager = activity.roomDelegate.getUserStatusManager();
                                                // The new score is the own score plus one, sent for
                                                // LiveContext's user id; for example, an own score
                                                // of 7 is sent as 8. Both values are read at click
                                                // time, so repeated clicks climb 7, 8, 9 only if
                                                // updateUserScore changes what getOwnUserInfo later
                                                // returns.
                                                userStatusManager.updateUserScore(LiveContext.getInstance().getUserId(), userStatusManager.getOwnUserInfo().score + 1);
                                        }
                                });
                                // The three praise buttons "点赞", "摸头" and "比心" send the same text
                                // with a null second argument. They differ only in the last
                                // integer, which is 0, 1 and 2 in that order.
                                panel.addButton("点赞", new View.OnClickListener() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void onClick(View v) {
                                                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 42912, new Class[]{View.class}, Void.TYPE).isSupported) {
                                                        return;
                                                }
                                                // The service is looked up by interface class from
                                                // the ServiceLocator singleton on each click, so the
                                                // listener keeps no reference to it between clicks.
                                                ComponentServices.ServiceLocator.getInstance().getService(SinglePraiseService.class).sendPraise("陈一凡，老师为你点赞", null, 0);
                                        }
                                });
                                // Identical to "点赞" except that it passes 1 as the final
                                // sendPraise argument.
                                panel.addButton("摸头", new View.OnClickListener() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void onClick(View v) {
                                                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 42920, new Class[]{View.class}, Void.TYPE).isSupported) {
                                                        return;
                                                }
                                                ComponentServices.ServiceLocator.getInstance().getService(SinglePraiseService.class).sendPraise("陈一凡，老师为你点赞", null, 1);
                                        }
                                });
                                // Third praise variant, passing 2 as the final argument; the text
                                // and null argument match the other two.
                                panel.addButton("比心", new View.OnClickListener() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void onClick(View v) {
                                                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 42921, new Class[]{View.class}, Void.TYPE).isSupported) {
                                                        return;
                                                }
                                                ComponentServices.ServiceLocator.getInstance().getService(SinglePraiseService.class).sendPraise("陈一凡，老师为你点赞", null, 2);
                                        }
                                });

                                // From here on, each button starts the answer-result display with
                                // one hand-built InteractResultInfo, and the button label names
                                // the case. Most cases reuse the fixed right answer "30" and own
                                // answer "25", so the two answers always differ where both are
                                // set.
                                panel.addButton("积极参与全都有", new View.OnClickListener() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void onClick(View v) {
                                                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 42922, new Class[]{View.class}, Void.TYPE).isSupported) {
                                                        return;
                                                }
                                                // A fresh info object and plugin are built per click
                                                // and started with the captured activity, so two
                                                // clicks start two plugins. This case sets the
                                                // credit and energy texts, a tip, the label image,
                                                // label position 1 and both answers, all under
                                                // builder argument 3.
                                                new AnswerResultPlugin(
                                                        new InteractResultInfo.InteractResultBuilder(3)
                                                                .setCreditClerk("+3学分")
                                                                .setTipsContent("大宝下次要努力哦")
                                                                .setEnergyClerk("+30小组能量")
                                                                .setLabelUrl("https://img.example/label_92c2a3c12333fd04fa32f931952ee049.png")
                                                                .setLabelPosition(1)
                                                                .setRightAnswer("30")
                                                                .setSelfAnswer("25")
                                                                .build()
                                                ).start(activity);
                                        }
                                });
                                // "继续努力" is the only button that uses builder argument 8.
                                panel.addButton("继续努力", new View.OnClickListener() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void onClick(View v) {
                                                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 42923, new Class[]{View.class}, Void.TYPE).isSupported) {
                                                        return;
                                                }
                                                // Sets only the tips, a credit text, the label image
                                                // and label position 1. Energy, right answer and own
                                                // answer are never passed, so they keep whatever
                                                // values the builder starts with.
                                                new AnswerResultPlugin(
                                                        new InteractResultInfo.InteractResultBuilder(8)
                                                                .setTipsContent("大宝继续努力")
                                                                .setCreditClerk("积极答题：10学分")
                                                                .setLabelUrl("https://img.example/label_92c2a3c12333fd04fa32f931952ee049.png")
                                                                .setLabelPosition(1)
                                                                .build()
                                                ).start(activity);
                                        }
                                });
                                // "浣熊fighting" is the only button that uses builder argument 6.
                                panel.addButton("浣熊fighting", new View.OnClickListener() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void onClick(View v) {
                                                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 42924, new Class[]{View.class}, Void.TYPE).isSupported) {
                                                        return;
                                                }
                                                // Field values match "积极参与全都有" except the tips text,
                                                // which here is "已答对2题，再对3题可获得". That tip is reused
                                                // by most of the later cases.
                                                new AnswerResultPlugin(
                                                        new InteractResultInfo.InteractResultBuilder(6)
                                                                .setCreditClerk("+3学分")
                                                                .setTipsContent("已答对2题，再对3题可获得")
                                                                .setEnergyClerk("+30小组能量")
                                                                .setLabelUrl("https://img.example/label_92c2a3c12333fd04fa32f931952ee049.png")
                                                                .setLabelPosition(1)
                                                                .setRightAnswer("30")
                                                                .setSelfAnswer("25")
                                                                .build()
                                                ).start(activity);
                                        }
                                });

                                // Starts the run of builder-argument-3 variants that each empty
                                // out some mix of the credit text, the energy text and the label
                                // image.
                                panel.addButton("积极参与没有学分", new View.OnClickListener() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void onClick(View v) {
                                                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 42925, new Class[]{View.class}, Void.TYPE).isSupported) {
                                                        return;
                                                }
                                                // Same values as "浣熊fighting" apart from builder
                                                // argument 3 and an empty credit text.
                                                new AnswerResultPlugin(
                                                        new InteractResultInfo.InteractResultBuilder(3)
                                                                .setCreditClerk("")
                                                                .setTipsContent("已答对2题，再对3题可获得")
                                                                .setEnergyClerk("+30小组能量")
                                                                .setLabelUrl("https://img.example/label_92c2a3c12333fd04fa32f931952ee049.png")
                                                                .setLabelPosition(1)
                                                                .setRightAnswer("30")
                                                                .setSelfAnswer("25")
                                                                .build()
                                                ).start(activity);
                                        }
                                });

                                // The three "已对10题" buttons share builder argument 3, an empty
                                // credit text, the same tips and energy texts, and label position
                                // 0, which no other button uses. They differ only in the label
                                // image.
                                panel.addButton("学霸,已对10题，继续加油", new View.OnClickListener() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void onClick(View v) {
                                                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 42926, new Class[]{View.class}, Void.TYPE).isSupported) {
                                                        return;
                                                }
                                                // Introduces a label image that several later cases
                                                // reuse, for example "答对啦全都有" and "积极参与没有能量".
                                                new AnswerResultPlugin(
                                                        new InteractResultInfo.InteractResultBuilder(3)
                                                                .setCreditClerk("")
                                                                .setTipsContent("已对10题，继续加油")
                                                                .setEnergyClerk("+30小组能量")
                                                                .setLabelUrl("https://img.example/label_f358b167c60847635e3bd9b81f6629dc.png")
                                                                .setLabelPosition(0)
                                                                .setRightAnswer("30")
                                                                .setSelfAnswer("25")
                                                                .build()
                                                ).start(activity);
                                        }
                                });

                                // Identical to the previous button except for the label image,
                                // which is the one from "积极参与全都有".
                                panel.addButton("优秀,已对10题，继续加油", new View.OnClickListener() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void onClick(View v) {
                                                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 42902, new Class[]{View.class}, Void.TYPE).isSupported) {
                                                        return;
                                                }
                                                new AnswerResultPlugin(
                                                        new InteractResultInfo.InteractResultBuilder(3)
                                                                .setCreditClerk("")
                                                                .setTipsContent("已对10题，继续加油")
                                                                .setEnergyClerk("+30小组能量")
                                                                .setLabelUrl("https://img.example/label_92c2a3c12333fd04fa32f931952ee049.png")
                                                                .setLabelPosition(0)
                                                                .setRightAnswer("30")
                                                                .setSelfAnswer("25")
                                                                .build()
                                                ).start(activity);
                                        }
                                });

                                // Uses a third label image, which also appears in "答对啦没有学分" and
                                // "答错啦全都有". Everything else matches the two buttons above.
                                panel.addButton("精英,已对10题，继续加油", new View.OnClickListener() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void onClick(View v) {
                                                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 42903, new Class[]{View.class}, Void.TYPE).isSupported) {
                                                        return;
                                                }
                                                new AnswerResultPlugin(
                                                        new InteractResultInfo.InteractResultBuilder(3)
                                                                .setCreditClerk("")
                                                                .setTipsContent("已对10题，继续加油")
                                                                .setEnergyClerk("+30小组能量")
                                                                .setLabelUrl("https://img.example/label_51a4feab65c06644f5fd879a82dc73c2.png")
                                                                .setLabelPosition(0)
                                                                .setRightAnswer("30")
                                                                .setSelfAnswer("25")
                                                                .build()
                                                ).start(activity);
                                        }
                                });

                                // Keeps the credit text and empties the energy text, the reverse
                                // of "积极参与没有学分".
                                panel.addButton("积极参与没有能量", new View.OnClickListener() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void onClick(View v) {
                                                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 42904, new Class[]{View.class}, Void.TYPE).isSupported) {
                                                        return;
                                                }
                                                // Also switches to the label image introduced by
                                                // "学霸,已对10题，继续加油", with the label position back at
                                                // 1.
                                                new AnswerResultPlugin(
                                                        new InteractResultInfo.InteractResultBuilder(3)
                                                                .setCreditClerk("+3学分")
                                                                .setTipsContent("已答对2题，再对3题可获得")
                                                                .setEnergyClerk("")
                                                                .setLabelUrl("https://img.example/label_f358b167c60847635e3bd9b81f6629dc.png")
                                                                .setLabelPosition(1)
                                                                .setRightAnswer("30")
                                                                .setSelfAnswer("25")
                                                                .build()
                                                ).start(activity);
                                        }
                                });

                                // Empties both the credit and energy texts while keeping the label
                                // image first used by "积极参与全都有".
                                panel.addButton("积极参与没有学分能量", new View.OnClickListener() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void onClick(View v) {
                                                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 42905, new Class[]{View.class}, Void.TYPE).isSupported) {
                                                        return;
                                                }
                                                // Apart from builder argument 3, the values equal
                                                // those of "浣熊fighting" with both reward texts
                                                // empty. The tip and both answers stay set.
                                                new AnswerResultPlugin(
                                                        new InteractResultInfo.InteractResultBuilder(3)
                                                                .setCreditClerk("")
                                                                .setTipsContent("已答对2题，再对3题可获得")
                                                                .setEnergyClerk("")
                                                                .setLabelUrl("https://img.example/label_92c2a3c12333fd04fa32f931952ee049.png")
                                                                .setLabelPosition(1)
                                                                .setRightAnswer("30")
                                                                .setSelfAnswer("25")
                                                                .build()
                                                ).start(activity);
                                        }
                                });

                                // Adds the label image to the emptied fields, leaving the tips and
                                // the two answers as the only non-empty texts.
                                panel.addButton("积极参与没有标签", new View.OnClickListener() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void onClick(View v) {
                                                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 42906, new Class[]{View.class}, Void.TYPE).isSupported) {
                                                        return;
                                                }
                                                // Label position 1 is still passed even though the
                                                // image address is an empty string.
                                                new AnswerResultPlugin(
                                                        new InteractResultInfo.InteractResultBuilder(3)
                                                                .setCreditClerk("")
                                                                .setTipsContent("已答对2题，再对3题可获得")
                                                                .setEnergyClerk("")
                                                                .setLabelUrl("")
                                                                .setLabelPosition(1)
                                                                .setRightAnswer("30")
                                                                .setSelfAnswer("25")
                                                                .build()
                                                ).start(activity);
                                        }
                                });

                                // "未参与" is the only button that uses builder argument 1.
                                panel.addButton("未参与", new View.OnClickListener() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void onClick(View v) {
                                                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 42907, new Class[]{View.class}, Void.TYPE).isSupported) {
                                                        return;
                                                }
                                                // Calls just three setters, in a different order
                                                // from the other cases. Credit, energy, label image
                                                // and label position are never passed, so they are
                                                // left to the builder's own starting values.
                                                new AnswerResultPlugin(
                                                        new InteractResultInfo.InteractResultBuilder(1)
                                                                .setRightAnswer("30")
                                                                .setTipsContent("积极参与才可以获得能量")
                                                                .setSelfAnswer("25")
                                                                .build()
                                                ).start(activity);
                                        }
                                });

                                // The "答对啦" buttons all use builder argument 0. They walk through
                                // the same pattern as the argument-3 group: every field, no
                                // credit, no energy, neither, and no label.
                                panel.addButton("答对啦全都有", new View.OnClickListener() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void onClick(View v) {
                                                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 42908, new Class[]{View.class}, Void.TYPE).isSupported) {
                                                        return;
                                                }
                                                // Full set of values, using the label image
                                                // introduced by "学霸,已对10题，继续加油".
                                                new AnswerResultPlugin(
                                                        new InteractResultInfo.InteractResultBuilder(0)
                                                                .setCreditClerk("+3学分")
                                                                .setTipsContent("已答对2题，再对3题可获得")
                                                                .setEnergyClerk("+30小组能量")
                                                                .setLabelUrl("https://img.example/label_f358b167c60847635e3bd9b81f6629dc.png")
                                                                .setLabelPosition(1)
                                                                .setRightAnswer("30")
                                                                .setSelfAnswer("25")
                                                                .build()
                                                ).start(activity);
                                        }
                                });

                                // The credit text is emptied, and the label image switches to the
                                // one from "精英,已对10题，继续加油".
                                panel.addButton("答对啦没有学分", new View.OnClickListener() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void onClick(View v) {
                                                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 42909, new Class[]{View.class}, Void.TYPE).isSupported) {
                                                        return;
                                                }
                                                new AnswerResultPlugin(
                                                        new InteractResultInfo.InteractResultBuilder(0)
                                                                .setCreditClerk("")
                                                                .setTipsContent("已答对2题，再对3题可获得")
                                                                .setEnergyClerk("+30小组能量")
                                                                .setLabelUrl("https://img.example/label_51a4feab65c06644f5fd879a82dc73c2.png")
                                                                .setLabelPosition(1)
                                                                .setRightAnswer("30")
                                                                .setSelfAnswer("25")
                                                                .build()
                                                ).start(activity);
                                        }
                                });

                                // The energy text is emptied with the credit kept, and the image
                                // goes back to the one in "答对啦全都有".
                                panel.addButton("答对啦没有能量", new View.OnClickListener() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void onClick(View v) {
                                                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 42910, new Class[]{View.class}, Void.TYPE).isSupported) {
                                                        return;
                                                }
                                                new AnswerResultPlugin(
                                                        new InteractResultInfo.InteractResultBuilder(0)
                                                                .setCreditClerk("+3学分")
                                                                .setTipsContent("已答对2题，再对3题可获得")
                                                                .setEnergyClerk("")
                                                                .setLabelUrl("https://img.example/label_f358b167c60847635e3bd9b81f6629dc.png")
                                                                .setLabelPosition(1)
                                                                .setRightAnswer("30")
                                                                .setSelfAnswer("25")
                                                                .build()
                                                ).start(activity);
                                        }
                                });

                                // Both reward texts are empty, with the label image from
                                // "精英,已对10题，继续加油" again.
                                panel.addButton("答对啦没有学分能量", new View.OnClickListener() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void onClick(View v) {
                                                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 42911, new Class[]{View.class}, Void.TYPE).isSupported) {
                                                        return;
                                                }
                                                new AnswerResultPlugin(
                                                        new InteractResultInfo.InteractResultBuilder(0)
                                                                .setCreditClerk("")
                                                                .setTipsContent("已答对2题，再对3题可获得")
                                                                .setEnergyClerk("")
                                                                .setLabelUrl("https://img.example/label_51a4feab65c06644f5fd879a82dc73c2.png")
                                                                .setLabelPosition(1)
                                                                .setRightAnswer("30")
                                                                .setSelfAnswer("25")
                                                                .build()
                                                ).start(activity);
                                        }
                                });

                                // Every optional text is empty except the tips and the two
                                // answers, mirroring "积极参与没有标签" under builder argument 0.
                                panel.addButton("答对啦没有标签", new View.OnClickListener() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void onClick(View v) {
                                                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 42913, new Class[]{View.class}, Void.TYPE).isSupported) {
                                                        return;
                                                }
                                                new AnswerResultPlugin(
                                                        new InteractResultInfo.InteractResultBuilder(0)
                                                                .setCreditClerk("")
                                                                .setTipsContent("已答对2题，再对3题可获得")
                                                                .setEnergyClerk("")
                                                                .setLabelUrl("")
                                                                .setLabelPosition(1)
                                                                .setRightAnswer("30")
                                                                .setSelfAnswer("25")
                                                                .build()
                                                ).start(activity);
                                        }
                                });

                                // The "答错啦" buttons use builder argument 4. Together with
                                // "答对了，welldone", they are the only buttons that call
                                // setCollectSubject.
                                panel.addButton("答错啦全都有", new View.OnClickListener() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void onClick(View v) {
                                                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 42914, new Class[]{View.class}, Void.TYPE).isSupported) {
                                                        return;
                                                }
                                                // The only case with a non-empty collect-subject
                                                // text, "本题已加入错题本". Other fields match "答对啦全都有"
                                                // except the label image, which is the one from
                                                // "精英,已对10题，继续加油".
                                                new AnswerResultPlugin(
                                                        new InteractResultInfo.InteractResultBuilder(4)
                                                                .setCreditClerk("+3学分")
                                                                .setTipsContent("已答对2题，再对3题可获得")
                                                                .setEnergyClerk("+30小组能量")
                                                                .setLabelUrl("https://img.example/label_51a4feab65c06644f5fd879a82dc73c2.png")
                                                                .setLabelPosition(1)
                                                                .setRightAnswer("30")
                                                                .setCollectSubject("本题已加入错题本")
                                                                .setSelfAnswer("25")
                                                                .build()
                                                ).start(activity);
                                        }
                                });

                                // Same as the previous case, but the collect-subject text is empty
                                // and the label image switches to the one from "答对啦全都有".
                                panel.addButton("答错啦没有错题本", new View.OnClickListener() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void onClick(View v) {
                                                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 42915, new Class[]{View.class}, Void.TYPE).isSupported) {
                                                        return;
                                                }
                                                new AnswerResultPlugin(
                                                        new InteractResultInfo.InteractResultBuilder(4)
                                                                .setCreditClerk("+3学分")
                                                                .setTipsContent("已答对2题，再对3题可获得")
                                                                .setEnergyClerk("+30小组能量")
                                                                .setLabelUrl("https://img.example/label_f358b167c60847635e3bd9b81f6629dc.png")
                                                                .setLabelPosition(1)
                                                                .setRightAnswer("30")
                                                                .setCollectSubject("")
                                                                .setSelfAnswer("25")
                                                                .build()
                                                ).start(activity);
                                        }
                                });

                                // Empties the credit and energy texts as well as the
                                // collect-subject text. Tips, label image and both answers stay
                                // set.
                                panel.addButton("答错啦没有学分、能量", new View.OnClickListener() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void onClick(View v) {
                                                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 42916, new Class[]{View.class}, Void.TYPE).isSupported) {
                                                        return;
                                                }
                                                new AnswerResultPlugin(
                                                        new InteractResultInfo.InteractResultBuilder(4)
                                                                .setCreditClerk("")
                                                                .setTipsContent("已答对2题，再对3题可获得")
                                                                .setEnergyClerk("")
                                                                .setLabelUrl("https://img.example/label_f358b167c60847635e3bd9b81f6629dc.png")
                                                                .setLabelPosition(1)
                                                                .setRightAnswer("30")
                                                                .setCollectSubject("")
                                                                .setSelfAnswer("25")
                                                                .build()
                                                ).start(activity);
                                        }
                                });

                                // Empties every text except the tips, including both answers. This
                                // is the only case that passes empty right and own answers.
                                panel.addButton("答错啦没有自己答案和正确答案，只有tipsContent", new View.OnClickListener() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void onClick(View v) {
                                                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 42917, new Class[]{View.class}, Void.TYPE).isSupported) {
                                                        return;
                                                }
                                                // Label position 1 is still passed alongside the
                                                // empty image address, as in the other no-label
                                                // cases.
                                                new AnswerResultPlugin(
                                                        new InteractResultInfo.InteractResultBuilder(4)
                                                                .setCreditClerk("")
                                                                .setTipsContent("已答对2题，再对3题可获得")
                                                                .setEnergyClerk("")
                                                                .setLabelUrl("")
                                                                .setLabelPosition(1)
                                                                .setRightAnswer("")
                                                                .setCollectSubject("")
                                                                .setSelfAnswer("")
                                                                .build()
                                                ).start(activity);
                                        }
                                });

                                // "答对了，welldone" is the only button that uses builder argument 5.
                                panel.addButton("答对了，welldone", new View.OnClickListener() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void onClick(View v) {
                                                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 42918, new Class[]{View.class}, Void.TYPE).isSupported) {
                                                        return;
                                                }
                                                // Values match "答错啦没有学分、能量" exactly, apart from the
                                                // builder argument.
                                                new AnswerResultPlugin(
                                                        new InteractResultInfo.InteractResultBuilder(5)
                                                                .setCreditClerk("")
                                                                .setTipsContent("已答对2题，再对3题可获得")
                                                                .setEnergyClerk("")
                                                                .setLabelUrl("https://img.example/label_f358b167c60847635e3bd9b81f6629dc.png")
                                                                .setLabelPosition(1)
                                                                .setRightAnswer("30")
                                                                .setCollectSubject("")
                                                                .setSelfAnswer("25")
                                                                .build()
                                                ).start(activity);
                                        }
                                });

                                // "未作答" is the only button that uses builder argument 2, and it is
                                // the last button added; its tips text is the same as in "未参与".
                                panel.addButton("未作答", new View.OnClickListener() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void onClick(View v) {
                                                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 42919, new Class[]{View.class}, Void.TYPE).isSupported) {
                                                        return;
                                                }
                                                // Unlike "未参与", this case also passes an empty
                                                // credit text. Energy, label image, label position
                                                // and collect subject are never set.
                                                new AnswerResultPlugin(
                                                        new InteractResultInfo.InteractResultBuilder(2)
                                                                .setCreditClerk("")
                                                                .setRightAnswer("30")
                                                                .setTipsContent("积极参与才可以获得能量")
                                                                .setSelfAnswer("25")
                                                                .build()
                                                ).start(activity);
                                        }
                                });
                        }
                });
        }
}
