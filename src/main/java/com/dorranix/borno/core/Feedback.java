/*
 * A settings page that shows no preferences of its own and places a Feedback card over the host
 * activity's main frame. onViewCreated inflates the card, fills its icon, title, text and button,
 * adds it to main_frame and keeps it in card. onDestroyView then takes the card out of whatever
 * parent it has by then. onResume hides the host's frame_background each time the page becomes
 * active. The host's title, when present, is set to a feedback caption.
 */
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
import androidx.preference.PreferenceFragmentCompat;

import preference.ClickAction;

public class Feedback extends PreferenceFragmentCompat {
  /** The card this page puts into the host's main frame; removed again with the page's view. */
  public View card;

  @Override
  public final void onCreatePreferences(Bundle savedInstanceState, String preferenceKey) {}

  @Override
  public final void onResume() {
	super.onResume();
	Activity activity = requireActivity();
	// The host layout must contain frame_background; otherwise findViewById returns null and this
	// call throws.
	activity.findViewById(R.id.frame_background).setVisibility(View.GONE);
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	// The view is not attached here; the fragment framework adds the returned view to the
	// container.
	return inflater.inflate(R.layout.settings_fragment, container, false);
  }
  
  @Override
  public final void onViewCreated(View view, Bundle bundle) {
    super.onViewCreated(view, bundle);
	
	LayoutInflater inflater = (LayoutInflater) requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	final ViewGroup mainFrame = (ViewGroup) requireActivity().findViewById(R.id.main_frame);

	// Inflating with a null parent drops the root's layout params; the addView call below supplies
	// MATCH_PARENT for both sides.
	View cardView = inflater.inflate(R.layout.nav_section, null);
	((ImageView) cardView.findViewById(R.id.nav_icon1)).setImageDrawable(getResources().getDrawable(R.drawable.icon_send));
	((TextView) cardView.findViewById(R.id.nav_title)).setText("Feedback");
	((TextView) cardView.findViewById(R.id.nav_text1)).setText(getResources().getString(R.string.contact_support));
	AppCompatButton tellUsButton = (AppCompatButton) cardView.findViewById(R.id.nav_btn_name);
	tellUsButton.setTextColor(getResources().getColor(R.color.basic_white));
	tellUsButton.setText("Send Your Feedback");
	// The button's click is handled by a ClickAction holding this fragment, with code 7.
	tellUsButton.setOnClickListener(new ClickAction(7, this));

	// Added last, the card is drawn over the settings list that the main frame already holds.
	mainFrame.addView(cardView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	card = cardView;
	
	Activity activity = requireActivity();
	

TextView text = (TextView) activity.findViewById(R.id.title);
// A host without a title view is tolerated, and the caption is simply skipped.
if (text != null) {
    text.setText("Send us your feedback");
}

  }

  @Override
  public final void onDestroyView() {
    // card is set only in onViewCreated, so the removal below assumes it ran and that the card
    // still has a parent; a null parent would throw.
    super.onDestroyView();
    ((ViewGroup) card.getParent()).removeView(card);
  }
}
