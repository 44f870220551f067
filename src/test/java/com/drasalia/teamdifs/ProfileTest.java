/*
 * Tests the profile, photo upload, full image, password change, forgot password and sign-out
 * against the fake server. @Before clears AppUtils.prefs and sets a device id so LoginTest.logIn
 * can sign in. openProfile logs in and then opens ProfileActivity with App's currentUser.
 * openNewPwd and submitNewPwd fill the three password fields and submit. requestSmsCode drives the
 * forgot-password screen through its confirmation dialog until a verification id exists, and the
 * tests read PhoneAuthProvider.lastPhoneNumber and lastCode to see what was sent. Results are
 * checked in server.state users and files, started intents and toasts.
 */
package com.drasalia.teamdifs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.drasalia.teamdifs.activities.ForgotPwdActivity;
import com.drasalia.teamdifs.activities.FullImageActivity;
import com.drasalia.teamdifs.activities.LoginActivity;
import com.drasalia.teamdifs.activities.NewPwdActivity;
import com.drasalia.teamdifs.activities.ProfileActivity;
import com.drasalia.teamdifs.activities.SelfMainActivity;
import com.drasalia.teamdifs.activities.SplashActivity;
import com.drasalia.teamdifs.utils.TouchImageView;
import com.google.firebase.auth.PhoneAuthProvider;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import app.location.AppUtils;

/** Issue 10: profile, photo change, full image, change and forgot password, sign out. */
public class ProfileTest extends ServerTest {

    @Before
    public void signedOut() {
        // The same reset as LoginTest's, so every test starts signed out with a known device id.
        AppUtils.prefs = RuntimeEnvironment.getApplication().getSharedPreferences("myPref", 0);
        AppUtils.prefs.edit().clear().commit();
        LoginTest.setDevice("dev-profile-test");
    }

    private static ProfileActivity openProfile(String code) {
        // logIn takes the login's started intent, and the profile is then opened on its own with
        // the signed-in user.
        LoginTest.logIn(code, "1234");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class)
                .putExtra("userDetail", App.getInstance().currentUser)
                .putExtra("type", "loginUser");
        // The profile is built from this intent with Robolectric and returned without waiting.
        return Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
    }

    private static NewPwdActivity openNewPwd(String type, String code, String token, String oldPwd, String newPwd, String confirm) {
        // cType picks the mode, "changePwd" or "forgotPwd"; uUcode and param carry the user code
        // and token.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewPwdActivity.class)
                .putExtra("cType", type).putExtra("uUcode", code).putExtra("param", token);
        return submitNewPwd(intent, oldPwd, newPwd, confirm);
    }

    private static NewPwdActivity submitNewPwd(Intent intent, String oldPwd, String newPwd, String confirm) {
        NewPwdActivity screen = Robolectric.buildActivity(NewPwdActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.et_old_pwd)).setText(oldPwd);
        ((EditText) screen.findViewById(R.id.et_new_pwd)).setText(newPwd);
        ((EditText) screen.findViewById(R.id.et_confirm_pwd)).setText(confirm);
        screen.findViewById(R.id.btn_submit).performClick();
        return screen;
    }

    @Test
    public void profileShowsTheUser() {
        ProfileActivity profile = openProfile("TL01");
        assertEquals(server.state.user("TL01").uName, ((TextView) profile.findViewById(R.id.tvName)).getText().toString());
        assertEquals(server.state.user("TL01").uMob, ((TextView) profile.findViewById(R.id.tvMobileNo)).getText().toString());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.ivEdit).getVisibility());
    }

    @Test
    public void galleryPhotoIsCroppedUploadedAndStored() throws IOException {
        ProfileActivity profile = openProfile("DL02");
        // The gallery answers with a 300x200 picture; the crop makes it square.
        pickGalleryPhoto(profile, profile.findViewById(R.id.ivEdit));
        // After the upload the profile opens the dashboard, which the test takes as the sign that
        // the upload finished.
        waitFor(() -> shadowOf(profile).peekNextStartedActivity() != null);
        assertEquals(SelfMainActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        String uploaded = server.state.user("DL02").uPhoto;
        // The server keeps the upload under /upload/user/ plus the name it gave the photo;
        // decoding it shows whether the crop made it square.
        byte[] stored = server.state.files.get("/upload/user/" + uploaded);
        Bitmap picture = BitmapFactory.decodeByteArray(stored, 0, stored.length);
        assertEquals(picture.getWidth(), picture.getHeight());
        // A fresh App must restore currentUser with the new photo name, so the upload was also
        // saved locally.
        App restarted = new App();
        restarted.onCreate();
        assertEquals(uploaded, restarted.currentUser.getUPhoto());
    }

    @Test
    public void changePasswordTakesEffect() {
        LoginTest.logIn("TL02", "1234");
        // The user's token from the login goes in as param.
        NewPwdActivity screen = openNewPwd("changePwd", "TL02", App.getInstance().userToken, "1234", "5678", "5678");
        // The screen finishing is the success signal, after which the server holds the new
        // password.
        waitFor(screen::isFinishing);
        assertEquals("5678", server.state.user("TL02").uPwd);
    }

    @Test
    public void wrongOldPasswordIsRefused() {
        LoginTest.logIn("AS01", "1234");
        NewPwdActivity screen = openNewPwd("changePwd", "AS01", App.getInstance().userToken, "0000", "5678", "5678");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Old password is wrong.", ShadowToast.getTextOfLatestToast());
        // On refusal the screen stays open and the stored password keeps its old value.
        assertFalse(screen.isFinishing());
        assertEquals("1234", server.state.user("AS01").uPwd);
    }

    @Test
    public void newAndConfirmMustMatch() {
        // The new and confirm fields differ, so the screen must show pwd_erro and leave SP01's
        // password unchanged.
        NewPwdActivity screen = openNewPwd("forgotPwd", "SP01", "API_PARAM_PLACEHOLDER", "", "5678", "8765");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getString(R.string.pwd_erro), ShadowToast.getTextOfLatestToast());
        assertEquals("1234", server.state.user("SP01").uPwd);
    }

    /** Opens the forgot-password screen for code and answers Yes to sending the SMS. */
    private static ForgotPwdActivity requestSmsCode(String code) {
        ForgotPwdActivity screen = Robolectric.buildActivity(ForgotPwdActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.txtUserName)).setText(code);
        screen.findViewById(R.id.btnSendOTP).performClick();
        // Waits for the yes/no dialog to be showing, then answers Yes.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A verification id is set once the code request has gone through.
        waitFor(() -> screen.getMVerificationId() != null);
        return screen;
    }

    @Test
    public void forgotPasswordBySmsCodeThenLoginWithNewPassword() {
        ForgotPwdActivity screen = requestSmsCode("DL01");
        // The number sent to must end with the user's mobile, allowing for a prefix in front of
        // it.
        assertTrue(PhoneAuthProvider.lastPhoneNumber.endsWith(server.state.user("DL01").uMob));
        assertEquals(View.VISIBLE, screen.lblCountDown.getVisibility());
        screen.getOtpView().setText(PhoneAuthProvider.lastCode);
        // After the code request, the same button submits the typed code.
        screen.findViewById(R.id.btnSendOTP).performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewPwdActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("forgotPwd", next.getStringExtra("cType"));

        // The old password is left empty in forgotPwd mode; success opens LoginActivity, and the
        // new password then logs in to the dashboard.
        NewPwdActivity newPwd = submitNewPwd(next, "", "4321", "4321");
        waitFor(() -> shadowOf(newPwd).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(newPwd).getNextStartedActivity().getComponent().getClassName());
        assertEquals(SelfMainActivity.class.getName(), LoginTest.logIn("DL01", "4321").getComponent().getClassName());
    }

    @Test
    public void wrongSmsCodeIsRefused() {
        ForgotPwdActivity screen = requestSmsCode("BM01");
        // Picks a code that is sure to differ from the one sent.
        screen.getOtpView().setText("000000".equals(PhoneAuthProvider.lastCode) ? "111111" : "000000");
        screen.findViewById(R.id.btnSendOTP).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // A wrong code shows a toast and starts no screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void fullImageShowsTheServersPicture() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullImageActivity.class).putExtra("nImage", "c1_pan.png");
        FullImageActivity screen = Robolectric.buildActivity(FullImageActivity.class, intent).setup().get();
        TouchImageView image = screen.findViewById(R.id.ivProfile);
        byte[] stored = server.state.files.get("/upload/client/Document/c1_pan.png");
        // The colour of pixel (0,0) in the server's file is compared with the shown bitmap, so a
        // placeholder image cannot pass.
        int colour = BitmapFactory.decodeByteArray(stored, 0, stored.length).getPixel(0, 0);
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0) == colour);
    }

    @Test
    public void signOutClearsSessionAndRestartsAtSplash() {
        ProfileActivity profile = openProfile("SP01");
        // Signing out restarts at SplashActivity, clears IsLogin and empties App's userCode.
        profile.findViewById(R.id.btSignOut).performClick();
        waitFor(() -> shadowOf(profile).peekNextStartedActivity() != null);
        assertEquals(SplashActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        assertFalse(AppUtils.prefs.getBoolean("IsLogin", false));
        assertEquals("", App.getInstance().userCode);
    }
}
