/*
 * Checks the dashboards against the fake server's state. Each test signs in a user code, builds
 * the activity with Robolectric, waits for the progress overlay to go, and compares the shown
 * numbers with counts worked out from server.state for that user's team. assertCounts holds the
 * four numbers that both SelfMainActivity and MainActivity show. assertOwnDashboard adds the
 * active and inactive client split and the revenue tile for the signed-in user. The other tests
 * follow a user-list row into another user's dashboard, and drive the date dialogs to check that a
 * missing To date is refused and that the From date is passed to the client list.
 */
package com.drasalia.teamdifs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drasalia.teamdifs.activities.ClientListActivity;
import com.drasalia.teamdifs.activities.MainActivity;
import com.drasalia.teamdifs.activities.SelfMainActivity;
import com.drasalia.teamdifs.activities.UserListActivity;
import com.google.android.material.textfield.TextInputEditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;
import java.util.Set;

import server.State;

public class DashboardTest extends SessionTest {

    private static String text(Activity a, int id) {
        // The cast throws ClassCastException if id is not a TextView, so only text views are
        // passed here.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int visibility(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    /** Waits for the getProfile reply: the progress overlay is shown while it is out. */
    private static <T extends Activity> T loaded(T a) {
        waitFor(() -> a.findViewById(R.id.llProgressBar).getVisibility() == View.GONE);
        return a;
    }

    /** The four counts both dashboards show, as the server's state gives them for code's team. */
    private static void assertCounts(Activity a, String code) {
        State st = server.state;
        // Clients and leads are counted over the whole subtree, while incentives below are matched
        // to code alone.
        Set<String> team = st.subtree(code);
        // ISO yyyy-MM-dd strings sort in date order, so the String compareTo in the pending count
        // compares dates: "2025-01-09" < "2025-01-10".
        String today = LocalDate.now().toString();
        assertEquals(String.valueOf(st.clients.stream().filter(c -> team.contains(c.cuCodeFk)).count()),
                text(a, R.id.tvClientCount));
        // Amounts are strings parsed to long and summed, so amounts "500" and "250" for code must
        // show as "750".
        assertEquals(String.valueOf(st.incentives.stream().filter(i -> i.iuCodeFk.equals(code))
                .mapToLong(i -> Long.parseLong(i.iAmount)).sum()), text(a, R.id.tvIncentiveCount));
        assertEquals(String.valueOf(st.leads.stream().filter(l -> team.contains(l.luCode) && today.equals(l.lnxtDate)).count()),
                text(a, R.id.tvTodayLead));
        // Pending = overdue: the next follow-up date has passed.
        assertEquals(String.valueOf(st.leads.stream().filter(l -> team.contains(l.luCode)
                        && !l.lnxtDate.isEmpty() && l.lnxtDate.compareTo(today) < 0).count()),
                text(a, R.id.tvLeadPending));
    }

    private static SelfMainActivity assertOwnDashboard(String code) {
        signIn(code);
        SelfMainActivity a = loaded(Robolectric.buildActivity(SelfMainActivity.class).setup().get());
        assertCounts(a, code);
        Set<String> team = server.state.subtree(code);
        // Only cActive "1" counts as active; any other value, null included, counts as inactive,
        // so the two tiles add up to the client count.
        assertEquals(String.valueOf(server.state.clients.stream()
                .filter(c -> team.contains(c.cuCodeFk) && "1".equals(c.cActive)).count()), text(a, R.id.tvActiveCount));
        assertEquals(String.valueOf(server.state.clients.stream()
                .filter(c -> team.contains(c.cuCodeFk) && !"1".equals(c.cActive)).count()), text(a, R.id.tvInactiveCount));
        // The revenue tile is visible only when the user's revenueStatus is "1", and is otherwise
        // GONE rather than INVISIBLE.
        assertEquals("1".equals(server.state.user(code).revenueStatus) ? View.VISIBLE : View.GONE,
                visibility(a, R.id.llRevenue));
        return a;
    }

    @Test
    public void salesPersonDashboardShowsServerCounts() {
        SelfMainActivity a = assertOwnDashboard("SP01");
        // The bottom tile row is hidden on this user's dashboard.
        assertEquals(View.GONE, visibility(a, R.id.llBottom));
    }

    @Test
    public void branchManagerDashboardShowsServerCountsAndAdminTiles() {
        SelfMainActivity a = assertOwnDashboard("BM01");
        // This user gets the admin tiles, and the lead tile is hidden instead.
        assertEquals(View.VISIBLE, visibility(a, R.id.llAdmin));
        assertEquals(View.GONE, visibility(a, R.id.llLead));
    }

    @Test
    public void userListRowOpensThatUsersDashboard() {
        signIn("BM01");
        // The extras that UserListActivity reads to know whose reports to list and in which role.
        Intent list = new Intent().putExtra("userCode", "BM01").putExtra("ubmFk", "1")
                .putExtra("uroleFk", "1").putExtra("type", "BranchManager");
        UserListActivity users = Robolectric.buildActivity(UserListActivity.class,
                list.setClass(App.instance, UserListActivity.class)).setup().get();
        // findViewHolderForAdapterPosition returns null until the list has laid out, so this waits
        // for the first row to be drawn.
        waitDrawn(() -> users.getRecyclerView().findViewHolderForAdapterPosition(0) != null);
        // The list takes the whole height below the toolbar.
        assertEquals(((View) users.findViewById(R.id.fab).getParent()).getHeight(), users.getRecyclerView().getHeight());
        // The list holds only the direct children of BM01, not the whole subtree.
        assertEquals(server.state.children("BM01").size(), users.getUserList().size());
        String code = users.getUserList().get(0).getUUcode();
        // The code is read before the click, so the opened dashboard can be matched to the row
        // that was tapped.
        users.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.performClick();

        // getNextStartedActivity consumes the intent, and building MainActivity from it means the
        // dashboard reads exactly the extras the row click put in.
        Intent opened = shadowOf(users).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        MainActivity main = loaded(Robolectric.buildActivity(MainActivity.class, opened).setup().get());
        assertEquals(server.state.user(code).uName, text(main, R.id.tvUserName));
        assertCounts(main, code);
    }

    @Test
    public void dateDialogRefusesAnEmptyDate() {
        signIn("SP01");
        shadowOf(App.instance).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        SelfMainActivity a = loaded(Robolectric.buildActivity(SelfMainActivity.class).setup().get());
        // The one-date dialog settles after a few tasks, and its hidden To field takes no room.
        a.findViewById(R.id.llTodayAttendance).performClick();
        Dialog single = ShadowDialog.getLatestDialog();
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // The loop stops after 50 tasks so that a task that keeps posting more cannot hang the
        // test; the assertion below then fails instead.
        for (int i = 0; i < 50 && !main.isIdle(); i++) {
            main.runOneTask();
        }
        assertTrue(main.isIdle());
        View hidden = single.findViewById(R.id.edtToDate);
        // The root is the OK button's grandparent, the dialog's top-level layout.
        ViewGroup root = (ViewGroup) single.findViewById(R.id.btnOk).getParent().getParent();
        // Climbs from the To field to its ancestor that sits directly in that root, so the height
        // checked is the whole To row and not just the text field.
        while (hidden.getParent() != root) {
            hidden = (View) hidden.getParent();
        }
        assertEquals(0, hidden.getHeight());
        single.findViewById(R.id.btnCancel).performClick();

        // The clients tile opens the two-date dialog, where the To field must be visible and take
        // room.
        a.findViewById(R.id.llClients).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextInputEditText from = dialog.findViewById(R.id.edtFromDate);
        TextInputEditText to = dialog.findViewById(R.id.edtToDate);
        // Idling lets layout run, so the height check sees measured views.
        main.idle();
        assertTrue(to.isShown() && to.getHeight() > 0);

        // With only From filled, OK must keep the dialog open, set an error on To and start
        // nothing.
        from.setText("2025-01-01");
        dialog.findViewById(R.id.btnOk).performClick();
        assertTrue(dialog.isShowing());
        assertNotNull(to.getError());
        assertNull(shadowOf(a).getNextStartedActivity());

        // With both dates set, OK starts ClientListActivity and passes the From date as sDate.
        to.setText("2025-01-31");
        dialog.findViewById(R.id.btnOk).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(ClientListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("2025-01-01", started.getStringExtra("sDate"));
    }
}
