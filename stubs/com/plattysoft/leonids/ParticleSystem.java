// Stand-in for the Leonids particle library's com.plattysoft.leonids.ParticleSystem (not served): a
// plain stand-in that takes the settings the callers make (real and obfuscated names) and shows no
// particles.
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

    /** setSpeedModuleAndAngleRange */
    public ParticleSystem O000000o(float speedMin, float speedMax, int minAngle, int maxAngle) {
        return setSpeedModuleAndAngleRange(speedMin, speedMax, minAngle, maxAngle);
    }

    public ParticleSystem setRotationSpeed(float rotationSpeed) {
        return this;
    }

    /** setRotationSpeed */
    public ParticleSystem O00000Oo(float rotationSpeed) {
        return setRotationSpeed(rotationSpeed);
    }

    public ParticleSystem setScaleRange(float minScale, float maxScale) {
        return this;
    }

    /** setScaleRange */
    public ParticleSystem O000000o(float minScale, float maxScale) {
        return setScaleRange(minScale, maxScale);
    }

    /** setFadeOut */
    public ParticleSystem O000000o(long milliseconds) {
        return this;
    }

    public ParticleSystem setAcceleration(float acceleration, int angle) {
        return this;
    }

    /** setAcceleration */
    public ParticleSystem O000000o(float acceleration, int angle) {
        return setAcceleration(acceleration, angle);
    }

    public void emit(int emitterX, int emitterY, int particlesPerSecond, int emittingTime) {
    }

    /** oneShot */
    public void O000000o(View emitter, int numParticles) {
    }
}
