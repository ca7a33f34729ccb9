/*
 * Runs a two-player race to square 100 between the user and the device. onCreate maps the human
 * and the machine onto indices 0 and 1 of playerPosition, and updateUI redraws the scores and
 * tokens and shows only the active player's die. A tap on the human's die calls takeTurn, passes
 * the turn and checks for a winner. Unless the activity is then finishing, a two-second
 * CountDownTimer plays the machine's turn and hands control back.
 */
package pk.zalbetro.kaptaansquest;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import java.util.Random;

public class Game extends Activity implements View.OnClickListener {

	/**
	 * Each is 0 or 1 and is an index into playerPosition; player 0 owns die1, scoreP1 and player1,
	 * and player 1 owns the second set.
	 */
	int humanPlayer;
	int machinePlayer;
	int activePlayer;
	int[] playerPosition;
	int diceValue;
	/**
	 * Index 0 plays on every roll, 1 when a beast sends a player back, and 2 on a magic door.
	 */
	MediaPlayer[] sounds;
	CountDownTimer timer;
	float WIDTH;
	float HEIGHT;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game);

		sounds = new MediaPlayer[3];
		sounds[0] = MediaPlayer.create(this, R.raw.dice);
		sounds[1] = MediaPlayer.create(this, R.raw.obstacles);
		sounds[2] = MediaPlayer.create(this, R.raw.magic_door);
		findViewById(R.id.die1).setOnClickListener(this);
		findViewById(R.id.die2).setOnClickListener(this);

		// A missing extra counts as true, so in that case the human is player 0.
		if (getIntent().getBooleanExtra("Kaptaan", true)) {
			humanPlayer = 0;
			machinePlayer = 1;
		} else {
			humanPlayer = 1;
			machinePlayer = 0;
		}
		activePlayer = humanPlayer;
		playerPosition = new int[] { 1, 1 };

		Point size = new Point();
		getWindowManager().getDefaultDisplay().getSize(size);
		WIDTH = size.x;
		HEIGHT = size.y;

		updateUI();
	}

	/**
	 * Squares 1 to 99 are placed, and rows of ten move down the screen by 0.085 of the height.
	 * Square 23 lands at x = 0.025W + 0.048W*2 = 0.121W and y = H - (0.9H - 0.17H) = 0.27H. A
	 * multiple of ten sits at 0.45W on the row of the squares before it.
	 */
	void drawPlayer(int position, ImageView v) {
		if (position > 0 && position < 100) {
			if (position % 10 == 0) {
				v.setX((0.45f) * WIDTH);
				v.setY(HEIGHT
						- (HEIGHT * 0.9f - HEIGHT * 0.085f * ((position / 10) - 1)));
				v.setMaxWidth((int) (0.02 * WIDTH));
				v.setMaxHeight((int) (0.065 * HEIGHT));
			} else {
				v.setX((0.025f * WIDTH + 0.048f * WIDTH * ((position % 10) - 1)));
				v.setY(HEIGHT
						- (HEIGHT * 0.9f - HEIGHT * 0.085f * (position / 10)));
				v.setMaxWidth((int) (0.02f * WIDTH));
				v.setMaxHeight((int) (0.065f * HEIGHT));
			}
		}
	}

	void updateUI() {

		((Button) findViewById(R.id.scoreP1)).setText(Integer
				.toString(playerPosition[0]));
		((Button) findViewById(R.id.scoreP2)).setText(Integer
				.toString(playerPosition[1]));
		drawPlayer(playerPosition[0], findViewById(R.id.player1));
		drawPlayer(playerPosition[1], findViewById(R.id.player2));

		if (activePlayer == 0) {
			findViewById(R.id.die1).setVisibility(View.VISIBLE);
			findViewById(R.id.die2).setVisibility(View.INVISIBLE);
		} else {
			findViewById(R.id.die1).setVisibility(View.INVISIBLE);
			findViewById(R.id.die2).setVisibility(View.VISIBLE);
		}
	}

	boolean isBeast(int position) {
		if (position == 99 || position == 75 || position == 57 || position == 28
				|| position == 10)
			return true;

		return false;
	}

	boolean isMagicDoor(int position) {
		if (position == 85 || position == 44 || position == 69 || position == 27
				|| position == 2)
			return true;

		return false;
	}

	void takeTurn(int playerId) {
		diceValue = new Random().nextInt(6) + 1;
		sounds[0].start();
		
		// A total past 100 is undone, so 100 must be hit exactly: at 97, a roll of 4 leaves the
		// player on 97.
		playerPosition[playerId] = playerPosition[playerId] + diceValue;
		if (playerPosition[playerId] > 100) {
			playerPosition[playerId] = playerPosition[playerId] - diceValue;
		} else if (isBeast(playerPosition[playerId])) {
			playerPosition[playerId] = 1;
			sounds[1].start();
		} else if (isMagicDoor(playerPosition[playerId])) {
			// From 44, nextInt(56) yields 0..55, so the jump lands on 45..100 and can win
			// outright.
			playerPosition[playerId] = playerPosition[playerId]
					+ 1
					+ new Random()
							.nextInt(100 - playerPosition[playerId]);
			sounds[2].start();
			// A jump onto a beast stops one square short, so 75 becomes 74.
			if (isBeast(playerPosition[playerId])) {
				playerPosition[playerId]--;
			}
		}
	}

	void checkGameProgress() {
	
		if (playerPosition[0] == 100) {
			Intent i = new Intent(this, GameEnd.class);
			i.putExtra("WinnerId", 0);
			i.putExtra("UserId", humanPlayer);
			startActivity(i);
			finish();
		} else if (playerPosition[1] == 100) {
			Intent i = new Intent(this, GameEnd.class);
			i.putExtra("WinnerId", 1);
			i.putExtra("UserId", humanPlayer);
			startActivity(i);
			finish();
		}

	}

	@Override
	public void onClick(View v) {
		
		if (((humanPlayer == 0) && (v.getId() == R.id.die1))
				|| ((humanPlayer == 1) && (v.getId() == R.id.die2))) {
			// activePlayer flips to the machine at once, so later taps are ignored until the
			// timer's onFinish hands the turn back.
			if (activePlayer == humanPlayer) {
				takeTurn(activePlayer);
				activePlayer = machinePlayer;
				checkGameProgress();
				// the game has already ended, the machine gets no turn
				if (isFinishing()) {
					return;
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// first parameter is the time limit,
						// second parameter is the update interval
						timer = new CountDownTimer(2000, 10) {

							public void onTick(long millisUntilFinished) {
								updateUI();
							}

							public void onFinish() {
								takeTurn(activePlayer);
								activePlayer = humanPlayer;
								checkGameProgress();
								updateUI();
							}
						}.start();
					}
				});
			}
		}
	}

	@Override
	public void onStop() {
		// Finishing on stop ends the game whenever the screen is left, and onDestroy then cancels
		// the pending machine turn.
		try {
			finish();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// The machine's pending turn and the sounds end with the game.
		if (timer != null) {
			timer.cancel();
		}
		for (MediaPlayer sound : sounds) {
			sound.release();
		}
		super.onDestroy();
	}
}
