/*
 * Click listener for two LeadListActivity dialogs, each holding two text fields. The constructor
 * used decides the selector, so callers never pass one. onClick gives both fields, in stored
 * order, to the matching static helper together with the activity and the clicked View.
 */
package app.listeners;

import android.view.View;

import com.drasalia.teamdifs.activities.LeadListActivity;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Click handler for the dialogs of LeadListActivity.
 * The constructor used picks which action runs.
 */
public final class LeadListDialogClickListener implements View.OnClickListener {

    public final TextInputEditText etPrimary;
    public final TextInputEditText etSecondary;
    public final LeadListActivity activity;
    public final int selector;

    /**
     * Stores etPick as etPrimary and etName as etSecondary, the order in which onLeadSaveClick
     * receives them.
     */
    public LeadListDialogClickListener(TextInputEditText etPick, TextInputEditText etName, LeadListActivity activity) {
        this.selector = 1;
        this.etPrimary = etPick;
        this.etSecondary = etName;
        this.activity = activity;
    }

    /**
     * The activity comes first here and last in the other constructor. That order is what lets
     * Java tell the two overloads apart, since both take the same three types.
     */
    public LeadListDialogClickListener(LeadListActivity activity, TextInputEditText etStartDate, TextInputEditText etEndDate) {
        this.selector = 0;
        this.etPrimary = etStartDate;
        this.etSecondary = etEndDate;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (selector) {
            case 0: LeadListActivity.onDateSubmitClick(activity, etPrimary, etSecondary, view); break;
            // The constructors only ever set 0 or 1, so the default branch always means the lead
            // save path.
            default: LeadListActivity.onLeadSaveClick(activity, etPrimary, etSecondary, view); break;
        }
    }
}
