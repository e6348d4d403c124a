package com.dradenor.yike.danmu.render;

import com.dradenor.yike.danmu.core.model.BaseDanmaku;
import com.dradenor.yike.danmu.core.model.CollectionUtils;
import com.dradenor.yike.danmu.core.model.timing.Timing;

/**
 * Hands the danmaku items to draw to the renderer, one step at a time; the filter of a step paces
 * the sends on {@link #lock}.
 */
public class DanmakuDispatcher {
    /** Measures and lays out an item before it is sent. */
    public interface Renderer {
        void dispatch(BaseDanmaku danmaku, int count, int index, Object extra, boolean measure, Engine engine);
    }

    /** Settings: items before the threshold time are not sent. */
    public static class Config {
        public long threshold;
    }

    /** The renderer and clock the dispatcher drives. */
    public static class Engine {
        public Renderer renderer;
        public final Timing timing = new Timing();
    }

    public final Config config = new Config();
    public final Engine engine = new Engine();
    public final Object lock = new Object();
    /** The items sent for drawing. */
    public final CollectionUtils sent = new CollectionUtils();

    /** Paces the sends of one drawing pass. */
    public static class Scheduler {
        public final DanmakuDispatcher dispatcher;
        public float timeScale = 1f;

        public Scheduler(DanmakuDispatcher dispatcher) {
            this.dispatcher = dispatcher;
        }

        /** One pass over the items; stopping or finishing ends it. */
        public static class Step {
            public final Scheduler scheduler;
            public volatile boolean finished;
            public volatile boolean stopped;
            public boolean skipWait;

            public Step(Scheduler scheduler) {
                this.scheduler = scheduler;
            }

            /** Sends the item for drawing; last marks the pass finished. */
            public static void send(Step step, BaseDanmaku danmaku, boolean last) {
                danmaku.shown = true;
                danmaku.drawCount++;
                step.scheduler.dispatcher.sent.add(danmaku);
                if (last) {
                    step.finished = true;
                }
            }
        }
    }
}
