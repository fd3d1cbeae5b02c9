/*
 * Plays audio on two MediaPlayer instances: the primary streams a network URL and the secondary
 * plays a raw resource, and this object is the buffering, prepared and completion listener of
 * both. Built with true, the players exist at once and there is no handler thread; built with
 * false, a HandlerThread and its handler are started and players are created lazily when queued
 * messages run. Every prepare here is prepareAsync, so playback starts in onPrepared. onCompletion
 * then uses playState and the shared looping flag to decide whether to start the finished player
 * again.
 */
package app.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.lannevel.box.BaseApplication;

import java.io.IOException;
import java.util.Timer;

public class DualMediaPlayer implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    /**
     * Values of playState: onPrepared sets PLAYING, pause sets PAUSING, and onCompletion does not
     * loop while the state is PAUSING or END; the constructor's 1 and releasePlayers' 0 have no
     * named constant.
     */
    public static final int MEDIA_PLAYER_PLAYING = 0x0003;

    public static final int MEDIA_PLAYER_PAUSING = 0x0005;

    public static final int MEDIA_PLAYER_END = 0x0006;

    /**
     * Closed and nulled by releasePlayers; while it is null, prepareAndPlayFile leaves both
     * players untouched.
     */
    private AssetFileDescriptor assetFileDescriptor;

    private static final int MSG_PLAY_PENDING_URL = 101;
    private static final int MSG_CLEAR_LISTENERS = 102;
    private static final int MSG_RELEASE_PLAYERS = 103;
    private static final int MSG_PREPARE_FILE = 105;

    private static final byte[] LOCK = new byte[0];
    private static DualMediaPlayer sDefaultInstance;
    private static DualMediaPlayer sInstance;
    private static DualMediaPlayer sLooperInstance;
    public MediaPlayer primaryPlayer;
    public MediaPlayer secondaryPlayer;
    public int playState = 0;

    private String currentUrl;
    private Handler mainHandler;
    private Handler playHandler;
    private HandlerThread playThread;
    /**
     * Shared by both players: playUrl sets it to true, the file methods copy their isLooping
     * argument, and onCompletion reads it for whichever player finished.
     */
    private boolean looping = true;
    private Timer timer = new Timer();
    /**
     * Saved by playRawLooping so onCompletion can reopen the same resource for the secondary
     * player.
     */
    private Context context;
    private int rawResId;

/**
 * Lazily creates one shared instance under LOCK with initialize true, so it gets both players at
 * once but no play thread or playHandler.
 */
public static DualMediaPlayer getInstance() {
        if (sDefaultInstance == null) {
            synchronized (LOCK) {
                if (sDefaultInstance == null) {
                    sDefaultInstance = new DualMediaPlayer(true);
                }
            }
        }
        return sDefaultInstance;
    }

    /**
     * true builds both players now; false sets up the main-thread handler, the play thread and its
     * handler so players are created on that thread when messages are handled.
     */
    public DualMediaPlayer(boolean initialize) {
        if (initialize) {
            try {
                createMediaPlayers();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                mainHandler = new Handler(Looper.getMainLooper());
                // The thread must be started before initPlayHandler takes its looper;
                // HandlerThread.getLooper waits until a started thread's looper is ready.
                startPlayThread();
                initPlayHandler();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        // Skipped when handler setup failed, because that branch returns and leaves playState at
        // 0; a failure while creating players is only printed and still reaches this line.
        playState = 1;
    }

    private void initPlayHandler() {
        if (playHandler == null) {
            // Handling messages on playThread keeps player creation and data-source setup for
            // queued work off the caller's thread.
            playHandler = new Handler(playThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case MSG_PLAY_PENDING_URL:
                            playPendingUrl();
                            break;
                        case MSG_CLEAR_LISTENERS:
                            clearListeners();
                            break;
                        case MSG_RELEASE_PLAYERS:
                            releasePlayers();
                            break;
                        case MSG_PREPARE_FILE:
                            prepareAndPlayFile();
                            break;
                        default:
                            break;
                    }
                }
            };
        }
    }


    /**
     * Recreates any player that clearListeners or releasePlayers has nulled before pointing both
     * at the descriptor.
     */
    private void prepareAndPlayFile() {
        ensurePlayers();
        playFileOnBoth();
    }

    /**
     * Each player is handled in its own try, so a throwing stop or release on one does not stop
     * the other being handled, and the field is nulled either way. The descriptor is closed by the
     * first block that reaches it, then nulled so the second block skips it.
     */
    public void releasePlayers() {
        if (primaryPlayer != null) {
            try {
                primaryPlayer.stop();
                primaryPlayer.release();
                playState = 0;
                if(assetFileDescriptor!=null){
                    assetFileDescriptor.close();
                    assetFileDescriptor=null;
                }
            } catch (Exception ignored) {

            }
            primaryPlayer = null;
        }
        if (secondaryPlayer != null) {
            try {
                secondaryPlayer.stop();
                secondaryPlayer.release();
                playState = 0;
                if(assetFileDescriptor!=null){
                    assetFileDescriptor.close();
                    assetFileDescriptor=null;
                }
            } catch (Exception ignored) {
            }
            secondaryPlayer = null;
        }
        // Drops queued work so a pending play cannot recreate the players after release.
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (playHandler != null) {
            playHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Listeners are detached before stopping so no start or loop follows for these players; the
     * references are then dropped without release, and the buffering listener stays attached. stop
     * throws IllegalStateException in states such as idle, which is ignored.
     */
    private void clearListeners() {
        if (primaryPlayer != null) {
            primaryPlayer.setOnPreparedListener(null);
            primaryPlayer.setOnCompletionListener(null);
            try {
                primaryPlayer.stop();
            } catch (IllegalStateException e) {
            }
            primaryPlayer = null;
        }
        if (secondaryPlayer != null) {
            secondaryPlayer.setOnPreparedListener(null);
            secondaryPlayer.setOnCompletionListener(null);
            try {
                secondaryPlayer.stop();
            } catch (IllegalStateException e) {
            }
            secondaryPlayer = null;
        }
    }

    /**
     * currentUrl is read when the message is handled, so a second playUrl call before then
     * replaces the URL that plays.
     */
    private void playPendingUrl() {
        ensurePlayers();
        playUrlOnBoth(currentUrl);
    }

    /**
     * Each player is prepared in its own try, so a failure on the primary does not keep the
     * secondary from loading the same URL. The stream type is set after setDataSource and before
     * prepareAsync, where MediaPlayer accepts it.
     */
    private void playUrlOnBoth(String url) {
        try {
            try {
                primaryPlayer.stop();
            } catch (IllegalStateException e) {
            }
            primaryPlayer.reset();
            primaryPlayer.setDataSource(url);
            primaryPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Returns before preparation ends; onPrepared starts each player on its own, so the
            // two may start at different moments.
            primaryPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            try {
                secondaryPlayer.stop();
            } catch (IllegalStateException e) {
            }
            secondaryPlayer.reset();
            secondaryPlayer.setDataSource(url);
            secondaryPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            secondaryPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both players read the same region of one file (descriptor, start offset, length). A null
     * descriptor makes the first block return from the whole method, so neither player is touched.
     */
    private void playFileOnBoth() {
        try {
            Logger.log("mediaPlayer", "playFileMusic:" + (assetFileDescriptor == null));
            if (assetFileDescriptor == null) {
                return;
            }
            try {
                primaryPlayer.stop();
            } catch (IllegalStateException e) {
            }
            primaryPlayer.reset();
            primaryPlayer.setDataSource(
                    assetFileDescriptor.getFileDescriptor(),
                    assetFileDescriptor.getStartOffset(),
                    assetFileDescriptor.getLength());
            primaryPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Logger.log("mediaPlayer", "playFileMusic:" + (assetFileDescriptor == null));
            if (assetFileDescriptor == null) {
                return;
            }
            try {
                secondaryPlayer.stop();
            } catch (IllegalStateException e) {
            }
            secondaryPlayer.reset();
            secondaryPlayer.setDataSource(
                    assetFileDescriptor.getFileDescriptor(),
                    assetFileDescriptor.getStartOffset(),
                    assetFileDescriptor.getLength());
            secondaryPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates only the missing players, wiring all three listeners but no stream type;
     * playUrlOnBoth sets the type itself before preparing.
     */
    private void ensurePlayers() {
        if (primaryPlayer == null) {
            primaryPlayer = new MediaPlayer();
            setMediaPlayerListeners(primaryPlayer);
        }
        if (secondaryPlayer == null) {
            secondaryPlayer = new MediaPlayer();
            setMediaPlayerListeners(secondaryPlayer);
        }
    }

    private void setMediaPlayerListeners(MediaPlayer player) {
        player.setOnBufferingUpdateListener(this);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
    }

    /**
     * Used only by the constructor with true; players built here get the music stream type before
     * any data source.
     */
    private void createMediaPlayers() {
        primaryPlayer = new MediaPlayer();
        primaryPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        primaryPlayer.setOnBufferingUpdateListener(this);
        primaryPlayer.setOnPreparedListener(this);
        primaryPlayer.setOnCompletionListener(this);
        secondaryPlayer = new MediaPlayer();
        secondaryPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        secondaryPlayer.setOnBufferingUpdateListener(this);
        secondaryPlayer.setOnPreparedListener(this);
        secondaryPlayer.setOnCompletionListener(this);
    }

    private void startPlayThread() {
        if (playThread == null) {
            playThread = new HandlerThread("playHandlerThread");
            playThread.start();
        }
    }

    /**
     * looping becomes true even when the call then returns for an empty URL or no network. The
     * message is queued with no delay, so the caller returns at once and the players are touched
     * only on the play thread.
     */
    public void playUrl(String url) {
        try {
            Logger.log("mediaPlayer", "playUrl");
            looping = true;
            if (TextUtils.isEmpty(url) || !NetworkUtils3.isNetworkAvailable(BaseApplication.getContext())) {
                return;
            }
            currentUrl = url;
            playHandler.sendEmptyMessageDelayed(MSG_PLAY_PENDING_URL,  0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the caller's thread and prepares only the primary player, which must already exist
     * because ensurePlayers is not called here. The caller may close the descriptor once this
     * returns, as MediaPlayer allows after setDataSource.
     */
    public void playFile(final AssetFileDescriptor assetFileDescriptor, boolean isLooping) {
        try {
            Logger.log("mediaPlayer", "playUrl file isLooper " + isLooping);
            if (assetFileDescriptor == null) {
                return;
            }
            looping = isLooping;
            primaryPlayer.reset();
            primaryPlayer.setDataSource(
                    assetFileDescriptor.getFileDescriptor(),
                    assetFileDescriptor.getStartOffset(),
                    assetFileDescriptor.getLength());
            primaryPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playFileOnSecondary(final AssetFileDescriptor assetFileDescriptor, boolean isLooping) {
        try {
            Logger.log("mediaPlayer", "playUrl file isLooper " + isLooping);
            if (assetFileDescriptor == null) {
                return;
            }
            looping = isLooping;
            ensurePlayers();
            secondaryPlayer.reset();
            secondaryPlayer.setDataSource(
                    assetFileDescriptor.getFileDescriptor(),
                    assetFileDescriptor.getStartOffset(),
                    assetFileDescriptor.getLength());
            secondaryPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the secondary player is paused, but playState is shared, so until the next onPrepared
     * sets PLAYING neither player loops when it completes.
     */
    public void pause() {
        Logger.log("mediaPlayer", "playUrl pause");
        try {
            if (secondaryPlayer == null) {
                return;
            }
            playState = MEDIA_PLAYER_PAUSING;
            secondaryPlayer.pause();
        } catch (Exception ignored) {

        }
    }

    /**
     * Shared by both players: whichever finishes preparing is started and playState becomes
     * PLAYING, which also clears a PAUSING set by pause.
     */
    @Override
    public void onPrepared(final MediaPlayer player) {
        try {
            player.start();
            playState = MEDIA_PLAYER_PLAYING;
        } catch (Exception ignored) {
        }
        Log.d("mediaPlayer", "onPrepared");
    }

    /**
     * The finished player is matched by identity. Example: with looping true and playState
     * PLAYING, the primary finishing calls playUrl(currentUrl), which queues a new prepare, while
     * the secondary finishing reopens the saved raw resource through playRawLooping.
     */
    @Override
    public void onCompletion(MediaPlayer player) {
        Log.d("mediaPlayer", "onCompletion" + ":" + playState + "isLooper=" + looping);
        try {
            if (playState == MEDIA_PLAYER_PAUSING || playState == MEDIA_PLAYER_END) return;
            if (player == primaryPlayer) {
                // Only the player that finished is restarted when looping is on.
                if (looping) {
                    playUrl(currentUrl);
                }
            }
            if (player == secondaryPlayer) {
                if (looping) {
                    playRawLooping(context, rawResId);
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        Log.d("mediaPlayer", percent + " buffer");
    }

    /**
     * Plays a raw resource once on the primary: looping false means its completion is not followed
     * by a restart. The descriptor is closed right after playFile returns, and an exception from
     * openRawResourceFd is printed by the outer catch.
     */
    public void playRawResource(Context context, int rawRes) {
        try {
            AssetFileDescriptor assetFileDescriptor = context.getResources().openRawResourceFd(rawRes);
            try {
                playFile(assetFileDescriptor, false);
                assetFileDescriptor.close();
            } catch (IOException e) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Context and id are stored before anything can fail, so each time the secondary finishes,
     * onCompletion reopens the resource and prepares it again, a loop built from repeated prepares
     * rather than MediaPlayer's own looping.
     */
    public void playRawLooping(final Context context, final int rawRes) {
        this.context = context;
        this.rawResId = rawRes;
        try {
            AssetFileDescriptor assetFileDescriptor = context.getResources().openRawResourceFd(rawRes);
            try {
                playFileOnSecondary(assetFileDescriptor, true);
                assetFileDescriptor.close();
            } catch (IOException e) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
