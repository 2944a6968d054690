/*
 * Robolectric tests of the login screen against a fresh local API server. A known user is expected
 * to reach the add-customer fragment, with the login passed in its arguments and the branch and
 * user IDs saved to preferences. A wrong password, an unreachable server, an empty or short ID,
 * and the Clear button are each expected to leave the user on the login screen, with a specific
 * Toast or with emptied fields.
 */
package com.evlator.mabenmaccs;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.view.View;

import com.evlator.mabenmaccs.activities.LoginActivity;
import com.evlator.mabenmaccs.entities.Login;
import com.evlator.mabenmaccs.fragments.AddCustomerFragment1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestBase {

    @Test
    public void knownUserGetsTheFormAndIsSaved() throws Exception {
        LoginActivity activity = login("10234", "anita@123");
        Fragment form = openForm(activity);

        assertTrue(form instanceof AddCustomerFragment1);
        assertTrue(form.getView().findViewById(R.id.btnSubmit).isShown());
        Login login = form.getArguments().getParcelable("login");
        assertEquals("Anita Menon", login.getLoginDtlList().get(0).getEMPNAME());
        SharedPreferences prefs = activity.getSharedPreferences("MACSS", Context.MODE_PRIVATE);
        // 12 and 10234 come from the users.json entry of employee 10234. The default of 0 makes a
        // missing key fail the assertion.
        assertEquals(12, prefs.getInt("BranchID", 0));
        assertEquals(10234, prefs.getInt("UserID", 0));
    }

    @Test
    public void wrongPasswordIsRefusedAndClearsBothFields() throws Exception {
        LoginActivity activity = login("10234", "wrong");
        // The server answers a wrong password with HTTP 200 and status code 0. The expected text,
        // with its trailing space, is not the same as the network-failure text checked below.
        waitFor(() -> "User Verification failed ".equals(ShadowToast.getTextOfLatestToast()));

        View root = activity.findViewById(R.id.container);
        assertEquals("", text(root, R.id.txtUserName));
        assertEquals("", text(root, R.id.txtPassword));
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.container));
    }

    @Test
    public void unreachableApiShowsTheFailure() throws Exception {
        // With the server stopped, the request fails to connect, so the failure callback runs
        // instead of a code-0 answer, and its Toast reads "User verification failed" with a
        // lowercase v and no trailing space.
        api.stop();
        login("10234", "anita@123");
        waitFor(() -> "User verification failed".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void emptyUserIdOrShortIdIsNotSent() {
        // Both checks are local, made before any request, so the Toasts can be read without
        // waitFor. The known user ID has five digits; 1023 has four.
        login("", "anita@123");
        assertEquals("Please enter username ", ShadowToast.getTextOfLatestToast());
        login("1023", "anita@123");
        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearEmptiesBothFields() {
        // An empty user ID stops at the local check, so no request is sent and the login screen
        // stays in place for the Clear test.
        LoginActivity activity = login("", "secret");
        View root = activity.findViewById(R.id.container);
        type(root, R.id.txtUserName, "10234");
        root.findViewById(R.id.btnClear).performClick();

        assertEquals("", text(root, R.id.txtUserName));
        assertEquals("", text(root, R.id.txtPassword));
    }
}
