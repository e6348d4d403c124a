/*
 * Shows an elapsed-time counter in a TextView. bind creates a timer that posts a Runnable to the
 * view; each run adds one second, writes the time as mm:ss and re-posts itself one second later. A
 * detach listener stops the timer by removing that Runnable and also removes itself, so the
 * counter does not resume if the view is attached again. A null view does nothing.
 */
package com.dradenor.yike.mvp.ssr.control;

import android.view.View;
import android.widget.TextView;

import com.baidu.homework.livecommon.widget.ViewFinder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TextTimerBinder {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void bind(final TextView tv) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (patchRedirect == null || !PatchProxy.proxy(new Object[]{tv}, null, patchRedirect, true, 50141, new Class[]{TextView.class}, Void.TYPE).isSupported) {
            if (tv != null) {
                // Local class holding one Runnable. start and stop act on that same instance,
                // which is what lets removeCallbacks cancel the pending repost.
                class ElapsedTimer {
                    ElapsedTimer() {
                    }

                    void start() {
                        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
                        if (patchRedirect == null || !PatchProxy.proxy(new Object[0], this, patchRedirect, false, 50143, new Class[0], Void.TYPE).isSupported) {
                            TextView textView = tv;
                            if (textView != null) {
                                // post rather than postDelayed, so the first tick runs without a
                                // one-second wait and shows "00:01" right away.
                                textView.post(this.ticker);
                            }
                        }
                    }

                    void stop() {
                        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
                        if (patchRedirect == null || !PatchProxy.proxy(new Object[0], this, patchRedirect, false, 50144, new Class[0], Void.TYPE).isSupported) {
                            TextView textView = tv;
                            if (textView != null) {
                                // Removes the pending tick. The elapsed count stays in the
                                // Runnable, but nothing posts it again.
                                textView.removeCallbacks(this.ticker);
                            }
                        }
                    }

                    // Counts elapsed seconds and shows them as mm:ss, re-posting itself every second
                    class TickTask implements Runnable {
                        public static ChangeQuickRedirect changeQuickRedirect;
                        private int elapsedSeconds = 0;

                        TickTask() {
                        }

                        @Override // java.lang.Runnable
                        public void run() {
                            ChangeQuickRedirect patchRedirect = changeQuickRedirect;
                            if (patchRedirect == null || !PatchProxy.proxy(new Object[0], this, patchRedirect, false, 50145, new Class[0], Void.TYPE).isSupported) {
                                // Incremented before display, so the value shown equals the number
                                // of runs so far.
                                this.elapsedSeconds++;
                                if (tv != null) {
                                    // Minutes and seconds come from the total: 75 gives 1 and 15,
                                    // shown as "01:15". Minutes are not capped at 59, so 6000
                                    // shows "100:00".
                                    int i = this.elapsedSeconds / 60;
                                    int i2 = this.elapsedSeconds % 60;
                                    StringBuilder sb = new StringBuilder();
                                    // Values below 10 get a leading zero; larger values are
                                    // appended as an Integer.
                                    sb.append(i < 10 ? "0" + i : Integer.valueOf(i));
                                    sb.append(":");
                                    sb.append(i2 < 10 ? "0" + i2 : Integer.valueOf(i2));
                                    tv.setText(sb.toString());
                                    // Re-posting from inside run keeps the loop going until stop
                                    // removes this Runnable.
                                    tv.postDelayed(this, 1000L);
                                }
                            }
                        }
                    }

                    /**
                     * One TickTask per timer, created together with the ElapsedTimer, so the count
                     * starts at zero for each bind call.
                     */
                    private Runnable ticker = new TickTask();

                    public static ChangeQuickRedirect changeQuickRedirect;
                }
                final ElapsedTimer timer = new ElapsedTimer();
                timer.start();
                // Detach is the only point where this code stops the timer.
                tv.addOnAttachStateChangeListener(new ViewFinder.AttachStateAdapter() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onViewDetachedFromWindow(View view) {
                        ChangeQuickRedirect patchRedirect2 = changeQuickRedirect;
                        if (patchRedirect2 != null && PatchProxy.proxy(new Object[]{view}, this, patchRedirect2, false, 50142, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        super.onViewDetachedFromWindow(view);
                        TextView textView = tv;
                        if (textView != null) {
                            // Removing the listener makes it one-shot, so a later detach does not
                            // reach it again.
                            textView.removeOnAttachStateChangeListener(this);
                        }
                        ElapsedTimer elapsedTimer = timer;
                        if (elapsedTimer != null) {
                            elapsedTimer.stop();
                        }
                    }
                });
            }
        }
    }
}
