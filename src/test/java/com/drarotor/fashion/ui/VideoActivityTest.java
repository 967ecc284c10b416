package com.drarotor.fashion.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.VideoView;

import com.drarotor.fashion.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import host.Host;
import host.HostRunner;

/** The full-screen player plays the URL it is given and closes at the end. */
@RunWith(HostRunner.class)
public class VideoActivityTest {

    @Test
    public void playsTheUrlAndClosesAtTheEnd() {
        String url = "http://media.example/brand.mp4";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
                .putExtra(VideoActivity.VIDEO_URL_KEY, url);
        Activity player = focused(intent);

        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.myvideoview));
        assertEquals(url, video.getVideoURIString());
        assertFalse(player.isFinishing());
        video.getOnCompletionListener().onCompletion(null);
        assertTrue(player.isFinishing());
    }

    /** Started, then given the window focus as the window manager would (the player loads on focus). */
    private static Activity focused(Intent intent) {
        Activity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().windowFocusChanged(true).get();
        Host.settle(1000);
        return activity;
    }
}
