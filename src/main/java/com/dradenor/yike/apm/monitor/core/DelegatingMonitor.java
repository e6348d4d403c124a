/*
 * Reports a MediaCartonMetric taken from an externally installed MetricProvider, and falls back to
 * a default metric while none is set. The delegate is static, so setDelegate on any instance
 * changes what every instance returns. init, launch and stop do nothing.
 */
package com.dradenor.yike.apm.monitor.core;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.apm.model.base.BaseModel;
import com.dradenor.yike.apm.monitor.MetricProvider;
import com.dradenor.yike.apm.monitor.base.BaseEye;
import com.dradenor.yike.apm.monitor.model.MediaCartonMetric;

public class DelegatingMonitor extends BaseEye {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static MetricProvider delegate;
    public MediaCartonMetric defaultInfo = new MediaCartonMetric();

    @Override
    public void init() {
    }

    @Override
    public void launch() {
    }

    @Override
    public void stop() {
    }

    @Override
    public BaseModel getMetric() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35671, new Class[0], BaseModel.class);
        if (result.isSupported) {
            return (BaseModel) result.result;
        }
        return getInfo();
    }

    public void setDelegate(MetricProvider provider) {
        delegate = provider;
    }

    public MediaCartonMetric getInfo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35670, new Class[0], MediaCartonMetric.class);
        if (result.isSupported) {
            return (MediaCartonMetric) result.result;
        }
        // The static field is read once into a local, so a concurrent setDelegate(null) between
        // the null check and the call cannot cause a NullPointerException.
        MetricProvider provider = delegate;
        if (provider != null) {
            return provider.getMetric();
        } else {
            return this.defaultInfo;
        }
    }
}
