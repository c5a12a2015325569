/*
 * Turns animation time t into 1 - e^(-t/amplitude)·cos(frequency·t). That is 0 at t = 0, followed
 * by a cosine wave whose swings shrink as the exponential decays.
 */
package com.mimelix.coloring.princess.find_difference;

import android.view.animation.Interpolator;

/**
 * A damped bounce: overshoots and settles at 1. A smaller amplitude damps faster, a higher
 * frequency bounces more often.
 */
public class MyBounceInterpolator implements Interpolator {
    private double amplitude;
    private double frequency;

    public MyBounceInterpolator(double amplitude, double frequency) {
        this.amplitude = amplitude;
        this.frequency = frequency;
    }

    @Override
    public float getInterpolation(float time) {
        // With amplitude 0.2 and frequency 20, t = 1 gives 1 - e^-5·cos 20 ≈ 1 - 0.0067·0.408 ≈
        // 0.997, close to the resting value.
        return (float) (-1 * Math.exp(-time / amplitude) * Math.cos(frequency * time) + 1);
    }
}
