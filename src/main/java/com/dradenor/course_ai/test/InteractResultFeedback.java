/*
 * Adds one entry to a DebugPanel. When that entry is triggered, it adds a set of buttons, and each
 * button shows an AnswerResultDisplay filled with fixed sample data for one result state. Control
 * runs in three steps. First, showFeedbackOptions adds the "结果反馈" action. Next, that action's
 * callback adds 23 labelled buttons. Finally, each click builds an InteractResultInfo through
 * InteractResultBuilder and calls show on a new display with the captured Activity. The Activity
 * and DebugPanel passed in are the only shared state; nothing else is kept between clicks. Every
 * method body first asks the Robust PatchProxy whether a patch handles the call and returns early
 * if it does.
 */
package com.dradenor.course_ai.test;

import android.app.Activity;
import android.view.View;

import com.baidu.homework.base.Callback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.course_ai.service.interact.AnswerResultDisplay;
import com.dradenor.yike.mvp.plugin.plugin.answerresult.InteractResultInfo;

/**
 * 互动结果反馈调试工具
 * 用于测试互动结果展示的各种状态
 */
public class InteractResultFeedback {
    /**
     * Robust hook for the static method below. While no patch is installed here, PatchProxy
     * reports the call as unsupported and the original body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 添加结果反馈入口及各状态按钮
     */
    static void showFeedbackOptions(Activity activity, DebugPanel debugPanel) {
        // The receiver is null and the static flag is true because this method is static. If a
        // patch reports the call as supported, no entry is added to the panel at all.
        if (PatchProxy.proxy(new Object[]{activity, debugPanel}, null, changeQuickRedirect, true, 29140, new Class[]{Activity.class, DebugPanel.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only this one entry is added now. The result-state buttons are created inside its
        // callback, so every run of the callback calls addButton again for all 23 labels. The
        // argument the callback receives is ignored.
        debugPanel.addActionButton("结果反馈", new Callback<Object>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void callback(Object unused) {
                // Same patch check as the outer method, but with this as receiver and the static
                // flag false, since callback is an instance method of the anonymous class. Each of
                // the 25 handlers in the file passes a different int here.
                if (PatchProxy.proxy(new Object[]{unused}, this, changeQuickRedirect, false, 29141, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Every button handler follows one pattern. It runs a patch check, then creates a
                // new InteractResultBuilder with a result code and calls setters for the text and
                // label fields. It then calls build() and show(activity) on a new
                // AnswerResultDisplay, so each click creates a new display rather than reusing
                // one.
                debugPanel.addButton("已作答", new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        // The clicked View is used only as an argument to PatchProxy. The display
                        // is shown on the Activity captured from showFeedbackOptions, not on
                        // anything taken from the view.
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 29142, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Code 9 with an empty credit text and a tips line. The energy and label
                        // setters are never called here, so those fields keep whatever the builder
                        // leaves by default. Right answer "30" and own answer "25" recur in nearly
                        // every case below.
                        new AnswerResultDisplay(new InteractResultInfo.InteractResultBuilder(9).setCreditClerk("").setRightAnswer("30").setSelfAnswer("25").setTipsContent("每一次努力都有意义").build()).show(activity);
                    }
                });
                debugPanel.addButton("积极参与全都有", new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 29153, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Code 3 with every optional field filled: credit "+3学分", energy
                        // "+30小组能量", a label URL at position 1, and both answers. The later code 3
                        // buttons each blank some of these fields so the states can be compared.
                        new AnswerResultDisplay(new InteractResultInfo.InteractResultBuilder(3).setCreditClerk("+3学分").setTipsContent("大宝下次要努力哦").setEnergyClerk("+30小组能量").setLabelUrl("https://img.cdn.example/92c2a3c12333fd04fa32f931952ee049.png").setLabelPosition(1).setRightAnswer("30").setSelfAnswer("25").build()).show(activity);
                    }
                });
                debugPanel.addButton("继续努力", new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 29158, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Code 8 sets credit text, tips and a label, but never calls the energy or
                        // answer setters, so those fields are left to the builder's defaults
                        // instead of being "".
                        new AnswerResultDisplay(new InteractResultInfo.InteractResultBuilder(8).setTipsContent("大宝继续努力").setCreditClerk("积极答题：10学分").setLabelUrl("https://img.cdn.example/92c2a3c12333fd04fa32f931952ee049.png").setLabelPosition(1).build()).show(activity);
                    }
                });
                debugPanel.addButton("浣熊fighting", new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 29159, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Code 6 sets label position 1 without any setLabelUrl call, so the
                        // position is paired with whatever URL the builder holds by default.
                        new AnswerResultDisplay(new InteractResultInfo.InteractResultBuilder(6).setCreditClerk("+3学分").setTipsContent("已答对2题，再对3题可获得").setEnergyClerk("+30小组能量").setLabelPosition(1).setRightAnswer("30").setSelfAnswer("25").build()).show(activity);
                    }
                });
                debugPanel.addButton("积极参与没有学分", new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 29160, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Matches the code 3 case at 54 except that the credit text is "" and the
                        // tips text is different.
                        new AnswerResultDisplay(new InteractResultInfo.InteractResultBuilder(3).setCreditClerk("").setTipsContent("已答对2题，再对3题可获得").setEnergyClerk("+30小组能量").setLabelUrl("https://img.cdn.example/92c2a3c12333fd04fa32f931952ee049.png").setLabelPosition(1).setRightAnswer("30").setSelfAnswer("25").build()).show(activity);
                    }
                });
                debugPanel.addButton("学霸,已对10题，继续加油", new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 29161, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The three buttons from here to the 精英 one build identical info apart
                        // from the label URL. All use code 3, empty credit, energy "+30小组能量" and
                        // label position 0, and they are the only cases that pass position 0.
                        new AnswerResultDisplay(new InteractResultInfo.InteractResultBuilder(3).setCreditClerk("").setTipsContent("已对10题，继续加油").setEnergyClerk("+30小组能量").setLabelUrl("https://img.cdn.example/f358b167c60847635e3bd9b81f6629dc.png").setLabelPosition(0).setRightAnswer("30").setSelfAnswer("25").build()).show(activity);
                    }
                });
                debugPanel.addButton("优秀,已对10题，继续加油", new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 29162, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Uses the same label URL as the code 3 case at 54, so on that field it
                        // matches the earlier position 1 case except for the position.
                        new AnswerResultDisplay(new InteractResultInfo.InteractResultBuilder(3).setCreditClerk("").setTipsContent("已对10题，继续加油").setEnergyClerk("+30小组能量").setLabelUrl("https://img.cdn.example/92c2a3c12333fd04fa32f931952ee049.png").setLabelPosition(0).setRightAnswer("30").setSelfAnswer("25").build()).show(activity);
                    }
                });
                debugPanel.addButton("精英,已对10题，继续加油", new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 29163, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Third of the label-only variants; its URL is the one also used by
                        // several of the code 0 and code 4 cases below.
                        new AnswerResultDisplay(new InteractResultInfo.InteractResultBuilder(3).setCreditClerk("").setTipsContent("已对10题，继续加油").setEnergyClerk("+30小组能量").setLabelUrl("https://img.cdn.example/51a4feab65c06644f5fd879a82dc73c2.png").setLabelPosition(0).setRightAnswer("30").setSelfAnswer("25").build()).show(activity);
                    }
                });
                debugPanel.addButton("积极参与没有能量", new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 29164, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Code 3 with credit kept and energy set to "", the mirror of the case at
                        // 87. The label URL also changes, so it differs from the full case in two
                        // fields.
                        new AnswerResultDisplay(new InteractResultInfo.InteractResultBuilder(3).setCreditClerk("+3学分").setTipsContent("已答对2题，再对3题可获得").setEnergyClerk("").setLabelUrl("https://img.cdn.example/f358b167c60847635e3bd9b81f6629dc.png").setLabelPosition(1).setRightAnswer("30").setSelfAnswer("25").build()).show(activity);
                    }
                });
                debugPanel.addButton("积极参与没有学分能量", new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 29143, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Code 3 with both credit and energy blank. The next button additionally
                        // blanks the label URL while keeping position 1.
                        new AnswerResultDisplay(new InteractResultInfo.InteractResultBuilder(3).setCreditClerk("").setTipsContent("已答对2题，再对3题可获得").setEnergyClerk("").setLabelUrl("https://img.cdn.example/92c2a3c12333fd04fa32f931952ee049.png").setLabelPosition(1).setRightAnswer("30").setSelfAnswer("25").build()).show(activity);
                    }
                });
                debugPanel.addButton("积极参与没有标签", new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 29144, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Passes an empty label URL together with position 1, so the position is
                        // still set even though there is no image address.
                        new AnswerResultDisplay(new InteractResultInfo.InteractResultBuilder(3).setCreditClerk("").setTipsContent("已答对2题，再对3题可获得").setEnergyClerk("").setLabelUrl("").setLabelPosition(1).setRightAnswer("30").setSelfAnswer("25").build()).show(activity);
                    }
                });
                debugPanel.addButton("未参与", new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 29145, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Code 1 calls neither setCreditClerk nor setEnergyClerk nor any label
                        // setter. Those fields stay at the builder's defaults rather than being
                        // set to "" as in most other cases.
                        new AnswerResultDisplay(new InteractResultInfo.InteractResultBuilder(1).setRightAnswer("30").setTipsContent("积极参与才可以获得能量").setSelfAnswer("25").build()).show(activity);
                    }
                });
                debugPanel.addButton("答对啦全都有", new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 29146, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The code 0 buttons from here on repeat the code 3 pattern: all fields
                        // filled, then credit blank, energy blank, both blank, and finally the
                        // label URL blank. Some variants also switch between two label URLs, so
                        // not every one differs from this case in a single field.
                        new AnswerResultDisplay(new InteractResultInfo.InteractResultBuilder(0).setCreditClerk("+3学分").setTipsContent("已答对2题，再对3题可获得").setEnergyClerk("+30小组能量").setLabelUrl("https://img.cdn.example/f358b167c60847635e3bd9b81f6629dc.png").setLabelPosition(1).setRightAnswer("30").setSelfAnswer("25").build()).show(activity);
                    }
                });
                debugPanel.addButton("答对啦没有学分", new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 29147, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Blanks the credit text and uses a different label URL from the full code
                        // 0 case. The energy text is kept.
                        new AnswerResultDisplay(new InteractResultInfo.InteractResultBuilder(0).setCreditClerk("").setTipsContent("已答对2题，再对3题可获得").setEnergyClerk("+30小组能量").setLabelUrl("https://img.cdn.example/51a4feab65c06644f5fd879a82dc73c2.png").setLabelPosition(1).setRightAnswer("30").setSelfAnswer("25").build()).show(activity);
                    }
                });
                debugPanel.addButton("答对啦没有能量", new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 29148, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Blanks the energy text but keeps the credit and the same label URL as
                        // the full code 0 case, so energy is the only difference from it.
                        new AnswerResultDisplay(new InteractResultInfo.InteractResultBuilder(0).setCreditClerk("+3学分").setTipsContent("已答对2题，再对3题可获得").setEnergyClerk("").setLabelUrl("https://img.cdn.example/f358b167c60847635e3bd9b81f6629dc.png").setLabelPosition(1).setRightAnswer("30").setSelfAnswer("25").build()).show(activity);
                    }
                });
                debugPanel.addButton("答对啦没有学分能量", new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 29149, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Both credit and energy are blank here. The next button differs from this
                        // one only by passing "" as the label URL.
                        new AnswerResultDisplay(new InteractResultInfo.InteractResultBuilder(0).setCreditClerk("").setTipsContent("已答对2题，再对3题可获得").setEnergyClerk("").setLabelUrl("https://img.cdn.example/51a4feab65c06644f5fd879a82dc73c2.png").setLabelPosition(1).setRightAnswer("30").setSelfAnswer("25").build()).show(activity);
                    }
                });
                debugPanel.addButton("答对啦没有标签", new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 29150, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The empty label URL is the only difference from the case at 208. Label
                        // position stays 1.
                        new AnswerResultDisplay(new InteractResultInfo.InteractResultBuilder(0).setCreditClerk("").setTipsContent("已答对2题，再对3题可获得").setEnergyClerk("").setLabelUrl("").setLabelPosition(1).setRightAnswer("30").setSelfAnswer("25").build()).show(activity);
                    }
                });
                debugPanel.addButton("答错啦全都有", new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 29151, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The only case that passes non-empty text to setCollectSubject. Later
                        // cases call it with "", so the state without that line can be shown under
                        // the same code 4.
                        new AnswerResultDisplay(new InteractResultInfo.InteractResultBuilder(4).setCreditClerk("+3学分").setTipsContent("已答对2题，再对3题可获得").setEnergyClerk("+30小组能量").setLabelUrl("https://img.cdn.example/51a4feab65c06644f5fd879a82dc73c2.png").setLabelPosition(1).setRightAnswer("30").setCollectSubject("本题已加入错题本").setSelfAnswer("25").build()).show(activity);
                    }
                });
                debugPanel.addButton("答错啦没有错题本", new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 29152, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Differs from the case at 230 by an empty collect text and a different
                        // label URL. Credit, energy and both answers are unchanged.
                        new AnswerResultDisplay(new InteractResultInfo.InteractResultBuilder(4).setCreditClerk("+3学分").setTipsContent("已答对2题，再对3题可获得").setEnergyClerk("+30小组能量").setLabelUrl("https://img.cdn.example/f358b167c60847635e3bd9b81f6629dc.png").setLabelPosition(1).setRightAnswer("30").setCollectSubject("").setSelfAnswer("25").build()).show(activity);
                    }
                });
                debugPanel.addButton("答错啦没有学分、能量", new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 29154, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Also blanks credit and energy. The button after it keeps this exact
                        // setup and blanks both answers as well.
                        new AnswerResultDisplay(new InteractResultInfo.InteractResultBuilder(4).setCreditClerk("").setTipsContent("已答对2题，再对3题可获得").setEnergyClerk("").setLabelUrl("https://img.cdn.example/f358b167c60847635e3bd9b81f6629dc.png").setLabelPosition(1).setRightAnswer("30").setCollectSubject("").setSelfAnswer("25").build()).show(activity);
                    }
                });
                debugPanel.addButton("答错啦没有自己答案和正确答案，只有tipsContent", new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 29155, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The fields built here match the case above, except that right and own
                        // answers are "".
                        new AnswerResultDisplay(new InteractResultInfo.InteractResultBuilder(4).setCreditClerk("").setTipsContent("已答对2题，再对3题可获得").setEnergyClerk("").setLabelUrl("https://img.cdn.example/f358b167c60847635e3bd9b81f6629dc.png").setLabelPosition(1).setRightAnswer("").setCollectSubject("").setSelfAnswer("").build()).show(activity);
                    }
                });
                debugPanel.addButton("答对了，welldone", new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 29156, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Field for field the same as the code 4 case at 252, except that the
                        // result code is 5. Any on-screen difference between the two buttons
                        // therefore comes from the code alone.
                        new AnswerResultDisplay(new InteractResultInfo.InteractResultBuilder(5).setCreditClerk("").setTipsContent("已答对2题，再对3题可获得").setEnergyClerk("").setLabelUrl("https://img.cdn.example/f358b167c60847635e3bd9b81f6629dc.png").setLabelPosition(1).setRightAnswer("30").setCollectSubject("").setSelfAnswer("25").build()).show(activity);
                    }
                });
                debugPanel.addButton("未作答", new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 29157, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Code 2 uses the same tips and answers as the code 1 case at 164 but sets
                        // the credit text to "" explicitly. Energy and label setters are still not
                        // called.
                        new AnswerResultDisplay(new InteractResultInfo.InteractResultBuilder(2).setCreditClerk("").setRightAnswer("30").setTipsContent("积极参与才可以获得能量").setSelfAnswer("25").build()).show(activity);
                    }
                });
            }
        });
    }
}
