/*
 * Tests the More Games list. The menu item at y 230 starts MoreGamesList, and the test builds that
 * activity from the started intent and checks its 11 entries and the second row's title,
 * description and image. Clicking the row starts a market search for the title, and back finishes
 * the list.
 */
package com.vallalia.catdog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belriren.Utils.MoreGamesList;
import com.belriren.catdog.R;
import com.belriren.catdog.host.ShadowSaxXml;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSaxXml.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoreGamesTest {
	@Test
	public void moreGamesListsTheBundledGamesAndOpensTheTappedOnesLink() {
		Phone phone = new Phone().toMenu();
		phone.tap(240, 230);
		phone.frames(700);
		Intent intent = shadowOf(phone.activity).getNextStartedActivity();
		assertEquals(MoreGamesList.class.getName(), intent.getComponent().getClassName());

		// Robolectric records started activities without launching them, so the list is built here
		// from the recorded intent.
		MoreGamesList list = Robolectric.buildActivity(MoreGamesList.class, intent).setup().get();
		ListView view = list.getListView();
		assertEquals(11, view.getAdapter().getCount());
		// Child 1 is the second row, the same one clicked below.
		TextView title = view.getChildAt(1).findViewById(R.id.item_title);
		TextView description = view.getChildAt(1).findViewById(R.id.item_description);
		ImageView image = view.getChildAt(1).findViewById(R.id.item_image);
		assertEquals("Crazy Soccer", title.getText().toString());
		assertEquals("Kick the ball past the keeper.", description.getText().toString());
		assertEquals(R.drawable.mgcrazysoccer, shadowOf(image.getDrawable()).getCreatedFromResId());

		shadowOf(view).performItemClick(1);
		Intent link = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		// The link searches for the row's title, with the space written as +.
		assertEquals("market://search?q=Crazy+Soccer", link.getDataString());

		// Back is sent as a down followed by an up event, since the activity's default back
		// handling acts on the key's release.
		list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(list.isFinishing());
	}
}
