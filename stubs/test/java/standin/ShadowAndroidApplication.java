/*
 * Stand-in for the GL device under Robolectric, which has no GPU: libGDX's AndroidApplication
 * would die in EGL. This shadow gives libGDX a mocked GL20, a headless graphics of a 320x480 phone
 * screen with a fixed frame time of 1/60 s, an input that keeps its processor and times touch events, and the app's own
 * assets. Frames are the caller's render() calls. Tests and the start example only.
 */
package standin;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.mockito.Mockito.withSettings;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.DefaultAndroidFiles;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.GdxNativesLoader;

import org.mockito.stubbing.Answer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.nio.IntBuffer;

/**
 * Replaces AndroidApplication's setup. initialize() fills libGDX's global Gdx fields with mocks,
 * stores the listener here and in the real object, and then calls create() and resize() once at
 * the fixed size. The lifecycle methods pass each event to that listener, skipping it until
 * initialize() has run, and then call Activity's own method through the reflector.
 */
@Implements(AndroidApplication.class)
public class ShadowAndroidApplication extends ShadowActivity {

    public static final int SCREEN_WIDTH = 320;
    public static final int SCREEN_HEIGHT = 480;

    @RealObject
    private AndroidApplication realApplication;

    private ApplicationListener listener;

    @Implementation
    public void initialize(ApplicationListener listener, AndroidApplicationConfiguration config) {
        GdxNativesLoader.load();
        Gdx.app = realApplication;
        Gdx.files = new DefaultAndroidFiles(realApplication.getAssets(), realApplication, true);
        Gdx.gl = Gdx.gl20 = mockGl();
        Gdx.graphics = new MockGraphics() {
            @Override
            public int getWidth() {
                return SCREEN_WIDTH;
            }

            @Override
            public int getHeight() {
                return SCREEN_HEIGHT;
            }

            @Override
            public int getBackBufferWidth() {
                return SCREEN_WIDTH;
            }

            @Override
            public int getBackBufferHeight() {
                return SCREEN_HEIGHT;
            }

            @Override
            public float getDeltaTime() {
                return 1 / 60f;
            }
        };
        Gdx.input = new MockInput() {
            private InputProcessor processor;
            private long eventTime;

            @Override
            public void setInputProcessor(InputProcessor processor) {
                this.processor = processor;
            }

            @Override
            public InputProcessor getInputProcessor() {
                return processor;
            }

            /** Each touch event comes 10 ms after the one before. */
            @Override
            public long getCurrentEventTime() {
                eventTime += 10_000_000L;
                return eventTime;
            }
        };
        this.listener = listener;
        ReflectionHelpers.setField(realApplication, "listener", listener);
        // Unlike libGDX, which calls create() and resize() from its GL thread once the surface
        // exists, this stub calls them at once on the caller's thread.
        listener.create();
        listener.resize(SCREEN_WIDTH, SCREEN_HEIGHT);
    }

    @Implementation
    protected void onResume() {
        if (null != listener) {
            listener.resume();
        }
        // Calls Activity's own method directly, so AndroidApplication's own resume, pause and
        // destroy code never runs.
        reflector(ActivityReflector.class, realApplication).onResume();
    }

    @Implementation
    protected void onPause() {
        if (null != listener) {
            listener.pause();
        }
        reflector(ActivityReflector.class, realApplication).onPause();
    }

    @Implementation
    protected void onDestroy() {
        if (null != listener) {
            listener.dispose();
        }
        reflector(ActivityReflector.class, realApplication).onDestroy();
    }

    /**
     * Answers what libGDX's own setup asks: shaders compile and link, objects get names, frame
     * buffers are complete; everything else does nothing.
     */
    private static GL20 mockGl() {
        GL20 gl = mock(GL20.class, withSettings().stubOnly());
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        when(gl.glGenTexture()).thenReturn(1);
        when(gl.glGenBuffer()).thenReturn(1);
        when(gl.glGenFramebuffer()).thenReturn(1);
        when(gl.glCheckFramebufferStatus(anyInt())).thenReturn(GL20.GL_FRAMEBUFFER_COMPLETE);
        Answer<Void> status = invocation -> {
            int name = invocation.getArgument(1);
            IntBuffer params = invocation.getArgument(2);
            params.put(0, name == GL20.GL_COMPILE_STATUS || name == GL20.GL_LINK_STATUS ? 1 : 0);
            return null;
        };
        doAnswer(status).when(gl).glGetShaderiv(anyInt(), anyInt(), any(IntBuffer.class));
        doAnswer(status).when(gl).glGetProgramiv(anyInt(), anyInt(), any(IntBuffer.class));
        return gl;
    }

    @ForType(Activity.class)
    interface ActivityReflector {

        @Direct
        void onResume();

        @Direct
        void onPause();

        @Direct
        void onDestroy();
    }
}
