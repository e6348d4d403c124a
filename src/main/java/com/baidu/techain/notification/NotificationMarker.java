/*
 * Empty marker interface with no members to implement.
 */
package com.baidu.techain.notification;

public interface NotificationMarker {
}
