/*
 * Tests of MainView's renderer, its EGL config chooser, its touch handling and the FrameLimiter it
 * paces frames with. Renderer callbacks are called directly with null GL objects and checked
 * through the native output captured by nativeOutput. EGL is mocked with Mockito because
 * Robolectric has no device EGL, and touches are built as raw MotionEvents with explicit pointer
 * ids.
 */
package com.evrilio.strikers_gg;

import static com.evrilio.strikers_gg.Start.nativeOutput;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.stream.Collectors;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;

@RunWith(RobolectricTestRunner.class)
public class MainViewTest {

	@Test
	public void rendererCallbacksDriveTheEngineAtSixtyFrames() {
		MainView.GameRenderer renderer = new MainView(RuntimeEnvironment.getApplication()).renderer;
		// Creating the surface resumes the engine, and a size change passes the new size on.
		assertEquals("s1945: nativeResume\n", nativeOutput(() -> renderer.onSurfaceCreated(null, null)));
		assertEquals("s1945: nativeResize 720x1280\n", nativeOutput(() -> renderer.onSurfaceChanged(null, 720, 1280)));
		MainView.padX = 1;
		MainView.padY = 0x8010;
		long start = System.nanoTime();
		// Four frames print one setPadData and one nativeRender line, both tagged as the first
		// frame, with the pad data sent before the render.
		String out = nativeOutput(() -> {
			for (int i = 0; i < 4; i++) renderer.onDrawFrame(null);
		});
		// At 60 fps each frame lasts 16,666,666 ns, and three of them sit between four frames; the
		// bound of 48,000,000 ns leaves slack below 50,000,000.
		assertTrue((System.nanoTime() - start) >= 3 * 16_000_000L);
		assertEquals("s1945: setPadData 1 0x8010 (first frame)\ns1945: nativeRender (first frame)\n", out);
	}

	@Test
	public void frameLimiterSleepsWhatIsLeftOfTheFrameAndNeverLess() throws InterruptedException {
		// frameNanos is 1,000,000,000 / 60 = 16,666,666 and frameEnd starts at the moment of
		// construction.
		FrameLimiter limiter = new FrameLimiter(60);
		Thread.sleep(30);
		// After 30 ms the frame has overrun, so the left time clamps to 0 and frameEnd becomes
		// now.
		assertEquals(0, limiter.getSleepNanos());
		// Called right away, nearly the whole 16.67 ms frame is left: more than 10 ms and at most
		// one frame.
		long left = limiter.getSleepNanos();
		assertTrue(left > 10_000_000L && left <= 1_000_000_000L / 60);
	}

	// An EGL whose configs have the given red, green, blue, alpha, depth and stencil sizes.
	static EGL10 egl(int[][] sizes, EGLConfig[] configs) {
		EGL10 egl = mock(EGL10.class);
		for (int i = 0; i < configs.length; i++) configs[i] = mock(EGLConfig.class);
		// Reports the count through argument 4 and copies the configs into argument 2 only when an
		// array is given, so both the count query and the fetch call work.
		when(egl.eglChooseConfig(any(), any(), any(), anyInt(), any())).thenAnswer(call -> {
			((int[]) call.getArgument(4))[0] = configs.length;
			if (call.getArgument(2) != null) System.arraycopy(configs, 0, call.getArgument(2), 0, configs.length);
			return true;
		});
		int[] keys = {EGL10.EGL_RED_SIZE, EGL10.EGL_GREEN_SIZE, EGL10.EGL_BLUE_SIZE, EGL10.EGL_ALPHA_SIZE,
				EGL10.EGL_DEPTH_SIZE, EGL10.EGL_STENCIL_SIZE};
		// The answer is sizes[config index][position of the attribute in keys]; the keys are boxed
		// because indexOf needs objects.
		when(egl.eglGetConfigAttrib(any(), any(), anyInt(), any())).thenAnswer(call -> {
			int index = Arrays.asList(configs).indexOf(call.getArgument(1));
			int key = Arrays.stream(keys).boxed().collect(Collectors.toList()).indexOf(call.getArgument(2));
			((int[]) call.getArgument(3))[0] = sizes[index][key];
			return true;
		});
		return egl;
	}

	// EGL10's own constants need the device's EGL, which Robolectric lacks: ContextFactory,
	// which reads EGL_NO_CONTEXT, cannot run here.
	@Test
	public void configChooserTakesExactRgba8888WithEnoughDepthOrThrows() {
		// Asks for exact 8-bit red, green, blue and alpha, depth of at least 16 and stencil of at
		// least 0.
		MainView.ConfigChooser chooser = new MainView.ConfigChooser(8, 8, 8, 8, 16, 0);
		EGLConfig[] configs = new EGLConfig[4];
		int[][] sizes = {{5, 6, 5, 0, 24, 8}, {8, 8, 8, 8, 0, 0}, {8, 8, 8, 8, 24, 8}, {8, 8, 8, 8, 16, 0}};
		EGL10 egl = egl(sizes, configs);
		// Traced: config 0 is 565, config 1 has depth 0, and config 2 is 8888 with depth 24, so it
		// is returned even though config 3 fits too.
		assertSame(configs[2], chooser.chooseConfig(egl, null));
		// Neither fits: the first has no alpha and the second has depth 8, so the result is null.
		assertNull(chooser.chooseConfig(egl(new int[][] {{8, 8, 8, 0, 24, 8}, {8, 8, 8, 8, 8, 8}}, new EGLConfig[2]), null));
		// An EGL with no configs at all throws.
		assertThrows(IllegalArgumentException.class, () -> chooser.chooseConfig(egl(new int[0][], new EGLConfig[0]), null));
	}

	/**
	 * One pointer per x,y pair with ids 0 upward; for the POINTER_DOWN and POINTER_UP actions the
	 * pointer index goes in bits 8 and up.
	 */
	static MotionEvent touch(int action, float... xy) {
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void touchesOfTheFirstTwoPointersReachTheEngine() {
		MainView view = new MainView(RuntimeEnvironment.getApplication());
		MainView.padX = 0;
		assertEquals("s1945: setTouchWork index=0 action=0 x=10 y=20 last=10,20\n",
				nativeOutput(() -> view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 20))));
		assertEquals(1, MainView.padX);
		MainView.padX = 0;
		assertEquals("s1945: setTouchWork index=1 action=0 x=50 y=60 last=50,60\n",
				nativeOutput(() -> view.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 10, 20, 50, 60))));
		assertEquals(0, MainView.padX);
		// A third pointer is ignored completely.
		assertEquals("", nativeOutput(() -> view.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (2 << 8), 10, 20, 50, 60, 90, 90))));
		// A move sends only the first two pointers, with last still holding each one's down point.
		assertEquals("s1945: setTouchWork index=0 action=1 x=15 y=25 last=10,20\n"
				+ "s1945: setTouchWork index=1 action=1 x=55 y=65 last=50,60\n",
				nativeOutput(() -> view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 15, 25, 55, 65, 95, 95))));
		// A release reports last as 0,0.
		assertEquals("s1945: setTouchWork index=1 action=2 x=55 y=65 last=0,0\n",
				nativeOutput(() -> view.onTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | (1 << 8), 15, 25, 55, 65))));
		assertEquals("s1945: setTouchWork index=0 action=2 x=15 y=25 last=0,0\n",
				nativeOutput(() -> view.onTouchEvent(touch(MotionEvent.ACTION_UP, 15, 25))));
	}
}
