/*
 * List or grid display; the ordinal also sets the switcher icon level.
 */
package com.obrerix.joytrip.ui.album;

enum LayoutState {
    LIST,
    GRID
}
