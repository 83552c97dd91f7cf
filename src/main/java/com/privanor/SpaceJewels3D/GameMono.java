/*
 * Runs the single-player timed game screen as an Android activity. onCreate reads saved settings,
 * a saved board and a saved score from shared preferences, then builds the level, the player, both
 * controllers and the GL view. onResume shows a loading dialog with a rotating tip. Once
 * endProgress is called, a background thread calls update about every 30 ms while gameContinues is
 * true. Each update advances the level controller and posts UI refreshes to the UI thread. onPause
 * stops that loop and saves the board and score, which onCreate reads back on the next launch.
 */
package com.privanor.SpaceJewels3D;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.widget.TextView;
import android.widget.Toast;

import com.privanor.Rutils.Effect.SoundManager;
import com.privanor.SpaceJewels3D.actions.Action;
import com.privanor.SpaceJewels3D.graphic.Rprogressbar;
import com.privanor.SpaceJewels3D.players.Human;
import com.privanor.SpaceJewels3D.players.Player;
import com.privanor.SpaceJewels3D.players.PlayersController;
import com.privanor.SpaceJewels3D.players.PlayersControllerMono;
import com.privanor.SpaceJewels3D.score.HighScore;

public class GameMono extends Activity implements GameScreen {
	private CursorController cursorController;
	private TextView scoreView;
	private Rprogressbar progressBar;
	private TextView fpsIndic;

	private MyGLView myGLView;
	Level level;
	private UpdateUI updater;
	LevelControllerSolo levelController;
	Player player;
	PlayersControllerMono playersController;
	private SoundManager soundManager;
	private boolean noToasts;
	private ProgressDialog progressDialog;
	/**
	 * Written on the UI thread (endProgress, onPause, update) and read by the loop thread, so it
	 * is volatile; clearing it ends the loop after the current iteration.
	 */
	private volatile boolean gameContinues;
	public float timeCoef;

	private boolean fpsCounter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.main_mono);

		// Get Settings
		SharedPreferences settings = getSharedPreferences(CONST.PREFS_NAME,
				MODE_PRIVATE);
		String cells = settings.getString("cells", "");
		noToasts = settings.getBoolean("settings_notoasts", false);

		boolean specialRotation = settings.getBoolean(
				"settings_360rotation", false);

		boolean topviewTouchonly = settings.getBoolean(
				"settings_topview-touchonly", true);
		boolean soundEnabled = settings.getBoolean("settings_sound_on", true);
		// Timer length in seconds; LevelControllerSolo turns it into milliseconds, and 0 gives an
		// untimed game.
		int timerTime = settings.getInt("timerTime",15);

		fpsCounter = settings.getBoolean("fpscounter",false);

		int score = settings.getInt("playerScore", 0);

		// A saved board must hold at least 64 characters, one per cell of the 8x8 grid; anything
		// shorter, including the empty default, gets a new board.
		if (cells.length() >= 64) {
			level = new Level(cells);
		} else {
			level = new Level();
		}

		updater = new UpdateUI();

		String playerName = settings.getString("p1Name",
				getString(R.string.player1_defaultname));

		player = new Human(playerName, R.drawable.icon, 100, new Action[] {});

		TextView playerNameView = (TextView) findViewById(R.id.name);
		playerNameView.setText(playerName);

		// When sound is off the manager stays null, and the level controller checks for null
		// before each playSound.
		if (soundEnabled) {
			soundManager = new SoundManager(this);
			soundManager.loadSound(R.raw.sound_align1);
			soundManager.loadSound(R.raw.sound_align2);
			soundManager.loadSound(R.raw.sound_align3);
			soundManager.loadSound(R.raw.sound_takeoff);
			soundManager.loadSound(R.raw.sound_takeoff);
			soundManager.loadSound(R.raw.sound_error);
		} else {
			soundManager = null;
		}

		// Loading Players
		levelController = new LevelControllerSolo(level, player, GameMono.this,
				timerTime, soundManager);

		playersController = new PlayersControllerMono(GameMono.this, player,
				score, soundManager);

		// Links the two controllers both ways; it must run before the first update, which calls
		// into playersController.
		levelController.setPlayersController(playersController);

		cursorController = new CursorController(playersController);

		scoreView = (TextView) findViewById(R.id.score);

		progressBar = (Rprogressbar) findViewById(R.id.timeProgress);

		// Must run after the LevelControllerSolo constructor, which sets this static maximum in
		// milliseconds, so the bar's range matches getRemainingTime.
		progressBar.setMax((int) (LevelControllerSolo.maxRemainingTime));

		myGLView = (MyGLView) findViewById(R.id.glFrame);

		myGLView.initRenderer(level.getCells(), GameMono.this,
				levelController, cursorController, specialRotation, topviewTouchonly);
		myGLView.requestFocus();
		myGLView.setFocusableInTouchMode(true);

		fpsIndic = (TextView) findViewById(R.id.indic_fps);
		
		if(!fpsCounter){
			fpsIndic.setVisibility(TextView.INVISIBLE);
		}

	}

	protected void loadUI() {
		
	}

	public boolean topViewOnly() {
		return true;
	}

	/**
	 * Called from the loop thread, so every view change goes through runOnUiThread. When the
	 * controller reports the end, rendering switches to on-demand, the loop flag is cleared so the
	 * thread exits after this call, and the end dialog is posted with the final score.
	 */
	public void update() {
		if (!levelController.update()) {
			myGLView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
			gameContinues = false;
			int score = playersController.getScore();
			GameEndNotification gen = new GameEndNotification(score,GameMono.this);
			runOnUiThread(gen);
		}

		runOnUiThread(updater);
	}

	public PlayersController getPlayersController() {
		return playersController;
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	public boolean onPrepareOptionsMenu(Menu menu) {
		return false;
	}

	/**
	 * Needs the dialog that onResume creates.
	 */
	public void setProgressBar(int percentage) {
		progressDialog.setProgress(percentage);

	}

	/**
	 * Each call starts a new loop thread. The 30 ms sleep caps it near 33 updates per second, and
	 * slower update calls lower that rate.
	 */
	public void endProgress() {
		progressDialog.dismiss();
		gameContinues = true;
		new Thread(new Runnable() {
			public void run() {
				while (gameContinues) {
					update();
					try {
						Thread.sleep(30);
					} catch (InterruptedException e) {
						Log.e("dp", "Thread.sleep() failed !");
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	/**
	 * The noToasts setting silences both overloads.
	 */
	public void displayToast(int textID) {
		if (!noToasts) {
			runOnUiThread(new ToastDisplayer(getString(textID)));
		}
	}

	public void displayToast(String text) {
		if (!noToasts)
			runOnUiThread(new ToastDisplayer(text));
	}

	private class ToastDisplayer implements Runnable {
		String text;

		public ToastDisplayer(String text) {
			this.text = text;
		}

		public void run() {
			Toast.makeText(GameMono.this, text, Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		myGLView.onResume();
		
		// Get Settings
		SharedPreferences settings = getSharedPreferences(CONST.PREFS_NAME, MODE_PRIVATE);
		// The tip shown cycles through the tips array; with 5 tips an index of 4 shows the last
		// tip and wraps back to 0 for the next resume.
		int tipIndex = settings.getInt("tipindex",0);

		CharSequence[] tips = getResources().getTextArray(R.array.tips);
		
		progressDialog = new ProgressDialog(GameMono.this);

		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage(getString(R.string.loading) + tips[tipIndex]);
		progressDialog.setCancelable(false);
		progressDialog.show();

		if(tipIndex < tips.length-1){
			tipIndex++;
		}else{
			tipIndex = 0;
		}
		
		SharedPreferences.Editor editor = settings.edit();

		editor.putInt("tipindex", tipIndex);
		// Marks a solo game as saved; the Exit button in the end dialog resets this to 0.
		editor.putInt("savedgame",2);

		editor.commit();

		// Restarts the timer's reference time so the time spent paused is not taken off the
		// remaining time.
		this.levelController.resetLastTime();
	}

	@Override
	public void onPause() {
		super.onPause();
		myGLView.onPause();

		gameContinues = false;
		// onResume shows a new loading dialog.
		progressDialog.dismiss();

		// Save game

		SharedPreferences settings = getSharedPreferences(CONST.PREFS_NAME,
				MODE_PRIVATE);

		SharedPreferences.Editor editor = settings.edit();
		// Saves the board and score that onCreate restores.
		editor.putString("cells", level.backupToString());
		editor.putInt("playerScore", playersController.getScore());
		editor.commit();
	}

	/**
	 * One instance is reused and posted on every tick; it reads the controllers on the UI thread.
	 */
	private class UpdateUI implements Runnable {
		int remainingTime;

		public void run() {
			remainingTime = levelController.getRemainingTime();

			scoreView.setText(String.valueOf(playersController.getScore()));

			progressBar.setProgress(remainingTime);
			
			if(fpsCounter)
				fpsIndic.setText(myGLView.getFPS() + " fps");
		}
	}

	private class GameEndNotification implements Runnable {
		private int score;
		private Context context;

		public GameEndNotification(int score, Context context) {
			this.score = score;
			this.context = context;
		}

		public void run() {
			HighScore hs = new HighScore(context);

			// A true result from addScore means the score entered the high-score table, which is
			// announced with a toast.
			if (hs.addScore(player.getName(), score)) {
				displayToast(getString(R.string.info_newhighscore));
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(GameMono.this);
			builder.setMessage(getString(R.string.endgame_timeup) + score)
					.setCancelable(false)
					.setPositiveButton(R.string.playagain,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									Intent configIntent = new Intent(
											GameMono.this, ConfigSolo.class);
									// Play again opens the solo setup screen and closes this one;
									// Exit also clears the saved-game flag before closing.
									startActivity(configIntent);
									finish();
								}
							})
					.setNegativeButton(R.string.exit,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									SharedPreferences settings = getSharedPreferences(
											CONST.PREFS_NAME, MODE_PRIVATE);

									SharedPreferences.Editor editor = settings
											.edit();
									editor.putInt("savedgame", 0);
									editor.commit();
									finish();
								}
							});
			AlertDialog alert = builder.create();
			alert.show();
		}

	}
}
