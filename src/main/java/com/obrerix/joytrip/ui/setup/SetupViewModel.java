/*
 * Holds a title string as LiveData that starts empty. The mutable holder stays private, and
 * callers get a read-only LiveData.
 */
package com.obrerix.joytrip.ui.setup;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class SetupViewModel extends ViewModel {

    private MutableLiveData<String> titleText;

    public SetupViewModel() {
        titleText = new MutableLiveData<>();
        titleText.setValue("");
    }

    public LiveData<String> getTitleText() {
        return titleText;
    }

}
