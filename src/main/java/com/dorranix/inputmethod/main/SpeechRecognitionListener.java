/*
 * Drives voice typing from SpeechRecognizer callbacks. It turns the service's speech indicator on
 * and off, commits the first recognized text followed by a space, and posts each level reading to
 * voiceHandler as a SpeechLevelUpdater that pulses recognizerView. The service's
 * voiceSessionActive flag is set when the recognizer is ready and cleared on a result or an error.
 */
package com.dorranix.inputmethod.main;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;

import com.dorranix.borno.keyboard.ui.SpeechRecognizerView;

import java.util.ArrayList;
import java.util.Objects;

public final class SpeechRecognitionListener implements RecognitionListener {
    public final MainInputService service;
    public final SpeechRecognizerView recognizerView;

    /**
     * Kept so that onError can restart listening with the same request.
     */
    public final Intent recognizerIntent;

    public SpeechRecognitionListener(MainInputService inputService, SpeechRecognizerView speechView, Intent speechIntent) {

        this.service = inputService;
        this.recognizerView = speechView;
        this.recognizerIntent = speechIntent;
    }

    @Override
    public final void onBeginningOfSpeech() {
        this.service.speechIndicator.setListening(true);
    }

    @Override
    public final void onBufferReceived(byte[] buffer) {
    }

    @Override
    public final void onEndOfSpeech() {
    }

    @Override
    public final void onError(int errorCode) {
        MainInputService inputService = this.service;
        inputService.speechIndicator.setListening(false);
        // The recognizer is stopped and cancelled only when a session was marked active. The
        // restart below runs whether or not a session was active.
        if (inputService.voiceSessionActive) {
            inputService.voiceSessionActive = false;
            inputService.speechRecognizer.stopListening();
            inputService.speechRecognizer.cancel();
        }
        // Listen again after a speech timeout (6) or no match (7)
        if (errorCode == SpeechRecognizer.ERROR_NO_MATCH || errorCode == SpeechRecognizer.ERROR_SPEECH_TIMEOUT) {
            inputService.speechRecognizer.startListening(this.recognizerIntent);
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
        MainInputService inputService = this.service;
        // A ready callback while a session is already marked active stops and cancels the
        // recognizer and leaves the indicator and the flag unchanged.
        if (inputService.voiceSessionActive) {
            inputService.speechRecognizer.stopListening();
            inputService.speechRecognizer.cancel();
            return;
        }
        inputService.speechIndicator.setListening(true);
        inputService.voiceSessionActive = true;
    }

    @Override
    public final void onResults(Bundle bundle) {
        MainInputService inputService = this.service;
        TextConnection textInput = inputService.inputLogic.textInput;
        ArrayList<String> results = bundle.getStringArrayList("results_recognition");
        // A bundle without the results list throws NullPointerException here, and an empty list
        // throws at get(0).
        Objects.requireNonNull(results);
        textInput.commitText(results.get(0) + " ", 1);
        inputService.speechIndicator.setListening(false);
        inputService.voiceSessionActive = false;
    }

    @Override
    public final void onRmsChanged(float rmsdB) {
        // Each level reading is posted as its own SpeechLevelUpdater, so view and animation
        // changes run from voiceHandler's queue.
        this.service.voiceHandler.post(new SpeechLevelUpdater(this, rmsdB));
    }
}
