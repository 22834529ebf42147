/*
 * Shows jokes in a dialog that cannot be cancelled, on top of a transparent activity, and plays
 * each joke's audio. When the dialog appears, it loads ten built-in jokes and any jokes cached as
 * JSON in preferences. It then picks a random joke not yet played this round, shows its text and
 * plays audio from a downloaded file, a network URL or a bundled raw resource. The buttons for
 * next, repeat, mute, share, paste and close all act on the shared mediaPlayer and
 * currentJokeIndex. The player is released before each new joke, on mute, on close and on destroy.
 */
package com.pelralix.services.jokes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelralix.R;
import com.pelralix.services.api.dto.models.Joke;
import com.pelralix.services.api.dto.models.JokeResponse;
import com.pelralix.services.api.dto.models.Shortcut;
import com.pelralix.services.onboarding.ActiviateKeyboardDialog;
import com.pelralix.services.service.DownloadHelper;
import com.pelralix.services.setup.KeyboardUtil;
import com.pelralix.services.utils.Utilities;

import java.util.ArrayList;
import java.util.Random;

public class JokeSunoWithAudioDialog extends Activity {

    /**
     * Null before the first joke, while muted, when no source could be opened, and after release;
     * each joke gets a new instance.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Stays -1 until the first joke is chosen; share, paste and playMediaPlayer all index jokes
     * with it.
     */
    private int currentJokeIndex = -1;
    private ArrayList<Joke> jokes = new ArrayList<>();
    private Button repeatButton;
    private ImageView muteButton;
    private Button nextButton;
    private boolean mute = false;
    private AlertDialog alertDialog;
    View dialogView  = null;


    /**
     * Holds indices into jokes, not the jokes' id fields, for the jokes already shown in the
     * current round.
     */
    private ArrayList<Integer> playedJokesId = new ArrayList<>();
    private SharedPreferences mPrefs;

    Random random;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lock to portrait below Android O
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // A transparent window leaves only the dialog visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        LayoutInflater inflater = getLayoutInflater();
         dialogView = inflater.inflate(R.layout.joke_sunao_dialog, null);

        random = new Random();

        mPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        muteButton = (ImageView) dialogView.findViewById(R.id.mute_button);
        repeatButton = (Button) dialogView.findViewById(R.id.repeat_btn);
        // Repeat is disabled on each click and enabled again by the completion listener. Calling
        // start() on a player that has finished plays it again from the beginning.
        repeatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                repeatButton.setEnabled(false);
                if (!mute && mediaPlayer != null)
                    mediaPlayer.start();
            }
        });

        dialogView.findViewById(R.id.share_joke_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sharing needs the keyboard to be both enabled and the default input method;
                // otherwise the activation screen opens instead.
                if (KeyboardUtil.isEboardKeyboardEnabled(JokeSunoWithAudioDialog.this)) {
                    if (!KeyboardUtil.isHashBluKeyboardSetAsDefaultIME(JokeSunoWithAudioDialog.this)) {
                        showEnableKeyboardDialog();
                    } else {
                        Utilities.shareJoke(JokeSunoWithAudioDialog.this,jokes.get(currentJokeIndex).getJokeText());
                    }
                } else {
                    showEnableKeyboardDialog();
                }

            }
        });

        dialogView.findViewById(R.id.pasteBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (KeyboardUtil.isEboardKeyboardEnabled(JokeSunoWithAudioDialog.this)) {
                    if (!KeyboardUtil.isHashBluKeyboardSetAsDefaultIME(JokeSunoWithAudioDialog.this)) {
                        showEnableKeyboardDialog();
                    } else {
                        Shortcut shortcut = new Shortcut();
                        // Adds a promotional line and the share link from Utilities to the joke
                        // text.
                        shortcut.setMessage(jokes.get(currentJokeIndex).getJokeText() + "\nFor more Chutkule install Ramu Kaka " + Utilities.getShareUrl(JokeSunoWithAudioDialog.this));
                        // Sends the text as a Shortcut extra under the key "data" in a broadcast
                        // with this action.
                        Intent intent = new Intent("com.hashblu.joke.paste");
                        intent.putExtra("data", shortcut);
                        sendBroadcast(intent);
                        // Finishes without dismissing the dialog first, unlike the close button
                        // path; onDestroy dismisses it.
                        closeWithoutDialog();
                    }
                } else {
                    showEnableKeyboardDialog();
                }

            }
        });

        // Unmuting plays the current joke from the start with a new player; muting stops and
        // releases the player. The flag flips only after the branch, so the branch reads the old
        // state.
        muteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mute) {
                    playMediaPlayer();
                    muteButton.setImageResource(R.drawable.speaker);
                } else {
                    if (mediaPlayer != null) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                    }
                    mediaPlayer = null;
                    muteButton.setImageResource(R.drawable.muted);
                }
                mute = !mute;
            }
        });
        nextButton = (Button) dialogView.findViewById(R.id.next_button);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeat stays disabled until the new joke's audio finishes.
                repeatButton.setEnabled(false);
                playJoke();
            }
        });

        dialogView.findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });


        // Set the layout view on the builder
        builder.setTitle(null);
        builder.setView(dialogView);
        // The builder and the dialog are both non-cancelable and ignore outside touches, so back
        // presses and taps outside do not close it. It closes only through the close and paste
        // paths or when the activity is destroyed.
        builder.setCancelable(false);


        // Create the dialog from the builder object
        alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);

        // Jokes are loaded and the first one is played only once the dialog is on screen.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // The third argument is the audio URL; "1" to "10" do not start with "http", so
                // these jokes play raw resources picked by their index.
                jokes.add(new Joke("1", "Pintu ka sar phath gaya.\n" +
                        "Doctor :  Yeh kaise hua? \n" +
                        "Pintu : Main ek eenth se patthar todh raha tha." +
                        "Ek aadmi ne mujhse kaha, kabhi khopdi ka istemaal bhi kar liya kar.", "1"));
                jokes.add(new Joke("2", "Pintu : Waiter aise chai pilao jisey pikar puri body jhoom uthey aur mann naachne lagey ...\n" +
                        "Waiter : Sir hamare yahan bhaens ka doodh aata hain nagin ka nahin.", "2"));
                jokes.add(new Joke("3", "Pintu ne Suresh ki Shaadi mein itna naagin dance kiya ki" +
                        " Suresh kay baap ne bhi pooch liya… “Beta Shaadi hone dega bhi, ya phir naag-mani lekar hi maanega!", "3"));
                jokes.add(new Joke("4", "Ramesh : Aaj subah ek billi ne mera raasta kaat diya? \n" +
                        "Suresh : Phir kya hua? \n" +
                        "Ramesh : Phir kya… aage jaakar uss billi ka accident ho gaya… Saala humse punga!", "4"));
                jokes.add(new Joke("5", "Ek engineering student chhat pe khada tha .Tabhi pass ke Gupta Uncle ne poocha : Toh beta abh aage kya socha hain? \n" +
                        "Student : Bus uncle, tunki bhartey hi, motor bandh kar doonga.", "5"));
                jokes.add(new Joke("6", "Employee : Hello sir, main Suresh bol raha hoon. Mujhe terrorists ne kidnap kar liya hain, dono haath kaat diya hain, aankh phodh dee, right foot fracture ho gaya hain, kidney nikaal li. \n" +
                        "Boss :- Dekh le …. Ho sakey toh office aaja… aaj Audit hain", "6"));
                jokes.add(new Joke("7", "Duniya ka sabse pehala password kya tha?" +
                        "Duniya ka sabse pehala password tha… ‘khul ja sim sim’", "7"));
                jokes.add(new Joke("8", "Ramesh ek MNC company mein interview dene gaya. \n" +
                        "Boss : Congratulations, aap ko select kar liya gaya hain. Aapki salary first year 6 lakhs hogi. Phir next year badhaakar 10 lakhs kardenge. " +
                        "Ramesh bag utha ke jaane laga.\n" +
                        "Boss : Kya hua? \n" +
                        "Ramesh : Main agale saal hi aata hoon phir.", "8"));
                jokes.add(new Joke("9", "Doctor : “Shaayad zehar spread ho gaya hain. Taang kaatni padegi.” " +
                        "Kuch din baad doosri taang bhi neeli padh gayee. “Iss mein bhi zehar phail gaya hain. Yeh bhi kaatni padegi.” " +
                        "Doctor ne mareez ki dono taange kaat di aur nakali taangey attach kar di. Phir nakali taang bhi neeli pad gayee. \n" +
                        "Doctor : Aab tumhari bimari samajh aa gayi, Shakeel bhai. Tumhari loongi colour chhodti hain.", "9"));
                jokes.add(new Joke("10", "Sasur phone pe : Damaad ji cull aap ke saale ke liye ladki dekhne ja rahe hain. Ho sakey toh aap bhi aa jana. \n" +
                        "Damaad : Aap sub hi dekh aao , mera to khud ka hi decision galat hua pada hain!", "10"));

                // Cached jokes are read from the "jokeJson" preference with Gson and added after
                // the built-ins, so their indices start at 10. An empty string, a null result or
                // an empty list adds nothing.
                String jokeJson = mPrefs.getString("jokeJson", "");
                if (!TextUtils.isEmpty(jokeJson)) {
                    Gson gson = new Gson();
                    JokeResponse res = gson.fromJson(jokeJson, JokeResponse.class);
                    if (res != null && res.getJokes() != null && !res.getJokes().isEmpty())
                        jokes.addAll(res.getJokes());
                }

                playJoke();

            }
        });
        alertDialog.show();


    }

    /**
     * NEW_TASK together with CLEAR_TASK starts the activation screen in a cleared task.
     */
    private void showEnableKeyboardDialog() {
        Intent i = new Intent(JokeSunoWithAudioDialog.this, ActiviateKeyboardDialog.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }

    /**
     * Releases audio and then dismisses the dialog before finishing. stop() is called only while
     * playing, and reset() comes before release().
     */
    private void closeDialog() {

        if (mediaPlayer != null) {

            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }

            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        alertDialog.dismiss();
        finish();


    }

    private void closeWithoutDialog() {
        if (mediaPlayer != null) {

            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }

            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recreation (e.g. rotation) destroys the activity without the close or paste buttons.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        alertDialog.dismiss();
    }


    /**
     * The old player is released before a new joke is chosen, so two clips never play at once.
     */
    private void playJoke() {
        currentJokeIndex = 1;
        if (mediaPlayer != null) {

            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }

            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;

        }
        currentJokeIndex = generateRandom();

        if (dialogView != null) {
            TextView jokeTextView = (TextView) dialogView.findViewById(R.id.joke_sunao_text);
            jokeTextView.setText(jokes.get(currentJokeIndex).getJokeText());
        }

        // While muted, only the text changes; the mute button creates a player for the current
        // joke on unmute.
        if (!mute) {
            playMediaPlayer();
        }
    }

    /**
     * Picks indices from 0 to size - 1. The played list is cleared once it holds all of them, so
     * each joke appears once per round. With 10 jokes, indices 0 to 9 are used and the list
     * resets after 10.
     */
    public int generateRandom() {
        // Draws until it finds an index not in playedJokesId, and also sets currentJokeIndex as it
        // goes. With 10 jokes and 9 played, each draw has a 1 in 10 chance of hitting the last
        // one; the next call then finds all 10 recorded and clears them first.
        int rand;
        do {
            if (playedJokesId.size() == jokes.size()) {
                playedJokesId.clear();
            }
            rand = random.nextInt(jokes.size());
            currentJokeIndex = rand;
        }
        while (playedJokesId.contains(currentJokeIndex));
        playedJokesId.add(currentJokeIndex);
        return currentJokeIndex;
    }


    /**
     * The source depends on the URL. An "http" URL uses the downloaded file if it exists, or
     * streams when online. Any other URL uses the raw resource "joke" plus the index plus one, so
     * index 3 plays joke4.
     */
    private void playMediaPlayer() {

        Joke currentJoke = jokes.get(currentJokeIndex);

        if (currentJoke.getJokeUrl().startsWith("http")) {
            if (DownloadHelper.checkIfFileExists(DownloadHelper.JOKE_DOWNLOAD_FOLDER, currentJoke.getJokeUrl(), JokeSunoWithAudioDialog.this)) {
                // MediaPlayer.create returns null when it cannot open the source, which leaves the
                // joke without audio.
                mediaPlayer = MediaPlayer.create(JokeSunoWithAudioDialog.this, Uri.parse(DownloadHelper.getFilePathFromURL(DownloadHelper.JOKE_DOWNLOAD_FOLDER, currentJoke.getJokeUrl(), JokeSunoWithAudioDialog.this)));
            } else if (Utilities.isConnectingToInternet(JokeSunoWithAudioDialog.this))
                mediaPlayer = MediaPlayer.create(JokeSunoWithAudioDialog.this, Uri.parse(currentJoke.getJokeUrl()));
        } else {
            mediaPlayer = MediaPlayer.create(JokeSunoWithAudioDialog.this,
                    JokeSunoWithAudioDialog.this.getResources().getIdentifier("joke" + (currentJokeIndex + 1), "raw", JokeSunoWithAudioDialog.this.getPackageName()));
        }

        // mediaPlayer stays null when the URL is "http", there is no downloaded file and the
        // device is offline, or when create failed; no audio plays and repeat stays disabled.
        if (mediaPlayer != null) {

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Enables repeat only after the clip has played to its end.
                    repeatButton.setEnabled(true);
                }
            });
            mediaPlayer.start();
        }
    }

}
