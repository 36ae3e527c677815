package com.cylario.core.radio;

import androidx.lifecycle.MutableLiveData;

/**
 * Controls the club radio. Declared in Java so that callers may use both the getter and the
 * property form of its state.
 */
public interface RadioManager {
    boolean isStopped();

    MutableLiveData<Integer> getVolumeLiveData();

    MutableLiveData<Boolean> isConnected();

    String getRootMediaId();

    MutableLiveData<PlayerState> getPlayerState();

    MutableLiveData<TrackEntity> getCurrentTrack();

    void requirePlay(TrackEntity track);

    void pause();

    void stop();

    void resume();

    void togglePlay();

    void close();

    void setVolume(int volume);

    int getMaxVolume();

    int getVolume();
}
