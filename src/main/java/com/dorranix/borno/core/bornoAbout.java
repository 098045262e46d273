package com.dorranix.borno.core;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import androidx.appcompat.app.AppCompatActivity;

import app.clips.AboutClickListener;

public class bornoAbout extends AppCompatActivity {

  public final void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	setContentView(R.layout.activity_about);

	LinearLayout header = (LinearLayout) findViewById(R.id.header);
			// The header is optional; its captions are set only when it exists.
			if (header != null) {
				((TextView) header.findViewById(R.id.title_name)).setText("Borno");
				((TextView) header.findViewById(R.id.title)).setText("Borno - A FREE Bangla Keyboard");
			}
	LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	
	// The cast requires code_id to be an AppCompatTextView in the layout.
	AppCompatTextView appNameView = (AppCompatTextView) findViewById(R.id.code_id);
		  appNameView.setText("Borno");
		  
	AppCompatTextView versionView = (AppCompatTextView) findViewById(R.id.ver_id);
	versionView.setText("2025.3.29");
    // The typeface is created from the asset again on each creation of the activity.
    versionView.setTypeface(Typeface.createFromAsset(getAssets(), "PotroSansBangla.ttf"));
    
	ViewGroup mainFrame = (ViewGroup) findViewById(R.id.main_frame);

	// Each row is inflated with a null parent, so it takes its size from the params passed to
	// addView below.
	View nameRow = layoutInflater.inflate(R.layout.about_item, null);
	((TextView) nameRow.findViewById(R.id.item_name)).setText("Name:");
	((TextView) nameRow.findViewById(R.id.contents)).setText("Borno");
	
	View versionRow = layoutInflater.inflate(R.layout.about_item, null);
	((TextView) versionRow.findViewById(R.id.item_name)).setText("Version:");
	((TextView) versionRow.findViewById(R.id.contents)).setText("2025.3.29");

	View buildRow = layoutInflater.inflate(R.layout.about_item, null);
	((TextView) buildRow.findViewById(R.id.item_name)).setText("Build:");
	((TextView) buildRow.findViewById(R.id.contents)).setText("cp_borno_stable_2025_3_29");

	View channelRow = layoutInflater.inflate(R.layout.about_item, null);
	((TextView) channelRow.findViewById(R.id.item_name)).setText("Channel:");
	((TextView) channelRow.findViewById(R.id.contents)).setText("Stable");

	SpannableStringBuilder eulaText = new SpannableStringBuilder("End User License Agreement");
	SpannableStringBuilder licenseText = new SpannableStringBuilder("Open source licenses");
	// One span object is attached to both texts, over characters 0 to 5: "End U" and "Open ".
	StyleSpan boldText = new StyleSpan(Typeface.NORMAL);
	// With SPAN_INCLUSIVE_INCLUSIVE, text inserted at either edge of the 0 to 5 range also takes
	// the span.
	eulaText.setSpan(boldText, 0, 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
	licenseText.setSpan(boldText, 0, 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

	// Each button sits in its own vertical LinearLayout and fills its width.
	LinearLayout eulaLayout = new LinearLayout(this);
	eulaLayout.setOrientation(LinearLayout.VERTICAL);
	Button eulaButton = new Button(this);
	eulaButton.setBackgroundResource(R.drawable.btn_theme_background);
	eulaButton.setText(eulaText);
	eulaButton.setTextColor(getResources().getColor(R.color.Old_pink));
	// Code 0 marks the agreement button, and the license button below uses code 1.
	eulaButton.setOnClickListener(new AboutClickListener(this, 0));
	eulaLayout.addView(eulaButton, new LinearLayout.LayoutParams(
		  ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

	LinearLayout licenseLayout = new LinearLayout(this);
	licenseLayout.setOrientation(LinearLayout.VERTICAL);
	Button licenseButton = new Button(this);
	licenseButton.setBackgroundResource(R.drawable.btn_theme_background);
	licenseButton.setText(licenseText);
    licenseButton.setTextColor(getResources().getColor(R.color.Old_pink));
    licenseButton.setOnClickListener(new AboutClickListener(this, 1));
	licenseLayout.addView(licenseButton, new LinearLayout.LayoutParams(
		  ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

	TextView copyrightView = new TextView(this);
    copyrightView.setBackgroundColor(getResources().getColor(R.color.basic_transparent));
	copyrightView.setText("Copyright \u00a9 Examplesoft. All Rights Reserved.");
	copyrightView.setBackground(getResources().getDrawable(R.drawable.toolbar_background));
	copyrightView.setGravity(Gravity.CENTER);
	// setPadding takes raw pixels rather than dp, so the padding looks different on screens of
	// different density.
	copyrightView.setPadding(20, 100, 20, 100);

	// Explicit indexes 0 to 6 keep these views in this order at the top of main_frame.
	mainFrame.addView(nameRow, 0, new ViewGroup.LayoutParams(
		  ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    mainFrame.addView(versionRow, 1, new ViewGroup.LayoutParams(
		  ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    mainFrame.addView(buildRow, 2, new ViewGroup.LayoutParams(
		  ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	mainFrame.addView(channelRow, 3, new ViewGroup.LayoutParams(
		  ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	mainFrame.addView(eulaLayout, 4, new ViewGroup.LayoutParams(
		  ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	mainFrame.addView(licenseLayout, 5, new ViewGroup.LayoutParams(
		  ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	mainFrame.addView(copyrightView, 6, new ViewGroup.LayoutParams(
		  ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	mainFrame.setBackgroundColor(getResources().getColor(R.color.your_color_background));

	// Without a support action bar, no Up arrow is shown.
	if (getSupportActionBar() != null) {
	  getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}
	
	    // Only the night bits of uiMode are compared, and in day mode the light-status-bar flag
	    // gives dark icons.
	    if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO) {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
  }
}
