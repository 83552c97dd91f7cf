package com.privanor.SpaceJewels3D;

/** 
 * CONST
 * Shared constants
 * 
 */
public class CONST {
	// Preferences
	public static final String PREFS_NAME = "MyPrefsFile";

	// Game Dimension
	public static final int LEVEL_SIZE_X = 8;
	/**
	 * BoardLogic and Cell use the literal 8 for these dimensions.
	 */
	public static final int LEVEL_SIZE_Y = 8;

	// Scene Dimension
	public static final float BOARD_THICKNESS = 0.1f;

	// Scene Color
	// Board
	public static final float BOARD_RED = 0.9f;
	public static final float BOARD_BLUE = 0.f;
	public static final float BOARD_GREEN = 0.9f;
	public static final float BOARD_ALPHA = 1.0f;

	// BG Color
	public static final float BACKGROUND_RED = 0.f;
	public static final float BACKGROUND_BLUE = 0.f;
	public static final float BACKGROUND_GREEN = 0.f;
	public static final float BACKGROUND_ALPHA = 1.f;

	// Scene Timing
	public static final int FRAME_DURATION_MS = 50; // Frame duration (ms)
	/**
	 * 50 ms / 1000 = 0.05 s.
	 */
	public static final float FRAME_DURATION_S = 0.05f; // Frame duration (s), keep consistent with FRAME_DURATION_MS
	/**
	 * Measured in milliseconds, like FRAME_DURATION_MS.
	 */
	public static final int HINT_DELAY = 4000; // Time before displaying a hint (ms)
	public static final long ANSWER_DELAY = 1000; // Answer delay (ms)

	// Particles
	public static final int N_MATCH_PARTICLES = 200;
	public static final int N_HINT_PARTICLES = 200;

	// Physics
	public static final float TRACKBALL_SPEED = 2.f;
	/**
	 * Used together with CELL_ACCELERATION by fallTo and swapTo.
	 */
	public static final float CELL_FALL_SPEED = 2.f; // Gem's speed when falling
	public static final float CELL_ESCAPE_SPEED = 6.f; // Gem's speed when escaping
	public static final float CELL_ACCELERATION = 4.f; // Gem's acceleration
	public static final float GRAVITY = 9.81f; // Normaly in m/s^2
}
