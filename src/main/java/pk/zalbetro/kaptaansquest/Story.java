/*
 * Shows a three-page story by swapping the background of a single view on each tap, then opens
 * ChooseCharacter and closes itself; a long press skips straight there.
 */
package pk.zalbetro.kaptaansquest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class Story extends Activity implements View.OnClickListener,
		View.OnLongClickListener {

	/**
	 * Page now shown, from 1 to 3; onClick advances it and swaps the background image.
	 */
	int activeStory;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_story);
		activeStory = 1;
		findViewById(R.id.story).setOnClickListener(this);
		findViewById(R.id.story).setOnLongClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.story) {
			if (activeStory == 1) {
				findViewById(R.id.story).setBackgroundResource(
						R.drawable.image_storytwo);
				activeStory++;
			} else if (activeStory == 2) {
				findViewById(R.id.story).setBackgroundResource(
						R.drawable.image_storythree);
				activeStory++;
			} else if(activeStory == 3){
				startActivity(new Intent(this, ChooseCharacter.class));
				activeStory = 1;
				finish();
			}
		}
	}

	@Override
	public boolean onLongClick(View v) {

		if (v.getId() == R.id.story) {
			startActivity(new Intent(this, ChooseCharacter.class));
			activeStory = 1;
			finish();
			// Returning true consumes the long press, so no click follows it.
			return true;
		} else
			return false;
	}
}
