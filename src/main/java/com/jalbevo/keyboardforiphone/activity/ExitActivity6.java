/*
 * Waits on two buttons. Yes ends this activity and those below it in the task that share its
 * affinity. No starts a fresh MainActivity2 and finishes this screen.
 */
package com.jalbevo.keyboardforiphone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.jalbevo.keyboardforiphone.R;

/**
 * Asks whether to leave: yes closes the app, no returns to MainActivity2.
 */
public class ExitActivity6 extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);

        findViewById(R.id.btnYes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishAffinity();
            }
        });
        findViewById(R.id.btnNo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ExitActivity6.this, MainActivity2.class));
                // Finishing after starting home keeps the exit screen off the back stack.
                finish();
            }
        });
    }
}
