/*
 * Plays a video full screen from the address in the UrlVideo extra, showing a loading dialog until
 * the stream is ready. The TitleVideo text appears as an overlay that touches show and hide.
 * onCreate loads the font and then calls playvideo, which sets up the MediaController and the
 * prepared and error listeners; playback starts only from onPrepared. Title visibility is tracked
 * by isVisbilityTitleVideo and by one pending hide Runnable on mHandler, which each touch
 * replaces. A StatusUser task runs with 1 on create and 0 on destroy, and the back key returns to
 * MainActivity.
 */
package com.daldetro.barfaknewyearnight;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;

import server.StatusUser;

public class VideoPlayerActivity extends FragmentActivity
{
    VideoView v;
    MediaController mediaController;
    TextView title;
    Runnable mRunnable;
    /**
     * True means the next touch will show the title.
     */
    Boolean isVisbilityTitleVideo=true;
    /**
     * Created on the UI thread, so posted Runnables run there and may change the title view.
     */
    Handler mHandler = new Handler();
    Typeface typeFaceTextView;

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // super.onBackPressed finishes this activity; MainActivity is then brought forward with
        // CLEAR_TOP and SINGLE_TOP so an existing instance is reused.
        Intent intent = new Intent(VideoPlayerActivity.this,MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        new StatusUser(getApplicationContext(), 1).execute();
        // Hides the status bar for the whole window while the video plays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        v = (VideoView) findViewById(R.id.myVideo);
        Intent mIntent = getIntent();
        // Read once here; playvideo needs a non-null address for Uri.parse.
        String vidAddress = mIntent.getStringExtra("UrlVideo");
        // The loading dialog that playvideo builds takes this font.
        typeFaceTextView = Typeface.createFromAsset(getAssets(), "fonts/irsans.ttf");
        playvideo(vidAddress);

        title=(TextView)findViewById(R.id.titleVideo);
        title.setTypeface(typeFaceTextView);
        title.setText(mIntent.getStringExtra("TitleVideo"));
        v.setOnTouchListener(new View.OnTouchListener() {



            @Override

            public boolean onTouch(View view, MotionEvent event)
            {
                // Trace: with the flag true, the title is shown, the flag turns false and a hide
                // is posted for 3 s; if no touch follows, the Runnable hides the title and sets
                // the flag true. A second touch within 3 s hides the title at once, sets the flag
                // true and still posts a new hide, which only hides a title that is already
                // hidden.
                if(isVisbilityTitleVideo) {
                    title.setVisibility(View.VISIBLE);
                    // Cancels the earlier pending hide so that only the newest 3-second timer can
                    // fire.
                    mHandler.removeCallbacks(mRunnable);
                    isVisbilityTitleVideo=false;
                }
                else if(!isVisbilityTitleVideo)
                {
                    title.setVisibility(View.GONE);
                    mHandler.removeCallbacks(mRunnable);
                    isVisbilityTitleVideo=true;
                }
                mRunnable=new Runnable() {
                    @Override
                    public void run()
                    {
                        isVisbilityTitleVideo=true;
                        title.setVisibility(View.GONE);
                    }
                };

                mHandler.postDelayed(mRunnable,3000);
                // Not consuming the event lets the VideoView's own touch handling run as well.
                return false;
            }
        });

    }

    public void playvideo(String videopath)
    {
        try {

            // The indeterminate dialog stays up until onPrepared or onError dismisses it.
            final MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                    .title("درحال بارگذاری ویدیو...")
                    .content("لطفا کمی صبر کنید")
                    .typeface(typeFaceTextView, typeFaceTextView)
                    .titleColor(getResources().getColor(R.color.icons))
                    .contentColor(getResources().getColor(R.color.icons))
                    .contentGravity(GravityEnum.END)
                    .titleGravity(GravityEnum.END)
                    .backgroundColor(getResources().getColor(R.color.ColorPrimary))
                    .progress(true, 0)
                    .progressIndeterminateStyle(false)
                    .show();
            getWindow().setFormat(PixelFormat.TRANSLUCENT);
            mediaController = new MediaController(this);
            Uri video = Uri.parse(videopath);
            v.setMediaController(mediaController);
            // Playback does not start here; it waits for onPrepared.
            v.setVideoURI(video);

            v.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                public void onPrepared(MediaPlayer mp) {
                    // Removes the loading dialog at the moment playback can begin.
                    materialDialog.dismiss();
                    v.start();
                }

            });
            // A stream that cannot be loaded closes the dialog; VideoView then shows its error.
            v.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    materialDialog.dismiss();
                    return false;
                }
            });

        }
        catch (Exception e)
        {
            // Any setup exception is only printed; the activity stays open.
            System.out.println("Video Play Error :" + e.getMessage());

        }

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // StatusUser gets 0 here, matching the 1 sent in onCreate.
        new StatusUser(getApplicationContext(), 0).execute();
    }
}
