/*
 * Plays one voice clip per playUrl call, creating a new MediaPlayer for each call and starting the
 * shared animation once asynchronous preparation is queued. Playback begins in onPrepared. On
 * completion or error, stop halts the animation, resets it to its first frame and releases that
 * call's player.
 */
package net.selrozo.b2b2c.android.ui.voice;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;

import net.selrozo.b2b2c.android.common.LogHelper;

/**
 * 播放语音（网络地址或本地文件），播放时运行语音动画，播完或出错时停止
 */
public class PlayerVoiceHelper {

    /**
     * One animation shared by every play from this helper, so overlapping clips drive the same
     * frames.
     */
    private final AnimationDrawable voiceAnimation;

    public PlayerVoiceHelper(AnimationDrawable voiceAnimation) {
        this.voiceAnimation = voiceAnimation;
    }

    public void playUrl(String url) {
        MediaPlayer player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stop(mp);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                stop(mp);
                // Returning true marks the error as handled, so the completion listener is not
                // called as well.
                return true;
            }
        });
        try {
            player.setDataSource(url);
            // prepareAsync returns at once, and playback starts only in onPrepared.
            player.prepareAsync();
            voiceAnimation.start();
        } catch (Exception e) {
            LogHelper.e("PlayerVoiceHelper", url + " " + e.getMessage());
            // The animation was not started when setDataSource or prepareAsync threw, so only the
            // player needs releasing.
            player.release();
        }
    }

    private void stop(MediaPlayer mp) {
        voiceAnimation.stop();
        // Resetting to frame 0 puts the icon back in its idle state after playback.
        voiceAnimation.selectDrawable(0);
        mp.release();
    }
}
