package com.branotra.branotra;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: launches the launcher activity as a user would, prints the main menu's
 * buttons and writes a screenshot to target/menu.png. Run on its own:
 * mvn -q test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {
	@Test
	public void start() throws Exception {
		MenuActivity menu = launch();
		int[] buttons = {R.id.menu_button_0, R.id.menu_button_1, R.id.menu_button_2, R.id.menu_button_3,
				R.id.menu_button_4, R.id.menu_button_5, R.id.menu_button_6};
		System.out.println("Main menu:");
		for (int id : buttons) {
			Button button = menu.findViewById(id);
			if (button.getVisibility() == View.VISIBLE)
				System.out.println("  [" + button.getText() + "]");
		}
		View page = menu.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
		page.draw(new Canvas(shot));
		FileOutputStream out = new FileOutputStream("target/menu.png");
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: target/menu.png");
	}
}
