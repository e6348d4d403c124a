package com.dradenor.yike.mvp.aidetect.service;

import android.content.Context;

/**
 * The layer laid over the student's own avatar in Math rooms; the recognition overlay is put in it.
 */
public class MathAttachToContainer extends AiDetectComponentDiffConfigure.AiComponent {
    private final MathAiDetectComponentServiceImpl service;

    public MathAttachToContainer(MathAiDetectComponentServiceImpl service, Context context) {
        super(context);
        this.service = service;
    }

    public MathAiDetectComponentServiceImpl getService() {
        return service;
    }
}
