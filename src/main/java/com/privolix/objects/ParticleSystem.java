/*
 * Keeps particles in one float array with a matching native buffer. addParticle writes a
 * particle's ten floats at ring slot nextParticle and copies only that slice to the buffer.
 * bindData points the particle program's four attributes into the buffer, and draw issues one
 * point per live particle using those attribute pointers.
 */
package com.privolix.objects;

import android.graphics.Color;
import android.opengl.GLES20;

import com.privolix.krishna_jai.Constants;
import com.privolix.programs.ParticleShader;
import com.privolix.util.Geometry;

/** A ring of at most maxParticleCount particles, drawn as points: a new one replaces the oldest. */
public class ParticleSystem {
    /** Each particle's position (3), colour (3), direction (3) and start time (1). */
    static final int TOTAL_COMPONENT_COUNT = 10;
    /**
     * Bytes from one particle to the next, as all ten floats of a particle lie together.
     */
    private static final int STRIDE = TOTAL_COMPONENT_COUNT * Constants.BYTES_PER_FLOAT;

    final float[] particles;
    private final VertexArray vertexArray;
    private final int maxParticleCount;
    int currentParticleCount;
    private int nextParticle;

    public ParticleSystem(int maxParticleCount) {
        // maxParticleCount must be positive, since addParticle takes the slot modulo it.
        particles = new float[maxParticleCount * TOTAL_COMPONENT_COUNT];
        vertexArray = new VertexArray(particles);
        this.maxParticleCount = maxParticleCount;
    }

    public void addParticle(Geometry.Point position, int color, Geometry.Vector direction, float particleStartTime) {
        // With maxParticleCount 3, the fourth particle goes to slot 0 and overwrites the first.
        final int offset = nextParticle * TOTAL_COMPONENT_COUNT;
        System.arraycopy(new float[] {position.x, position.y, position.z,
                Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f,
                direction.x, direction.y, direction.z, particleStartTime}, 0, particles, offset, TOTAL_COMPONENT_COUNT);
        // Only this particle's floats are copied to the native buffer, so the next draw sees it
        // without re-uploading the rest.
        vertexArray.updateBuffer(particles, offset, TOTAL_COMPONENT_COUNT);
        nextParticle = (nextParticle + 1) % maxParticleCount;
        // Counts up to the capacity and then stays there, as later particles replace old ones.
        currentParticleCount = Math.min(currentParticleCount + 1, maxParticleCount);
    }

    public void bindData(ParticleShader program) {
        // Offsets are in floats and follow the layout: position at 0, colour at 3, direction at 6,
        // start time at 9.
        vertexArray.setVertexAttribPointer(0, program.getPositionAttributeLocation(), 3, STRIDE);
        vertexArray.setVertexAttribPointer(3, program.getColorAttributeLocation(), 3, STRIDE);
        vertexArray.setVertexAttribPointer(6, program.getDirectionVectorAttributeLocation(), 3, STRIDE);
        vertexArray.setVertexAttribPointer(9, program.getParticleStartTimeAttributeLocation(), 1, STRIDE);
    }

    public void draw() {
        // Draws slots 0 to currentParticleCount - 1. Before the ring first wraps, these are
        // exactly the particles added; after that, every slot holds one.
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, currentParticleCount);
    }
}
