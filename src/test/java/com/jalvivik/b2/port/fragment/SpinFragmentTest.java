/*
 * Spins through the UI and checks that the toasted prize matches the slot the server served, and
 * that a user past the daily limit gets the server's refusal while the wheel stays still.
 */
package com.jalvivik.b2.port.fragment;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.ads.InterstitialAd;
import com.jalvivik.b2.port.R;
import com.jalvivik.b2.port.utils.Constants;
import com.jalvivik.b2.port.utils.Utils;

import java.time.LocalDate;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;

import backend.BackendStub;

public class SpinFragmentTest extends AppTest {

    @Test
    public void wheelLandsOnTheServedSlotAndToastsItsPrize() throws Exception {
        start();
        SpinFragment spin = open(R.id.btnMenuSpin);
        int ads = InterstitialAd.requests;
        tap(spin.btnPlay);
        await(() -> toast() != null);
        // The server logs each served slot, from 1 to 12, under user@date, so pos - 1 indexes
        // luckyItems; for example, slot 1 is item 0.
        int pos = backend.spins.get(user + "@" + LocalDate.now()).get(0);
        assertEquals("Congratulations You won " + spin.luckyItems.get(pos - 1).text + " Rs.", toast());
        // The spin must start exactly one full-screen ad request.
        assertEquals(ads + 1, InterstitialAd.requests);
    }

    @Test
    public void refusalIsToastedAndTheWheelStays() throws Exception {
        HashMap<String, String> map = new HashMap<>();
        map.put(Constants.user_unique_id, user);
        String reply = "";
        // SPINS_PER_DAY + 1 posts, that is 4: three succeed and the fourth is refused, and that
        // last reply is kept to compare with the toast.
        for (int i = 0; i <= BackendStub.SPINS_PER_DAY; i++) {
            reply = Utils.ResponsePostMethod(Constants.AndroidDataSpin, map);
        }
        start();
        SpinFragment spin = open(R.id.btnMenuSpin);
        tap(spin.btnPlay);
        await(() -> toast() != null);
        assertEquals(new JSONObject(reply).getString(Constants.message), toast());
        // The rotation stays 0 because a refused spin must not start the wheel's animation.
        assertEquals(0f, spin.luckyWheel.getRotation(), 0f);
    }
}
