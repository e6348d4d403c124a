// Stand-in for the Leonids particle library's com.plattysoft.leonids.ParticleSystem (not served): a
// plain stand-in that takes the settings the callers make and shows no particles.
package com.plattysoft.leonids;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

public class ParticleSystem {
    public ParticleSystem(Activity activity, int maxParticles, int drawableResId, long timeToLive) {
    }

    public ParticleSystem(Activity activity, int maxParticles, Bitmap bitmap, long timeToLive) {
    }

    public ParticleSystem setParentViewGroup(ViewGroup viewGroup) {
        return this;
    }

    public ParticleSystem setSpeedModuleAndAngleRange(float speedMin, float speedMax, int minAngle, int maxAngle) {
        return this;
    }

    public ParticleSystem setRotationSpeed(float rotationSpeed) {
        return this;
    }

    public ParticleSystem setScaleRange(float minScale, float maxScale) {
        return this;
    }

    public ParticleSystem setFadeOut(long milliseconds) {
        return this;
    }

    public ParticleSystem setAcceleration(float acceleration, int angle) {
        return this;
    }

    /**
     * Both emit and oneShot have empty bodies here, so nothing is drawn. In Leonids, emit sends
     * particles from the given point for emittingTime milliseconds, and oneShot bursts
     * numParticles from the emitter view.
     */
    public void emit(int emitterX, int emitterY, int particlesPerSecond, int emittingTime) {
    }

    public void oneShot(View emitter, int numParticles) {
    }
}
