/*
 * Hosts one fragment container and swaps its contents when any of four menu buttons is tapped,
 * starting on the Today's task screen. Each tap builds a new fragment instance and replaces
 * whatever R.id.container holds, so every switch shows a fresh screen.
 */
package com.jalvivik.b2.port;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.jalvivik.b2.port.fragment.RechargeFragment;
import com.jalvivik.b2.port.fragment.SpinFragment;
import com.jalvivik.b2.port.fragment.TodayTaskFragment;
import com.jalvivik.b2.port.fragment.WhatsAppFragment;

public class MainActivity extends FragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btnMenuRecharge).setOnClickListener(this);
        findViewById(R.id.btnMenuTasks).setOnClickListener(this);
        findViewById(R.id.btnMenuSpin).setOnClickListener(this);
        findViewById(R.id.btnMenuWhatsApp).setOnClickListener(this);
        // This runs only on a first start, because after recreation the fragment manager restores
        // the previous fragment itself and adding one here would replace it.
        if (savedInstanceState == null) {
            showFragment(TodayTaskFragment.newInstance());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnMenuRecharge) {
            showFragment(new RechargeFragment());
        } else if (v.getId() == R.id.btnMenuTasks) {
            showFragment(TodayTaskFragment.newInstance());
        } else if (v.getId() == R.id.btnMenuSpin) {
            showFragment(SpinFragment.newInstance());
        } else if (v.getId() == R.id.btnMenuWhatsApp) {
            showFragment(new WhatsAppFragment());
        }
    }

    private void showFragment(Fragment fragment) {
        // The commit only schedules the replacement, so the new fragment is in the container once
        // the main looper runs the transaction.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
