/*
 * Stand-in for the native RTC mic player (a device, not rebuilt): its states and the events it
 * reports about a mic session.
 */
package com.dradenor.streamplayer;

public class MicPlayer {

    public enum MicPlayerState {
        MicPlayerStateIdle,
        MicPlayerStateConnecting,
        MicPlayerStateConnected
    }

    /** Events of a mic session. */
    public interface Callback {
        void onMicConnected();

        void onMicConnectFailed(int code, String msg, MicPlayerState state);

        void onMicDisconnected(String code, String clientId);

        void onMicScreenshot(int width, int height, byte[] argb);
    }
}
