// Stand-in for the Meizu push SDK's PushNotificationBuilder (not served): the notification settings
// handed to the notification builders.
package com.meizu.cloud.pushsdk.notification;

public class PushNotificationBuilder {
}
