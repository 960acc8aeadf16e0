package com.privolix.krishna_jai;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class OverGLSurface extends GLSurfaceView {
    
    public OverGLSurface(Context context) {
        super(context);
    }
    public OverGLSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * This is an overload taking KRenderer. The inherited setRenderer(Renderer) can still be
     * called.
     */
    public void setRenderer(KRenderer renderer) {
        super.setRenderer(renderer);
    }
}
