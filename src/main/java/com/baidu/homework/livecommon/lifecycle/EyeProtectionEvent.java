package com.baidu.homework.livecommon.lifecycle;

/**
 * Posted when the eye-protection mode was switched, so open screens repaint their filter.
 */
public class EyeProtectionEvent {
}
