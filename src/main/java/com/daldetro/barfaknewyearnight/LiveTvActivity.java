/*
 * Plays a live TV channel at a quality the user picks. onCreate reports status 1 through
 * StatusUser and stops if the Vitamio libraries are not ready. Otherwise it goes fullscreen, reads
 * the stream URLs for the "indexDataBase" row and offers the non-empty ones in a dialog. Choosing
 * one loads it into the VideoView, and playback starts once the stream is prepared. onDestroy
 * reports status 0, and Back returns to MainActivity.
 */
package com.daldetro.barfaknewyearnight;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.util.ArrayList;
import java.util.HashMap;

import server.StatusUser;

public class LiveTvActivity extends AppCompatActivity {
    /**
     * Indexed by position - 1, so a position of 3 shows the third name.
     */
    String[] Name = new String[]{"شبکه یک", "شبکه دو", "شبکه سه", "شبکه تهران", "شبکه نمایش", "شبکه نسیم"};

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity and removes the activities
        // above it. This activity then finishes.
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.startActivity(intent);
        this.finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_tv);
        // Sent before the library check, so it also goes out when onCreate returns early.
        // onDestroy still sends the matching status 0.
        StatusUser statusUser = new StatusUser(getApplicationContext(), 1);
        statusUser.execute();

        // stop here while the Vitamio libraries are not ready
        if (!LibsChecker.checkVitamioLibs(this))
            return;

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        // Defaults to 0 when the extra is missing.
        final int position = getIntent().getIntExtra("indexDataBase", 0);


        DataBase dataBase = new DataBase(this);
        HashMap<String, String> infoArchive = dataBase.getInfoData(position);

        final ArrayList<String> url = new ArrayList<>();
        final ArrayList<String> title = new ArrayList<>();

        // url and title grow in step, so dialog index "which" picks the matching URL. If only 300K
        // and 1000K are non-empty, the dialog has two items, and which = 1 picks the 1000K URL.
        if (!infoArchive.get(DataBase.INFO_100K).isEmpty()) {
            url.add(infoArchive.get(DataBase.INFO_100K));
            title.add("64 کیلوبایت بر ثانیه");
        }
        if (!infoArchive.get(DataBase.INFO_300K).isEmpty()) {
            url.add(infoArchive.get(DataBase.INFO_300K));
            title.add("128 کیلوبایت بر ثانیه");
        }
        if (!infoArchive.get(DataBase.INFO_500k).isEmpty()) {
            url.add(infoArchive.get(DataBase.INFO_500k));
            title.add("512 کیلوبایت بر ثانیه");
        }
        if (!infoArchive.get(DataBase.INFO_1000k).isEmpty()) {
            url.add(infoArchive.get(DataBase.INFO_1000k));
            title.add("1000 کیلوبایت بر ثانیه");
        }

        // The dialog's items call takes a CharSequence array, so the titles are copied into one.
        CharSequence[] charSequence = new CharSequence[title.size()];
        for (int i = 0; i < url.size(); i++)
            charSequence[i] = title.get(i);

        Typeface typeFaceTextView = Typeface.createFromAsset(this.getAssets(), "fonts/irsans.ttf");
        new MaterialDialog.Builder(this)
                .title(R.string.titleQuality)
                .items(charSequence)
                .typeface(typeFaceTextView, typeFaceTextView)
                .titleGravity(GravityEnum.END)
                .itemsGravity(GravityEnum.END)
                .titleColor(getResources().getColor(R.color.icons))
                .backgroundColor(getResources().getColor(R.color.ColorPrimary))
                .contentColor(getResources().getColor(R.color.icons))
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, final int which, CharSequence text) {

                        // The view is looked up again on every selection, so a new choice replaces
                        // the current path.
                        final VideoView mVideoView = (VideoView) findViewById(R.id.vitamio_videoView);
                        String path = url.get(which);

                        mVideoView.setVideoPath(path);

                        MediaController mediaController = new MediaController(getApplicationContext());
                        mediaController.setFileName(Name[position - 1]);
                        mVideoView.setMediaController(mediaController);
                        mVideoView.requestFocus();
                        mVideoView.resume();
                        // start() is called only after preparation, at normal speed 1.0.
                        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mediaPlayer) {
                                mediaPlayer.setPlaybackSpeed(1.0f);
                                mVideoView.start();
                            }
                        });
                    }
                })
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the status 1 sent in onCreate.
        StatusUser statusUser = new StatusUser(getApplicationContext(), 0);
        statusUser.execute();
    }
}
