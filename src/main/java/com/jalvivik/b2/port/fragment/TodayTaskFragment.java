/*
 * Shows four task tiles and, when created, requests a bonus for the current user. onCreate starts
 * GetBonus if the network is available, before any view exists. onCreateView inflates the layout,
 * and findViews attaches the click listener to the four tiles. A tap opens TaskAssignActivity with
 * the tile's task number as a string extra. onResume and onDestroy set and reset the shared
 * Utils.checkFullscreen flag.
 */
package com.jalvivik.b2.port.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;

import com.jalvivik.b2.port.R;
import com.jalvivik.b2.port.activity.TaskAssignActivity;
import com.jalvivik.b2.port.utils.Constants;
import com.jalvivik.b2.port.utils.Preferences;
import com.jalvivik.b2.port.utils.Utils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TodayTaskFragment extends Fragment implements View.OnClickListener {
    private LinearLayout llytA;
    private LinearLayout llytB;
    private LinearLayout llytC;
    private LinearLayout llytD;

    public static TodayTaskFragment newInstance() {

        return new TodayTaskFragment();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_task, container, false);
        findViews(rootView);
        RotateAnimation rotate = new RotateAnimation(
                0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );



        rotate.setInterpolator(new LinearInterpolator());
        rotate.setDuration(1800);
        rotate.setRepeatCount(Animation.INFINITE);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is set on each resume and cleared only on destroy, so it stays true while the
        // fragment is stopped but not destroyed.
        Utils.checkFullscreen = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Utils.checkFullscreen = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs in onCreate, so the bonus request is made once per fragment instance rather
        // than each time the view is recreated.
        if (Utils.isNetworkAvailable(getActivity(),true)){
            new GetBonus().execute();
        }
    }

    private void findViews(View rootView) {
        llytA = rootView.findViewById(R.id.la);
        llytB = rootView.findViewById(R.id.lb);
        llytC = rootView.findViewById(R.id.lc);
        llytD = rootView.findViewById(R.id.ld);
        // All four tiles share this fragment as their listener, and onClick tells them apart by
        // reference.
        llytA.setOnClickListener(this);
        llytB.setOnClickListener(this);
        llytC.setOnClickListener(this);
        llytD.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Tiles map to task numbers in order: A gives "1", B "2", C "3" and D "4". A view that is
        // none of them does nothing.
        if (v == llytA) {
            RedirectIntent("1");
        } else if (v == llytB) {
            RedirectIntent("2");
        } else if (v == llytC) {
            RedirectIntent("3");
        } else if (v == llytD) {
            RedirectIntent("4");
        }
    }


    /**
     * The task number is passed under the key "task". CLEAR_TOP means that if TaskAssignActivity
     * is already in the back stack, the activities above it are closed rather than a second copy
     * being stacked.
     */
    private void RedirectIntent(String TaskNo) {
        Intent intent = new Intent(getActivity(), TaskAssignActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("task", TaskNo);
        startActivity(intent);
    }





    /**
     * Posts to the bonus endpoint and shows the server message in an OK dialog titled "Bonus"; the
     * flag is read with getBoolean, so a non-boolean flag throws JSONException, which, like a
     * failed request, shows server_error in that dialog.
     */
    private class GetBonus extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.pdialog(getActivity());
        }

        @Override
        protected String doInBackground(Void... params) {
            HashMap<String, String> Map = new HashMap<String, String>();
            Map.put(Constants.user_unique_id, Preferences.getUserId());
            // Only the user id is sent with the request.
            return Utils.ResponsePostMethod("Base/AddBonus", Map);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // The progress dialog is dismissed inside the outer try, so it closes before
                // parsing starts.
                Utils.pdialog_dismiss();
                try {

                    JSONObject jsnobject = new JSONObject(s);

                    // Both branches show the same dialog, so the flag's value makes no visible
                    // difference.
                    if (jsnobject.getBoolean(Constants.flag)) {
                        Utils.OkAlertDialog(getActivity(),"Bonus",jsnobject.getString(Constants.message));
                    } else {
                        Utils.OkAlertDialog(getActivity(),"Bonus",jsnobject.getString(Constants.message));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Utils.OkAlertDialog(getActivity(),"Bonus",getString(R.string.server_error));
                }
            } catch (Exception e) {
                // Other exceptions are only logged.
                e.printStackTrace();
            }
        }
    }

}
