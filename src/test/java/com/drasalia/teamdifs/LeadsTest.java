/*
 * Tests the lead list, adding a lead and lead remarks against the fake server, building each
 * activity from ClientsTest.intent plus the extras that screen reads. leadList opens
 * LeadListActivity for SP01 filtered by cType. remarks opens LeadRemarkListActivity for one lead,
 * waits for its data and clicks the fab, so its alertDialog is ready for the test to fill. Most
 * tests compare server.state or the screen's lists before and after an action, so a request that
 * reaches the server shows up as one more lead or remark, or as changed lead fields.
 */
package com.drasalia.teamdifs;

import static com.drasalia.teamdifs.ClientsTest.intent;
import static com.drasalia.teamdifs.SessionTest.signIn;
import static com.drasalia.teamdifs.SessionTest.waitDrawn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.drasalia.teamdifs.activities.LeadListActivity;
import com.drasalia.teamdifs.activities.LeadRemarkListActivity;
import com.drasalia.teamdifs.activities.TodayLeadActivity;
import com.drasalia.teamdifs.models.Leads;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import api.ApiClient;
import api.ApiService;
import app.listeners.LeadListCallback;
import params.RequestParams;
import retrofit2.Call;
import retrofit2.Response;
import server.State;

/** Issue 8: lead list, add lead, remarks. */
public class LeadsTest extends ServerTest {

    private static LeadListActivity leadList(String cType) {
        // cType picks which leads the list asks for, such as "Pending" or "All".
        return Robolectric.buildActivity(LeadListActivity.class, intent(LeadListActivity.class)
                .putExtra("userCode", "SP01").putExtra("type", "loginUser").putExtra("cType", cType)
                .putExtra("ubmFk", "1").putExtra("uroleFk", "5")).setup().get();
    }

    private static LeadRemarkListActivity remarks(String lead) {
        LeadRemarkListActivity screen = Robolectric.buildActivity(LeadRemarkListActivity.class,
                intent(LeadRemarkListActivity.class).putExtra("userCode", "SP01").putExtra("type", "loginUser")
                        .putExtra("lflCodeFk", lead).putExtra("lfStatus", "1")).setup().get();
        // The fab is clicked only after loading, so remarkList already holds the loaded rows when
        // the test reads its size.
        waitFor(() -> screen.isDataLoaded());
        screen.findViewById(R.id.fab).performClick();
        return screen;
    }

    @Test
    public void pendingListsOnlyOverdueLeads() {
        signIn("SP01");
        LeadListActivity list = leadList("Pending");
        waitFor(list::isDataLoaded);
        String today = LocalDate.now().toString();
        // The list must be non-empty, or the loop below would pass without checking anything.
        assertTrue(!list.leadsList.isEmpty());
        // ISO date strings sort in date order, so this checks that every next date is before
        // today; the lead's unique id is the failure message.
        for (Leads l : list.leadsList) assertTrue(l.getLUnique(), l.getLnxtDate().compareTo(today) < 0);
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void anEmptyLeadReplyKeepsTheList() {
        signIn("SP01");
        LeadListActivity list = leadList("All");
        waitFor(list::isDataLoaded);
        int shown = list.leadsList.size();
        // The call is only handed to onResponse; its parameters do not matter here.
        Call call = ApiClient.getClient().create(ApiService.class).getLead(new RequestParams());
        // Response.success(null) is a successful reply with no body, and in "loadMore" mode the
        // list must keep its size.
        new LeadListCallback(list, "loadMore").onResponse(call, Response.success(null)); // 204 No Content
        assertEquals(shown, list.leadsList.size());
    }

    @Test
    public void addedLeadShowsInTheList() {
        signIn("SP01");
        // Taken before the screen opens, so the later before + 1 proves exactly one lead was
        // stored.
        int before = server.state.leads.size();
        LeadListActivity list = leadList("All");
        waitFor(list::isDataLoaded);
        list.findViewById(R.id.fabLead).performClick();
        // Idling shows the add dialog before getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.edtLeadName)).setText("Test Lead");
        ((TextView) dialog.findViewById(R.id.edtContactNo)).setText("9911999999");
        // After submitting, the test waits until the new name appears in leadsList, which means
        // the server's reply was turned back into a row.
        dialog.findViewById(R.id.btnsetPhone).performClick();
        waitFor(() -> list.leadsList.stream().anyMatch(l -> "Test Lead".equals(l.getLcName())));
        assertEquals(before + 1, server.state.leads.size());
    }

    @Test
    public void remarkWithoutStatusIsRefused() {
        signIn("SP01");
        // No status radio is checked, so the save must be refused with a toast and no remark may
        // be stored.
        int before = server.state.remarks.size();
        LeadRemarkListActivity screen = remarks("LD1001");
        AlertDialog dialog = screen.alertDialog;
        ((TextView) dialog.findViewById(R.id.et_remark)).setText("Call again");
        dialog.findViewById(R.id.btn_login).performClick();
        // Idling lets the toast post before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please select status", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.state.remarks.size());
    }

    @Test
    public void remarkMovesTheLeadsNextDate() {
        signIn("SP01");
        // A date five days ahead, in ISO form, which the lead must carry as its next date after
        // the save.
        String next = LocalDate.now().plusDays(5).toString();
        LeadRemarkListActivity screen = remarks("LD1001");
        int shown = screen.remarkList.size();
        AlertDialog dialog = screen.alertDialog;
        ((TextView) dialog.findViewById(R.id.et_date)).setText(next);
        ((TextView) dialog.findViewById(R.id.et_remark)).setText("Visit planned");
        ((RadioButton) dialog.findViewById(R.id.rb2)).setChecked(true);
        dialog.findViewById(R.id.btn_login).performClick();
        // Waits until the list holds exactly one more remark than before the save.
        waitFor(() -> screen.remarkList.size() == shown + 1);
        waitDrawn(() -> screen.getRecyclerView().getHeight() > 0);
        // The list takes the whole height below the toolbar.
        assertEquals(((View) screen.findViewById(R.id.fab).getParent()).getHeight(), screen.getRecyclerView().getHeight());
        State.Lead lead = server.state.lead("LD1001");
        // The server's lead takes both the chosen next date and status "1" after the remark with
        // rb2 checked is saved.
        assertEquals(next, lead.lnxtDate);
        assertEquals("1", lead.lStatus);
    }

    @Test
    public void todaysLeadRemarkButtonOpensTheRemarkDialog() {
        signIn("SP02");
        TodayLeadActivity today = Robolectric.buildActivity(TodayLeadActivity.class, intent(TodayLeadActivity.class)
                .putExtra("userCode", "SP02").putExtra("type", "loginUser")).setup().get();
        // A non-null adapter is the sign that today's leads have loaded.
        waitFor(() -> today.adapter != null);
        RecyclerView rows = today.findViewById(R.id.recycler_view);
        // The list is measured and laid out by hand at 480x1600 so that it creates row views;
        // without layout findViewHolderForAdapterPosition(0) returns null.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 1600);
        RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(0);
        row.itemView.findViewById(R.id.remarkBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(today.alertDialog != null && today.alertDialog.isShowing());
    }
}
