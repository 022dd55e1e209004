package com.evrilio.strikers_gg;

import android.media.SoundPool;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.ArrayList;
import java.util.List;

// Test shadow: SoundPool's pause, resume and stop are native no-ops here; this records the stream each names.
@Implements(SoundPool.class)
public class ShadowStreamSoundPool extends ShadowSoundPool {
	public final List<String> streamCalls = new ArrayList<>();

	@Implementation
	protected void pause(int streamID) { streamCalls.add("pause " + streamID); }

	@Implementation
	protected void resume(int streamID) { streamCalls.add("resume " + streamID); }

	@Implementation
	protected void stop(int streamID) { streamCalls.add("stop " + streamID); }
}
