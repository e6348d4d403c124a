package com.dradenor.yike.mvp.aidetect.service;

import android.content.Context;

/**
 * The layer laid over the student's own avatar in Hx rooms; the recognition overlay is put in it.
 */
public class HxAttachToContainer extends AiDetectComponentDiffConfigure.AiComponent {
    private final HxAiDetectComponentServiceImpl service;

    public HxAttachToContainer(HxAiDetectComponentServiceImpl service, Context context) {
        super(context);
        this.service = service;
    }

    public HxAiDetectComponentServiceImpl getService() {
        return service;
    }
}
