/*
 * Wraps the Android SpeechRecognizer in a fluent builder: the constructor takes the activity, lang
 * and events set the locale and an abstract listener, and listen starts one recognition. The
 * listener holds the recognizer made by the latest listen, destroys it when results or an error
 * arrive, and turns those platform callbacks into four abstract hooks that subclasses fill in.
 * events must be set before listen, since listen writes into the listener.
 */
package com.evnevia.ArabicGreetingVoice.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ASRUtil {
	private Activity activity;
	private Locale locale;
	private ASREventsListener asrEventsListener;
	public ASRUtil(Activity activity) {
		this.activity = activity;
	}
	public ASRUtil lang(Locale locale) {
		this.locale = locale;
		return this;
	}
	public ASRUtil events(ASREventsListener asrEventsListener) {
		this.asrEventsListener = asrEventsListener;
		return this;
	}
	/**
	 * Creates a new SpeechRecognizer on every call; the listener destroys it at the results or the
	 * error. lang() must have been called first, because locale.toString() is read here.
	 */
	public void listen() {
		SpeechRecognizer sr = SpeechRecognizer.createSpeechRecognizer(this.activity);
		// The listener keeps this recognizer so that onResults or onError can destroy it. A
		// listener shared by several listen calls only holds the latest one.
		asrEventsListener.recognizer = sr;
		sr.setRecognitionListener(asrEventsListener);
		final Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, this.activity.getPackageName());
		// Locale.toString joins its parts with underscores, for example "ar_EG" for Arabic in
		// Egypt.
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, this.locale.toString());
		sr.startListening(intent);
	}
	/**
	 * Only the results, error and ready callbacks do anything here. The other callbacks are empty
	 * so that subclasses implement just the hooks.
	 */
	public abstract static class ASREventsListener implements RecognitionListener{
		private SpeechRecognizer recognizer;
		public ASREventsListener() { }
		@Override
		public void onReadyForSpeech(Bundle params) {
			beforeSpeech();
		}
		@Override
		public void onResults(Bundle results) {
			// The recognizer is destroyed before the hook runs, so a handler that calls listen
			// again starts from a freshly created recognizer.
			recognizer.destroy();
			// The list is passed on as is, and it is null if the bundle has no RESULTS_RECOGNITION
			// entry.
			ArrayList<String> candidates = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
			handleResults(candidates);
		}
		@Override
		public void onError(int errorCode) {
			recognizer.destroy();
			// ERROR_NO_MATCH goes to onNoResultsMatch, ERROR_SPEECH_TIMEOUT goes to
			// onNoInputError, and every other code goes to onOtherErrors.
			switch(errorCode) {
			case SpeechRecognizer.ERROR_NO_MATCH:
				onNoResultsMatch();
				break;
			case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
				onNoInputError();
				break;
			default:
				onOtherErrors(errorCode);
			}

		}
		/**
		 * This is an overridable default: every code, listed or not, reaches the same error log
		 * line.
		 */
		public void onOtherErrors(int errorCode) {
			switch (errorCode) {
			case SpeechRecognizer.ERROR_AUDIO:
			case SpeechRecognizer.ERROR_CLIENT:
			case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
			case SpeechRecognizer.ERROR_NETWORK:
			case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
			case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
			case SpeechRecognizer.ERROR_SERVER:
			default:
				Log.e("ASRUtil", "エラーコード：" + errorCode);
				break;
			}
		}
		@Override
		public void onBeginningOfSpeech() { }
		@Override
		public void onBufferReceived(byte[] buffer) { }
		@Override
		public void onEndOfSpeech() { }
		@Override
		public void onEvent(int eventType, Bundle params) { }
		@Override
		public void onPartialResults(Bundle partialResults) { }
		@Override
		public void onRmsChanged(float rmsdB) { }

		public abstract void handleResults(List<String> candidates);
		public abstract void onNoResultsMatch();
		public abstract void onNoInputError();
		public abstract void beforeSpeech();
	}
}
