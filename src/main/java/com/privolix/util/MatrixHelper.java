package com.privolix.util;

import android.opengl.Matrix;

public class MatrixHelper {
    /**
     * Sets m to a perspective projection, column-major as android.opengl.Matrix lays it out: the
     * view spans yFovInDegrees vertically and aspect times as much horizontally, between the near
     * and far planes n and f.
     */
    public static void perspectiveM(float[] m, float yFovInDegrees, float aspect, float n, float f) {
        Matrix.perspectiveM(m, 0, yFovInDegrees, aspect, n, f);
    }
}
