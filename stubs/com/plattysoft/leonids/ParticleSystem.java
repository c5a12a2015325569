// Stand-in for the Leonids particle library (com.plattysoft.leonids.ParticleSystem), which no registry
// serves: a particle renderer that shows nothing.
package com.plattysoft.leonids;

import android.app.Activity;
import android.view.View;

public class ParticleSystem {

    public ParticleSystem(Activity activity, int maxParticles, int drawableResId, long timeToLive) {
    }

    public ParticleSystem setSpeedRange(float speedMin, float speedMax) {
        return this;
    }

    public void oneShot(View emitter, int numParticles) {
    }
}
