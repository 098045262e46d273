/*
 * An activity that shows the open source licenses page, loaded from a bundled HTML asset into a
 * WebView, under a header captioned with the app name.
 */
package com.dorranix.borno.core;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/** Shows information about third-party components used */
public class ThirdParties extends AppCompatActivity {
  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_thirdparties);
	
	LinearLayout header = (LinearLayout) findViewById(R.id.header);
			// The header is optional; without it, both captions are skipped.
			if (header != null) {
				((TextView) header.findViewById(R.id.title_name)).setText("Borno");
				((TextView) header.findViewById(R.id.title)).setText("Open source licenses");
			}

    WebView licensesView = (WebView) findViewById(R.id.third_parties_1);
    licensesView.loadUrl("file:///android_asset/licenses.html");

    // Without a support action bar, no Up arrow is shown.
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
  }
}
