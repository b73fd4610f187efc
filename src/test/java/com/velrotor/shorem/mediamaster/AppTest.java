/*
 * Checks the app through Robolectric from its first screen onward: Splash's delayed start of Main,
 * the list's 114 rows and the extra they pass, the player's edge buttons and icons, the two text
 * screens and AppRater's dialog. The helpers build each activity from the intent the previous
 * screen started, so extras reach the player as they would on a phone. The rater tests rely on
 * each opening of the player counting as one launch, and on the apprater preferences starting
 * empty.
 */
package com.velrotor.shorem.mediamaster;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The app from its start: Splash, the list, the player's edges, its icons, the other screens, the rater. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
	/** Opens the list and taps entry i, as a user reaches the player. */
	static ActivityController<Interface> reach(int i) {
		// setup runs create, start and resume, so the list is filled before it is clicked.
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		ListView list = main.getListView();
		// performItemClick fires onListItemClick with position i; getView supplies the row view it
		// passes.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		// The intent Main started carries the position extra, so the player is built as the app
		// would build it.
		return Robolectric.buildActivity(Interface.class, shadowOf(main).getNextStartedActivity()).setup();
	}

	/**
	 * Each call builds a fresh Main and a fresh player.
	 */
	static Interface open(int i) {return reach(i).get();}

	static Intent started(Activity activity) {return shadowOf(activity).getNextStartedActivity();}

	/**
	 * Returns the drawable resource the view's background was created from, so it can be compared
	 * with R.drawable ids.
	 */
	static int background(View view) {return shadowOf(view.getBackground()).getCreatedFromResId();}

	@Test public void startOpensMainAndAnEntryOpensThePlayer() {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		// Nothing has been started before SPLASH_TIME passes.
		assertNull(started(splash));
		// Moving the paused main looper on by 2 s runs the runnable that Splash posted with a 2000
		// ms delay.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent toMain = started(splash);
		assertEquals(Main.class.getName(), toMain.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		Main main = Robolectric.buildActivity(Main.class, toMain).setup().get();
		ListView list = main.getListView();
		// One row for each entry of Interface.Title.
		assertEquals(114, list.getCount());
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		Intent toPlayer = started(main);
		// Row 2 passes position 2, and the player shows the title at index 2.
		assertEquals(2, toPlayer.getIntExtra("position", -1));
		Interface player = Robolectric.buildActivity(Interface.class, toPlayer).setup().get();
		TextView title = player.findViewById(R.id.titleinterface);
		assertEquals("سورة آل عمران", title.getText().toString());
		assertEquals("fonts/khalaadsara.ttf", shadowOf(title.getTypeface()).getFontDescription().getFamilyName());
		assertTrue(player.findViewById(R.id.btnBackward).isEnabled());
		assertTrue(player.findViewById(R.id.btnForward).isEnabled());
	}

	@Test public void backIsDisabledOnTheFirstEntryAndForwardOnTheLast() {
		Interface first = open(0);
		Button back = first.findViewById(R.id.btnBackward);
		assertFalse(back.isEnabled());
		// A disabled edge button shows its pressed image.
		assertEquals(R.drawable.img_btn_backward_pressed, background(back));
		assertTrue(first.findViewById(R.id.btnForward).isEnabled());
		// 113 is the last index of the 114 entries.
		Interface last = open(113);
		Button forward = last.findViewById(R.id.btnForward);
		assertEquals("سورة النّاس", ((TextView) last.findViewById(R.id.titleinterface)).getText().toString());
		assertFalse(forward.isEnabled());
		assertEquals(R.drawable.img_btn_forward_pressed, background(forward));
		assertTrue(last.findViewById(R.id.btnBackward).isEnabled());
	}

	@Test public void iconsOpenTheirScreensAndCloseThePlayer() {
		// The two arrays are paired by index: each icon should open the screen at the same
		// position.
		int[] icons = {R.id.splashinterface, R.id.maininterface, R.id.aboutusinterface, R.id.questioninterface};
		Class<?>[] screens = {Splash.class, Main.class, ContactUs.class, About.class};
		for (int i = 0; i < icons.length; i++) {
			// A new player is built each round, because each click finishes the player it was made
			// on.
			Interface player = open(5);
			player.findViewById(icons[i]).performClick();
			assertEquals(screens[i].getName(), started(player).getComponent().getClassName());
			assertTrue(player.isFinishing());
		}
	}

	@Test public void aboutAndContactUsShowTheirText() {
		Activity about = Robolectric.buildActivity(About.class).setup().get();
		Activity contact = Robolectric.buildActivity(ContactUs.class).setup().get();
		assertEquals(about.getString(R.string.about), text(about));
		assertEquals(contact.getString(R.string.contactus), text(contact));
	}

	private static String text(Activity activity) {
		// The first child of android.R.id.content is the root of the layout given to
		// setContentView, and it is expected to be a single TextView.
		return ((TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
	}

	/** Opens the player launches times and returns the last one. */
	private static Interface launch(int launches) {
		Interface player = null;
		// Every open builds a player, and each one counts as an AppRater launch.
		for (int i = 0; i < launches; i++) {player = open(0);}
		return player;
	}

	/** Moves the first launch's date days back, as if they had passed since. */
	private static void daysPass(int days) {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("apprater", Context.MODE_PRIVATE);
		// Subtracting the days from the stored first launch time has the same effect on AppRater's
		// check as those days passing. It must be called after a launch; before one, it would
		// store a negative time, which AppRater keeps because it is not 0.
		prefs.edit().putLong("date_firstlaunch", prefs.getLong("date_firstlaunch", 0) - Duration.ofDays(days).toMillis()).commit();
	}

	private static AlertDialog rating() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Null when no dialog has been made, or when the latest one has been dismissed.
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/** Taps a button of the dialog that shows. */
	static void press(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		// Idles so that whatever the button's handler posted runs before the test checks.
		shadowOf(getMainLooper()).idle();
	}

	@Test public void raterAsksAfterEnoughLaunchesAndDaysAndRateOpensTheStorePage() {
		launch(7);
		// Seven launches reach LAUNCHES_UNTIL_PROMPT, but none of the 3 days has passed, so no
		// dialog shows.
		assertNull(rating());
		daysPass(3);
		Interface player = launch(1);
		// Launch 8, with the first launch moved 3 days back, meets both conditions.
		assertNotNull(rating());
		press(DialogInterface.BUTTON_POSITIVE);
		Intent store = started(player);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.velrotor.shorem.mediamaster", store.getDataString());
		// Rating set dontshowagain, so later launches return at once.
		launch(8);
		assertNull(rating());
	}

	@Test public void raterLaterAsksAgainAfterMoreLaunchesAndNoThanksNever() {
		launch(1);
		daysPass(3);
		// That makes six launches, one short of 7.
		launch(5);
		assertNull(rating());
		launch(1);
		// The seventh launch asks.
		assertNotNull(rating());
		// Later sets the count back to 0 but keeps the date, which is already 3 days back.
		press(DialogInterface.BUTTON_NEUTRAL);
		launch(6);
		// Six more launches are again one short.
		assertNull(rating());
		launch(1);
		assertNotNull(rating());
		press(DialogInterface.BUTTON_NEGATIVE);
		// No thanks set dontshowagain, so the dialog never shows again.
		launch(8);
		assertNull(rating());
	}
}
