/*
 * Shows one HTML page in a WebView with a matching title. The intent extra "page" chooses what to
 * show: 2 gives the statistics, which Stats.WriteHTML builds into a buffer. Any other value, or no
 * extra, which counts as 0, gives the manual read from a raw resource. A null base URL is passed
 * when the page loads.
 */
package com.branotra.branotra;

import DorlaVio.Stats;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows one page of HTML under its title: page 2 the statistics, any other the manual.
 */
public class HTMLActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.html);

		TextView title = findViewById(R.id.html_title);
		WebView view = findViewById(R.id.html_view);
		StringBuffer page = new StringBuffer();
		// When the extra is missing, its value defaults to 0, so the manual is shown.
		if (getIntent().getIntExtra("com.branotra.branotra.page", 0) == 2) {
			title.setText("Statistics");
			Stats.WriteHTML(page);
		}
		else {
			title.setText("Manual");
			page.append(ReadRaw(R.raw.manual));
		}
		view.loadDataWithBaseURL(null, page.toString(), "text/html", "utf-8", null);
	}

	/**
	 * Reads the resource in 4096-byte blocks until read returns no more bytes.
	 * ByteArrayOutputStream.toString decodes them with the platform's default charset. If an
	 * IOException occurs, the text read before it is returned, which may be an empty string.
	 */
	private String ReadRaw(int id) {
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		try {
			InputStream in = getResources().openRawResource(id);
			byte buffer[] = new byte[4096];
			int len;
			while ((len = in.read(buffer)) > 0)
				text.write(buffer, 0, len);
			in.close();
		} catch (IOException e) {
		}
		return text.toString();
	}
}
