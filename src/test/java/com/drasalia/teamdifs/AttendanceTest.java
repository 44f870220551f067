/*
 * Robolectric tests that drive the attendance screens against the test server from ServerTest.
 * They cover a GPS-plus-QR punch refused or accepted by distance, the date filter, team summaries
 * with drill-down, rejection, the reporting hierarchy, one user's range, row rebinding, rotation
 * and a retried page. Each test logs in by writing a user's fields into App, builds the activity
 * with Robolectric, then uses waitFor to let asynchronous responses land before asserting on the
 * activity's lists or on server.state. Because tests change server.state.attendance, resetServer
 * reloads it before each test, and the hierarchy test removes the users it adds in a finally
 * block.
 */
package com.drasalia.teamdifs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.ContextThemeWrapper;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.drasalia.teamdifs.activities.AtdListActivity;
import com.drasalia.teamdifs.activities.AtdTabActivity;
import com.drasalia.teamdifs.activities.AtdUserListActivity;
import com.drasalia.teamdifs.activities.AtdViewTabActivity;
import com.drasalia.teamdifs.activities.AtdViewUserListActivity;
import com.drasalia.teamdifs.models.Attendance;
import com.drasalia.teamdifs.models.AttendanceCount;
import com.drasalia.teamdifs.models.User;
import com.drasalia.teamdifs.utils.imagepicker.models.FileData;
import com.drasalia.teamdifs.utils.scanner.CustomScannerActivity;
import com.google.gson.Gson;
import com.google.zxing.client.android.Intents;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import app.adapters.AttendanceListAdapter;
import app.attendance.AttendanceFragment;
import app.attendance.AttendanceFragment2;
import app.imagepicker.FilePickerDialog;
import server.State;

/** Issue 6: marking, history, team summary, approval, hierarchy and one user's range. */
public class AttendanceTest extends ServerTest {
    /**
     * Today's date in yyyy-MM-dd form, the same form the date extras and the server.state.punch
     * lookups use; it is computed once when the class loads.
     */
    private static final String TODAY = LocalDate.now().toString();

    /**
     * Runs before every test, so a punch added by the marking test or a status changed by the
     * rejection test cannot shift later counts such as the three rows in the date-filter test; it
     * clears and refills the same list rather than replacing it.
     */
    @Before
    public void resetServer() {
        server.state.attendance.clear();
        server.state.attendance.addAll(State.load().attendance);
    }

    /**
     * Signs in without the UI: it gives the server's user the token "token-" plus its code, then
     * copies that token with the user's mobile, id, branch and role into the App singleton, so the
     * screens' requests carry the token the server record now holds.
     */
    private static void login(String code) {
        State.User u = server.state.user(code);
        u.uToken = "token-" + code;
        App app = App.getInstance();
        app.userCode = code;
        app.userToken = u.uToken;
        app.userMobile = u.uMob;
        app.userId = u.uId;
        app.userBranch = u.ubmFk;
        app.userRole = u.uroleFk;
    }

    /**
     * Builds an intent for a team screen about userCode, always in branch "1" and with the given
     * role key; callers add their own date extras.
     */
    private static Intent team(Class<?> screen, String userCode, String role) {
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("userCode", userCode).putExtra("ubmFk", "1").putExtra("uroleFk", role);
    }

    /** Morning punch: GPS fix at lat/lng, the location dialog, then the office code arrives as the scanner's result. */
    private static AtdListActivity scanAt(double lat, double lng, String qr) {
        // Permissions and the camera feature are granted before the activity is built, so the scan
        // flow does not stop at a permission request.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        // GPS is enabled and one fix stamped with the current time is pushed, so the activity
        // reads this exact position when it checks distance.
        LocationManager lm = app.getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);

        // setup() takes the activity through create, start and resume; the scan button is clicked
        // only after that.
        AtdListActivity activity = Robolectric.buildActivity(AtdListActivity.class).setup().get();
        ShadowActivity screen = shadowOf(activity);
        activity.findViewById(R.id.scan_loc).performClick();
        // Polled, because the scanner is started only after the asynchronous location step.
        waitFor(() -> screen.peekNextStartedActivityForResult() != null);
        Intent scan = screen.getNextStartedActivityForResult().intent;
        assertEquals(CustomScannerActivity.class.getName(), scan.getComponent().getClassName());
        // Hands qr back as the scanner's RESULT extra with RESULT_OK, which is how the activity
        // receives the office code; the distance check and any upload follow from this result.
        screen.receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, qr));
        return activity;
    }

    /**
     * The refusal is visible only as a toast, so the test also asserts that no punch for AS01
     * exists today, which shows that nothing was stored on the server.
     */
    @Test
    public void markingTooFarFromTheOfficeIsRefused() {
        login("AS01");
        scanAt(18.6000, 73.8100, "OFFICE-FO-002"); // about 5 km from the Field Office (radius 50 m)
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().contains("away from center point"));
        assertNull(server.state.punch("AS01", TODAY));
    }

    /**
     * Near the office the activity opens the BottomSheetFilePicker; the test skips the camera by
     * handing a temp file straight to the picker's listener under the "photo" key.
     */
    @Test
    public void markingNearTheOfficeSendsThePhotoAndListsThePunch() throws Exception {
        login("AS01");
        AtdListActivity activity = scanAt(18.5590, 73.7868, "OFFICE-FO-002");
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("BottomSheetFilePicker") != null);
        FilePickerDialog picker = (FilePickerDialog) activity.getSupportFragmentManager().findFragmentByTag("BottomSheetFilePicker");
        File photo = File.createTempFile("selfie", ".jpg");
        // 0xFF 0xD8 is the JPEG start-of-image marker; the three bytes after it are filler, enough
        // to upload but not a decodable image.
        Files.write(photo.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        ArrayList<FileData> files = new ArrayList<>();
        files.add(new FileData(Uri.fromFile(photo), photo.getPath(), photo, photo.getName(), "image/jpeg", 5.0));
        picker.getListener().handlePickedFiles("photo", files);

        // Both conditions are awaited because the server record and the activity's list update at
        // different moments.
        waitFor(() -> server.state.punch("AS01", TODAY) != null && activity.atdList.size() == 1);
        State.Punch punch = server.state.punch("AS01", TODAY);
        // A new morning punch is stored with atdInStatus "0", and its image name must resolve to a
        // stored file under /upload/attendance/AS01/.
        assertEquals("0", punch.atdInStatus);
        assertNotNull(server.state.files.get("/upload/attendance/AS01/" + punch.atdInImage));
    }

    /**
     * SP01's default list holds one punch; filtering from two days back to today must show three,
     * and the unchanged server count shows that searching creates no punch.
     */
    @Test
    public void dateFilterListsTheRangeWithoutAddingAPunch() {
        login("SP01");
        // Counted before the activity loads, so a punch created while listing or filtering would
        // show up in the final comparison.
        int punches = server.state.attendance.size();
        AtdListActivity activity = Robolectric.buildActivity(AtdListActivity.class).setup().get();
        waitFor(() -> activity.adapter != null);
        assertEquals(1, activity.atdList.size()); // today .. today+30

        shadowOf(activity).clickMenuItem(R.id.action_search);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtFromDate)).setText(LocalDate.now().minusDays(2).toString());
        ((EditText) dialog.findViewById(R.id.edtToDate)).setText(TODAY);
        // The EditTexts were filled with LocalDate.toString values, the yyyy-MM-dd form the dialog
        // reads on submit.
        dialog.findViewById(R.id.btnDialogSubmit).performClick();
        waitFor(() -> activity.atdList.size() == 3);
        assertEquals(punches, server.state.attendance.size());
    }

    /**
     * As AS01, TL01's team summary lists two members with SP01 first and one morning punch
     * pending; tapping that row's morningBt2 must open AtdTabActivity for SP01.
     */
    @Test
    public void teamSummaryCountsPendingPunchesAndDrillsDown() {
        login("AS01");
        AtdUserListActivity activity = Robolectric.buildActivity(AtdUserListActivity.class,
                team(AtdUserListActivity.class, "TL01", "4").putExtra("sDate", TODAY).putExtra("eDate", "")).setup().get();
        waitFor(() -> activity.getUserList().size() == 2);
        AttendanceCount sp01 = activity.getUserList().get(0);
        assertEquals("SP01", sp01.getUUcode());
        assertEquals("1", sp01.getMorningPending());

        // The RecyclerView is measured and laid out by hand, because
        // findViewHolderForAdapterPosition returns null until rows have been laid out.
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.morningBt2).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AtdTabActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("SP01", next.getStringExtra("userCode"));
    }

    /**
     * TL01 opens SP02's tabs for today, where the pendingMorning tab holds attendance id "4".
     * Pressing secondaryBtn on that row must set the stored morning status to "2" and drop the
     * row, while the evening status stays "0", so the action touches only the morning half.
     */
    @Test
    public void rejectingAPunchChangesItsStatusAndLeavesThePendingTab() {
        login("TL01");
        AtdTabActivity activity = Robolectric.buildActivity(AtdTabActivity.class,
                team(AtdTabActivity.class, "SP02", "5").putExtra("atdStDate", TODAY).putExtra("atdEndDate", TODAY)).setup().get();
        // Tabs are found by their status string through fragment(), not by position, so tab order
        // does not matter.
        AttendanceFragment morning = (AttendanceFragment) fragment(activity.getSupportFragmentManager().getFragments(), "pendingMorning");
        waitFor(() -> morning.getAttendanceItems().size() == 1);
        assertEquals("4", morning.getAttendanceItems().get(0).getAtdId());

        // The same manual measure and layout as in the summary test, so the row's view holder
        // exists.
        RecyclerView list = morning.getRecycler();
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.secondaryBtn).performClick();
        waitFor(() -> "2".equals(server.state.punch("SP02", TODAY).atdInStatus) && morning.getAttendanceItems().isEmpty());
        assertEquals("0", server.state.punch("SP02", TODAY).atdOutStatus);
    }

    /**
     * DL01 viewing AS01's hierarchy must see exactly TL01 and TL02, in that order, because the
     * list comparison checks order.
     */
    @Test
    public void hierarchyListsTheDirectSubordinates() {
        login("DL01");
        AtdViewUserListActivity activity = Robolectric.buildActivity(AtdViewUserListActivity.class,
                team(AtdViewUserListActivity.class, "AS01", "3").putExtra("sDate", TODAY).putExtra("eDate", TODAY)).setup().get();
        waitFor(() -> activity.getUserList().size() == 2);
        List<String> codes = new ArrayList<>();
        for (User u : activity.getUserList()) codes.add(u.getUUcode());
        assertEquals(List.of("TL01", "TL02"), codes);
    }

    /**
     * For SP01 over the last three days, the pending tab shows one punch, and after moving to tab
     * 1 the all tab shows the same three days the date-filter test lists.
     */
    @Test
    public void oneUsersRangeShowsPendingThenAll() {
        login("TL01");
        AtdViewTabActivity activity = Robolectric.buildActivity(AtdViewTabActivity.class,
                team(AtdViewTabActivity.class, "SP01", "5").putExtra("atdStDate", LocalDate.now().minusDays(2).toString())
                        .putExtra("atdEndDate", TODAY)).setup().get();
        List<Fragment> tabs = activity.getSupportFragmentManager().getFragments();
        AttendanceFragment2 pending = (AttendanceFragment2) fragment(tabs, "pending");
        // isLoaded is awaited rather than a size, so a short or empty result still ends the wait
        // and the exact count is asserted afterwards.
        waitFor(() -> pending.isLoaded());
        assertEquals(1, pending.getAttendanceList().size());

        AtdViewTabActivity.Companion.selectViewPagerItem(activity, 1);
        // The fragment list is read again after the switch instead of reusing tabs, which was
        // taken before it.
        AttendanceFragment2 all = (AttendanceFragment2) fragment(activity.getSupportFragmentManager().getFragments(), "all");
        waitFor(() -> all.isLoaded());
        assertEquals(3, all.getAttendanceList().size());
    }

    /**
     * One row is bound twice, the way a RecyclerView recycles it. First a day with out status "2"
     * shows Reject; then a day with status "0" and only an in status must show Pending and clear
     * the out text to "" rather than keep the Reject left from the first bind.
     */
    @Test
    public void aReusedRowShowsNoOutStatusForAMorningOnlyDay() {
        Gson gson = new Gson();
        List<Attendance> days = List.of(
                gson.fromJson("{\"atdStatus\":\"0.5\",\"atdInStatus\":\"1\",\"atdOutStatus\":\"2\"}", Attendance.class),
                gson.fromJson("{\"atdStatus\":\"0\",\"atdInStatus\":\"0\"}", Attendance.class));
        AttendanceListAdapter adapter = new AttendanceListAdapter(days);
        // The theme wrapper lets the row layout resolve theme attributes when it is inflated
        // outside an activity.
        FrameLayout parent = new FrameLayout(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        // One holder is created and then bound to both positions, as happens to a recycled row.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0));
        adapter.onBindViewHolder(row, 0);
        TextView out = row.itemView.findViewById(R.id.tv_out_status);
        assertEquals("Reject", out.getText().toString());
        adapter.onBindViewHolder(row, 1);
        assertEquals("Pending", ((TextView) row.itemView.findViewById(R.id.tv_in_status)).getText().toString());
        assertEquals("", out.getText().toString());
    }

    /**
     * recreate() rebuilds each activity as on rotation; afterwards the team tab must still load
     * SP02's punch with today as its to-date, and the range screen's pending tab must still show
     * one punch, so both screens' date filters survive recreation.
     */
    @Test
    public void teamTabsKeepTheirFiltersThroughARotation() {
        login("TL01");
        ActivityController<AtdTabActivity> tabs = Robolectric.buildActivity(AtdTabActivity.class,
                team(AtdTabActivity.class, "SP02", "5").putExtra("atdStDate", TODAY).putExtra("atdEndDate", TODAY)).setup();
        tabs.recreate();
        // The fragment is fetched through tabs.get() after recreate, because the controller then
        // holds the new activity instance.
        AttendanceFragment morning = (AttendanceFragment) fragment(tabs.get().getSupportFragmentManager().getFragments(), "pendingMorning");
        waitFor(() -> morning.getAttendanceItems().size() == 1);
        assertEquals(TODAY, morning.getToDate());

        ActivityController<AtdViewTabActivity> range = Robolectric.buildActivity(AtdViewTabActivity.class,
                team(AtdViewTabActivity.class, "SP01", "5").putExtra("atdStDate", LocalDate.now().minusDays(2).toString())
                        .putExtra("atdEndDate", TODAY)).setup();
        range.recreate();
        AttendanceFragment2 pending = (AttendanceFragment2) fragment(range.get().getSupportFragmentManager().getFragments(), "pending");
        waitFor(() -> pending.isLoaded());
        assertEquals(1, pending.getAttendanceList().size());
    }

    /**
     * Ten team leaders are added under AS01, making twelve with TL01 and TL02. The first page
     * fills with ten, a loadMore attempt made while the network is down fails, and the same call
     * repeated with the network up must still fetch the remaining two, so the failed page is asked
     * for again rather than skipped.
     */
    @Test
    public void hierarchyAsksAgainForAPageThatFailed() {
        List<State.User> added = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            State.User u = new State.User();
            u.uId = String.valueOf(100 + i);
            u.uUcode = "TLP" + i;
            u.uName = "Team Leader " + i;
            u.uroleFk = "4";
            u.ubmFk = "1";
            u.uActive = "1";
            u.parent = "AS01";
            added.add(u);
        }
        // The added users are removed in finally, so a failed assertion does not leave them for
        // other tests; resetServer restores attendance only.
        server.state.users.addAll(added);
        try {
            login("DL01");
            AtdViewUserListActivity activity = Robolectric.buildActivity(AtdViewUserListActivity.class,
                    team(AtdViewUserListActivity.class, "AS01", "3").putExtra("sDate", TODAY).putExtra("eDate", TODAY)).setup().get();
            waitFor(() -> activity.getUserList().size() == 10);
            withNetworkDown(() -> activity.checkNetwork("loadMore", 0));
            activity.checkNetwork("loadMore", 0);
            waitFor(() -> activity.getUserList().size() == 12);
        } finally {
            server.state.users.removeAll(added);
        }
    }

    /**
     * Returns the first AttendanceFragment or AttendanceFragment2 whose status equals the given
     * one; a missing tab fails the test with an error naming it instead of returning null.
     */
    private static Fragment fragment(List<Fragment> fragments, String status) {
        for (Fragment f : fragments) {
            if (f instanceof AttendanceFragment && status.equals(((AttendanceFragment) f).getStatus())) return f;
            if (f instanceof AttendanceFragment2 && status.equals(((AttendanceFragment2) f).getStatus())) return f;
        }
        throw new AssertionError("no tab " + status);
    }
}
