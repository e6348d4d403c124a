/*
 * Contract that ClassNoteConsumer drives through ServiceLocator: open a question by interact and
 * package id, close it, and receive activity results.
 */
package com.dradenor.yike.mvp.plugin.classnote;

import android.content.Intent;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;

public interface ClassNoteController extends ComponentProvider {
    void closeQuestion();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void openQuestion(long interactId, long packageId);
}
