/*
 * Adds the path of a named file under the base directory to the shared path and signal setup, and
 * reports it with its existence flag in toString.
 */
package com.dradenor.yike.mvp.container.appimpl.config;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.container.parser.ContainerFactory;

import java.io.File;

public class CpkContainerConfig extends ContainerConfig {
public static ChangeQuickRedirect changeQuickRedirect;

public String cpkPath;

/**
 * @param basePath directory holding the container resources
 * @param cpkName  file name resolved against basePath
 */
public CpkContainerConfig(String basePath, String cpkName) {
    super(basePath);
    // Set after super() returns, so cpkPath is still null while the superclass parses signals.
    this.cpkPath = new ContainerFactory.PathBuilder(basePath).append(cpkName).resolve();
}

@Override
public String toString() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38854, new Class[0], String.class);
    if (result.isSupported) {
        return (String) result.result;
    }
    // Same report as the superclass, with cpkPath and its existence flag placed first.
    return getClass().getSimpleName() + " {" +
            "cpkPath='" + cpkPath +
            "' [exist:" + new File(cpkPath).exists() + "]" +
            ", signalPath='" + signalPath +
            "' [exist:" + new File(signalPath).exists() + "]" +
            ", indexPath='" + indexPath +
            "' [exist:" + new File(indexPath).exists() + "]" +
            ", signalNoList=" + signalNoList +
            '}';
}
}
