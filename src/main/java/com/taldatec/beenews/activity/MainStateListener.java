/*
 * Forwards each edit-mode change from MainActivity.EditModeListener to MainActivity.setEditMode
 * with the flag unchanged.
 */
package com.taldatec.beenews.activity;

class MainStateListener implements com.taldatec.beenews.activity.MainActivity.EditModeListener {

    final MainActivity activity;

    MainStateListener(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public void onEditModeChanged(boolean flag) {
        activity.setEditMode(flag);
    }
}
