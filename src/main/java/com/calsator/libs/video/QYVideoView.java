/*
 * Plays one video URL with MediaPlayer onto a TextureView, with a cover image on top that is
 * hidden once playback starts. Callers call setUp and then startVideo. startVideo releases
 * whatever video the static current field points at and prepares this one asynchronously;
 * onPrepared then plays unless a pause arrived in the meantime. The state field drives what the
 * static pause, resume and release methods do to current. While the video plays, a main-thread
 * task reports progress every 200 ms, and every path that leaves the playing state removes that
 * task.
 */
package com.calsator.libs.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calsator.libs.utils.AdLogger;

/**
 * 基于 MediaPlayer 的视频播放控件：TextureView 显示画面，封面图盖在上面直到开始播放。
 * 同一时间只有一个播放中的控件，静态方法作用于它。
 */
public class QYVideoView extends FrameLayout implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnVideoSizeChangedListener {
    private static final String TAG = "QYVideoView";

    /**
     * Only PLAYING keeps the progress task running. goOnPlayOnPause and goOnPlayOnResume act only
     * on PLAYING, PAUSED or PREPARING.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSED = 3;
    private static final int STATE_COMPLETE = 4;
    private static final int STATE_ERROR = 5;

    private static final long PROGRESS_INTERVAL = 200;

    // 当前播放的控件
    private static QYVideoView current;

    private final ImageView coverView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private Surface surface;
    private String url;
    private OnVideoCallbackListener callback;
    /**
     * Kept so that a sound setting made before startVideo is applied when the player is created.
     */
    private boolean soundOn = true;
    private int state = STATE_IDLE;
    // 准备中被暂停（如页面进入后台），准备完成后不自动播放
    private boolean pauseWhenPrepared;

    /**
     * Reposts itself every 200 ms while playing, and stops on its own once state leaves PLAYING or
     * the player is gone.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (state != STATE_PLAYING || mediaPlayer == null) {
                return;
            }
            int duration = mediaPlayer.getDuration();
            int position = mediaPlayer.getCurrentPosition();
            if (duration > 0 && callback != null) {
                // Multiplies as long to avoid int overflow. Position 45000 of duration 60000 ms
                // gives 75 percent, reported with 45 and 60 seconds. A duration of 0 or less skips
                // the report but keeps polling.
                int percent = (int) (position * 100L / duration);
                callback.onProgress(Math.min(percent, 100), position / 1000, duration / 1000);
            }
            handler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public QYVideoView(Context context) {
        this(context, null);
    }

    public QYVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextureView textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        // The cover is added after the texture so that it draws above the video.
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // A click anywhere on the control goes to callback.onClick; before setUp it does nothing.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onClick();
                }
            }
        });
    }

    /**
     * Only stores the values; nothing loads until startVideo.
     */
    public void setUp(String url, OnVideoCallbackListener callback) {
        this.url = url;
        this.callback = callback;
    }

    /**
     * 封面图，开始播放后隐藏
     */
    public ImageView getConverView() {
        return coverView;
    }

    /**
     * 声音开关，可在播放前设置
     */
    public void isOpenSound(boolean open) {
        soundOn = open;
        if (mediaPlayer != null) {
            // Muting sets both channels to 0 and leaves playback running.
            float volume = open ? 1f : 0f;
            mediaPlayer.setVolume(volume, volume);
        }
    }

    /**
     * 异步准备并播放 setUp 的地址，之前播放的控件被释放
     */
    public void startVideo() {
        // Releases the previous current player, which may be this view's own, so calling
        // startVideo again restarts from the beginning.
        releaseAllVideos();
        current = this;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        try {
            mediaPlayer.setDataSource(url);
            // The surface may not exist yet; onSurfaceTextureAvailable attaches it later.
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            isOpenSound(soundOn);
            // Set before prepareAsync, so a pause that arrives before onPrepared is recorded in
            // pauseWhenPrepared.
            state = STATE_PREPARING;
            pauseWhenPrepared = false;
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            AdLogger.log(TAG, "startVideo error:" + e);
            // Any exception here ends in fail, which leaves state at ERROR and keeps mediaPlayer
            // until the next release.
            fail(String.valueOf(e.getMessage()));
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (callback != null) {
            callback.onVideoloadSuccess();
        }
        // A pause during preparation leaves the video PAUSED with the cover still shown;
        // goOnPlayOnResume later starts it through play.
        if (pauseWhenPrepared) {
            state = STATE_PAUSED;
        } else {
            play();
        }
    }

    /**
     * Also used to resume from PAUSED. It removes any pending progress task before posting a new
     * one, so only one copy ever runs.
     */
    private void play() {
        mediaPlayer.start();
        state = STATE_PLAYING;
        coverView.setVisibility(View.GONE);
        if (callback != null) {
            callback.onStart();
        }
        handler.removeCallbacks(progressTask);
        handler.postDelayed(progressTask, PROGRESS_INTERVAL);
    }

    private void pause() {
        mediaPlayer.pause();
        state = STATE_PAUSED;
        handler.removeCallbacks(progressTask);
        if (callback != null) {
            callback.onPause();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (state == STATE_ERROR) {
            // 出错后 MediaPlayer 也会回调完成
            return;
        }
        state = STATE_COMPLETE;
        handler.removeCallbacks(progressTask);
        if (callback != null) {
            callback.onCompletion();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        fail("what=" + what + ",extra=" + extra);
        // Returning true tells MediaPlayer that the error was handled.
        return true;
    }

    private void fail(String msg) {
        state = STATE_ERROR;
        handler.removeCallbacks(progressTask);
        if (callback != null) {
            callback.onError(msg);
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (callback != null) {
            callback.onVideoSize(width, height);
        }
    }

    /**
     * Drops the player and sets IDLE, but leaves the cover, url and callback as they were.
     */
    private void release() {
        handler.removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        state = STATE_IDLE;
    }

    /**
     * 暂停正在播放的视频
     */
    public static void goOnPlayOnPause() {
        if (current == null) {
            return;
        }
        // Only a playing or preparing video is affected; a video that is paused, complete or in
        // error is left alone.
        if (current.state == STATE_PLAYING) {
            current.pause();
        } else if (current.state == STATE_PREPARING) {
            current.pauseWhenPrepared = true;
        }
    }

    /**
     * 继续播放被暂停的视频
     */
    public static void goOnPlayOnResume() {
        if (current == null) {
            return;
        }
        if (current.state == STATE_PAUSED) {
            current.play();
        } else if (current.state == STATE_PREPARING) {
            // Clearing the flag lets onPrepared start playback as usual.
            current.pauseWhenPrepared = false;
        }
    }

    /**
     * 释放当前视频
     */
    public static void releaseAllVideos() {
        if (current != null) {
            current.release();
            // Once current is cleared, the static pause and resume calls do nothing until the next
            // startVideo.
            current = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // The texture can arrive before or after startVideo, so it is attached here if a player
        // already exists.
        surface = new Surface(texture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
        surface.release();
        surface = null;
        // Returning true lets the TextureView release the texture itself, after the player has
        // been detached and the Surface released.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
