/*
 * Runs a one-minute typing test over the sample text shown on screen. The start button toggles
 * between starting a countdown and stopping it, and isStarted records which state applies. When
 * the countdown ends, the typed text is split on spaces and compared word by word with the sample,
 * and the number of matching words is shown with a percent sign. Stopping early resets the screen
 * without showing a score.
 */
package com.pelralix.services.typing;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelralix.R;
import com.pelralix.services.baseactivity.BaseActivity;

import java.util.ArrayList;

public class TypingSpeedActivity extends BaseActivity {

    /**
     * 60 000 ms, one minute; the timer ticks every 1000 ms, so the display counts whole seconds.
     */
    private static final long TOTAL_TIME = 1000 * 60;
    private TextView timeTextView;
    private TextView textTextView;
    private EditText textEditText;
    private String[] words;
    private CountDownTimer countDownTimer;
    private TextView resultTextView;
    private ArrayList<String> correctWords = new ArrayList<>();
    private ArrayList<String> wrongWords = new ArrayList<>();
    private ProgressBar progressBar;
    private Button startBtn;
    private boolean isStarted = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_typing_speed);

        initToolbar();
        setToolbarVisibility(View.VISIBLE);

        textTextView = findViewById(R.id.txt_test);
        timeTextView = findViewById(R.id.txt_time);
        textEditText = findViewById(R.id.edittext_test);
        resultTextView = findViewById(R.id.txt_result);
        progressBar = findViewById(R.id.circularProgressBar);
        // The sample is split into words once, here, so later changes to the text view are not
        // scored.
        words = textTextView.getText().toString().split(" ");
        startBtn = findViewById(R.id.btn_start);

        startBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isStarted) {
                    startBtn.setText("Start");
                    // stopTimer() resets isStarted itself
                    stopTimer();
                } else {
                    startBtn.setText("Stop");
                    startTimer();
                    isStarted = true;
                }
            }
        });
    }

    /**
     * Cancels any running countdown and clears the input and the result. The time and progress bar
     * reset only if a timer was created.
     */
    private void stopTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            timeTextView.setText("60");
            progressBar.setProgress(0);
        }
        startBtn.setText("Start");
        textEditText.setText("");
        resultTextView.setText("");
        isStarted = false;
    }

    private void calculateCorrectWords() {
        correctWords.clear();
        wrongWords.clear();
        String[] typedWords = textEditText.getText().toString().split(" ");
        // Words are compared by index, so a missed or extra word shifts every later word and marks
        // it wrong. For example, sample "a b c" typed as "a c" gives a as correct and b and c as
        // wrong. Typed words beyond the sample's length are ignored.
        for (int i = 0; i < words.length; i++) {
            if (typedWords != null && i < typedWords.length && typedWords[i]
                    .equals(words[i])) {
                correctWords.add(words[i]);
            } else {
                wrongWords.add(words[i]);
            }
        }
    }

    private void startTimer() {
        countDownTimer = new CountDownTimer(TOTAL_TIME, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                timeTextView.setText((millisUntilFinished / 1000) + "");
                // Progress follows the seconds left, so the bar falls as time runs out.
                progressBar.setProgress((int) (millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                progressBar.setProgress(100);
                timeTextView.setText("0");
                // Words must be counted before the input is cleared a few lines on, because
                // counting reads the typed text.
                calculateCorrectWords();
                calculateResult();
                startBtn.setText("Start");
                textEditText.setText("");
                isStarted = false;
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // A test still running ends with the screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    private void calculateResult() {
        // The figure is the count of correct words, not a ratio; it equals the percentage only
        // when the sample has exactly 100 words.
        resultTextView.setText(correctWords.size() + "%");
    }
}
