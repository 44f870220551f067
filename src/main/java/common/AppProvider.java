package common;

import com.drasalia.teamdifs.App;

/** Gives code outside the App class the running App, under each name its callers use. */
public final class AppProvider {
    public final int id;

    public AppProvider(int id) {
        this.id = id;
    }

    public App getApp() {
        return App.instance;
    }

    public App getInstance() {
        return App.instance;
    }

    public App instance() {
        return App.instance;
    }

    public App getLoggedInUser() {
        return App.instance;
    }
}
