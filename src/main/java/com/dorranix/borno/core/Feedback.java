package com.dorranix.borno.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import preference.ClickAction;

import settings.SettingsPageFragment;

/**
 * Settings page that puts a single feedback card into the host activity's main frame.
 */
public class Feedback extends SettingsPageFragment {

  @Override
  public final void loadPreferences(String preferenceKey) {}

  @Override
  public final void onPageShown() {
	called = true;
	Activity activity = getHostActivity();
	// The host's background frame stays hidden while this page is shown.
	activity.findViewById(R2.id.frame_background).setVisibility(View.GONE);
  }

  @Override
  public final View createContentView(LayoutInflater inflater, ViewGroup container) {
	return inflater.inflate(R2.layout.settings_fragment, container, false);
  }
  
  @Override
  public final void onContentViewCreated(View view, Bundle bundle) {
    super.onContentViewCreated(view, bundle);
	
	LayoutInflater inflater = (LayoutInflater) getHostActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	final ViewGroup mainFrame = (ViewGroup) getHostActivity().findViewById(R2.id.main_frame);

	// Inflated with no parent, so the layout params come from the addView call below.
	View content1 = inflater.inflate(R2.layout.nav_section, null);
	((ImageView) content1.findViewById(R2.id.nav_icon1)).setImageDrawable(getPageResources().getDrawable(R2.drawable.icon_send));
	((TextView) content1.findViewById(R2.id.nav_title)).setText("Feedback");
	((TextView) content1.findViewById(R2.id.nav_text1)).setText(getPageResources().getString(R2.string.contact_support));
	AppCompatButton tellUsButton = (AppCompatButton) content1.findViewById(R2.id.nav_btn_name);
	tellUsButton.setTextColor(getPageResources().getColor(R2.color.basic_white));
	tellUsButton.setText("Send Your Feedback");
	tellUsButton.setOnClickListener(new ClickAction(7, this));

	// Index 0 puts the card ahead of any children the main frame already holds.
	mainFrame.addView(content1, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	
	Activity activity = getHostActivity();
	

TextView text = (TextView) activity.findViewById(R2.id.title);
// The host layout may have no title view, and then the text is skipped.
if (text != null) {
    text.setText("Send us your feedback");
}

  }
}
