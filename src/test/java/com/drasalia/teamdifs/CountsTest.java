/*
 * One Robolectric test of the pending-lead count screen: BM01 sees one row each for DL01 and DL02,
 * with totals "2" and "0", and clicking DL01's row starts another CountLeadActivity for DL01 that
 * keeps the Pending type. It borrows the intent helper from ClientsTest and signIn from
 * SessionTest through static imports.
 */
package com.drasalia.teamdifs;

import static com.drasalia.teamdifs.ClientsTest.intent;
import static com.drasalia.teamdifs.SessionTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.drasalia.teamdifs.activities.CountLeadActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.adapters.CountItemClickListener;

/** Lead counts: one row per direct subordinate, totalled over its team; a row drills down one role. */
public class CountsTest extends ServerTest {

    @Test
    public void pendingLeadCountsByDirectSubordinateAndDrillDown() {
        signIn("BM01");
        CountLeadActivity counts = Robolectric.buildActivity(CountLeadActivity.class, intent(CountLeadActivity.class)
                .putExtra("userCode", "BM01").putExtra("ubmFk", "1").putExtra("uroleFk", "1")
                .putExtra("type", "loginUser").putExtra("cType", "Pending")).setup().get();
        waitFor(() -> counts.userList.size() == 2);
        // DL01's team holds the two overdue leads (SP01's LD1003, SP02's LD1005); DL02's none.
        assertEquals("DL01", counts.userList.get(0).getUUcode());
        assertEquals("2", counts.userList.get(0).getTotal());
        assertEquals("0", counts.userList.get(1).getTotal());

        // The listener is built with the adapter and the indexes (0, 1) and clicked on the
        // recycler; the started intent must target the same screen, one level down, for DL01.
        new CountItemClickListener(counts.adapter, 0, 1).onClick(counts.findViewById(R.id.recycler_view));
        Intent next = shadowOf(counts).getNextStartedActivity();
        assertEquals(CountLeadActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("DL01", next.getStringExtra("userCode"));
        assertEquals("Pending", next.getStringExtra("cType"));
    }
}
