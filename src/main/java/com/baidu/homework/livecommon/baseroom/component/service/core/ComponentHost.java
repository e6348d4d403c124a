package com.baidu.homework.livecommon.baseroom.component.service.core;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;

import java.io.Closeable;

/**
 * The room page that component services live in: its activity, and the registry where services
 * register and find each other by the interfaces they implement.
 */
public interface ComponentHost {
    FragmentActivity getActivity();

    Context getContext();

    /** The most recently registered service that is an instance of {@code type}, or null. */
    <T> T getService(Class<T> type);

    <T> T getComponent(Class<T> type);

    void registerService(AbsComponentService service);

    /** A native interaction view the room shows, closed when the room closes all interactions. */
    class HostInfo {
        public Closeable component;
    }
}
