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
     * Picks the lead-save action. The two constructors differ only in where the activity sits
     * among the parameters, so swapping that order switches the action.
     */
    public LeadListDialogClickListener(TextInputEditText etPick, TextInputEditText etName, LeadListActivity context) {
        this.selector = 1;
        this.etPrimary = etPick;
        this.etSecondary = etName;
        this.activity = context;
    }

    /**
     * Picks the date-submit action. Here etPrimary holds the start date and etSecondary the end
     * date.
     */
    public LeadListDialogClickListener(LeadListActivity context, TextInputEditText etStartDate, TextInputEditText etEndDate) {
        this.selector = 0;
        this.etPrimary = etStartDate;
        this.etSecondary = etEndDate;
        this.activity = context;
    }

    @Override
    public final void onClick(View id) {
        switch (selector) {
            case 0: LeadListActivity.onDateSubmitClick(activity, etPrimary, etSecondary, id); break;
            default: LeadListActivity.onLeadSaveClick(activity, etPrimary, etSecondary, id); break;
        }
    }
}
