/*
 * Plays a video from the URL passed under VIDEO_URL_KEY in a full-screen window that keeps the
 * screen on. Playback begins on the first window focus: loadUrl reads the extra, and 500 ms later
 * playUrl sets the URI. onPrepared then hides the loading views and starts the video, and
 * onCompletion closes the activity. A missing URL closes the activity and shows a failure toast.
 */
package com.drarotor.fashion.ui;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.drarotor.fashion.R;
import com.drarotor.fashion.utils.LogUtil;
import com.jalsalia.sdk.viplog.CpPage;

public class VideoActivity extends BaseActivity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
    public static final String VIDEO_URL_KEY = "VIDEO_URL";
    private VideoView _videoView = null;
    private MediaController _mediaController = null;
    /**
     * Empty until loadUrl runs; onWindowFocusChanged uses the empty value so loading and starting
     * happen only once.
     */
    private String _videoUrl = "";
    private Handler _handler = new Handler();
    private CpPage page;
    private View progressView, loadingTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Landscape is requested before the window features and layout are set, then switched
        // below to follow the sensor.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //设置屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_video);
        // 跟随传感器方向
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        _videoView = (VideoView) findViewById(R.id.myvideoview);
        progressView = findViewById(R.id.progress);
        loadingTextView = findViewById(R.id.text);
        _mediaController = new MediaController(this);
        _videoView.setMediaController(_mediaController);
        _videoView.setOnCompletionListener(this);
        _videoView.setOnPreparedListener(this);
        LogUtil.e("fff", "oncreate()");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.e("fff", "onDestroy()");
        // Playback is stopped only if the video is still running.
        if (_videoView.isPlaying()) {
            _videoView.stopPlayback();
            LogUtil.e("fff", "onDestroy()--->stopPlayback()");
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The first time focus arrives while nothing is playing, the URL is loaded and playback is
        // started after 500 ms.
        if (hasFocus && !_videoView.isPlaying() && "".equals(_videoUrl)) {
            loadUrl();
            _handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!playUrl(_videoUrl)) {
                        Toast.makeText(VideoActivity.this, "播放失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }, 500);
        }
    }

    /**
     * Leaves _videoUrl empty when the intent has no extras; with extras but no URL key it becomes
     * null, which playUrl rejects.
     */
    private void loadUrl() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            _videoUrl = extras.getString(VIDEO_URL_KEY);
            LogUtil.e("fff", "VIDEO URL--->" + _videoUrl);
        }
    }

    /**
     * Returns false and closes the activity for null or the text "null". Otherwise it sets the
     * URI, and playback starts later in onPrepared.
     */
    private boolean playUrl(String url) {
        boolean success = true;
        if (url == null || url.equals("null")) {
            stopPlaying();
            success = false;
        } else {
            _mediaController.requestFocus();
            _videoView.setVideoURI(Uri.parse(url));
        }

        return success;
    }

    public void stopPlaying() {
        _videoView.stopPlayback();
        finish();
        LogUtil.e("fff", "stopPlaying() finish()");
    }

    /**
     * The activity closes as soon as the video ends.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        finish();
        LogUtil.e("fff", "onCompletion finish()");
    }

    /**
     * Runs once the URI is prepared: it hides the progress view and loading text, then starts
     * playback.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        progressView.setVisibility(View.GONE);
        loadingTextView.setVisibility(View.GONE);
        _videoView.start();
    }
}
