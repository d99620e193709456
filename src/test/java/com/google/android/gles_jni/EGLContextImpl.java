// Stand-in for the device's EGL context under Robolectric: the real one loads native GL, which the JVM lacks.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
    /**
     * The native handle is ignored; the object keeps no state.
     */
    public EGLContextImpl(long context) {
    }

    @Override
    public GL getGL() {
        // There is no GL behind this context, so callers get null.
        return null;
    }
}
