package app.location;

/**
 * Told whether GPS is on. LocationSettingsChecker reports through onGpsState, which hands the
 * state on to onGpsStateChanged, the method listeners such as AtdListGpsCallback override.
 */
public interface GpsStateCallback {
    default void onGpsState(boolean enabled) {
        onGpsStateChanged(enabled);
    }

    default void onGpsStateChanged(boolean enabled) {
    }
}
