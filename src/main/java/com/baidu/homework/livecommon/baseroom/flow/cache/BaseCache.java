package com.baidu.homework.livecommon.baseroom.flow.cache;

import android.content.Context;
import android.util.Log;

import com.baidu.homework.livecommon.LiveContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A per-lesson store of room data, keyed by course and lesson. Values are kept in memory and
 * written to the app's files, so a page restored after the process was killed reads them back.
 */
public abstract class BaseCache<T extends Serializable> {
    private static final String TAG = "RoomCache";
    private static final String DIR = "room_cache";
    static final List<BaseCache<?>> ALL = new CopyOnWriteArrayList<>();

    private final Map<String, T> memory = new ConcurrentHashMap<>();

    protected BaseCache() {
        ALL.add(this);
    }

    /** The key of a lesson's value; unique per cache class. */
    public String getKey(long courseId, long lessonId) {
        return getClass().getSimpleName() + "_" + courseId + "_" + lessonId;
    }

    /** The value in memory, null when there is none. */
    public T getCachedValue(long courseId, long lessonId) {
        return memory.get(getKey(courseId, lessonId));
    }

    /** The value in memory, else the one on disk, else null. */
    public T getValueForce(long courseId, long lessonId) {
        String key = getKey(courseId, lessonId);
        T value = memory.get(key);
        if (value == null) {
            value = read(key);
            if (value != null) {
                memory.put(key, value);
            }
        }
        return value;
    }

    public T getValue(long courseId, long lessonId) {
        return getValueForce(courseId, lessonId);
    }

    public T getValue_2(long courseId, long lessonId) {
        return getValueForce(courseId, lessonId);
    }

    public T getValue2(long courseId, long lessonId) {
        return getValueForce(courseId, lessonId);
    }

    public void storeValue(long courseId, long lessonId, T value) {
        String key = getKey(courseId, lessonId);
        if (value == null) {
            memory.remove(key);
            file(key).delete();
            return;
        }
        memory.put(key, value);
        write(key, value);
    }

    /** Forgets every value of this cache, in memory and on disk. */
    public void clear() {
        for (String key : memory.keySet()) {
            file(key).delete();
        }
        memory.clear();
        File[] files = dir().listFiles();
        if (files != null) {
            String prefix = getKey(0, 0);
            prefix = prefix.substring(0, Math.max(0, prefix.length() - "0_0".length()));
            for (File f : files) {
                if (!prefix.isEmpty() && f.getName().startsWith(prefix)) {
                    f.delete();
                }
            }
        }
    }

    private static File dir() {
        Context context = LiveContext.getApplication();
        File dir = new File(context.getFilesDir(), DIR);
        dir.mkdirs();
        return dir;
    }

    private static File file(String key) {
        return new File(dir(), key.replaceAll("[^A-Za-z0-9_.-]", "_"));
    }

    private void write(String key, T value) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            Log.w(TAG, "cannot store " + key, e);
        }
    }

    @SuppressWarnings("unchecked")
    private T read(String key) {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
            return (T) in.readObject();
        } catch (Exception e) {
            Log.w(TAG, "cannot read " + key, e);
            return null;
        }
    }
}
