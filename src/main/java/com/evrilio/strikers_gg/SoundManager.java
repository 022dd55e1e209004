/*
 * Wraps one SoundPool on the music stream. Load methods store each sample id under a caller key.
 * Play methods look that sample up and store the returned stream id under the same key, so stop,
 * pause and resume act on the latest stream for that key. Unload methods free samples and drop
 * their keys, and destroy also releases the pool.
 */
package com.evrilio.strikers_gg;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Maps caller-chosen keys to SoundPool sample ids, and to the stream each key last played.
 * create() must run before any other method, or the maps and pool are null.
 */
public class SoundManager {

	private SoundPool mSoundPool;
	private HashMap<Integer, Integer> mSoundPoolMap;
	private HashMap<Integer, Integer> mStreamMap;
	private AudioManager mAudioManager;
	private Context mContext;

	float streamVolume = 0;

	public SoundManager(Context theContext) {
		mContext = theContext;
	}

	public void create() {

		// At most six streams sound at once; since every play uses priority 1, a seventh stream
		// stops the oldest one.
		mSoundPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);
		mSoundPoolMap = new HashMap<Integer, Integer>();
		mStreamMap = new HashMap<Integer, Integer>();
		mAudioManager = (AudioManager) mContext
				.getSystemService(Context.AUDIO_SERVICE);
		// The default volume is read once here, so later changes to the system volume are not
		// picked up.
		streamVolume = mAudioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);

	}

	public void destroy() {
		if (mSoundPoolMap != null) {
			for (int id : mSoundPoolMap.values()) {
				mSoundPool.unload(id);
			}
			// mStreamMap is kept; loading again after destroy needs create() to be called first.
			mSoundPoolMap = null;
		}
		mSoundPool.release();
	}

	public void LoadAssetsSound(String strName, int destid) {

		AssetManager assetManager = mContext.getResources().getAssets();
		AssetFileDescriptor afd;
		try {

			// Sounds come from assets/snd/<name>.mp3. load returns an id at once while decoding
			// continues in the background. An existing destid is overwritten without unloading its
			// old sample.
			afd = assetManager.openFd("snd/" + strName + ".mp3");
			int soundId = mSoundPool.load(afd, 0);
			afd.close();
			mSoundPoolMap.put(destid, soundId);

		} catch (Exception e) {

			e.printStackTrace();

		}

	}

	public void addSound(int resid, int id) {

		// Here id is the raw resource that is loaded, and resid is the key it is stored under.
		mSoundPoolMap.put(resid, mSoundPool.load(mContext, id, 1));
	}

	public void loadDir(int resid, String name) {

		String filepath = Environment.getDataDirectory().getAbsolutePath() + "/" + name;

		File fi = new File(filepath);
		if (!fi.exists())
			Log.i("DEBUG", "not found files : " + filepath);

		// A missing file is only logged; the load is still attempted and its id stored.
		int soundId = mSoundPool.load(filepath, 1);
		mSoundPoolMap.put(resid, soundId);
	}

	public void unload(int resid) {

		// A key that was never loaded makes get return null, which throws NullPointerException on
		// unboxing.
		int soundId = mSoundPoolMap.get(resid);
		mSoundPool.unload(soundId);
		mSoundPoolMap.remove(resid);
	}

	public void unload(int resid, int rang) {

		int soundId = -1;
		// With rang -1, every key at or above resid is unloaded. Otherwise keys from resid to rang
		// are unloaded, whatever the map's iteration order.
		if(rang != -1) { 
			Iterator<Integer> iterator = mSoundPoolMap.keySet().iterator();
			while (iterator.hasNext()) {

				int key = iterator.next();
				if (key >= resid) {

					if (key <= rang) {

						soundId = mSoundPoolMap.get(key);
						mSoundPool.unload(soundId);
						// Removing through the iterator keeps the loop valid, whereas removing
						// from the map directly would throw ConcurrentModificationException. With
						// keys 3, 5 and 9, resid 4 and rang 8, only 5 is removed.
						iterator.remove();
					}
				}
			}
		} else {
			Iterator<Integer> iterator = mSoundPoolMap.keySet().iterator();
			while (iterator.hasNext()) {

				int key = iterator.next();
				if (key >= resid) {

					soundId = mSoundPoolMap.get(key);
					mSoundPool.unload(soundId);
					iterator.remove();
				}
			}
		}
	}

	public void unloadAll() {

		int soundId;
		// Unlike destroy, this leaves the pool and the map usable afterwards.
		Iterator<Integer> iterator = mSoundPoolMap.keySet().iterator();
		while (iterator.hasNext()) {

			int key = iterator.next();
			soundId = mSoundPoolMap.get(key);
			mSoundPool.unload(soundId);
			iterator.remove();

		}
	}

	public void play(int resid) {

		// Only this variant rejects negative keys; the other play methods only skip keys that have
		// no sample.
		if (resid <= -1)
			return;

		Integer soundId = mSoundPoolMap.get(resid);
		if (soundId != null) {
			if (mSoundPool != null) {
				// Loop 0 plays once at rate 1, and the stream id is stored even when play fails
				// and returns 0.
				mStreamMap.put(resid, mSoundPool.play(soundId, streamVolume, streamVolume, 1, 0, 1f));
			}
		}
	}

	public void playLoop(int resid) {

		Integer soundId = mSoundPoolMap.get(resid);
		if (soundId != null) {
			if (mSoundPool != null) {
				// Loop -1 repeats the sound until stop(resid) is called.
				mStreamMap.put(resid, mSoundPool.play(soundId, streamVolume, streamVolume, 1, -1, 1f));
			}
		}
	}

	public void play(int resid, float setvolume) {

		Integer soundId = mSoundPoolMap.get(resid);
		if (soundId != null) {
			if (mSoundPool != null) {
				mStreamMap.put(resid, mSoundPool.play(soundId, setvolume, setvolume, 1, 0, 1f));
			}
		}
	}

	public void playLoop(int resid, float setvolume) {

		Integer soundId = mSoundPoolMap.get(resid);
		if (soundId != null) {
			if (mSoundPool != null) {
				mStreamMap.put(resid, mSoundPool.play(soundId, setvolume, setvolume, 1, -1, 1f));
			}
		}
	}

	public void stop(int resid) {

		// SoundPool stops, pauses and resumes streams: the one this key last played.
		Integer streamId = mStreamMap.get(resid);
		if (streamId != null) {
			if (mSoundPool != null) {
				mSoundPool.setLoop(streamId, 0);
				mSoundPool.stop(streamId);
			}
		}
	}

	public void pause(int resid) {

		Integer streamId = mStreamMap.get(resid);
		if (streamId != null) {
			if (mSoundPool != null) {
				mSoundPool.pause(streamId);
			}
		}
	}

	public void resume(int resid) {

		Integer streamId = mStreamMap.get(resid);
		if (streamId != null) {
			if (mSoundPool != null) {
				mSoundPool.resume(streamId);
			}
		}
	}

}
