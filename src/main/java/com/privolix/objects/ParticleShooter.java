package com.privolix.objects;

import android.opengl.Matrix;

import com.privolix.util.Geometry;

import java.util.Random;

/**
 * Adds particles around its point, each with the direction turned at random by up to
 * angleVarianceInDegrees and its speed raised by up to speedVariance times.
 * <p>
 * KRenderer's particle view puts the point 10 above and 1 behind its eye, where nothing shows. So
 * each particle starts MIN_DEPTH to MAX_DEPTH in front of the point, where that 25 degree view
 * reaches above the point's height, and up to HALF_WIDTH to either side: the shower starts in the
 * top of the view and falls down through it, inside the far plane at 100.
 */
public class ParticleShooter {
    private static final float MIN_DEPTH = 60f;
    private static final float MAX_DEPTH = 90f;
    private static final float HALF_WIDTH = 5f;

    private final Geometry.Point position;
    private final int color;
    private final float angleVariance;
    private final float speedVariance;
    private final Random random = new Random();
    private final float[] rotationMatrix = new float[16];
    private final float[] directionVector = new float[4];
    private final float[] resultVector = new float[4];

    public ParticleShooter(Geometry.Point position, Geometry.Vector direction, int color, float angleVarianceInDegrees, float speedVariance) {
        this.position = position;
        this.color = color;
        this.angleVariance = angleVarianceInDegrees;
        this.speedVariance = speedVariance;
        directionVector[0] = direction.x;
        directionVector[1] = direction.y;
        directionVector[2] = direction.z;
    }

    public void addParticles(ParticleSystem particleSystem, float currentTime, int count) {
        for (int i = 0; i < count; i++) {
            // A turn about a random axis, by a random angle up to the variance.
            Matrix.setRotateM(rotationMatrix, 0, random.nextFloat() * angleVariance,
                    random.nextFloat() - 0.5f, random.nextFloat() - 0.5f, random.nextFloat() - 0.5f);
            Matrix.multiplyMV(resultVector, 0, rotationMatrix, 0, directionVector, 0);
            float speedAdjustment = 1f + random.nextFloat() * speedVariance;
            Geometry.Point start = new Geometry.Point(
                    position.x + (2 * random.nextFloat() - 1) * HALF_WIDTH,
                    position.y,
                    position.z - MIN_DEPTH - random.nextFloat() * (MAX_DEPTH - MIN_DEPTH));
            Geometry.Vector direction = new Geometry.Vector(resultVector[0] * speedAdjustment,
                    resultVector[1] * speedAdjustment, resultVector[2] * speedAdjustment);
            particleSystem.addParticle(start, color, direction, currentTime);
        }
    }
}
