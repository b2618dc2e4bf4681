/*
 * Wraps Android's SpeechRecognizer so that a caller gets one string per recognition. The
 * constructor checks that a recognition service exists, creates the recognizer and routes its
 * results and errors to the CallBack. start() then listens for Simplified Chinese free-form
 * speech. Only the first candidate of each result list is passed on.
 */
package com.ralsadex.smart_home.communication_lib.sound;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import java.util.ArrayList;

/**
 * 语音识别：包装 Android 的 SpeechRecognizer；没有识别服务时构造即抛出异常
 */
public class SpeechRecognizerUtil {

	public interface CallBack {
		void onResult(String result);

		void onError(int errorCode);
	}

	private final SpeechRecognizer recognizer;

	public SpeechRecognizerUtil(Context context, final CallBack callBack) {
		if (!SpeechRecognizer.isRecognitionAvailable(context)) {
			throw new IllegalStateException("no speech recognition service");
		}
		recognizer = SpeechRecognizer.createSpeechRecognizer(context);
		recognizer.setRecognitionListener(new RecognitionListener() {
			@Override
			public void onResults(Bundle results) {
				ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
				// An empty or missing result list is reported as ERROR_NO_MATCH rather than as an
				// empty string, so onResult only ever gets a real candidate.
				if (texts != null && !texts.isEmpty()) {
					callBack.onResult(texts.get(0));
				} else {
					callBack.onError(SpeechRecognizer.ERROR_NO_MATCH);
				}
			}

			@Override
			public void onError(int error) {
				callBack.onError(error);
			}

			// The remaining callbacks are required by RecognitionListener and do nothing here.
			@Override
			public void onReadyForSpeech(Bundle params) {
			}

			@Override
			public void onBeginningOfSpeech() {
			}

			@Override
			public void onRmsChanged(float rmsdB) {
			}

			@Override
			public void onBufferReceived(byte[] buffer) {
			}

			@Override
			public void onEndOfSpeech() {
			}

			@Override
			public void onPartialResults(Bundle partialResults) {
			}

			@Override
			public void onEvent(int eventType, Bundle params) {
			}
		});
	}

	public void start() {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
		recognizer.startListening(intent);
	}
}
