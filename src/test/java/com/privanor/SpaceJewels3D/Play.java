package com.privanor.SpaceJewels3D;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.privanor.Rutils.Const;
import com.privanor.Rutils.graphic.Obj3D;
import com.privanor.Rutils.graphic.ObjLoader;
import com.privanor.SpaceJewels3D.graphic.EffectsController;
import com.privanor.SpaceJewels3D.graphic.effects.MatchTakeoff;
import com.privanor.SpaceJewels3D.players.PlayersController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** What the tests share: the game's preferences and the passing of device time. */
final class Play {
	private Play() {
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(CONST.PREFS_NAME, 0);
	}

	/**
	 * Lets the device run, a frame of its clock at a time, while the GL and game loop threads
	 * catch up, until the condition holds; fails after about the given seconds of device time.
	 */
	static void until(BooleanSupplier condition, int seconds) {
		for (int frame = 0; frame < seconds * 60; frame++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			if (condition.getAsBoolean())
				return;
			pause(4);
		}
		fail("the game did not get there in " + seconds + " s");
	}

	/** Lets a stretch of device time pass at once, then lets the game loop's passes see it. */
	static void forward(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
		pause(200);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void pause(int millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/** Opens the screen that the given one started, with the intent it started it with. */
	static <T extends Activity> ActivityController<T> opened(Activity from, Class<T> screen) {
		return started(from, screen).setup();
	}

	/** The screen that the given one started, built with its intent but not yet created. */
	private static <T extends Activity> ActivityController<T> started(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent);
	}

	/**
	 * Opens the game screen that the given one started, leaves it while it still loads (its view
	 * not yet laid out) and comes back: the first loading dialog goes, a new one shows.
	 */
	static <T extends Activity> ActivityController<T> reopenedWhileLoading(Activity from, Class<T> screen) {
		ActivityController<T> controller = started(from, screen).create().start().resume();
		Dialog first = ShadowDialog.getLatestDialog();
		controller.pause().resume().visible();
		assertFalse(first.isShowing());
		return controller;
	}

	/**
	 * Waits until the game screen has loaded its models, dismissed its loading dialog, and its
	 * board has fallen into place and been checked, as a player waits before playing.
	 */
	static void loaded(Activity game) {
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading instanceof ProgressDialog);
		Level level = field(game, "level");
		until(() -> !loading.isShowing() && level.getSwaps() != null, 30);
	}

	/** A field that the game keeps private, read as the tests need it. */
	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name) {
		for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return (T) field.get(owner);
			} catch (NoSuchFieldException e) {
				continue;
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + name);
	}

	/**
	 * Readies the models and effects as GameRenderer.onSurfaceCreated does, for the rules that
	 * reach them without a screen.
	 */
	static EffectsController effects() {
		Const.frameDurationSec = CONST.FRAME_DURATION_S;
		Const.packagename = "com.privanor.SpaceJewels3D";
		Const.unitSphereID = R.raw.unit_sphere;
		EffectsController effects = new EffectsController(RuntimeEnvironment.getApplication(), null);
		new ObjLoader(RuntimeEnvironment.getApplication(), false);
		Obj3D.setLoadPossible();
		MatchTakeoff.loadObj3D();
		return effects;
	}

	/** A game screen for the rules, which keeps the toasts it is asked to show. */
	static class Screen implements GameScreen {
		final List<String> toasts = new ArrayList<>();

		public void displayToast(int textID) {
			toasts.add(getString(textID));
		}

		public void displayToast(String text) {
			toasts.add(text);
		}

		public String getString(int id) {
			return RuntimeEnvironment.getApplication().getString(id);
		}

		/** No rule asks the screen for its players. */
		public PlayersController getPlayersController() {
			return null;
		}

		public void setProgressBar(int percentage) {
		}

		public void endProgress() {
		}

		public boolean topViewOnly() {
			return true;
		}

		public void update() {
		}
	}

	/** Leaves a screen as a player does, which stops its GL thread and game loop. */
	static void leave(ActivityController<? extends Activity> screen) {
		screen.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
