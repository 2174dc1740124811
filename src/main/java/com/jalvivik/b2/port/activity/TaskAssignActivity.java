package com.jalvivik.b2.port.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.jalvivik.b2.port.R;

/**
 * Shows the task that a panel of TodayTaskFragment opened it for (the "task" extra).
 */
public class TaskAssignActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_assign);
        TextView tvTask = findViewById(R.id.tvTask);
        // A missing "task" extra gives a null argument, which the format prints as "null".
        tvTask.setText(getString(R.string.task, getIntent().getStringExtra("task")));
    }
}
