/*
 * Handles the two voice buttons through the recognizer kept on the service: a stop click halts and
 * cancels it and clears the session flag, while a start click checks that recognition exists, ends
 * any word being composed, creates the recognizer once, then builds a free-form request without
 * partial results and starts listening with a new listener.
 */
package stripui;

import android.content.Intent;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.View;

import com.dorranix.inputmethod.main.MainInputService;
import com.dorranix.inputmethod.main.SpeechRecognitionListener;
import com.dorranix.inputmethod.main.suggestions.SuggestionStripView;

import java.util.Locale;

import app.keyboard.settings.SettingsManager;

/**
 * Voice buttons of the suggestion strip: index 0 (the microphone panel) starts listening through
 * the device's speech recognizer, index 1 (the listening view) stops it.
 */
public final class IndexedClickListener implements View.OnClickListener {
    public final SuggestionStripView strip;
    public final int index;

    public IndexedClickListener(SuggestionStripView strip, int index) {
        this.strip = strip;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        MainInputService ime = strip.ime;
        if (index == 1) {
            // The recognizer is null if no start click ever came; the session flag and the view
            // are reset either way.
            if (ime.speechRecognizer != null) {
                ime.speechRecognizer.stopListening();
                ime.speechRecognizer.cancel();
            }
            ime.voiceSessionActive = false;
            strip.speechView.setListening(false);
            return;
        }
        // Without a recognition service the click does nothing, leaving the view and the composing
        // word as they were.
        if (!SpeechRecognizer.isRecognitionAvailable(ime)) {
            return;
        }
        if (ime.inputLogic.composer.isComposing()) {
            // The word being composed goes in first, ended as the space key ends it, so the result
            // follows it.
            ime.onCodeInput(32, -2, -2, false);
        }
        if (ime.speechRecognizer == null) {
            ime.speechRecognizer = SpeechRecognizer.createSpeechRecognizer(ime);
        }
        Locale locale = SettingsManager.INSTANCE.settings.locale;
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, false);
        // With no locale set the language extra is left out, so the recognizer uses its default
        // language.
        if (locale != null) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, locale.toLanguageTag());
        }
        // Each start attaches a new listener, which also holds the request intent.
        ime.speechRecognizer.setRecognitionListener(new SpeechRecognitionListener(ime, strip.speechView, intent));
        strip.speechView.setListening(true);
        ime.speechRecognizer.startListening(intent);
    }
}
