/*
 * Handles SpeechRecognizer callbacks for the speech indicator, without level feedback. It commits
 * the first recognized text with a trailing space and tints the indicator icon's background: fill
 * color while listening, panel color after a result or an error. Tinting is skipped when
 * ActiveTheme.current is null, and unlike SpeechRecognitionListener, an error here does not
 * restart listening.
 */
package com.dorranix.inputmethod.main;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.speech.RecognitionListener;

import app.theme2.ActiveTheme;

/**
 * Recognition callbacks for the voice indicator. voiceSessionActive marks a session in progress:
 * it is set when ready and cleared on a result or an error.
 */
public final class VoiceRecognitionListener implements RecognitionListener {
    public final MainInputService service;

    public VoiceRecognitionListener(MainInputService ime) {
        this.service = ime;
    }

    @Override
    public final void onBeginningOfSpeech() {
    }

    @Override
    public final void onBufferReceived(byte[] buffer) {
    }

    @Override
    public final void onEndOfSpeech() {
    }

    @Override
    public final void onError(int errorCode) {
        MainInputService service = this.service;
        service.speechIndicator.setListening(false);
        if (ActiveTheme.current != null) {
            service.speechIndicator.icon.getBackground().setColorFilter(ActiveTheme.current.panelColor, PorterDuff.Mode.SRC_IN);
        }
        // Only an active session stops and cancels the recognizer; the indicator is reset and
        // tinted either way.
        if (service.voiceSessionActive) {
            service.voiceSessionActive = false;
            service.speechRecognizer.stopListening();
            service.speechRecognizer.cancel();
        }
    }

    @Override
    public final void onEvent(int eventType, Bundle bundle) {
    }

    @Override
    public final void onPartialResults(Bundle bundle) {
    }

    @Override
    public final void onReadyForSpeech(Bundle bundle) {
        MainInputService service = this.service;
        // A ready callback during an active session stops and cancels the recognizer, leaving the
        // icon, indicator and flag as they were.
        if (service.voiceSessionActive) {
            service.speechRecognizer.stopListening();
            service.speechRecognizer.cancel();
            return;
        }
        service.speechIndicator.setListening(true);
        if (ActiveTheme.current != null) {
            service.speechIndicator.icon.getBackground().setColorFilter(ActiveTheme.current.fillColor, PorterDuff.Mode.SRC_IN);
        }
        service.voiceSessionActive = true;
    }

    @Override
    public final void onResults(Bundle bundle) {
        MainInputService service = this.service;
        // A bundle without results, or with an empty list, makes this line throw before the
        // indicator is reset.
        service.inputLogic.textInput.commitText(bundle.getStringArrayList("results_recognition").get(0) + " ", 1);
        service.speechIndicator.setListening(false);
        if (ActiveTheme.current != null) {
            service.speechIndicator.icon.getBackground().setColorFilter(ActiveTheme.current.panelColor, PorterDuff.Mode.SRC_IN);
        }
        service.voiceSessionActive = false;
    }

    @Override
    public final void onRmsChanged(float rmsdB) {
    }
}
