/*
 * Declares an empty ViewModel subclass for home with no state.
 */
package com.obrerix.joytrip.ui.home;

import androidx.lifecycle.ViewModel;

public class HomeViewModel extends ViewModel {
}
