/*
 * Checks the first screen, then that each of the four menu buttons puts its own screen type in the
 * container, ending on Tasks to show the first screen can be reached again.
 */
package com.jalvivik.b2.port.fragment;

import static org.junit.Assert.assertTrue;

import com.jalvivik.b2.port.R;

import org.junit.Test;

public class MainActivityTest extends AppTest {

    @Test
    public void opensOnTodaysTaskAndEachButtonShowsItsScreen() {
        start();
        assertTrue(screen() instanceof TodayTaskFragment);
        assertTrue(open(R.id.btnMenuRecharge) instanceof RechargeFragment);
        assertTrue(open(R.id.btnMenuSpin) instanceof SpinFragment);
        assertTrue(open(R.id.btnMenuWhatsApp) instanceof WhatsAppFragment);
        assertTrue(open(R.id.btnMenuTasks) instanceof TodayTaskFragment);
    }
}
