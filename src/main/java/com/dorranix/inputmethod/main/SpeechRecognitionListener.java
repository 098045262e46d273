package com.dorranix.inputmethod.main;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;

import com.dorranix.borno.keyboard.ui.SpeechRecognizerView;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Continuous voice input listener. It restarts after timeout or no-match errors and forwards level
 * changes to the recognizer view.
 */
public final class SpeechRecognitionListener implements RecognitionListener {
    public final MainInputService service;
    public final SpeechRecognizerView recognizerView;

    public final Intent recognizerIntent;

    public SpeechRecognitionListener(MainInputService aiService, SpeechRecognizerView aiRecognizerView, Intent aiRecognizerIntent) {

        this.service = aiService;
        this.recognizerView = aiRecognizerView;
        this.recognizerIntent = aiRecognizerIntent;
    }

    @Override
    public final void onBeginningOfSpeech() {
        this.service.speechIndicator.setListening(true);
    }

    @Override
    public final void onBufferReceived(byte[] bArr) {
    }

    @Override
    public final void onEndOfSpeech() {
    }

    @Override
    public final void onError(int i) {
        MainInputService service2 = this.service;
        service2.speechIndicator.setListening(false);
        // The flag is false before any restart, so the restarted session's ready callback is not
        // taken as a duplicate and cancelled.
        if (service2.voiceSessionActive) {
            service2.voiceSessionActive = false;
            service2.speechRecognizer.stopListening();
            service2.speechRecognizer.cancel();
        }
        // Listen again after a speech timeout (6) or no match (7)
        if (i == 7 || i == 6) {
            // Reuses the intent given at construction.
            service2.speechRecognizer.startListening(this.recognizerIntent);
        }
    }

    @Override
    public final void onEvent(int i, Bundle bundle) {
    }

    @Override
    public final void onPartialResults(Bundle bundle) {
    }

    @Override
    public final void onReadyForSpeech(Bundle bundle) {
        MainInputService ime = this.service;
        // A ready callback while a session is already marked active stops and cancels the
        // recognizer.
        if (ime.voiceSessionActive) {
            ime.speechRecognizer.stopListening();
            ime.speechRecognizer.cancel();
            return;
        }
        ime.speechIndicator.setListening(true);
        ime.voiceSessionActive = true;
    }

    @Override
    public final void onResults(Bundle bundle) {
        MainInputService service2 = this.service;
        TextConnection textInput = service2.inputLogic.textInput;
        ArrayList<String> results = bundle.getStringArrayList("results_recognition");
        // Fails fast with NullPointerException when the bundle has no result list. The first entry
        // is taken as the best match.
        Objects.requireNonNull(results);
        textInput.commitText(results.get(0) + " ", 1);
        service2.speechIndicator.setListening(false);
        service2.voiceSessionActive = false;
    }

    @Override
    public final void onRmsChanged(float f) {
        // Each level reading is posted as its own SpeechLevelUpdater, so view and animation
        // changes run from voiceHandler's queue.
        this.service.voiceHandler.post(new SpeechLevelUpdater(this, f));
    }
}
