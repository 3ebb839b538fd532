/*
 * Lets the player send a feedback message by e-mail. onCreate binds the text field and the Send
 * and Cancel buttons. Send trims the text and, if it is empty, shows a toast and stays on the
 * page. Otherwise it opens an app chooser with a mailto message whose subject names the app and
 * Stats.current_version, then closes the page. Cancel only closes the page.
 */
package com.branotra.branotra;

import DorlaVio.Stats;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Lets the player write a message, which Send hands to an e-mail app.
 */
public class FeedbackActivity extends Activity {
	private EditText message;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		message = findViewById(R.id.feedback);
		findViewById(R.id.send_feedback).setOnClickListener(sendListener);
		findViewById(R.id.cancel_feedback).setOnClickListener(cancelListener);
	}

	View.OnClickListener sendListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Trimming makes a message of only spaces or line breaks count as empty, so it is
			// refused.
			String text = message.getText().toString().trim();
			if (text.length() == 0) {
				Toast.makeText(FeedbackActivity.this, "Please write a message first.", Toast.LENGTH_SHORT).show();
				return;
			}
			// ACTION_SENDTO with a mailto URI offers only apps that handle mailto links.
			Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:feedback@puzzle-host.example"));
			mail.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " " + Stats.current_version + " feedback");
			mail.putExtra(Intent.EXTRA_TEXT, text);
			// The chooser lets the player pick a mail app each time.
			startActivity(Intent.createChooser(mail, "Send feedback"));
			// Finishing right after startActivity removes this page from the back stack, so
			// backing out of the mail app does not return here.
			finish();
		}
	};

	View.OnClickListener cancelListener = new View.OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};
}
