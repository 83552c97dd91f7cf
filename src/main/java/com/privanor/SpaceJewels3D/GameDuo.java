/*
 * Runs a two-player match screen on Android. onCreate rebuilds the board, health, mana, attack
 * lists and player kinds from shared preferences and wires the level, player, cursor and GL view
 * controllers together. Once loading ends, endProgress starts a background loop that calls update
 * about every 30 ms; update advances the level and posts UI refreshes or the end-of-game dialog to
 * the UI thread. onPause stops that loop and writes the board, health, mana and current turn back
 * to the same preferences, which onCreate reads on the next start. onResume shows a loading dialog
 * with a rotating tip and marks a saved game as present.
 */
package com.privanor.SpaceJewels3D;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.privanor.Rutils.Effect.Effect;
import com.privanor.Rutils.Effect.SoundManager;
import com.privanor.SpaceJewels3D.actions.Action;
import com.privanor.SpaceJewels3D.actions.Healing;
import com.privanor.SpaceJewels3D.actions.Lightning;
import com.privanor.SpaceJewels3D.actions.MeteorStrike;
import com.privanor.SpaceJewels3D.actions.WitchesHunt;
import com.privanor.SpaceJewels3D.players.Computer;
import com.privanor.SpaceJewels3D.players.Human;
import com.privanor.SpaceJewels3D.players.Player;
import com.privanor.SpaceJewels3D.players.PlayersController;
import com.privanor.SpaceJewels3D.players.PlayersControllerDuo;

import java.util.ArrayList;

public class GameDuo extends Activity implements GameScreen{
	
	private UpdateUI updater;
	private Level level;
	private LevelController levelController;
	private Player player1,player2;
	private PlayersController playersController;
	private CursorController cursorController;
	private MyGLView myGLView;
	/**
	 * Last turn state shown on screen; starts false, so the first refresh with player 1 to move
	 * redraws everything.
	 */
	private boolean previousTurn1;
	private ImageView avatar1,avatar2;
	private TextView health1,health2;
	private TextView redMana1,greenMana1,blueMana1,yellowMana1;
	private TextView redMana2,greenMana2,blueMana2,yellowMana2;
	private TextView fpsIndic;
	private boolean fpsCounter;
	private ProgressDialog progressDialog;
	/**
	 * Volatile because the update loop thread reads it while onPause and update write it.
	 */
	private volatile boolean gameContinues;
	private SoundManager soundManager;
	private boolean noToasts;
	public float timeCoef;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		//Retrieve preferences from the memory
		SharedPreferences settings = getSharedPreferences(CONST.PREFS_NAME, MODE_PRIVATE);
		
	    //Set up the views
	    setContentView(R.layout.main);

	    /* Initialize the variables */
	    boolean player1PlaysFirst = settings.getBoolean("player1playing", true);
		String cells = settings.getString("cells", "");
		int p1lifePoints = settings.getInt("p1lifepoints", 100);
		int p1ManaRed = settings.getInt("p1manared", 0);
		int p1ManaGreen = settings.getInt("p1managreen", 0);
		int p1ManaBlue = settings.getInt("p1manablue", 0);
		int p1ManaYellow = settings.getInt("p1manayellow", 0);
		int p2lifePoints = settings.getInt("p2lifepoints", 100);
		int p2ManaRed = settings.getInt("p2manared", 0);
		int p2ManaGreen = settings.getInt("p2managreen", 0);
		int p2ManaBlue = settings.getInt("p2manablue", 0);
		int p2ManaYellow = settings.getInt("p2manayellow", 0);
		noToasts= settings.getBoolean("settings_notoasts", false);
		boolean noAIDelay = settings.getBoolean("settings_notimeai", false);
		boolean specialRotation = settings.getBoolean("settings_360rotation", false);
		boolean topviewTouchonly = settings.getBoolean("settings_topview-touchonly", true);
		boolean soundEnabled= settings.getBoolean("settings_sound_on",true);
		fpsCounter = settings.getBoolean("fpscounter", false);

		// A saved board string shorter than 64 characters, including the empty default, falls back
		// to a new Level.
		if(cells.length()>=64){
			level = new Level(cells);
		}else{
			level = new Level();
		}
		
		ArrayList<Action> actions1=new ArrayList<Action>(),actions2=new ArrayList<Action>();
		
		// Each attack is enabled by its own preference; by default player 1 gets Lightning and
		// MeteorStrike, and player 2 gets WitchesHunt and Healing.
		if(settings.getBoolean("p1AttackLightning", true)){
			actions1.add(new Lightning());
		}
		if(settings.getBoolean("p1AttackMeteorstrike", true)){
			actions1.add(new MeteorStrike());
		}
		if(settings.getBoolean("p1AttackWitcheshunt", false)){
			actions1.add(new WitchesHunt());
		}
		if(settings.getBoolean("p1AttackHealing", false)){
			actions1.add(new Healing());
		}

		if(settings.getBoolean("p2AttackLightning", false)){
			actions2.add(new Lightning());
		}
		if(settings.getBoolean("p2AttackMeteorstrike", false)){
			actions2.add(new MeteorStrike());
		}
		if(settings.getBoolean("p2AttackWitcheshunt", true)){
			actions2.add(new WitchesHunt());
		}
		if(settings.getBoolean("p2AttackHealing", true)){
			actions2.add(new Healing());
		}
		
		String p1Name=settings.getString("p1Name",getString(R.string.player1_defaultname));
		int p1Avatar = settings.getInt("p1Avatar", R.drawable.icon);
		int p1MaxHealth=settings.getInt("p1Maxhealth", 100);
		Action[] p1Actions=actions1.toArray(new Action[actions1.size()]);
		
		String p2Name=settings.getString("p2Name",getString(R.string.player2_defaultname));
		int p2Avatar = settings.getInt("p2Avatar", R.drawable.icon);
		int p2MaxHealth=settings.getInt("p2Maxhealth", 100);
		Action[] p2Actions=actions2.toArray(new Action[actions2.size()]);
		
		// The stored game mode is a radio button id from the configuration screen; it picks Human
		// or Computer for each seat, and Computers receive the level to read the board.
		switch(settings.getInt("gameMode", -1)){
		case(R.id.radio_game_mode_pvp):
			player1=new Human(p1Name,p1Avatar,p1MaxHealth,p1Actions);
			player2=new Human(p2Name,p2Avatar,p2MaxHealth,p2Actions);
			break;
		case(R.id.radio_game_mode_pvc):
			player1=new Human(p1Name,p1Avatar,p1MaxHealth,p1Actions);
			player2=new Computer(level,p2Name,p2Avatar,p2MaxHealth,p2Actions,noAIDelay);
			break;
		case(R.id.radio_game_mode_cvc):
			player1=new Computer(level,p1Name,p1Avatar,p1MaxHealth,p1Actions,noAIDelay);
			player2=new Computer(level,p2Name,p2Avatar,p2MaxHealth,p2Actions,noAIDelay);
			break;
		}

		// Saved health and mana override the fresh player values, so a resumed game continues
		// where onPause left it.
		player1.setHealth(p1lifePoints);
		player1.redMana=p1ManaRed;
		player1.greenMana=p1ManaGreen;
		player1.blueMana=p1ManaBlue;
		player1.yellowMana=p1ManaYellow;
		player2.setHealth(p2lifePoints);
		player2.redMana=p2ManaRed;
		player2.greenMana=p2ManaGreen;
		player2.blueMana=p2ManaBlue;
		player2.yellowMana=p2ManaYellow;

		if(soundEnabled){
			soundManager = new SoundManager(this);
			soundManager.loadSound(R.raw.sound_align1);
			soundManager.loadSound(R.raw.sound_align2);
			soundManager.loadSound(R.raw.sound_align3);
			soundManager.loadSound(R.raw.sound_takeoff);
		}else{
			// A null SoundManager is passed on to the controllers and Effect when sound is off.
			soundManager = null;
		}
		
		updater = new UpdateUI(player1, player2);
		levelController = new LevelController(level,player1,player2,this, soundManager);
		
		playersController = new PlayersControllerDuo(player1, player2,player1PlaysFirst,this,soundManager);
		// The level controller and players controller refer to each other, so the level controller
		// gets its reference after both exist.
		levelController.setPlayersController(playersController);
		
		cursorController=new CursorController(playersController);
		
		myGLView = (MyGLView) findViewById(R.id.glFrame);
		myGLView.initRenderer(level.getCells(), this, levelController, cursorController,specialRotation,topviewTouchonly);
		myGLView.requestFocus();
		myGLView.setFocusableInTouchMode(true);
		
		Effect.soundManager=soundManager;

		avatar1=(ImageView)findViewById(R.id.avatar1);
		health1=(TextView)findViewById(R.id.lifepoints1);
		redMana1=(TextView)findViewById(R.id.indic_mana_red1);
		greenMana1=(TextView)findViewById(R.id.indic_mana_green1);
		blueMana1=(TextView)findViewById(R.id.indic_mana_blue1);
		yellowMana1=(TextView)findViewById(R.id.indic_mana_yellow1);

		avatar2=(ImageView)findViewById(R.id.avatar2);
		health2=(TextView)findViewById(R.id.lifepoints2);
		redMana2=(TextView)findViewById(R.id.indic_mana_red2);
		greenMana2=(TextView)findViewById(R.id.indic_mana_green2);
		blueMana2=(TextView)findViewById(R.id.indic_mana_blue2);
		yellowMana2=(TextView)findViewById(R.id.indic_mana_yellow2);
		
		TextView name1 = (TextView) findViewById(R.id.name1);
		TextView name2 = (TextView) findViewById(R.id.name2);
		name1.setText(p1Name);
		name2.setText(p2Name);
		
		fpsIndic = (TextView) findViewById(R.id.indic_fps);
		if(!fpsCounter){
			fpsIndic.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Runs on the loop thread. When levelController.update returns false the game is over:
	 * rendering drops to on-demand, the loop stops after this pass and the winner dialog is
	 * posted; the score refresh is posted either way.
	 */
	public void update() {
		if (!levelController.update()){
			myGLView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
			gameContinues=false;
			GameEndNotification gen = new GameEndNotification(levelController.getWinner().getName());
			runOnUiThread(gen);
		}
		runOnUiThread(updater);
	}
	public PlayersController getPlayersController() {
		return playersController;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Player player = playersController.getCurrentPlayer();
		// Item ids are indexes into the current player's action array, as set in
		// onPrepareOptionsMenu.
		playersController.onActionRequested(player.getActions()[item.getItemId()]);
		return false;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		boolean result = false;
		Player player = playersController.getCurrentPlayer();
		// The menu is shown only to a human player while the controller is ready; otherwise a
		// toast explains and false keeps it closed.
		if(player.isHuman()&&playersController.isReady()){
			menu.clear();
			Action[] actions=player.getActions();
			for (int i = 0; i < actions.length; i++) {
					// Each label shows the action name and its red, green, blue and yellow costs,
					// e.g. "Name (2 0 1 0)"; items the player cannot afford are greyed out.
					menu.add(0, i, i,getText(actions[i].getName())+" ("+actions[i].getRedManaCost()+" "+actions[i].getGreenManaCost()+" "+actions[i].getBlueManaCost()+" "+actions[i].getYellowManaCost()+")")
					.setIcon(actions[i].getPicture())
					.setEnabled(player.canLaunchAction(actions[i]));
			}
			result=true;
		}else{
			displayToast(R.string.cantplayyet);
		}
		return result;
	}
	
	/**
	 * Posted to the UI thread on every update pass; it copies player state into the text and image
	 * views.
	 */
	private class UpdateUI implements Runnable {

		private final Player player1,player2;
		/**
		 * The "/max" suffixes are built once at construction, so a later change to maximum health
		 * is not shown.
		 */
		private final String healthMax1, healthMax2;
		
		public UpdateUI(Player player1, Player player2) {
			this.player1=player1;
			this.player2=player2;
			healthMax1="/"+player1.getHealthMax();
			healthMax2="/"+player2.getHealthMax();
		}

		public void run() {
			// Text views are rewritten only when the turn has changed or the level controller is
			// busy, which avoids setting every label each pass.
			if(previousTurn1!=player1.myTurn||levelController.busy){
				health1.setText(getText(R.string.hp)+":"+player1.getHealth()+healthMax1);
				redMana1.setText(String.valueOf(player1.redMana));
				greenMana1.setText(String.valueOf(player1.greenMana));
				blueMana1.setText(String.valueOf(player1.blueMana));
				yellowMana1.setText(String.valueOf(player1.yellowMana));
				
				health2.setText(getText(R.string.hp)+":"+player2.getHealth()+healthMax2);
				redMana2.setText(String.valueOf(player2.redMana));
				greenMana2.setText(String.valueOf(player2.greenMana));
				blueMana2.setText(String.valueOf(player2.blueMana));
				yellowMana2.setText(String.valueOf(player2.yellowMana));
			}
			
			if(previousTurn1!=player1.myTurn){
				if(player1.myTurn){
					avatar1.setImageResource(R.drawable.avatar);
					avatar2.setImageResource(R.drawable.avatar_grey);
				}else{
					avatar1.setImageResource(R.drawable.avatar_grey);
					avatar2.setImageResource(R.drawable.avatar);
				}
				previousTurn1=player1.myTurn;
			}
			
			if(fpsCounter){
				fpsIndic.setText(myGLView.getFPS()+" fps");
			}
			
		}
	}
	
	/**
	 * Shows a dialog that cannot be cancelled, naming the winner and offering to play again or
	 * exit.
	 */
	private class GameEndNotification implements Runnable {
		String winnerName;
		
		public GameEndNotification(String winnerName) {
			this.winnerName = winnerName;
		}

		public void run() {
			final AlertDialog.Builder builder = new AlertDialog.Builder(GameDuo.this);
			builder.setMessage(winnerName+getString(R.string.endgame_playerwon)).setCancelable(false).setPositiveButton(R.string.playagain, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					Intent configIntent = new Intent(GameDuo.this, ConfigDuo.class);
					startActivity(configIntent);
					// Play again opens the configuration screen and closes this one without
					// touching the savedgame flag.
					finish();
				}
			}).setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					//Retrieve preferences from the memory
					SharedPreferences settings = getSharedPreferences(CONST.PREFS_NAME, MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					// Exiting clears savedgame, which onResume set to 1, marking that no game is
					// left to resume.
					editor.putInt("savedgame", 0);
					editor.commit();
					finish();
				}
			});
			final AlertDialog alert = builder.create();
			alert.show();
		}
	}
	
	/**
	 * Wraps a toast so it can be shown from non-UI threads through runOnUiThread.
	 */
	private class ToastDisplayer implements Runnable {
		String text;
		public ToastDisplayer(String text) {
			this.text = text;
		}
		public void run() {
			Toast.makeText(GameDuo.this,text, Toast.LENGTH_SHORT).show();

		}
	}

	@Override
	public void setProgressBar(int percentage) {
		// Relies on the dialog created in onResume.
		progressDialog.setProgress(percentage);
	}

	@Override
	public void displayToast(int textID) {
		// The user's no-toasts setting silences both overloads.
		if(!noToasts){
			runOnUiThread(new ToastDisplayer(getString(textID)));
		}
	}
	public void displayToast(String text) {
		if(!noToasts){
			runOnUiThread(new ToastDisplayer(text));
		}
	}

	@Override
	public void endProgress() {
		progressDialog.dismiss();
		gameContinues=true;
		Thread thread = new Thread(new Runnable(){
			public void run() {
				while(gameContinues){
					update();
					try {
						Thread.sleep(30);
					} catch (InterruptedException e) {
						// An interrupted sleep is logged, and the loop continues if gameContinues
						// is still set.
						Log.e("dp","Thread.sleep() failed !");
						e.printStackTrace();
					}
				}
			}
		});
		thread.start();
	}
	
	@Override
	public void onResume() { 
		super.onResume();
		myGLView.onResume();

		//Retrieve preferences from the memory
		SharedPreferences settings = getSharedPreferences(CONST.PREFS_NAME, MODE_PRIVATE);
		// tipIndex picks the tip shown under the loading message and advances by one on each
		// resume.
		int tipIndex = settings.getInt("tipindex", 0);
		
		CharSequence[] tips =getResources().getTextArray(R.array.tips);
		progressDialog = new ProgressDialog(this); 
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage(getString(R.string.loading)+tips[tipIndex]);
		progressDialog.setCancelable(false);
		progressDialog.show();
		
		//Move on to the next tip, wrapping around at the end of the list
		if(tipIndex>=tips.length-1){
			tipIndex=0;
		}else{
			tipIndex++;
		}

		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("tipindex", tipIndex);
		// Marks a game in progress; the exit button of the end dialog resets it to 0.
		editor.putInt("savedgame", 1);
		editor.commit();
	} 
	@Override
	public void onPause() { 
		super.onPause();
		myGLView.onPause();
		// Clearing the flag first stops the update loop before the state is saved.
		gameContinues=false;
		// onResume shows a new loading dialog.
		progressDialog.dismiss();
		
		//Retrieve preferences from the memory
		SharedPreferences settings = getSharedPreferences(CONST.PREFS_NAME, MODE_PRIVATE);

		// store the game state
		SharedPreferences.Editor editor = settings.edit();

		// The board is serialised by Level.backupToString and parsed back by the Level(String)
		// constructor in onCreate.
		editor.putString("cells", level.backupToString());
		editor.putInt("p1lifepoints", player1.getHealth());
		editor.putInt("p1manared", player1.redMana);
		editor.putInt("p1managreen", player1.greenMana);
		editor.putInt("p1manablue", player1.blueMana);
		editor.putInt("p1manayellow", player1.yellowMana);
		editor.putInt("p2lifepoints", player2.getHealth());
		editor.putInt("p2manared", player2.redMana);
		editor.putInt("p2managreen", player2.greenMana);
		editor.putInt("p2manablue", player2.blueMana);
		editor.putInt("p2manayellow", player2.yellowMana);
		
		// The turn is saved by checking which player object the controller holds, and restored as
		// player1PlaysFirst in onCreate.
		if(playersController.getCurrentPlayer()==player1){
			editor.putBoolean("player1playing",true);
		}else{
			editor.putBoolean("player1playing",false);
		}
		editor.commit();
	} 

	/** Clean up the Activity */
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public boolean topViewOnly() {
		// Always false: this screen does not limit itself to the top view.
		return false;
	}
}
