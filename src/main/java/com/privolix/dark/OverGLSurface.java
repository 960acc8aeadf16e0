package com.privolix.dark;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import scene.SceneRenderer;

/**
 * The narrowed setRenderer accepts only a SceneRenderer, and the two-argument constructor allows
 * layout inflation.
 */
public class OverGLSurface extends GLSurfaceView
{
	public void setRenderer(SceneRenderer renderer)
	{
		super.setRenderer(renderer);
	}

	public OverGLSurface(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	
}
