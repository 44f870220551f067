/*
 * One click listener shared by five screens, all reached through a plain Context. The selector
 * decides both which action runs and which activity class the Context is cast to.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.drasalia.teamdifs.activities.ForgotPwdActivity;
import com.drasalia.teamdifs.activities.LeadRemarkListActivity;
import com.drasalia.teamdifs.activities.LoginActivity;
import com.drasalia.teamdifs.activities.SplashActivity;
import com.drasalia.teamdifs.utils.scanner.CustomScannerActivity;

import app.location.AppUtils;

/**
 * Click handler for several activities that only need a Context.
 * The selector picks which action runs.
 */
public final class ContextClickListener implements View.OnClickListener {

    /**
     * Must be an instance of the class that the chosen case casts to. Case 3 is the only one that
     * accepts any Context.
     */
    public final Context activity;
    public final int selector;

    public ContextClickListener(Context activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (selector) {
            case 0: ((LeadRemarkListActivity) activity).remarkDialog(); break;
            case 1: ((LoginActivity) activity).startActivity(new Intent(activity, ForgotPwdActivity.class)); break;
            // finish closes only the splash screen; System.exit(0) then ends the whole process
            // straight after.
            case 2: ((SplashActivity) activity).finish(); System.exit(0); break;
            // The only case with no cast, so the Context is passed on as given.
            case 3: AppUtils.executeAsync(activity); break;
            // Selector 4 and every value not listed above expect a CustomScannerActivity.
            default: ((CustomScannerActivity) activity).switchFlashlight(); break;
        }
    }
}
