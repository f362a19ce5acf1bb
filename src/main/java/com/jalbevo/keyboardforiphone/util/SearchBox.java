package com.jalbevo.keyboardforiphone.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.widget.Toast;

import com.jalbevo.keyboardforiphone.R;
import com.jalbevo.keyboardforiphone.service.ServiceIKeyboard;

import java.util.ArrayList;

/**
 * Opened by the keyboard's voice key. It asks the system's speech recogniser for text and hands
 * the first result to the keyboard service as the "data_void" extra, which the service types on
 * its next show request.
 */
public class SearchBox extends Activity {
    public static final int REQUEST_SPEECH = 100;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        try {
            startActivityForResult(intent, REQUEST_SPEECH);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.speech_not_supported, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SPEECH && resultCode == RESULT_OK && data != null) {
            ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (results != null && results.size() > 0) {
                startService(new Intent(this, ServiceIKeyboard.class).putExtra("data_void", results.get(0)));
            }
        }
        finish();
    }
}
