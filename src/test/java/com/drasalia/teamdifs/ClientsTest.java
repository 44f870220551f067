/*
 * Robolectric tests for the client screens, run against the test server from SessionTest. They
 * cover paged lists and retrying a failed page, add-client validation and submission, the detail
 * screen's document images, search replacing results, the pull-to-refresh spinner, audio duration
 * display and player release, and count screens that open client lists. Tests needing more than
 * the seeded clients add copies through tenMoreClients and remove them in finally, and the
 * add-client test removes the client it created. teamClients derives expected counts from
 * server.state, so the assertions follow the seeded data rather than fixed numbers.
 */
package com.drasalia.teamdifs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.drasalia.teamdifs.activities.AddClientActivity;
import com.drasalia.teamdifs.activities.ClientDetailActivity;
import com.drasalia.teamdifs.activities.ClientList2Activity;
import com.drasalia.teamdifs.activities.ClientListActivity;
import com.drasalia.teamdifs.activities.CountClient2Activity;
import com.drasalia.teamdifs.activities.CountClientActivity;
import com.drasalia.teamdifs.activities.PlayAudio;
import com.drasalia.teamdifs.activities.SearchActivity;
import com.drasalia.teamdifs.models.Client;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.adapters.CountItemClickListener;
import app.listeners.SearchQueryListener;
import server.State;

/**
 * Issue 7: client list, add client, client detail, search, audio time. Native graphics, as the start
 * command runs, so that images are decoded and drawn for real.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClientsTest extends SessionTest {

    /**
     * An explicit intent for the given screen on the test application; CountsTest reuses it
     * through a static import.
     */
    static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** Ten more active clients of SP01, copies of the first seeded one; the caller removes them. */
    private static List<State.Client> tenMoreClients() {
        // A JSON round trip turns each entry into a deep copy of the first seeded client, so
        // setting cId, ccCode and cMob leaves the seed untouched, while every other field,
        // including owner and active status, is copied unchanged.
        Gson gson = new Gson();
        State.Client seed = server.state.clients.get(0);
        List<State.Client> added = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            State.Client c = gson.fromJson(gson.toJson(seed), State.Client.class);
            c.cId = String.valueOf(100 + i);
            c.ccCode = "PG" + i;
            // Mobiles run from 9000000010 to 9000000019; for example, i = 3 gives "90000000" plus
            // "13".
            c.cMob = "90000000" + (10 + i);
            added.add(c);
        }
        server.state.clients.addAll(added);
        return added;
    }

    /**
     * allItemLoaded stays false after the first full page of ten and must turn true once the page
     * of two arrives, since that page is shorter than ten.
     */
    @Test
    public void clientListPagingStopsAfterShortPage() {
        signIn("SP01");
        List<State.Client> added = tenMoreClients();
        try {
            // SP01 owns 2 seeded clients + 10 added: a full page, then a page of 2.
            ClientListActivity list = Robolectric.buildActivity(ClientListActivity.class, intent(ClientListActivity.class)
                    .putExtra("userCode", "SP01").putExtra("type", "loginUser")
                    .putExtra("ubmFk", "1").putExtra("uroleFk", "5")).setup().get();
            waitFor(() -> list.getClientList().size() == 10);
            assertFalse(list.getAllItemLoaded());
            // Calls the static loader directly with "next" instead of scrolling to the end of the
            // list.
            ClientListActivity.loadClientsIfOnline(list, "next", 0);
            waitFor(() -> list.getClientList().size() == 12);
            assertTrue(list.getAllItemLoaded());
        } finally {
            server.state.clients.removeAll(added);
        }
    }

    /**
     * DL01's active list across the team fills a first page of ten; a loadMore made with the
     * network down fails, and the repeated call must still reach the full count teamClients gives
     * for status "1".
     */
    @Test
    public void activeClientListAsksAgainForAPageThatFailed() {
        signIn("DL01");
        List<State.Client> added = tenMoreClients();
        try {
            ClientList2Activity list = Robolectric.buildActivity(ClientList2Activity.class, intent(ClientList2Activity.class)
                    .putExtra("userCode", "DL01").putExtra("ubmFk", "1").putExtra("uroleFk", "2").putExtra("status", "1")).setup().get();
            waitFor(() -> list.getClientList().size() == 10);
            withNetworkDown(() -> list.checkNetwork("loadMore", 0));
            list.checkNetwork("loadMore", 0);
            waitFor(() -> list.getClientList().size() == teamClients("DL01", "1"));
        } finally {
            server.state.clients.removeAll(added);
        }
    }

    /**
     * Only the name is filled before saving, so the screen must flag one empty field and add no
     * client.
     */
    @Test
    public void addClientValidationStopsAtFirstEmptyField() {
        signIn("SP01");
        int before = server.state.clients.size();
        AddClientActivity add = Robolectric.buildActivity(AddClientActivity.class).setup().get();
        ((TextView) add.findViewById(R.id.edtName)).setText("New Farm");
        add.findViewById(R.id.btnSave).performClick();
        // Idles the main looper so the work posted by the click finishes before the error states
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The mobile is the first empty field in the code's order; the email after it is not checked.
        assertNotNull(((TextView) add.findViewById(R.id.edtMob)).getError());
        assertNull(((TextView) add.findViewById(R.id.edtEmail)).getError());
        assertEquals(before, server.state.clients.size());
    }

    @Test
    public void clientDetailShowsTheClient() {
        signIn("SP01");
        ClientDetailActivity detail = Robolectric.buildActivity(ClientDetailActivity.class, intent(ClientDetailActivity.class)
                .putExtra("cId", "1").putExtra("ccCode", "CC1001")
                .putExtra("userCode", "SP01").putExtra("ubmFk", "1")).setup().get();
        TextView name = detail.findViewById(R.id.cName);
        // Awaited, because the name arrives from the server after setup.
        waitFor(() -> "Green Valley Farms".contentEquals(name.getText()));
        assertEquals("CC1001", ((TextView) detail.findViewById(R.id.ccCode)).getText().toString());
        // Each document thumbnail is the server's picture, not the placeholder.
        String[][] documents = {{"imgPan", "c1_pan.png"}, {"imgFrontAdhar", "c1_fadhar.png"}, {"imgBackAdhar", "c1_badhar.png"}};
        for (String[] d : documents) {
            // Each ImageView id is looked up by the name in the table above.
            ImageView image = detail.findViewById(detail.getResources().getIdentifier(d[0], "id", detail.getPackageName()));
            byte[] stored = server.state.files.get("/upload/client/Document/" + d[1]);
            // The expected colour is the top-left pixel of the server's own stored PNG, decoded
            // here; this decoding needs the native graphics mode set on the class.
            int colour = BitmapFactory.decodeByteArray(stored, 0, stored.length).getPixel(0, 0);
            waitFor(() -> image.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0) == colour);
        }
    }

    /**
     * After typing "Green" and then "Lakeside", the list must hold exactly Lakeside Agro with no
     * Green Valley Farms row, so the second query's results replace the first's instead of being
     * appended.
     */
    @Test
    public void searchWithAnotherQueryReplacesTheList() {
        signIn("BM01");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent(SearchActivity.class)
                .putExtra("userCode", "BM01").putExtra("ubmFk", "1").putExtra("uroleFk", "1")).setup().get();
        // The listener is built straight over the activity, so no SearchView widget is needed to
        // send queries.
        SearchQueryListener query = new SearchQueryListener(search);
        query.onQueryTextChange("Green");
        waitFor(() -> search.getClientList().size() == 1);
        query.onQueryTextChange("Lakeside");
        waitFor(() -> search.getClientList().size() == 1
                && "Lakeside Agro".equals(search.getClientList().get(0).getCName()));
        for (Client c : search.getClientList()) assertFalse("Green Valley Farms".equals(c.getCName()));
    }

    @Test
    public void pullingSearchWithoutAQueryStopsTheSpinner() {
        signIn("BM01");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent(SearchActivity.class)
                .putExtra("userCode", "BM01").putExtra("ubmFk", "1").putExtra("uroleFk", "1")).setup().get();
        SwipeRefreshLayout pull = search.findViewById(R.id.container);
        pull.setRefreshing(true); // as the pull gesture leaves it
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(pull, "mListener")).onRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(pull.isRefreshing());
    }

    @Test
    public void audioPlaysTheServersFileAndShowsMinutesAndPaddedSeconds() {
        DataSource served = DataSource.toDataSource("http://127.0.0.1:" + server.port() + "/upload/client/Document/c1_audio.wav");
        ShadowMediaPlayer.addMediaInfo(served, new ShadowMediaPlayer.MediaInfo(125_000, 0));
        ActivityController<PlayAudio> screen = Robolectric.buildActivity(PlayAudio.class, intent(PlayAudio.class)
                .putExtra("playAudioUrl", "c1_audio.wav")).setup();
        PlayAudio audio = screen.get();
        shadowOf(Looper.getMainLooper()).idle();
        MediaPlayer player = audio.getMediaPlayer();
        // The data source must equal the served URL, which shows the screen combines the server
        // address with the playAudioUrl file name.
        assertEquals(served, shadowOf(player).getDataSource());
        // 125 000 ms is 2 minutes and 5 seconds, shown as 2:05 with the seconds padded to two
        // digits.
        assertEquals("2:05", ((TextView) audio.findViewById(R.id.txtEndTime)).getText().toString());
        // Left by Home, then ended by the system: the player goes with the screen.
        screen.pause().stop().destroy();
        // The END state shows the player was released when the activity was destroyed.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    /** Clients of code's team (code and everyone below) with the given status. */
    static long teamClients(String code, String status) {
        // Counts clients whose owner code is in code's subtree and whose cActive equals status;
        // for example, teamClients("DL01", "1") gives the expected size of DL01's active list.
        return server.state.clients.stream()
                .filter(c -> server.state.subtree(code).contains(c.cuCodeFk) && status.equals(c.cActive)).count();
    }

    /**
     * Fills all seven text fields, picks the PAN image through the gallery flow, sets both Aadhaar
     * files directly and saves; the screen must finish and the server must then hold one new
     * client owned by SP01.
     */
    @Test
    public void addClientSendsTheClientAndGoesBack() throws Exception {
        signIn("SP01");
        int before = server.state.clients.size();
        AddClientActivity add = Robolectric.buildActivity(AddClientActivity.class).setup().get();
        String[][] fields = {{"edtName", "New Farm"}, {"edtMob", "9876500011"}, {"edtEmail", "farm@example.com"},
                {"edtCCode", "CC2001"}, {"edtPanNo", "ABCDE1234F"}, {"edtAadharNo", "123412341234"}, {"edtAod", "2026-12-01"}};
        for (String[] f : fields) {
            ((TextView) add.findViewById(add.getResources().getIdentifier(f[0], "id", add.getPackageName()))).setText(f[1]);
        }
        // The PAN photo as a user picks it; the picked image shows in place of the placeholder.
        ImageView pan = add.findViewById(R.id.ivPAN);
        Drawable placeholder = pan.getDrawable();
        pickGalleryPhoto(add, pan);
        waitFor(() -> add.getPanImgFile() != null);
        assertNotSame(placeholder, pan.getDrawable());
        // The Aadhaar files are set through setters rather than the picker, so only the PAN goes
        // through the gallery flow.
        File photo = File.createTempFile("doc", ".jpg");
        Files.write(photo.toPath(), new byte[] {1, 2, 3});
        add.setFAadharImgFile(photo);
        add.setBAadharImgFile(photo);
        add.findViewById(R.id.btnSave).performClick();
        waitFor(add::isFinishing);
        assertEquals(before + 1, server.state.clients.size());
        // remove(before) takes the client at the old list size, the last one appended, which both
        // checks the new client and restores the list for later tests.
        State.Client added = server.state.clients.remove(before);
        assertEquals("New Farm", added.cName);
        assertEquals("SP01", added.cuCodeFk);
    }

    /**
     * BM01's active counts must list DL01 first with a total equal to teamClients("DL01", "1");
     * clicking that row must open ClientList2Activity, which must then list only active clients of
     * DL01's team.
     */
    @Test
    public void activeClientsByTeamOpenThatUsersActiveList() {
        signIn("BM01");
        CountClient2Activity counts = Robolectric.buildActivity(CountClient2Activity.class, intent(CountClient2Activity.class)
                .putExtra("userCode", "BM01").putExtra("ubmFk", "1").putExtra("uroleFk", "1").putExtra("type", "loginUser")
                .putExtra("cType", "client").putExtra("status", "1").putExtra("catType", "BranchManager")).setup().get();
        waitFor(() -> counts.getUserList().size() == 2);
        assertEquals("DL01", counts.getUserList().get(0).getUUcode());
        assertEquals(String.valueOf(teamClients("DL01", "1")), counts.getUserList().get(0).getTotal());

        // The listener is built with the adapter and the indexes (0, 0) and clicked on the
        // recycler, rather than on a laid-out row.
        new CountItemClickListener(counts.getAdapter(), 0, 0).onClick(counts.findViewById(R.id.rec_recycler));
        Intent next = shadowOf(counts).getNextStartedActivity();
        assertEquals(ClientList2Activity.class.getName(), next.getComponent().getClassName());
        // The intent the count screen started is used to build the list activity, so the test
        // exercises the extras that screen actually sends.
        ClientList2Activity list = Robolectric.buildActivity(ClientList2Activity.class, next).setup().get();
        waitFor(() -> list.getClientList().size() == teamClients("DL01", "1"));
        for (Client c : list.getClientList()) assertEquals("1", c.getCActive());
    }

    /**
     * TL01's counts list SP01 first; a listener built with the indexes (0, 1) must open
     * ClientListActivity for SP01.
     */
    @Test
    public void clientCountsOpenTheClientListAtSalesPerson() {
        signIn("TL01");
        CountClientActivity counts = Robolectric.buildActivity(CountClientActivity.class, intent(CountClientActivity.class)
                .putExtra("userCode", "TL01").putExtra("ubmFk", "1").putExtra("uroleFk", "4").putExtra("type", "loginUser")
                .putExtra("cType", "client").putExtra("sDate", "").putExtra("eDate", "")).setup().get();
        waitFor(() -> counts.getUserList().size() == 2);
        assertEquals("SP01", counts.getUserList().get(0).getUUcode());

        new CountItemClickListener(counts.getAdapter(), 0, 1).onClick(counts.findViewById(R.id.rec_recycler));
        Intent next = shadowOf(counts).getNextStartedActivity();
        assertEquals(ClientListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("SP01", next.getStringExtra("userCode"));
    }
}
