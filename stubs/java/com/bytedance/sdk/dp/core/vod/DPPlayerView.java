// Stand-in for the DP content SDK's player view (not served): plays one URL on android.media.MediaPlayer into a
// TextureView, with the app's layers (LayerContainer) on top. Its callbacks go to the page's listener and to every
// layer: onPrepared, onPlay (playback started), onProgress (every half second), onBufferUpdate, onBufferStart (the
// video ended), onError (-9990: the source failed), and pause/continue as onVideoSizeChanged(-42/-41, 0).
package com.bytedance.sdk.dp.core.vod;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import app.util.ControlToggleEvent;
import app.util.LayerCommand;
import app.util.LayerContainer;
import app.util.LayerEvent;
import app.util.LayerEventBus;
import app.util.LayerEventListener;
import app.util.LayerHost;
import app.util.PlaybackListener;
import app.util.VideoLayer;
import app.util.VideoListenerImpl;
import app.util.VideoPlayerControl;

public class DPPlayerView extends FrameLayout implements VideoPlayerControl, LayerEventBus, LayerHost,
        TextureView.SurfaceTextureListener {

    public static final int ERROR_SOURCE = -9990;
    public static final int SIZE_PAUSE = -42;
    public static final int SIZE_CONTINUE = -41;

    private final TextureView textureView;
    private final LayerContainer layers;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private Surface surface;
    private String url;
    private boolean looping;
    private boolean prepared;
    private boolean wantPlay;
    private boolean started;
    private int bufferPercent;
    private long watched;
    private long playingSince;
    private VideoListenerImpl videoListener;
    private LayerEventListener layerListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (player != null && prepared && player.isPlaying()) {
                long pos = getCurrentPosition();
                notifyListeners(l -> l.onProgress(pos));
                handler.postDelayed(this, 500);
            }
        }
    };

    public DPPlayerView(Context context) {
        this(context, null);
    }

    public DPPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF000000);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        textureView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                a(new ControlToggleEvent());
            }
        });
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        layers = new LayerContainer(context);
        layers.bind(this, this);
        addView(layers, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setVideoListener(VideoListenerImpl listener) {
        videoListener = listener;
    }

    public void setLayerListener(LayerEventListener listener) {
        layerListener = listener;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (player != null) {
            player.setLooping(looping);
        }
    }

    /** Adds a layer over the picture. */
    public void a(VideoLayer layer) {
        layers.addLayer(layer);
    }

    /** Hands an event to every layer and to the page. */
    public void a(LayerEvent event) {
        layers.onLayerEvent(event);
        if (layerListener != null) {
            layerListener.onLayerEvent(event);
        }
    }

    @Override
    public void post(LayerEvent event) {
        a(event);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** Plays: prepares the URL first, or continues after a pause. */
    public void f() {
        wantPlay = true;
        if (player == null) {
            open();
        } else if (prepared && !player.isPlaying()) {
            startPlayer();
        }
    }

    /** Pauses. */
    public void g() {
        wantPlay = false;
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
            stopClock();
            notifyListeners(l -> l.onVideoSizeChanged(SIZE_PAUSE, 0));
        }
    }

    /** Whether the video is playing. */
    public boolean h() {
        return player != null && prepared && player.isPlaying();
    }

    /** Drops the current player; setUrl and f() start again. */
    public void b() {
        releasePlayer();
        watched = 0;
    }

    /** Releases the player for good. */
    public void d() {
        releasePlayer();
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    public long getWatchedDuration() {
        return watched + (playingSince > 0 ? SystemClock.elapsedRealtime() - playingSince : 0);
    }

    // VideoPlayerControl, for the layers

    @Override
    public void start() {
        f();
    }

    @Override
    public void pause() {
        g();
    }

    @Override
    public void seekTo(long position) {
        if (player != null && prepared) {
            player.seekTo((int) position);
        }
    }

    @Override
    public int getBufferedPercentage() {
        return bufferPercent;
    }

    @Override
    public long getCurrentPosition() {
        return player != null && prepared ? player.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return player != null && prepared ? player.getDuration() : 0;
    }

    @Override
    public boolean isPlaying() {
        return h();
    }

    // LayerHost

    @Override
    public View getLayerView() {
        return layers;
    }

    @Override
    public void dispatchCommand(LayerCommand command) {
        a(LayerEvent.create(command.getCode()));
    }

    @Override
    public void resize(int width, int height) {
        layers.setLayoutParams(new LayoutParams(width, height));
    }

    @Override
    public void reset() {
        b();
    }

    private void open() {
        prepared = false;
        started = false;
        bufferPercent = 0;
        player = new MediaPlayer();
        player.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE).build());
        player.setLooping(looping);
        if (surface != null) {
            player.setSurface(surface);
        }
        final MediaPlayer mp = player;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer p) {
                if (mp != player) {
                    return;
                }
                prepared = true;
                notifyListeners(l -> l.onPrepared());
                if (wantPlay) {
                    startPlayer();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer p) {
                if (mp != player) {
                    return;
                }
                stopClock();
                notifyListeners(l -> l.onBufferStart());
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer p, int what, int extra) {
                if (mp == player) {
                    fail("media error " + what + "/" + extra, null);
                }
                return true;
            }
        });
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer p, int percent) {
                bufferPercent = percent;
                notifyListeners(l -> l.onBufferUpdate(percent, 0));
            }
        });
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer p, int width, int height) {
                notifyListeners(l -> l.onVideoSizeChanged(width, height));
            }
        });
        player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer p) {
                long pos = getCurrentPosition();
                notifyListeners(l -> l.onProgress(pos));
            }
        });
        try {
            if (url == null || url.isEmpty()) {
                throw new IllegalArgumentException("no url");
            }
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            fail(e.getMessage(), e);
        }
    }

    private void startPlayer() {
        player.start();
        playingSince = SystemClock.elapsedRealtime();
        if (!started) {
            started = true;
            notifyListeners(l -> l.onPlay());
        } else {
            notifyListeners(l -> l.onVideoSizeChanged(SIZE_CONTINUE, 0));
        }
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    private void stopClock() {
        handler.removeCallbacks(tick);
        if (playingSince > 0) {
            watched += SystemClock.elapsedRealtime() - playingSince;
            playingSince = 0;
        }
    }

    private void fail(String msg, Throwable t) {
        releasePlayer();
        notifyListeners(l -> l.onError(ERROR_SOURCE, msg, t));
    }

    private void releasePlayer() {
        stopClock();
        if (player != null) {
            MediaPlayer p = player;
            player = null;
            prepared = false;
            p.release();
        }
    }

    private interface Call {
        void on(PlaybackListener listener);
    }

    private void notifyListeners(Call call) {
        if (videoListener != null) {
            call.on(videoListener);
        }
        call.on(layers);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (player != null) {
            player.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
