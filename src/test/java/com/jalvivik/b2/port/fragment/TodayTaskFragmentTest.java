/*
 * Checks the Today's task screen: each of four panels opens TaskAssignActivity with its number as
 * the task extra, and opening the screen shows a bonus dialog that grants the bonus on the first
 * visit and refuses it on the second the same day.
 */
package com.jalvivik.b2.port.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.jalvivik.b2.port.R;
import com.jalvivik.b2.port.activity.TaskAssignActivity;

import backend.BackendStub;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class TodayTaskFragmentTest extends AppTest {

    @Test
    public void eachPanelOpensItsTask() {
        start();
        int[] panels = {R.id.la, R.id.lb, R.id.lc, R.id.ld};
        for (int i = 0; i < panels.length; i++) {
            screen().getView().findViewById(panels[i]).performClick();
            // getNextStartedActivity consumes the recorded intent, so each round sees only the
            // intent its own click started.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(TaskAssignActivity.class.getName(), intent.getComponent().getClassName());
            // At i = 0 the extra is "1", which TaskAssignActivity formats into "Task 1".
            assertEquals(String.valueOf(i + 1), intent.getStringExtra("task"));
            TaskAssignActivity task = Robolectric.buildActivity(TaskAssignActivity.class, intent).setup().get();
            assertEquals("Task " + (i + 1), ((TextView) task.findViewById(R.id.tvTask)).getText().toString());
        }
    }

    @Test
    public void bonusIsGivenOnceADay() throws Exception {
        start();
        // The dialog appears on start with no tap, and a new user's first visit gets BONUS in the
        // message.
        assertTrue(bonusMessage().contains(BackendStub.BONUS));
        // Reopening the screen posts again on the same day and gets the already-taken refusal.
        open(R.id.btnMenuTasks);
        assertTrue(bonusMessage().contains("already"));
    }

    /** Waits for the "Bonus" dialog, closes it and returns its message. */
    static String bonusMessage() throws InterruptedException {
        await(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // Matching on the title skips other alert dialogs, and isShowing skips the first Bonus
            // dialog, which was already dismissed, while waiting for the second.
            return dialog != null && dialog.isShowing() && "Bonus".equals(shadowOf(dialog).getTitle());
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Dismissed so a later wait cannot match this dialog again.
        dialog.dismiss();
        return shadowOf(dialog).getMessage().toString();
    }
}
