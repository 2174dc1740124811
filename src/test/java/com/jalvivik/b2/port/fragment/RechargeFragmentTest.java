/*
 * Drives the recharge form end to end: it fills the operator spinner, number and amount, taps
 * Recharge, and checks the toast, the fields and what the server recorded for the test's user.
 * Client-side checks are asserted at once, while server refusals and failures arrive from a
 * background request and are awaited.
 */
package com.jalvivik.b2.port.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.jalvivik.b2.port.R;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class RechargeFragmentTest extends AppTest {

    Spinner operator;
    EditText number;
    EditText amount;
    View recharge;

    void openRecharge() {
        start();
        View view = open(R.id.btnMenuRecharge).getView();
        operator = view.findViewById(R.id.spinneroperater);
        number = view.findViewById(R.id.etMobileNo);
        amount = view.findViewById(R.id.etAmount);
        recharge = view.findViewById(R.id.btnRecharge);
    }

    /**
     * Position 0 is the choice the network check rejects, and position 1 is recorded by the server
     * as Airtel.
     */
    void fill(int operatorPosition, String mobileNo, String rupees) {
        operator.setSelection(operatorPosition);
        number.setText(mobileNo);
        amount.setText(rupees);
        tap(recharge);
    }

    @Test
    public void rechargeIsRecordedToastedAndClearsTheFields() throws Exception {
        openRecharge();
        fill(1, "9876543210", "50");
        await(() -> toast() != null);
        // The server stores "number amount operator" per user, so one recharge of 50 to 9876543210
        // at position 1 gives exactly this one-element list.
        assertEquals(Arrays.asList("9876543210 50 Airtel"), backend.recharges.get(user));
        assertTrue(toast(), toast().contains("9876543210"));
        assertEquals("", number.getText().toString());
        assertEquals("", amount.getText().toString());
    }

    @Test
    public void eachCheckToastsAndSendsNothingAndARefusalKeepsTheFields() throws Exception {
        openRecharge();
        // Each failed check is asserted right after the tap with no await, so these messages must
        // be toasted synchronously.
        fill(0, "9876543210", "50");
        assertEquals(activity.getString(R.string.plzSelectNetwork), toast());
        fill(1, "", "50");
        assertEquals(activity.getString(R.string.enter_mobileno), toast());
        // Nine digits trips the ten-digit check.
        fill(1, "987654321", "50");
        assertEquals(activity.getString(R.string.enter_mobileno10), toast());
        fill(1, "9876543210", "");
        assertEquals(activity.getString(R.string.enter_amount), toast());

        // "0" passes every client check, but the server refuses any amount whose sign is not
        // positive, so this case is sent and refused with a message containing "amount".
        fill(1, "9876543210", "0");
        await(() -> toast() != null);
        assertTrue(toast(), toast().contains("amount"));
        // A refusal records nothing and leaves both fields as typed, unlike a success, which
        // clears them.
        assertFalse(backend.recharges.containsKey(user));
        assertEquals("9876543210", number.getText().toString());
        assertEquals("0", amount.getText().toString());
    }

    @Test
    public void aFailedRequestIsToastedAndKeepsTheFields() throws Exception {
        openRecharge();
        // Makes the server answer 503. The finally restores it because the server is shared by
        // every test in the run.
        backend.down = true;
        try {
            fill(1, "9876543210", "50");
            await(() -> toast() != null);
        } finally {
            backend.down = false;
        }
        // A 503 makes ResponsePostMethod return "", which the screen must report as server_error.
        assertEquals(activity.getString(R.string.server_error), toast());
        assertEquals("9876543210", number.getText().toString());
    }

    @Test
    public void offlineToastsAndSendsNothing() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network, Utils.isNetworkAvailable reports offline, and this is set before
        // the screen opens.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        openRecharge();
        fill(1, "9876543210", "50");
        assertEquals(activity.getString(R.string.no_internet), toast());
        // No dialog at all means the screen stopped before showing its progress dialog.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(backend.recharges.containsKey(user));
    }
}
