/*
 * Runs hand-gesture recognition for a group show. startHandRecognise checks the running flag, then
 * the host's conditions and permission, and on success starts the loop and posts message 3 five
 * seconds later. runGestureLoop registers a frame callback on the host's video presenter and sends
 * each captured frame to recogniseGesture. Each result is matched to a GestureType and passed
 * through the optional GestureFilter before it is shown and reported, and then message 0 is
 * scheduled on the shared handler. Every asynchronous step checks running again, so frames and
 * results that arrive after recognition ends do nothing.
 */
package com.dradenor.yike.mvp.plugin.groupappearance.ai;

import android.os.Message;
import android.view.ViewGroup;

import com.baidu.homework.livecommon.event.EventTracker2;
import com.syronix.ai.AISDKStrategeManager;
import com.syronix.player.frame.FrameCaptureListener;
import com.dradenor.ai.api.OnRecognizeCallback;
import com.dradenor.yike.mvp.aidetect.AiDetectHost;
import com.dradenor.yike.mvp.aidetect.AiDetectParams;
import com.dradenor.yike.mvp.aidetect.AiEngineConfig;
import com.baidu.homework.common.net.model.v1.AiHandDataLcs;
import com.dradenor.yike.mvp.aidetect.AiPlugin;
import com.dradenor.yike.mvp.aidetect.GestureType;
import com.dradenor.yike.mvp.aidetect.RecognizeResultCallback;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

public class GroupAiPlugin extends AiPlugin {

    /**
     * Kept so the overlay can be built with it even if the container is set before the overlay
     * exists.
     */
    ViewGroup container;

    public GroupAiPlugin(AiDetectParams handData, AiDetectHost host) {
        super(handData, host);
    }

    @Override
    public void ensureGestureRecogniser() {
        // The overlay is created and inflated only once; after that, container changes reach it
        // only through setContainer.
        if (this.gestureRecogniser == null) {
            this.gestureRecogniser = new GroupAiOverlay(container, this.host);
            this.gestureRecogniser.inflateView();
        }
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
        // Forwards the container to an overlay that already exists; otherwise it is applied when
        // ensureGestureRecogniser creates one.
        if (gestureRecogniser != null) {
            ((GroupAiOverlay) this.gestureRecogniser).setContainer(container);
        }
    }

    @Override
    public void restartAutoRecognise() {
        // Overridden to only log, so restart requests start no recognition for the group show.
        logger.e("AiPlugin", "小组亮相：startAutoRecognise do noting");
    }

    @Override
    public void runGestureLoop() {
        MvpVideoPlayerPresenter mvpPlayerPresenter = host.getVideoPresenter();
        // Without a video presenter no frames can be captured, so the loop is not started.
        if (mvpPlayerPresenter == null) {
            return;
        }
        // Checked before registering the callback so a stopped plugin does not attach a new frame
        // listener.
        if (!this.running) {
            logger.e("AiPlugin", "手势识别已结束");
            return;
        }

        mvpPlayerPresenter.setFrameCallback(AiPlugin.getConcernType(), AiPlugin.getDistanceType(), new FrameCaptureListener() {
            @Override
            public void onFrameCaptured(final String filename, int width, int height) {
                // Checked again because frames can arrive after recognition was stopped.
                if (!running) {
                    logger.e("AiPlugin", "手势识别已结束");
                    return;
                }
                recogniseGesture(filename, new RecognizeResultCallback() {
                    @Override
                    public void onResult(String filename, OnRecognizeCallback.Result result) {
                        // Results can also come back after a stop, so they are dropped here before
                        // they schedule another frame.
                        if (!running) {
                            logger.e("AiPlugin", "手势识别已结束");
                            return;
                        }
                        // 调用api获取缓冲时间
                        float handInterval = AISDKStrategeManager.getHandInterval();

                        logger.e("onRecognise", "识sd别结果：" + result.toString());
                        // Only a type-0 result is read as a gesture name; any other type goes
                        // straight to scheduling the next frame.
                        if (result.type == 0) {
                            String type = (String) result.result;
                            GestureType gestureType = null;
                            try {
                                // valueOf throws for an unknown or null name; the exception is
                                // caught so gestureType stays null and the unmatched-gesture event
                                // below is sent instead.
                                gestureType = GestureType.valueOf(type);
                            } catch (Exception e) {
                                logger.e("onRecognise", "没有匹配的类型");
                            }
                            if (gestureType != null) {
                                // With no filter set, no gesture is accepted, so nothing is shown,
                                // counted or reported.
                                if (gestureFilter != null && gestureFilter.accept(new AiEngineConfig(gestureType, filename))) {
                                    // 举手成功上报
                                    statReporter.report(gestureType, 67, getInteractId());
                                    //识别成功，展示手势
                                    if (gestureRecogniser != null)
                                        gestureRecogniser.showGesture(gestureType);
                                    // While hasGesture stays true, every later result uses the
                                    // fixed 3-second delay below and removes any pending message
                                    // 3.
                                    hasGesture = true;
                                    gestureCount++;
                                    //上报第一次识别手势耗时
                                    if (handData != null) {
                                        // Set only while still 0, so it records the time to the
                                        // first accepted gesture. For example, a start at 10000 ms
                                        // and a first accept at 12500 ms give 2500, which is
                                        // divided by 1000 before it is sent.
                                        if (gestureDuration == 0)
                                            gestureDuration = System.currentTimeMillis() - gestureStartTime;
                                        EventTracker2.track(LiveStatEvents.gestureRecognitionSuccess,
                                                "interact_id", "" + handData.interactid,
                                                "gesture_type", "" + type, "number", "" + gestureCount,
                                                "duration", "" + gestureDuration / 1000,
                                                "AItactics_version", "" + AISDKStrategeManager.getVersion(),
                                                "extra", result.extraInfo);
                                    }
                                }
                            } else {
                                //上报识别不成功
                                EventTracker2.track(LiveStatEvents.gestureInteractionInProgress,
                                        "interact_id", "" + handData.interactid,
                                        "AItactics_version", "" + AISDKStrategeManager.getVersion(),
                                        "extra", result.extraInfo);
                            }
                        }
                        logger.e("AiPlugin", "getHandInterval: " + handInterval);

                        // This check only logs; it does not change the delay used below.
                        if (System.currentTimeMillis() - handLastTime < handInterval * 1000)
                            logger.e("AiPlugin", "interval not elapsed, next frame waits for the delay");

                        if (hasGesture) {
                            // Once a gesture has been accepted, the delay becomes 3 seconds and
                            // the pending message 3 that startHandRecognise posted is cancelled.
                            handInterval = 3;
                            handler.removeMessages(3);
                        }

                        Message msg = Message.obtain();
                        msg.what = 0;
                        // The delay is in milliseconds: an interval of 0.5 gives 500 ms and the
                        // fixed 3 gives 3000 ms. The cast drops any fraction of a millisecond.
                        handler.sendMessageDelayed(msg, (long) (handInterval * 1000));
                    }
                });
                // Stored after recogniseGesture is called, so the elapsed check in a later result
                // measures from this frame.
                handLastTime = System.currentTimeMillis();
            }
        });
    }

    @Override
    public boolean startHandRecognise() {
        if (!this.running) {
            return false;
        }
        // Only the path where running, canRecognise and hasPermission all hold returns true; every
        // other path returns false.
        if (this.host.canRecognise()) {
            if (this.host.hasPermission()) {
                this.recogniseState = 1;
                this.startGestureLoop();
                // Start time used to compute the first-gesture duration reported on success.
                gestureStartTime = System.currentTimeMillis();
                AISDKStrategeManager.cleanHand();
                // Posted 5 seconds after start; the loop removes it early once a gesture is
                // accepted.
                handler.sendEmptyMessageDelayed(3, 5000); //手势识别时长
                return true;
            } else {
                logger.e("AiHand", "无法进行手势识别，没有给权限，头像区展示权限的视图");
                // Without permission, the overlay is created if needed and shown paused. The
                // reported open_status is 0 in fast mode and 1 otherwise.
                ensureGestureRecogniser();
                this.gestureRecogniser.showPaused();

                if (handData != null && host != null) {
                    EventTracker2.track(LiveStatEvents.gestureInteractionRealShown,
                            "interact_id", "" + handData.interactid, "open_status", "" + (host.isFastMode() ? 0 : 1),
                            "AItactics_version", "" + AISDKStrategeManager.getVersion(), "extra", "");
                }
            }
        } else {
            logger.e("AiHand", "无法进行手势识别，canRecognise()条件不满足");
        }
        return false;
    }

    /**
     * Decides whether a recognised gesture counts; while it is null, every gesture is rejected.
     */
    private GestureFilter gestureFilter;

    public interface GestureFilter {
        boolean accept(AiEngineConfig engineConfig);
    }

    public void setGestureFilter(GestureFilter filter) {
        this.gestureFilter = filter;
    }

    /** Starts recognising the gesture of a show ({@link #onOpenMessage}). */
    public void startDetect(AiHandDataLcs data) {
        // Delegates to the base open-message handling with the show's data.
        onOpenMessage(data);
    }

    /** Stops recognising ({@link #onCloseMessage}). */
    public void stopDetect(AiHandDataLcs data) {
        onCloseMessage(data);
    }


}
