/*
 * Holds the view-state value that MainActivity observes to show or hide its bottom navigation bar.
 */
package com.obrerix.joytrip;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class MainViewModel extends ViewModel {
    public static final int STATE_NORMAL = -1;
    public static final int STATE_SHOW = 0;
    public static final int STATE_HIDE = 1;

    private MutableLiveData<Integer> viewState = new MutableLiveData<Integer>();

    public MainViewModel() {
        viewState.setValue(STATE_NORMAL);
    }

    public void setViewState(int viewState) {
        this.viewState.setValue(viewState);
    }

    public LiveData<Integer> getViewState() {
        // Each call resets the value to STATE_NORMAL, so a new observer receives -1 first.
        viewState.setValue(STATE_NORMAL);
        return viewState;
    }
}
