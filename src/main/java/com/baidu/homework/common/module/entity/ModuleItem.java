package com.baidu.homework.common.module.entity;

/** One module of a {@link ModuleConfig}, addressed by id. */
public class ModuleItem {
    public String id;
    public String name;
    public String url;
    public int enable;
}
