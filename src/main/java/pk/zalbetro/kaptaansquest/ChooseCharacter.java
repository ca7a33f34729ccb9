/*
 * Shows the character-choice screen and, on a tap of either button, starts Game with a boolean
 * Kaptaan extra that is true only for the player1 button.
 */
package pk.zalbetro.kaptaansquest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class ChooseCharacter extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_character);
		findViewById(R.id.player1).setOnClickListener(this);
		findViewById(R.id.player2).setOnClickListener(this);
	}

	/**
	 * Kaptaan makes the user player 1; the other button makes the user player 2.
	 */
	@Override
	public void onClick(View v) {
		Intent i = new Intent(this, Game.class);
		// Only player1 and player2 get this listener in onCreate, so a false extra always means
		// player2 was tapped.
		i.putExtra("Kaptaan", v.getId() == R.id.player1);
		startActivity(i);
	}
}
