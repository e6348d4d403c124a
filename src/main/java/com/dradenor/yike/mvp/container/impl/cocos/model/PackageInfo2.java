/*
 * Plain holder of a package's marker, id, path, version, label and resource directory name, all
 * public and mutable; toString prints only the first four of these fields.
 */
package com.dradenor.yike.mvp.container.impl.cocos.model;

public class PackageInfo2 {
    public String extraInfo;     // 插件的标记
    public String cocosId;       // 插件的id
    public String gamePath;      // 插件的路径
    public String version;       // 插件的版本
    public String label;
    public String packageName;   // 课件资源目录

    @Override
    public String toString() {
        return "PackageInfo{" +
                "extraInfo='" + extraInfo + '\'' +
                ", cocosId='" + cocosId + '\'' +
                ", gamePath='" + gamePath + '\'' +
                ", version='" + version + '\'' +
                '}';
    }
}
