/*
 * Shows the end-of-game result by comparing the WinnerId and UserId extras of its starting intent:
 * won when they match, lost otherwise.
 */
package pk.zalbetro.kaptaansquest;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class GameEnd extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_end);
		// Both extras default to 0, so an intent that has neither extra reads as a win.
		if (getIntent().getIntExtra("WinnerId", 0) == getIntent().getIntExtra(
				"UserId", 0)) {
			((TextView) findViewById(R.id.result)).setText(R.string.won);
		} else {
			((TextView) findViewById(R.id.result)).setText(R.string.lost);
		}
	}
}
