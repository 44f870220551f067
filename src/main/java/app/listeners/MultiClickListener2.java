/*
 * Holds two text fields and two loosely typed references so that one listener can submit a
 * two-field dialog on any of four screens. The general constructor takes the selector from the
 * caller. The NewPwdActivity constructor fixes the selector at 2 and stores a third text field in
 * ownerRef. onClick casts dialogRef and ownerRef to the types the chosen case needs, so a wrong
 * pairing throws ClassCastException only when the click happens.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.drasalia.teamdifs.activities.LeadRemarkListActivity;
import com.drasalia.teamdifs.activities.MainActivity;
import com.drasalia.teamdifs.activities.NewPwdActivity;
import com.drasalia.teamdifs.activities.SelfMainActivity;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Multi-field click handler for dialogs across multiple activities.
 * The selector picks which action runs.
 */
public final class MultiClickListener2 implements View.OnClickListener {

    public final TextInputEditText etPrimary;
    public final TextInputEditText etSecondary;
    /**
     * Holds a View for selector 0 and an activity for the other selectors. KeyEvent.Callback is
     * used because both View and Activity implement it.
     */
    public final KeyEvent.Callback dialogRef;
    /**
     * Holds a LeadRemarkListActivity for selector 0, a String for 1 and 3, and a TextInputEditText
     * for 2.
     */
    public final Object ownerRef;
    public final int selector;

    /**
     * Stores the activity as dialogRef and the third field as ownerRef, matching the casts made in
     * case 2.
     */
    public MultiClickListener2(NewPwdActivity activity, TextInputEditText first, TextInputEditText second,
                                TextInputEditText third) {
        this.selector = 2;

        dialogRef = activity;
        etPrimary = first;
        etSecondary = second;
        ownerRef = third;
    }

    @Override
    public final void onClick(View view) {
        switch (selector) {
            case 0: LeadRemarkListActivity.submitRemark(etPrimary, etSecondary, (View) dialogRef, (LeadRemarkListActivity)ownerRef, view); break;
            case 1: MainActivity.onDateDialogConfirm(etPrimary, etSecondary, (MainActivity) dialogRef, (String)ownerRef, view); break;
            case 2: ((NewPwdActivity) dialogRef).onSubmitClick(etPrimary, etSecondary, (TextInputEditText) ownerRef); break;
            // Selector 3 and any other value not listed expect a SelfMainActivity in dialogRef and
            // a String in ownerRef.
            default: SelfMainActivity.confirmDateRangeAction(etPrimary, etSecondary, (SelfMainActivity) dialogRef, (String)ownerRef, view); break;
        }
    }

    /**
     * The caller must choose a selector that fits the runtime types of dialogRef and ownerRef.
     */
    public MultiClickListener2(TextInputEditText etPrimary, TextInputEditText etSecondary, KeyEvent.Callback dialogRef,
                                Object ownerRef, int selector) {
        this.selector = selector;

        this.etPrimary = etPrimary;
        this.etSecondary = etSecondary;
        this.dialogRef = dialogRef;
        this.ownerRef = ownerRef;
    }
}
