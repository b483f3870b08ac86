package ma;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import softwareupdate.appupdate.moonlight.R;

/**
 * Shows the device's OpenGL ES version and the GL vendor and renderer, read once when the view is
 * created. Vendor and renderer come from a small off-screen GL context; a value that cannot be read
 * shows "unknown".
 */
public class GpuInfoFragment extends Fragment {

    public Context context;
    View rootView;
    TextView glVersionText, vendorText, rendererText;

    public GpuInfoFragment(Context context) {
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.gpu_info, viewGroup, false);
        glVersionText = rootView.findViewById(R.id.gl_version);
        vendorText = rootView.findViewById(R.id.gl_vendor);
        rendererText = rootView.findViewById(R.id.gl_renderer);
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
        glVersionText.setText(configurationInfo.reqGlEsVersion == ConfigurationInfo.GL_ES_VERSION_UNDEFINED
                ? "unknown" : configurationInfo.getGlEsVersion());
        String[] glStrings = readGlStrings();
        vendorText.setText(glStrings[0]);
        rendererText.setText(glStrings[1]);
        return rootView;
    }

    /**
     * Makes a 1x1 pbuffer GLES 2 context current on this thread, reads GL_VENDOR and GL_RENDERER,
     * and releases it again.
     */
    private String[] readGlStrings() {
        String[] glStrings = {"unknown", "unknown"};
        EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        if (display == null || display.equals(EGL14.EGL_NO_DISPLAY)
                || !EGL14.eglInitialize(display, version, 0, version, 1)) {
            return glStrings;
        }
        int[] configAttribs = {EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT, EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        if (EGL14.eglChooseConfig(display, configAttribs, 0, configs, 0, 1, count, 0) && count[0] > 0) {
            EGLContext glContext = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT,
                    new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
            EGLSurface surface = EGL14.eglCreatePbufferSurface(display, configs[0],
                    new int[]{EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE}, 0);
            if (EGL14.eglMakeCurrent(display, surface, surface, glContext)) {
                String vendor = GLES20.glGetString(GLES20.GL_VENDOR);
                String renderer = GLES20.glGetString(GLES20.GL_RENDERER);
                if (vendor != null) glStrings[0] = vendor;
                if (renderer != null) glStrings[1] = renderer;
                EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            }
            EGL14.eglDestroySurface(display, surface);
            EGL14.eglDestroyContext(display, glContext);
        }
        EGL14.eglTerminate(display);
        return glStrings;
    }
}
