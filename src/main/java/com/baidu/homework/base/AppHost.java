package com.baidu.homework.base;

/**
 * The API host the app talks to. It is a setting: the system property {@code app.host}
 * (runs and tests point it at this machine); without it, the local default below.
 */
public class AppHost {
    public static final String PROPERTY = "app.host";
    public static final String DEFAULT_HOST = "http://127.0.0.1:8080";

    public static String getHost() {
        return System.getProperty(PROPERTY, DEFAULT_HOST);
    }
}
