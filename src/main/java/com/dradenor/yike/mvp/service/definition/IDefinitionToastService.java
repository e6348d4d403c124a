package com.dradenor.yike.mvp.service.definition;

/** Room messages about the stream's definition (clarity): stutter tips and switch toasts. */
public interface IDefinitionToastService {
    /** Suggests switching to {@code definition} because the stream stutters. */
    void showStutterTip(String message, String definition);

    void showToast(String message);

    void showToastWithSubtitle(String title, String subtitle);

    void showMessage(String message);
}
