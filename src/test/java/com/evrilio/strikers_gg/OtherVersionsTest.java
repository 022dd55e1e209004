/*
 * Tests for the shared helpers: toasts, the message broadcast, ImageManager and SoundManager.
 * Images come from an asset named placeholder, 16 by 16, and are drawn onto a 40 by 40 bitmap so
 * pixels can be checked. SoundManager is checked through its private map of loaded keys, read by
 * reflection, and through ShadowStreamSoundPool, which records the stream id given to pause,
 * resume and stop.
 */
package com.evrilio.strikers_gg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.os.Environment;
import android.view.Gravity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class OtherVersionsTest {
	final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void toastsShowTheTextAndTheMiddleOneIsCentred() {
		Common.showToast(app, "saved");
		assertEquals("saved", ShadowToast.getTextOfLatestToast());
		// showToastMidle also centres the toast.
		Common.showToastMidle(app, "paused");
		assertEquals("paused", ShadowToast.getTextOfLatestToast());
		assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
	}

	@Test
	public void displayMessageBroadcastsTheText() {
		CommonUtilities.displayMessage(app, "hello");
		// The text travels in the "message" extra of a broadcast with DISPLAY_MESSAGE_ACTION.
		Intent sent = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals(CommonUtilities.DISPLAY_MESSAGE_ACTION, sent.getAction());
		assertEquals("hello", sent.getStringExtra("message"));
	}

	@Test
	public void imagesLoadScaleSaveAndDraw() {
		Bitmap target = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		ImageManager images = new ImageManager(app, new Canvas(target));
		Bitmap image = images.CreateImage("placeholder");
		assertEquals(16, image.getWidth());
		assertEquals(16, images.CreateImagePath("imgs", "placeholder").getHeight());
		// 16*2 = 32 wide and 16*0.5 = 8 high.
		Bitmap scaled = images.CreateScaledImage("placeholder", 2f, 0.5f);
		assertEquals(32, scaled.getWidth());
		assertEquals(8, scaled.getHeight());
		// 16*0.01 is under one pixel wide, so no image comes back.
		assertNull(images.CreateScaledImage("placeholder", 0.01f, 1f));
		assertNull(images.CreateImage("missing"));
		String folder = app.getFilesDir() + "/saved/";
		images.SaveBitmap(image, folder, "copy.png");
		assertTrue(new File(folder + "copy.png").isFile());
		assertEquals(16, images.CreateImageFromFile(folder + "copy.png").getWidth());
		assertNull(images.CreateImageFromFile(folder + "missing.png"));
		// Pixel (25,25) lies inside the 16 by 16 image placed at (20,20), while (5,5) lies outside
		// and stays transparent 0.
		images.DrawImage(image, 20, 20);
		assertEquals(image.getPixel(0, 0), target.getPixel(25, 25));
		assertEquals(0, target.getPixel(5, 5));
		// Drawing without a canvas must not throw.
		new ImageManager(app, null).DrawImage(image, 0, 0);
	}

	@SuppressWarnings("unchecked")
	static <T> T field(SoundManager sounds, String name) throws Exception {
		Field field = SoundManager.class.getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(sounds);
	}

	static Map<Integer, Integer> loaded(SoundManager sounds) throws Exception {
		return field(sounds, "mSoundPoolMap");
	}

	@Test
	public void soundsLoadPlayAndUnloadByKeyRangeOrAll() throws Exception {
		SoundManager sounds = new SoundManager(app);
		sounds.create();
		for (int key = 10; key <= 13; key++) sounds.LoadAssetsSound("placeholder", key);
		sounds.LoadAssetsSound("placeholder", 1);
		sounds.addSound(40, R.raw.splash);
		// A missing asset leaves key 7 out of the map.
		sounds.LoadAssetsSound("missing", 7);
		assertEquals(new TreeSet<>(Arrays.asList(1, 10, 11, 12, 13, 40)), new TreeSet<>(loaded(sounds).keySet()));
		sounds.play(1);
		sounds.play(1, 0.5f);
		sounds.playLoop(10);
		sounds.playLoop(10, 0.5f);
		// Playing a key that was never loaded must not throw.
		sounds.play(-1);
		sounds.pause(10);
		sounds.resume(10);
		sounds.stop(10);
		// They name the stream that key 10 played (1 here), not its sample (0 here for an asset).
		ShadowStreamSoundPool pool = (ShadowStreamSoundPool) shadowOf((SoundPool) field(sounds, "mSoundPool"));
		assertEquals(Arrays.asList("pause 1", "resume 1", "stop 1"), pool.streamCalls);
		// A range unloads both ends inclusive: keys 10 and 11.
		sounds.unload(10, 11);
		assertEquals(new TreeSet<>(Arrays.asList(1, 12, 13, 40)), new TreeSet<>(loaded(sounds).keySet()));
		// An upper bound of -1 unloads from 12 to the end: 12, 13 and 40.
		sounds.unload(12, -1);
		assertEquals(Collections.singleton(1), loaded(sounds).keySet());
		sounds.unload(1);
		sounds.LoadAssetsSound("placeholder", 9);
		sounds.unloadAll();
		assertTrue(loaded(sounds).isEmpty());
		sounds.LoadAssetsSound("placeholder", 3);
		// loadDir resolves the name against the data directory, so playing key 5 plays that path.
		sounds.loadDir(5, "boom.mp3");
		sounds.play(5);
		assertTrue(pool.wasPathPlayed(new File(Environment.getDataDirectory(), "boom.mp3").getPath()));
		sounds.destroy();
		// destroy drops the map itself, not just its entries.
		assertNull(loaded(sounds));
	}
}
