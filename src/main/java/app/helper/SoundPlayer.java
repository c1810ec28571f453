/*
 * Plays one sound at a time through a shared MediaPlayer, and a priority level decides whether a
 * new request may interrupt. play rejects requests below the current level and resets the player.
 * It then loads either an asset file, prepared synchronously, or any other source string, prepared
 * asynchronously. Completion and errors release the player, notify the listener and drop the level
 * back to 1 unless it is 3; the next play builds a fresh player.
 */
package app.helper;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import app.util.Logger;

/**
 * 音频播放器
 */

public class SoundPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    public MediaPlayer player;
    public String source;
    public PlayListener listener;
    public int lastPosition = -1;//上一次播放的位置
    /**
     * play accepts only requests at or above this value and then stores theirs, so play never
     * lowers it; only resetLevel, completion and errors bring it down.
     */
    public int level = 1; //当前播放的级别，级别更低的不播放
    private static final String ASSET_PREFIX = "asset://";

    public interface PlayListener {
        void onPlayStop(String source, int length);
    }

    public static MediaPlayer getPlayer(SoundPlayer soundPlayer) {
        return soundPlayer.player;
    }

    public static class InstanceHolder {
        /**
         * Built once, when getInstance first touches the holder class; the public constructor can
         * still create separate players.
         */
        public static SoundPlayer INSTANCE = new SoundPlayer();
    }

    public static SoundPlayer getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public SoundPlayer() {
        initPlayer();
    }

    public final void initPlayer() {
        player = new MediaPlayer();
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
    }

    public final void prepareAndPlay() {
        player.prepareAsync();
        // The player starts only after the async prepare reports that it is ready.
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                player.start();
            }
        });
    }

    /**
     * 当前播放级别比本次要高时不播放
     */
    public synchronized void play(Context context, String source, boolean isLoop, int playLevel) {
        Logger.logInfo("play level：" + playLevel + "---this.level:" + level);
        if (playLevel < level) {
            return;
        }
        level = playLevel;
        this.source = source;
        // release sets the player to null, so a play after completion, an error or a release
        // creates a new one here.
        if (player == null) {
            initPlayer();
        }
        try {
            resetPlayer();
            if (source.startsWith(ASSET_PREFIX)) {
                String name = source.substring(ASSET_PREFIX.length());
                // An asset may sit inside the APK, so the descriptor's offset and length bound the
                // data; the descriptor is closed once the player has been given it.
                AssetFileDescriptor descriptor = context.getAssets().openFd(name);
                player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                player.setLooping(isLoop);
                descriptor.close();
                player.prepare();
                player.start();
            } else {
                player.setDataSource(source);
                player.setLooping(isLoop);
                prepareAndPlay();
            }
        } catch (Exception e) {
            e.printStackTrace();
            resetLevel();
            release();
        }
    }


    /**
     * The level parameter shadows the field and is passed on as the play level. A request below
     * the current level leaves the playing sound's source as it is.
     */
    public void playAsset(Context context, String name, boolean isLoop, int level) {
        if (level >= this.level) {
            source = name;
        }
        play(context, ASSET_PREFIX + name, isLoop, level);
    }


    public final void resetPlayer() {
        if (player != null) {
            player.reset();
        }
    }

    /**
     * 不在播放，重置级别,这样可以使下次级别低的也能播放
     */
    public void resetLevel() {
        level = 1;
    }

    public void release() {
        lastPosition = -1;
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.reset();
            player.release();
            player = null;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // release runs before the listener is called, so the listener receives a lastPosition of
        // -1.
        release();
        if (listener != null) {
            listener.onPlayStop(source, lastPosition);
        }
        if (level != 3) {//级别不为3时恢复默认播放级别
            level = 1;
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int errorType, int errorCode) {
        release();
        if (listener != null) {
            Logger.logError("播放出错了：" + errorType + " " + errorCode + " " + source);
            listener.onPlayStop(source, lastPosition);
        }
        if (level != 3) {//级别不为3时恢复默认播放级别
            level = 1;
        }
        // Returning false reports the error to MediaPlayer as not handled.
        return false;
    }
}
