// Stand-in for Leonids' ParticleSystem (leonids not served here): one-shot bursts of image particles flying from a view over the activity's content.
package com.plattysoft.leonids;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ParticleSystem {

    private final Activity activity;
    private final int maxParticles;
    private final int drawableRes;
    private final long timeToLive;
    private final float density;
    private final Random random = new Random();
    private final List<ImageView> active = new ArrayList<>();
    private float minScale = 1f;
    private float maxScale = 1f;
    private float minSpeed;
    private float maxSpeed;
    private int minAngle;
    private int maxAngle;
    private long fadeOutMillis;
    private Interpolator fadeOutInterpolator = new LinearInterpolator();

    public ParticleSystem(Activity activity, int maxParticles, int drawableRedId, long timeToLive) {
        this.activity = activity;
        this.maxParticles = maxParticles;
        this.drawableRes = drawableRedId;
        this.timeToLive = timeToLive;
        this.density = activity.getResources().getDisplayMetrics().density;
    }

    public ParticleSystem setScaleRange(float minScale, float maxScale) {
        this.minScale = minScale;
        this.maxScale = maxScale;
        return this;
    }

    /** Speeds in dp per millisecond, angles in degrees clockwise from the positive x axis. */
    public ParticleSystem setSpeedModuleAndAngleRange(float speedMin, float speedMax, int minAngle, int maxAngle) {
        this.minSpeed = speedMin;
        this.maxSpeed = speedMax;
        this.minAngle = minAngle;
        this.maxAngle = maxAngle;
        return this;
    }

    public ParticleSystem setFadeOut(long millisecondsBeforeEnd, Interpolator interpolator) {
        this.fadeOutMillis = millisecondsBeforeEnd;
        this.fadeOutInterpolator = interpolator;
        return this;
    }

    public void oneShot(View emitter, int numParticles) {
        ViewGroup root = activity.findViewById(android.R.id.content);
        // A null emitter emits nothing in this stub, while Leonids reads the emitter's window
        // location without a null check and throws.
        if (root == null || emitter == null) {
            return;
        }
        int[] rootPos = new int[2];
        int[] emitterPos = new int[2];
        root.getLocationInWindow(rootPos);
        emitter.getLocationInWindow(emitterPos);
        float cx = emitterPos[0] - rootPos[0] + emitter.getWidth() / 2f;
        float cy = emitterPos[1] - rootPos[1] + emitter.getHeight() / 2f;
        int count = Math.min(numParticles, maxParticles - active.size());
        for (int i = 0; i < count; i++) {
            emit(root, cx, cy);
        }
    }

    private float between(float min, float max) {
        return min + random.nextFloat() * (max - min);
    }

    private void emit(final ViewGroup root, float cx, float cy) {
        final ImageView particle = new ImageView(activity);
        particle.setImageResource(drawableRes);
        particle.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        root.addView(particle, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        active.add(particle);
        float scale = between(minScale, maxScale);
        double angle = Math.toRadians(between(minAngle, maxAngle));
        float distance = between(minSpeed, maxSpeed) * density * timeToLive;
        float startX = cx - particle.getMeasuredWidth() / 2f;
        float startY = cy - particle.getMeasuredHeight() / 2f;
        particle.setTranslationX(startX);
        particle.setTranslationY(startY);
        particle.setScaleX(scale);
        particle.setScaleY(scale);
        ObjectAnimator move = ObjectAnimator.ofPropertyValuesHolder(particle,
                PropertyValuesHolder.ofFloat(View.TRANSLATION_X, startX, startX + (float) (Math.cos(angle) * distance)),
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, startY, startY + (float) (Math.sin(angle) * distance)));
        move.setDuration(timeToLive);
        move.setInterpolator(new LinearInterpolator());
        move.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                root.removeView(particle);
                active.remove(particle);
            }
        });
        move.start();
        if (fadeOutMillis > 0) {
            ObjectAnimator fade = ObjectAnimator.ofFloat(particle, View.ALPHA, 1f, 0f);
            fade.setStartDelay(Math.max(0, timeToLive - fadeOutMillis));
            fade.setDuration(Math.min(fadeOutMillis, timeToLive));
            fade.setInterpolator(fadeOutInterpolator);
            fade.start();
        }
    }

    public void cancel() {
        for (ImageView particle : new ArrayList<>(active)) {
            particle.animate().cancel();
            ViewGroup parent = (ViewGroup) particle.getParent();
            if (parent != null) {
                parent.removeView(particle);
            }
        }
        active.clear();
    }
}
