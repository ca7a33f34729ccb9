/*
 * Robolectric tests for Story as the launcher entry point: each tap on the story view steps its
 * background through three page images, and a fourth tap or a single long press starts
 * ChooseCharacter and finishes Story.
 */
package pk.zalbetro.kaptaansquest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoryTest {

	/**
	 * Starts the app as the launcher does.
	 */
	Story launch() {
		Intent i = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("pk.zalbetro.kaptaansquest");
		// Fails unless the manifest makes Story the activity the launcher starts.
		assertEquals(Story.class.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(Story.class, i).setup().get();
	}

	void assertChoosesCharacter(Story story) {
		assertEquals(ChooseCharacter.class.getName(), shadowOf(story)
				.getNextStartedActivity().getComponent().getClassName());
		assertTrue(story.isFinishing());
	}

	int page(View story) {
		// Identifies the current page by the drawable resource the view's background was created
		// from.
		return shadowOf(story.getBackground()).getCreatedFromResId();
	}

	@Test
	public void tapsTurnThePagesThenChooseCharacter() {
		Story story = launch();
		View v = story.findViewById(R.id.story);
		assertEquals(R.drawable.image_storyone, page(v));
		v.performClick();
		assertEquals(R.drawable.image_storytwo, page(v));
		v.performClick();
		assertEquals(R.drawable.image_storythree, page(v));
		// A tap on the third page leaves the story instead of showing another page.
		v.performClick();
		assertChoosesCharacter(story);
	}

	@Test
	public void longPressSkipsTheStory() {
		Story story = launch();
		story.findViewById(R.id.story).performLongClick();
		assertChoosesCharacter(story);
	}
}
