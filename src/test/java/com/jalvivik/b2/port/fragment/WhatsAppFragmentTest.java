/*
 * Opens the WhatsApp screen and checks that it shows the support number fetched from the server,
 * places one native ad view, copies the number to the clipboard and hands it to WhatsApp.
 */
package com.jalvivik.b2.port.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.NativeExpressAdView;
import com.jalvivik.b2.port.R;
import com.jalvivik.b2.port.utils.Preferences;

import org.junit.Test;

public class WhatsAppFragmentTest extends AppTest {

    @Test
    public void showsCopiesAndSendsTheServedNumber() throws Exception {
        // An ad unit id is stored before start, and with it the screen must add one ad view to its
        // ad holder.
        store(Preferences.NN, "native-unit");
        start();
        View view = open(R.id.btnMenuWhatsApp).getView();
        TextView number = view.findViewById(R.id.tvWhatsAppNo);
        // The number arrives from a background request, so the test waits until the view is no
        // longer empty.
        await(() -> number.length() > 0);
        assertEquals(SUPPORT_NUMBER, number.getText().toString());
        LinearLayout ad = view.findViewById(R.id.llytNativeAd);
        assertEquals(1, ad.getChildCount());
        assertTrue(ad.getChildAt(0) instanceof NativeExpressAdView);

        tap(view.findViewById(R.id.ibtnCopy));
        assertEquals("Copy to Chipboard.", toast());
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals(SUPPORT_NUMBER, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        view.findViewById(R.id.ibtnWhatsApp).performClick();
        // The intent names the com.whatsapp package with an smsto: URI, so only that app can
        // handle it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        assertEquals("smsto:" + SUPPORT_NUMBER, intent.getDataString());
        assertEquals("com.whatsapp", intent.getPackage());
    }
}
