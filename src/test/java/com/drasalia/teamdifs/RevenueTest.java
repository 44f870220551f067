package com.drasalia.teamdifs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.drasalia.teamdifs.activities.CountRevenueActivity;
import com.drasalia.teamdifs.activities.IncentiveListActivity;
import com.drasalia.teamdifs.activities.RevenueClientListActivity;
import com.drasalia.teamdifs.models.Client;
import com.drasalia.teamdifs.models.Incentive;
import com.drasalia.teamdifs.models.UserCounts;

import org.junit.Test;

import api.ApiClient;
import api.ApiService;
import app.adapters.CountItemClickListener;
import app.listeners.IncentiveListCallback;
import params.RequestParams;
import retrofit2.Call;
import retrofit2.Response;
import org.robolectric.Robolectric;

import java.time.LocalDate;
import java.util.Set;

import server.State;

public class RevenueTest extends SessionTest {
    /**
     * Computed once when the class loads: ten days before today and today, in LocalDate's ISO
     * form, so every test and its expected sums use the same range.
     */
    private static final String FROM = LocalDate.now().minusDays(10).toString();
    private static final String TO = LocalDate.now().toString();

    /**
     * Builds the intent a revenue screen expects for code as the logged-in user, copying ubmFk and
     * uroleFk from that user's server record, so server.state.user must know code.
     */
    private static Intent forUser(String code, Class<?> screen) {
        State.User u = server.state.user(code);
        return new Intent(App.instance, screen).putExtra("userCode", code).putExtra("ubmFk", u.ubmFk)
                .putExtra("uroleFk", u.uroleFk).putExtra("cType", "client").putExtra("type", "loginUser")
                .putExtra("sDate", FROM).putExtra("eDate", TO);
    }

    /**
     * Expected revenue for code: the sum of revenue(from, to) over every client whose cuCodeFk is
     * in code's subtree in server.state.
     */
    private static double revenue(String code, String from, String to) {
        Set<String> team = server.state.subtree(code);
        return server.state.clients.stream().filter(c -> team.contains(c.cuCodeFk))
                .mapToDouble(c -> c.revenue(from, to)).sum();
    }

    @Test
    public void revenueTotalsRespectTheDateRange() {
        signIn("BM01");
        CountRevenueActivity a = Robolectric.buildActivity(CountRevenueActivity.class,
                forUser("BM01", CountRevenueActivity.class)).setup().get();
        waitFor(() -> a.isDataLoaded);
        // One row for each direct child of BM01 in the server's hierarchy.
        assertEquals(server.state.children("BM01").size(), a.userList.size());
        UserCounts dealer = a.userList.get(0);
        // The row's total arrives as a string; once parsed, it must match the recomputed subtree
        // revenue to within 0.001, which allows for floating-point sums.
        assertEquals(revenue(dealer.getUUcode(), FROM, TO), Double.parseDouble(dealer.getTotal()), 0.001);
        // The check above proves the range was applied only if the sum for empty from and to
        // strings differs from the in-range sum.
        assertNotEquals(revenue(dealer.getUUcode(), "", ""), Double.parseDouble(dealer.getTotal()), 0.001);
        // A dealer's row opens the same screen for that dealer, with the same range.
        new CountItemClickListener(a.adapter, 0, 2).onClick(null);
        // Robolectric records started intents instead of launching them; this takes the one the
        // row click produced.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CountRevenueActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(dealer.getUUcode(), next.getStringExtra("userCode"));
        assertEquals(FROM, next.getStringExtra("sDate"));
    }

    @Test
    public void revenueClientListShowsClientsWithRevenueInRangeAndStopsOnAShortPage() {
        signIn("SP01");
        RevenueClientListActivity a = Robolectric.buildActivity(RevenueClientListActivity.class,
                forUser("SP01", RevenueClientListActivity.class)).setup().get();
        waitFor(() -> a.isDataLoaded);
        // Expected rows: SP01's own clients by cuCodeFk that have positive revenue in the range,
        // so clients with no revenue in the range are left out.
        long expected = server.state.clients.stream()
                .filter(c -> c.cuCodeFk.equals("SP01") && c.revenue(FROM, TO) > 0).count();
        assertEquals(expected, a.clientList.size());
        for (Client c : a.clientList) assertEquals("SP01", c.getUUcode());
        // allItemLoaded being set after the first reply means the screen asks for no further page.
        assertTrue(a.allItemLoaded);
    }

    @Test
    public void incentivesPageUntilAShortPage() {
        // Twelve extra incentives for SP02: ids 100 to 111, amounts 1000 to 1011, and quarters
        // cycling Q1 to Q4. For example, i = 11 gives amount 1011 and Q4 2024.
        for (int i = 0; i < 12; i++) {
            State.Incentive in = new State.Incentive();
            in.iId = String.valueOf(100 + i);
            in.iuCodeFk = "SP02";
            in.iAmount = String.valueOf(1000 + i);
            in.iQuarter = "Q" + (i % 4 + 1) + " 2024";
            in.icDate = TO;
            server.state.incentives.add(in);
        }
        // Counted after the additions, so it also includes any incentives SP02 already had in the
        // seeded state.
        long all = server.state.incentives.stream().filter(i -> i.iuCodeFk.equals("SP02")).count();
        signIn("SP02");
        IncentiveListActivity a = Robolectric.buildActivity(IncentiveListActivity.class,
                new Intent(App.instance, IncentiveListActivity.class).putExtra("userCode", "SP02")).setup().get();
        waitFor(() -> a.isDataLoaded);
        // The first page holds 10 rows, and allItemLoaded stays false after it.
        assertEquals(10, a.incentiveList.size());
        assertTrue(!a.allItemLoaded);
        // Row 0 must be the entry added last, i = 11.
        Incentive newest = a.incentiveList.get(0);
        assertEquals("1011", newest.getIAmount());
        assertEquals("Q4 2024", newest.getIQuarter());

        // The second page fails once; the next scroll asks for that page again.
        withNetworkDown(() -> a.checkNetwork("loadMore", 0));
        // The retry uses the same arguments as the failed call. The list must then reach every
        // incentive counted in all before waitFor's 10-second limit.
        a.checkNetwork("loadMore", 0);
        waitFor(() -> a.incentiveList.size() == all);
        assertTrue(a.allItemLoaded);
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void anEmptyIncentiveReplyKeepsTheList() {
        signIn("SP01");
        IncentiveListActivity a = Robolectric.buildActivity(IncentiveListActivity.class,
                new Intent(App.instance, IncentiveListActivity.class).putExtra("userCode", "SP01")).setup().get();
        waitFor(() -> a.isDataLoaded);
        int shown = a.incentiveList.size();
        // Retrofit only builds the call here. It is never executed, only handed to onResponse.
        Call call = ApiClient.getClient().create(ApiService.class).getIncentive(new RequestParams());
        new IncentiveListCallback(a, "loadMore").onResponse(call, Response.success(null)); // 204 No Content
        // A success reply with a null body must leave the rows already shown.
        assertEquals(shown, a.incentiveList.size());
    }
}
