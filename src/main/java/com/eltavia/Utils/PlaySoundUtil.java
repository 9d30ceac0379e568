/*
 * Plays one short raw-resource sound on the music stream and holds audio focus only while it
 * plays. The constructor prepares a MediaPlayer asynchronously. playSound does nothing until the
 * prepared callback has set mIsSoundPrepare; after that it requests transient focus and starts
 * playback. A focus listener pauses, ducks or releases the player as other apps take focus, and
 * rebuilds it when focus returns. After releaseSound, playSound does nothing until initSound runs
 * again.
 */
package com.eltavia.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 播放提示音  工具类
 */
public class PlaySoundUtil {
    //音频播放对象
    private MediaPlayer mMediaPlayer;
    //音频文件是否准备完成
    private boolean mIsSoundPrepare = false;
    //上下文
    private Activity mActivity;
    //音频文件
    private int mSoundFileSrc;

    public PlaySoundUtil(Activity activity, int soundFileSrc) {
        mActivity = activity;
        mSoundFileSrc = soundFileSrc;
        initSound();
    }

    /**
     * 初始化 音频相关内容
     */
    private void initSound() {
        // 调节媒体音量，而不是电话铃声
        if (mMediaPlayer == null) {
            // The flag is reset first so playSound cannot start a player whose asynchronous
            // prepare has not finished.
            mIsSoundPrepare = false;
            // While this activity is in front, the hardware volume keys adjust the music stream,
            // the same stream the player uses.
            mActivity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // 获取要播报的语音文件
            AssetFileDescriptor file = mActivity.getResources().openRawResourceFd(mSoundFileSrc);
            try {
                mMediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                // The player has already taken the descriptor, offset and length, so the resource
                // descriptor can be closed here.
                file.close();
                // 异步准备播报的语音文件
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    // 准备播报的语音文件完成事件
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mIsSoundPrepare = true;
                    }
                });
                mMediaPlayer.prepareAsync();
            } catch (IOException e) {
                // With the player null, playSound skips playback from now on.
                mMediaPlayer = null;
            }
        }
    }

    // 播报声音
    public void playSound() {
        // Both checks are needed because a non-null player may still be preparing.
        if (mMediaPlayer != null && mIsSoundPrepare == true) {
            // 音频焦点变化监听
            AudioManager audioManager = (AudioManager) mActivity.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            AudioManager.OnAudioFocusChangeListener listener = new AudioManager.OnAudioFocusChangeListener() {
                public void onAudioFocusChange(int focusChange) {
                    switch (focusChange) {
                        // 重获焦点 当中断事件结束，系统会调用该回调函数。应用程序可以恢复播放。
                        case AudioManager.AUDIOFOCUS_GAIN: {
                            // A player that was released on a full loss is rebuilt here. It can
                            // only be played once the new asynchronous prepare has finished.
                            if (mMediaPlayer == null)
                                initSound();
                            break;
                        }
                        // 短暂丢失焦点 应用程序应该暂停所有音频输出，但可以安静的保持更新。
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: {
                            if (mMediaPlayer.isPlaying())
                                mMediaPlayer.pause();
                            break;
                        }
                        // 短暂丢失焦点，但可以降低音量继续播放
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK: {
                            if (mMediaPlayer.isPlaying())
                                mMediaPlayer.setVolume(0.3f, 0.3f);
                            break;
                        }
                        // 失去焦点：失去了音频焦点，并将会持续很长时间。由于会话类的不可预知性，这是一个持久损失。所有的多媒体应用程序停止的好时机，你应该清理资源。
                        case AudioManager.AUDIOFOCUS_LOSS: {
                            if (mMediaPlayer.isPlaying())
                                mMediaPlayer.stop();
                            // A lasting loss frees the player, so mMediaPlayer becomes null and
                            // the gain case can rebuild it.
                            releaseSound();
                            break;
                        }
                    }
                }
            };
            // RequestAudioFocus 如果申请到了焦点，他返回 AUDIOFOCUS_REQUEST_GRANTED
            int result = audioManager.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
            if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == result) {
                // 开始播放
                mMediaPlayer.start();
                // 播放完成后释放音频焦点
                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Giving focus back when the clip ends lets other apps resume their audio.
                        audioManager.abandonAudioFocus(listener);
                    }
                });
            }
        }
    }

    /**
     * 释放声音资源
     */
    public void releaseSound() {
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
            // Clearing the flag keeps playSound from using a rebuilt player before that player is
            // prepared again.
            mIsSoundPrepare = false;
        }
    }
}
