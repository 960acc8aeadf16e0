package com.privolix.dark;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.privolix.krishna_jai.KRenderer;

/**
 * The narrowed setRenderer accepts only a KRenderer, and the two-argument constructor allows
 * layout inflation.
 */
public class OverGLSurface extends GLSurfaceView
{
	public void setRenderer(KRenderer renderer)
	{
		super.setRenderer(renderer);
	}

	public OverGLSurface(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	
}
