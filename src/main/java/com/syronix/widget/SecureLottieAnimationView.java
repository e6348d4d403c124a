package com.syronix.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.syronix.common.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A Lottie view that never takes the page down: a failed load, a missing image or an error while
 * playing or drawing is logged instead of thrown. It can also play animations kept in files
 * (downloaded skins) rather than in the assets.
 */
public class SecureLottieAnimationView extends LottieAnimationView {
    private final Logger log = new Logger("SecureLottie", true);

    public SecureLottieAnimationView(Context context) {
        super(context);
        init();
    }

    public SecureLottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SecureLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setFailureListener(error -> log.e("load", "lottie load failed", error));
    }

    public Logger getLog() {
        return log;
    }

    @Override
    public void playAnimation() {
        try {
            super.playAnimation();
        } catch (RuntimeException e) {
            log.e("playAnimation", "failed", e);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (RuntimeException e) {
            log.e("onDraw", "failed", e);
        }
    }

    public void useHardwareAcceleration(boolean use) {
        setRenderMode(use ? RenderMode.HARDWARE : RenderMode.SOFTWARE);
    }

    /** Makes the animation's images load from this folder (by the file names the JSON gives). */
    public void setLottieImageFolder(SecureLottieAnimationView view, File folder) {
        view.setImageAssetDelegate(asset -> {
            File file = new File(folder, asset.getFileName());
            Bitmap bitmap = file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
            if (bitmap == null) {
                log.e("image", "missing " + file);
            }
            return bitmap;
        });
    }

    /** Loads the animation JSON from a file, caches it under the key and plays it on the view. */
    public void loadLottieJsonAndPlay(String jsonPath, String cacheKey, SecureLottieAnimationView view) {
        try {
            String json = new String(Files.readAllBytes(new File(jsonPath).toPath()), StandardCharsets.UTF_8);
            view.setAnimationFromJson(json, cacheKey);
            view.playAnimation();
        } catch (IOException | RuntimeException e) {
            log.e("loadLottieJsonAndPlay", "cannot play " + jsonPath, e);
        }
    }

    /** Drops the composition and progress listeners added to this view. */
    public void removeLottieListener() {
        removeAllLottieOnCompositionLoadedListener();
        removeAllUpdateListeners();
    }
}
