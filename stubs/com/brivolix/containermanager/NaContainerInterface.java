// Stand-in for the native container manager's per-container bridge (JNI, not in this build): the
// native side calls the abstract methods; the *Success/aiCloseContainer reports go to native and
// are only recorded here.
package com.brivolix.containermanager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class NaContainerInterface {
    private static final Map<Integer, NaContainerInterface> CALLBACKS = new ConcurrentHashMap<>();
    private volatile String lastReport;

    public abstract void receiveSignal(String json);

    public abstract void create(String json);

    public abstract void bootstrap();

    public abstract void update(String json);

    public abstract void reset(String json);

    public abstract void destroy(String json);

    public abstract void closeContainer(int state);

    /** Registers the callbacks the native side uses for the container at this level. */
    public void setLifecycleCallback(int level, NaContainerInterface callback) {
        if (callback == null) {
            CALLBACKS.remove(level);
        } else {
            CALLBACKS.put(level, callback);
        }
    }

    public void loadSucess(int level) {
        lastReport = "load:" + level;
    }

    public void bootstrapSuccess(int level) {
        lastReport = "bootstrap:" + level;
    }

    public void updateSuccess(int level) {
        lastReport = "update:" + level;
    }

    public void resetSuccess(int level) {
        lastReport = "reset:" + level;
    }

    public void destroySuccess(int level) {
        lastReport = "destroy:" + level;
        CALLBACKS.remove(level);
    }

    public void aiCloseContainer(int level) {
        lastReport = "close:" + level;
    }
}
