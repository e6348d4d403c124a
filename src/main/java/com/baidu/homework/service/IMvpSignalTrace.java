/*
 * Each default method passes its signal on unchanged: five names lead to onSignalArrival and four
 * to onSignalConsumed. An implementation that overrides only the two generic methods therefore
 * receives calls made through any of the other names.
 */
package com.baidu.homework.service;

import com.syronix.airclass.services.abs.AbsServiceProvider;

/**
 * Traces a room signal from arrival to consumption. Implementations answer the two generic
 * methods; the other names hand on to them.
 */
public interface IMvpSignalTrace extends AbsServiceProvider {
    <T> void onSignalArrival(T signal);

    <T> void onSignalConsumed(T signal);

    /**
     * T is inferred as Object here, so signals that arrive through these names reach the generic
     * method typed as Object.
     */
    default void onSignalReceived(Object signal) {
        onSignalArrival(signal);
    }

    default void traceReceived(Object signal) {
        onSignalArrival(signal);
    }

    default void traceReceive(Object signal) {
        onSignalArrival(signal);
    }

    default void traceSignal(Object signal) {
        onSignalArrival(signal);
    }

    default void trackSignal(Object signal) {
        onSignalArrival(signal);
    }

    default void traceHandled(Object signal) {
        onSignalConsumed(signal);
    }

    default void traceConsumed(Object signal) {
        onSignalConsumed(signal);
    }

    default void onSignalHandled(Object signal) {
        onSignalConsumed(signal);
    }

    default void traceSignalEnd(Object signal) {
        onSignalConsumed(signal);
    }
}
