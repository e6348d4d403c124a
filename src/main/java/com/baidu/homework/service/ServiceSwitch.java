package com.baidu.homework.service;

/** Developer switch: when on, the container layout is re-laid out after every task-runner step. */
public final class ServiceSwitch {
    public static boolean enabled = false;

    private ServiceSwitch() {
    }
}
