/*
 * Wraps TextureView so that one internal SurfaceTextureListener, installed by the constructor,
 * manages a Surface built on the view's SurfaceTexture and then forwards each event to the
 * caller's listener held in textureListener. setSurfaceTextureListener is overridden to store the
 * listener rather than install it, so the internal listener stays in place for the view's life.
 * The surface, surfaceTexture and surfaceAvailable fields are shared by the callbacks and
 * resetSurfaces. They let a still-valid surface and its texture be reattached when the texture
 * becomes available again, instead of being rebuilt.
 */
package com.bytedance.bytewebview.nativerender.component.video.view.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.bytedance.pangle.transform.ZeusTransformUtils;

public class VideoTextureView extends TextureView
{

    public TextureView.SurfaceTextureListener textureListener;
    public final String logTag = "TextureVideoView";
    /**
     * Set by each availability callback and cleared by resetSurfaces; the availability and destroy
     * callbacks keep a stored surface only while this is true.
     */
    public boolean surfaceAvailable;
    public Surface surface;
    public SurfaceTexture surfaceTexture;

    public VideoTextureView(Context context)
    {
        this((Context)ZeusTransformUtils.wrapperContextForParams(context, android.content.Context.class, "com.byted.rewards"), null);
    }


    public VideoTextureView(Context context, AttributeSet attributeset)
    {
        super((Context)ZeusTransformUtils.wrapperContextForParams(context, android.content.Context.class, "com.byted.rewards"), (AttributeSet)ZeusTransformUtils.wrapperContextForParams(attributeset, android.util.AttributeSet.class, "com.byted.rewards"));
        surfaceAvailable = false;
        surface = null;
        surfaceTexture = null;
        installListener();
    }

    private void installListener()
    {
        super.setSurfaceTextureListener(new android.view.TextureView.SurfaceTextureListener() {

            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfacetexture, int i, int j)
            {
                // A stored surface is kept only if it was marked available and is still valid.
                // Otherwise it is released and both references are dropped, so that a fresh
                // surface is built below.
                if(surface != null && (!surfaceAvailable || !surface.isValid()))
                {
                    surface.release();
                    surface = null;
                    surfaceTexture = null;
                }
                if(surface == null)
                {
                    Surface surface1 = new Surface(surfacetexture);
                    surface = surface1;
                    surfaceTexture = surfacetexture;
                } else
                {
                    try
                    {
                        // This reattaches the earlier texture to the view in place of the newly
                        // supplied one. Any exception is printed and the callback carries on.
                        if(surfaceTexture != null)
                            setSurfaceTexture(surfaceTexture);
                    }
                    catch(Exception exception)
                    {
                        exception.printStackTrace();
                    }
                }
                surfaceAvailable = true;
                // The texture forwarded here is the stored one, which after reuse is the earlier
                // texture rather than the callback's argument.
                if(textureListener != null)
                    textureListener.onSurfaceTextureAvailable(surfaceTexture, i, j);
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfacetexture)
            {
                if(!surfaceAvailable && surface != null)
                {
                    surface.release();
                    surface = null;
                    surfaceTexture = null;
                }

                boolean shouldRelease;
                // With no outside listener this returns false, so under the TextureView contract
                // the view does not release the texture itself.
                if(textureListener != null)
                    shouldRelease = textureListener.onSurfaceTextureDestroyed(surfacetexture);
                else
                    shouldRelease = false;

                // On true the view releases the texture, so this call only clears the references
                // and does not call release.
                if(shouldRelease)
                    resetSurfaces(false);
                return shouldRelease;
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfacetexture, int i, int j)
            {
                if(textureListener != null)
                    textureListener.onSurfaceTextureSizeChanged(surfacetexture, i, j);
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfacetexture)
            {
                if(textureListener != null)
                    textureListener.onSurfaceTextureUpdated(surfacetexture);
            }


        });
    }

    @Override
    public void onMeasure(int i, int j)
    {
        super.onMeasure(i, j);
    }

    @Override
    public void onSizeChanged(int i, int j, int k, int l)
    {
        super.onSizeChanged(i, j, k, l);
    }

    @Override
    public void onWindowVisibilityChanged(int i)
    {
        super.onWindowVisibilityChanged(i);
    }

    /**
     * Passing true releases the texture and the surface before clearing them, while false only
     * clears the references. Both cases mark the surface unavailable.
     */
    public void resetSurfaces(boolean flag)
    {
        if(flag)
        {
            if(surfaceTexture != null)
            {
                surfaceTexture.release();
                surfaceTexture = null;
            }
            if(surface != null)
            {
                surface.release();
                surface = null;
            }
        }
        surfaceAvailable = false;
        surface = null;
        surfaceTexture = null;
    }

    @Override
    public void setSurfaceTextureListener(android.view.TextureView.SurfaceTextureListener surfacetexturelistener)
    {
        // This stores the listener for forwarding instead of replacing the internal one, and a
        // null listener stops the forwarding.
        textureListener = (android.view.TextureView.SurfaceTextureListener)ZeusTransformUtils.wrapperContextForParams(surfacetexturelistener, android.view.TextureView.SurfaceTextureListener.class, "com.byted.rewards");
    }

}
