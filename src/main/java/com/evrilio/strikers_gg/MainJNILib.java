/*
 * Declares the native entry points for setup, resize, render, resume, shutdown and sound, and
 * loads the library named s1945 when the class is first initialized.
 */
package com.evrilio.strikers_gg;

public abstract class MainJNILib{
    public static native void nativeInit  (Methods methods,int w, int h, String apkPath, String externalPath);
    public static native void nativeResize(int w, int h);
    public static native void nativeDone  ();
    public static native void nativeRender(Methods methods);
    public static native void nativeResume(Methods methods);
    public static native int  nativeSound ();
    static { System.loadLibrary("s1945");}
	
}
