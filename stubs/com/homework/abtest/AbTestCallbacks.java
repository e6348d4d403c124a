/*
 * Stand-in for the maker's A/B-test SDK (com.homework.abtest): the callbacks the app hands to AbTest.
 */
package com.homework.abtest;

public final class AbTestCallbacks {
    private AbTestCallbacks() {
    }

    public static final class AbEvent {
        public final String name;
        public final String value;

        public AbEvent(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }

    public interface EventListener {
        void onEvent(AbEvent event);
    }

    public interface TimeoutListener {
        void onTimeout(PayCoinStatus status);
    }

    public interface UserInfoProvider {
        String getUid();

        String getCuid();

        String getChannel();

        String getLiveId();

        String getAppName();
    }
}
