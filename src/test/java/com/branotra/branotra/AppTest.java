package com.branotra.branotra;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import DorlaVio.MenuControl;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * What the app's tests share. The app's classes stay loaded from test to test, so the state
 * that a fresh process would start with is put back first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowManagedDialogs.class)
public abstract class AppTest {
	@Before
	public void freshProcess() {
		MenuControl.prev_diff = -7;
		MenuControl.prev_tutorial = 0;
		for (int i = 0; i < 5; i++)
			MenuControl.saved_times[i] = 0;
		RuntimeEnvironment.getApplication().onCreate();
	}

	// The main menu as the launcher starts it
	static MenuActivity launch() {
		Intent start = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.branotra.branotra");
		ActivityController<MenuActivity> controller = Robolectric.buildActivity(MenuActivity.class, start).setup();
		controllers.put(controller.get(), controller);
		return controller.get();
	}

	static Map<Activity, ActivityController<?>> controllers = new HashMap<Activity, ActivityController<?>>();

	// The activity that `from` started last, brought up
	static <T extends Activity> T follow(Activity from, Class<T> kind) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(kind.getName(), next.getComponent().getClassName());
		ActivityController<T> controller = Robolectric.buildActivity(kind, next).setup();
		controllers.put(controller.get(), controller);
		return controller.get();
	}

	// A screen comes to the front again once the one above it has gone
	static void comeBack(Activity screen) {
		controllers.get(screen).pause().stop().restart().start().resume();
	}

	// A menu page's button by its title
	static void click(MenuActivity menu, String name) {
		int[] buttons = {R.id.menu_button_0, R.id.menu_button_1, R.id.menu_button_2, R.id.menu_button_3,
				R.id.menu_button_4, R.id.menu_button_5, R.id.menu_button_6};
		for (int id : buttons)
			if (title(menu, id).equals(name)) {
				menu.findViewById(id).performClick();
				return;
			}
		throw new AssertionError("no button " + name);
	}

	static String title(Activity screen, int id) {
		return ((Button) screen.findViewById(id)).getText().toString();
	}
}
