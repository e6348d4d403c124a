package com.dradenor.yike.mvp.plugin.aidetect;

import android.content.Context;

import com.dradenor.yike.mvp.aidetect.service.AiDetectComponentDiffConfigure;

/**
 * The layer laid over the student's own avatar in recorded rooms; the recognition overlay is put
 * in it.
 */
public class AttachToContainer extends AiDetectComponentDiffConfigure.AiComponent {
    private final RecordAiDetectComponentServiceImpl service;

    public AttachToContainer(RecordAiDetectComponentServiceImpl service, Context context) {
        super(context);
        this.service = service;
    }

    public RecordAiDetectComponentServiceImpl getService() {
        return service;
    }
}
