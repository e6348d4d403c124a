/*
 * Stand-in for the maker's room-entry guard library (native, not served): runs the registered
 * services of a room entry one after another in their order. Each is prepared, then launched;
 * the next one is launched when the previous reports a successful result, and a failed result
 * stops every service. Results are the JSON buildLaunchResult makes.
 */
package com.zbk.room_entry_guard;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RoomEntryGuardAndroid {
    public static final int OK = 0;
    public static final int ERROR = -1;
    /** Time a service has to report, in ms. */
    public static final long DURATION_TO_FAIL_MS = 60_000L;

    /** How a service is run: its name and its place in the order. */
    public static final class ServiceConfig {
        final String name;
        final int id;
        final int type;
        final int order;
        final int dependency;
        final String extra;

        ServiceConfig(String name, int id, int type, int order, int dependency, String extra) {
            this.name = name;
            this.id = id;
            this.type = type;
            this.order = order;
            this.dependency = dependency;
            this.extra = extra;
        }
    }

    private static final class Service {
        final ServiceConfig config;
        final RoomEntryGuardCallbackDefine callback;

        Service(ServiceConfig config, RoomEntryGuardCallbackDefine callback) {
            this.config = config;
            this.callback = callback;
        }
    }

    private static final List<Service> SERVICES = new ArrayList<>();
    private static boolean hasContext;
    private static int current = -1;

    private RoomEntryGuardAndroid() {
    }

    public static synchronized void reset() {
        for (Service service : SERVICES) {
            service.callback.stop(service.config.name);
        }
        SERVICES.clear();
        hasContext = false;
        current = -1;
    }

    public static synchronized void createContext() {
        hasContext = true;
    }

    public static synchronized int prepareService() {
        return hasContext ? OK : ERROR;
    }

    public static ServiceConfig createServiceConfig(String name, int id, int type, int order, int dependency, String extra) {
        return new ServiceConfig(name, id, type, order, dependency, extra);
    }

    public static synchronized int registerService(ServiceConfig config, RoomEntryGuardCallbackDefine callback) {
        if (!hasContext || config == null || callback == null) {
            return ERROR;
        }
        SERVICES.add(new Service(config, callback));
        Collections.sort(SERVICES, (a, b) -> Integer.compare(a.config.order, b.config.order));
        return OK;
    }

    /** Prepares every service, then launches the first. */
    public static int startService() {
        List<Service> services;
        synchronized (RoomEntryGuardAndroid.class) {
            if (!hasContext || SERVICES.isEmpty()) {
                return ERROR;
            }
            services = new ArrayList<>(SERVICES);
            current = -1;
        }
        for (Service service : services) {
            if (service.callback.prepare(service.config.name) != OK) {
                reset();
                return ERROR;
            }
        }
        launchNext();
        return OK;
    }

    public static String buildLaunchResult(boolean success, int code, String message) {
        JSONObject json = new JSONObject();
        try {
            json.put("success", success);
            json.put("code", code);
            json.put("message", message == null ? "" : message);
        } catch (JSONException ignored) {
            // values are plain
        }
        return json.toString();
    }

    /** A service's outcome: the next service starts on success, every service stops on failure. */
    public static void notifyLaunchResult(String serviceName, String result) {
        boolean success;
        try {
            success = new JSONObject(result).optBoolean("success", false);
        } catch (JSONException | NullPointerException e) {
            success = false;
        }
        synchronized (RoomEntryGuardAndroid.class) {
            if (current < 0 || current >= SERVICES.size()
                    || !SERVICES.get(current).config.name.equals(serviceName)) {
                return;
            }
        }
        if (success) {
            launchNext();
        } else {
            reset();
        }
    }

    private static void launchNext() {
        Service next;
        synchronized (RoomEntryGuardAndroid.class) {
            current++;
            if (current >= SERVICES.size()) {
                return;
            }
            next = SERVICES.get(current);
        }
        next.callback.launch(next.config.name, DURATION_TO_FAIL_MS);
    }
}
