/*
 * Copies each reported GPS state into AtdListActivity's isGPS field and shows the location dialog
 * only when GPS is on.
 */
package app.listeners;

import app.location.GpsStateCallback;

import com.drasalia.teamdifs.activities.AtdListActivity;

public final class AtdListGpsCallback implements GpsStateCallback {

    public final AtdListActivity activity;

    public AtdListGpsCallback(AtdListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGpsStateChanged(boolean isEnabled) {
        this.activity.isGPS = isEnabled;

        // This reads back the field just written, so a false report leaves the dialog alone.
        if (this.activity.isGPS) {
            this.activity.showLocDialog();
        }
    }
}
