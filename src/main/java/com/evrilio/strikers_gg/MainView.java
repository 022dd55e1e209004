/*
 * Hosts a native game in a GLSurfaceView: it picks an RGBA 8888 OpenGL ES 2.0 config, creates an
 * ES 2.0 context, and builds a renderer that starts the native code with the display size, APK
 * path and files directory. Each frame sends pad data, renders natively, then sleeps for the time
 * the frame limiter asks. Touches from pointer ids 0 and 1 go to native code with action codes 0
 * down, 1 move and 2 up, plus the previous position. Pause and resume switch the render mode and
 * notify the native side.
 */
package com.evrilio.strikers_gg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.opengl.EGL14;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

class MainView extends GLSurfaceView{
	public    static String      TAG;
	/**
	 * Shared by every instance, built with 60; onDrawFrame asks it how many nanoseconds to sleep
	 * after each frame.
	 */
	public    static FrameLimiter frameLimiter;
	/**
	 * Both are passed to setPadData before every frame; padX becomes 1 on a first-finger
	 * touch-down.
	 */
	public    static int          padX;
	public    static int          padY;

	static {
        TAG          = "MainView";
        frameLimiter = new FrameLimiter(60);
	}
	/**
	 * Indexed by pointer id, so only ids 0 and 1 are stored; moves use these as the previous
	 * position.
	 */
	public float                      lastTouchX[] = new float[2];
	public float                      lastTouchY[] = new float[2];
	public GameRenderer           renderer;
	
	public static String               getLogTag() {return TAG;}
	public static FrameLimiter getFrameLimiter() {return frameLimiter;}
	
	
	public MainView(Context context){
		super(context);
		// GLSurfaceView needs the context factory and config chooser set before setRenderer.
		setEGLContextFactory(new ContextFactory());
		// Exact 8-bit red, green, blue and alpha; depth and stencil of 0 accept a config with any
		// depth or stencil size.
		setEGLConfigChooser(new ConfigChooser(8, 8, 8, 8, 0, 0));	
		
		// The renderer's constructor calls nativeInit right here, on the creating thread, before
		// the GL thread starts.
		renderer = new GameRenderer(context);
		setRenderer(renderer);
		setPreserveEGLContextOnPause(true);
		setKeepScreenOn(true);
	}	
	
	public static class ContextFactory implements GLSurfaceView.EGLContextFactory{
		public static int contextClientVersion = EGL14.EGL_CONTEXT_CLIENT_VERSION;
		public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
			Log.w(MainView.getLogTag(), "creating OpenGL ES 2.0 context");
			reportEglErrors("Before eglCreateContext", egl);			
			// Attribute/value pairs ended by EGL_NONE: client version 2 requests an ES 2.0
			// context.
			int [] attributeList = {contextClientVersion, 2, EGL10.EGL_NONE };
			EGLContext context = egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, attributeList);
			reportEglErrors("After eglCreateContext", egl);
			return context;
		}
		
		public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
			egl.eglDestroyContext(display, context);
		}
	}
	
	public static class ConfigChooser implements GLSurfaceView.EGLConfigChooser {
		public int    redSize;
		public int  greenSize;
		public int   blueSize;
		public int  alphaSize;
		public int  depthSize;
		public int stencilSize;	
	    public static int[] configSpec = {EGL10.EGL_RED_SIZE,8,EGL10.EGL_GREEN_SIZE,8,EGL10.EGL_BLUE_SIZE,8,EGL10.EGL_ALPHA_SIZE,8,EGL10.EGL_RENDERABLE_TYPE,EGL14.EGL_OPENGL_ES2_BIT,EGL10.EGL_NONE};
		public int[] configValue = new int[1];
		
		public ConfigChooser(int red, int green, int blue, int alpha, int depth, int stencil) {
			redSize     = red;
			greenSize   = green;
			blueSize    = blue;
			alphaSize   = alpha;
			depthSize   = depth;
			stencilSize = stencil;
		}
		
		public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
			int[] num_config = new int[1];
			// With a null array this call only counts the matches; the second call below fills an
			// array of exactly that size.
			egl.eglChooseConfig(display, configSpec, null, 0, num_config);
			
			int numConfigs = num_config[0];
			if (numConfigs <= 0) {
				throw new IllegalArgumentException("No configs match configSpec");
			}             
			
			EGLConfig[] configs = new EGLConfig[numConfigs];
			egl.eglChooseConfig(display, configSpec, configs, numConfigs, num_config);
			return findMatchingConfig(egl, display, configs);
		}
		
		/**
		 * Returns the first config whose depth and stencil are at least the requested sizes and
		 * whose color sizes match exactly; returns null when none qualifies.
		 */
		public EGLConfig findMatchingConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs) {
			for (EGLConfig config : configs) {
				int d = getConfigAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE, 0);
				int s = getConfigAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE, 0);
				if ((d >= depthSize) && (s >= stencilSize)) {
					int r = getConfigAttrib(egl, display, config,EGL10.EGL_RED_SIZE  , 0);
					int g = getConfigAttrib(egl, display, config,EGL10.EGL_GREEN_SIZE, 0);
					int b = getConfigAttrib(egl, display, config,EGL10.EGL_BLUE_SIZE , 0);
					int a = getConfigAttrib(egl, display, config,EGL10.EGL_ALPHA_SIZE, 0);
					if ((r == redSize) && (g == greenSize) && (b == blueSize) && (a == alphaSize)) {
						return config;
					}
				}
			}
			return null;
		}
		
		/**
		 * Reads the attribute through the shared one-element configValue array and falls back to
		 * defaultValue when the query fails.
		 */
		public final int getConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute, int defaultValue) {		
			if(egl.eglGetConfigAttrib(display, config, attribute, configValue)) {
				return configValue[0];
			}
			return defaultValue;
		}
	}
	
	public static class GameRenderer implements GLSurfaceView.Renderer {
		public Methods core;	
		public GameRenderer(Context context) {
            Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
          
            core = new Methods(context);
            
            // The app's files directory with a trailing '/', created if it does not exist yet, is
            // handed to native code.
            String  externalPath  = context.getFilesDir().getPath() + "/";
            File    externalFile  = new File(externalPath);
    	    boolean bSuccess      = false;
    	    if(!externalFile.exists()){
    	    	bSuccess = externalFile.mkdirs();
          	    if(bSuccess){
    				System.out.println("Success");
    			}
          	}
          	
          	PackageManager pm = context.getPackageManager();
    		String         apkPath=null;
    		try {
    		    // sourceDir is the installed APK's path; if the lookup throws, apkPath stays null
    		    // and nativeInit still receives it.
    		    ApplicationInfo info = pm.getApplicationInfo("com.evrilio.strikers_gg", PackageManager.GET_META_DATA);
    		    apkPath = info.sourceDir;
    		} catch(PackageManager.NameNotFoundException e){}
    		
            MainJNILib.nativeInit(core,display.getWidth(), display.getHeight(), apkPath, externalPath);            
		}
		
		public void onDrawFrame(GL10 gl) {
			setPadData(padX,padY);
			// Pad data is pushed just before each render so the native frame sees the latest touch
			// state.
			MainJNILib.nativeRender(core);
			try {
				// Sleeping after rendering caps the frame rate; an interrupt only prints its stack
				// trace and the frame ends.
				TimeUnit.NANOSECONDS.sleep(getFrameLimiter().getSleepNanos());
			}catch(InterruptedException e) {e.printStackTrace();
			}
		}
		
		public void onSurfaceChanged(GL10 gl, int w, int h) {
			MainJNILib.nativeResize(w, h);
		}
		
		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			MainJNILib.nativeResume(core);
		}
	}
	
	/**
	 * Drains the EGL error queue, logging each code in hex until eglGetError returns EGL_SUCCESS.
	 */
	public static void reportEglErrors(String name,EGL10 egl) {
		int egl_errors = egl.eglGetError();
		while(egl_errors != EGL10.EGL_SUCCESS) {
			Log.e(TAG, String.format("%s: EGL error: 0x%x",name,egl_errors));
			egl_errors = egl.eglGetError();
		}
	}
	

	private static native void setTouchWork(int index,int action,int x,int y,int outX,int outY);
	private static native void setPadData  (int x, int y);
    private static native void nativeOnPause();
    private static native void nativeOnResume();
    
	/**
	 * Native code pauses before the GL thread stops; on resume it is told only after rendering
	 * restarts.
	 */
	public void onPause() {nativeOnPause ();super.onPause();setRenderMode(RENDERMODE_WHEN_DIRTY);}
	public void onResume() {super.onResume();setRenderMode(RENDERMODE_CONTINUOUSLY);nativeOnResume ();}	
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(MotionEvent event) {
		// The masked action drops the pointer index bits; getActionIndex names the pointer that
		// went down or up in multi-touch events.
		int action = event.getActionMasked();
		int index  = event.getActionIndex();
		int pointerId;
		int x, y;
		float tx, ty;

		pointerId = event.getPointerId(index);
		switch (action) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				if(pointerId < 2){
					tx = event.getX(index);
					ty = event.getY(index);
					x = (int)tx;
					y = (int)ty;
					// On touch-down the current position also serves as the previous one.
					setTouchWork(pointerId, 0, x, y, x, y);
					lastTouchX[pointerId] = tx;
					lastTouchY[pointerId] = ty;
					// Only the first finger touching down sets the pad flag.
					if(action == MotionEvent.ACTION_DOWN) padX = 1;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				if(pointerId < 2){
					// On release the previous-position arguments are 0, 0.
					setTouchWork(pointerId, 2, (int)event.getX(index), (int)event.getY(index), 0, 0);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				// The system took the gesture over: every tracked pointer goes up.
				for(int i = 0; i < event.getPointerCount(); i++){
					pointerId = event.getPointerId(i);
					if(pointerId < 2) setTouchWork(pointerId, 2, (int)event.getX(i), (int)event.getY(i), 0, 0);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				final int pointerCount = event.getPointerCount();
				// A move event carries every active pointer: e.g. pointer 0 going from (100, 200)
				// to (110, 205) sends setTouchWork(0, 1, 110, 205, 100, 200) and then stores the
				// new position.
				for(int i = 0; i < pointerCount; i++){
					pointerId = event.getPointerId(i);
					if(pointerId < 2){					
						tx = event.getX(i);
						ty = event.getY(i);
						setTouchWork(pointerId, 1, (int)tx, (int)ty, (int)lastTouchX[pointerId], (int)lastTouchY[pointerId]);
						lastTouchX[pointerId] = tx;
						lastTouchY[pointerId] = ty;
					}
				}				
				break;
		}
	
		// Every event is consumed, including ones for pointer ids 2 and up.
		return true;
	}
}
