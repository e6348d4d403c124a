package com.baidu.homework.service;

/** Preference keys under which the container test page keeps a package address per container type. */
public final class PackageKeys {
    private PackageKeys() {
    }

    public static String getKey(int containerType) {
        return "container_package_" + containerType;
    }
}
