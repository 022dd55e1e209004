package com.evrilio.strikers_gg;

/**
 * Frame pacing: tells how long to sleep so that each frame takes 1/fps of a second.
 */
public class FrameLimiter {
	public final long frameNanos;
	public long frameEnd;

	public FrameLimiter(int fps) {
		frameNanos = 1000000000L / fps;
		frameEnd = System.nanoTime();
	}

	// Nanoseconds left of the current frame since the last call, never negative.
	// The next frame starts when this sleep ends.
	public long getSleepNanos() {
		long now = System.nanoTime();
		long left = Math.max(0, frameNanos - (now - frameEnd));
		frameEnd = now + left;
		return left;
	}
}
