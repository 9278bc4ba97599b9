/*
 * Robolectric shadow over three AndroidGraphics methods so the libGDX Android backend can start in
 * a JVM test. checkGL20 always passes and logConfig does nothing. onSurfaceCreated drives the real
 * object's private setup methods and fields by reflection, reloads the app's managed GL resources,
 * then sizes the graphics and viewport from the default display.
 */
package com.alrofen.hellolines.host;

import android.view.Display;

import com.badlogic.gdx.backends.android.AndroidApplicationBase;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.Cubemap;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureArray;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/** AndroidGraphics without EGL, whose natives Robolectric lacks. */
@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {
    /**
     * Robolectric binds this to the instance being shadowed, and every reflective call and field
     * write in onSurfaceCreated targets it.
     */
    @RealObject
    private AndroidGraphics real;

    @Implementation
    protected boolean checkGL20() {
        // Answers yes without any EGL config query.
        return true;
    }

    @Implementation
    protected void logConfig(EGLConfig config) {
    }

    /** The body of libGDX 1.11.0 less its EGL calls. */
    @Implementation
    protected void onSurfaceCreated(GL10 gl, EGLConfig config) {
        ReflectionHelpers.callInstanceMethod(real, "setupGL", ClassParameter.from(GL10.class, gl));
        ReflectionHelpers.callInstanceMethod(real, "updatePpi");
        ReflectionHelpers.callInstanceMethod(real, "updateSafeAreaInsets");
        // app is a private field, hence the reflective read; each invalidate call below acts only
        // on resources registered for this app.
        AndroidApplicationBase app = ReflectionHelpers.getField(real, "app");
        Mesh.invalidateAllMeshes(app);
        Texture.invalidateAllTextures(app);
        Cubemap.invalidateAllCubemaps(app);
        TextureArray.invalidateAllTextureArrays(app);
        ShaderProgram.invalidateAllShaderPrograms(app);
        FrameBuffer.invalidateAllFrameBuffers(app);
        Display display = app.getWindowManager().getDefaultDisplay();
        // The size comes from the default display rather than an EGL surface, so width and height
        // match the device configuration Robolectric runs with.
        ReflectionHelpers.setField(real, "width", display.getWidth());
        ReflectionHelpers.setField(real, "height", display.getHeight());
        // AndroidGraphics, instrumented, reads the clock of the main Looper
        ReflectionHelpers.setField(real, "lastFrameTime", ShadowSystem.nanoTime());
        gl.glViewport(0, 0, display.getWidth(), display.getHeight());
    }
}
