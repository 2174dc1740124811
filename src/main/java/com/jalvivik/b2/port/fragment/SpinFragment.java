/*
 * Shows a prize wheel of twelve fixed amounts and, on each Play tap, asks the server which slot
 * the user wins, then spins the wheel to it. onCreateView looks up the views and calls initilize,
 * which fills luckyItems, hands them to the wheel and sets both listeners. The Play listener
 * triggers an ad load and starts GetSpinService. When the server returns flag "true" with a POS
 * value, the wheel is started toward that index, and the wheel's selection callback looks the
 * prize up in luckyItems and toasts it. luckyItems is therefore the single source for both the
 * wheel's slots and the prize text.
 */
package com.jalvivik.b2.port.fragment;

import android.animation.AnimatorSet;
import android.app.Dialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvivik.b2.port.R;
import com.jalvivik.b2.port.utils.Constants;
import com.jalvivik.b2.port.utils.Preferences;
import com.jalvivik.b2.port.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rubikstudio.library.LuckyWheelView;
import rubikstudio.library.model.LuckyItem;

public class SpinFragment extends Fragment  {

    Button btnPlay;
    RelativeLayout relMain;
    /**
     * This is replaced by a fresh list in initilize. The selection callback and showpopup index
     * into whichever list is current, so it must stay in step with the data given to the wheel.
     */
    List<LuckyItem> luckyItems = new ArrayList<>();
    LuckyWheelView luckyWheel;
    private AnimatorSet animatorSet;
    String logTag = "SpinFragment";

    public static SpinFragment newInstance() {

        return new SpinFragment();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_spin, null);
        luckyWheel=rootView.findViewById(R.id.luckyWheel);
        btnPlay=rootView.findViewById(R.id.played);
        relMain=rootView.findViewById(R.id.relmain);
        initilize();

        return rootView;
    }


    public void initilize() {
        // Starting from a new list keeps a second call from doubling the slots.
        luckyItems = new ArrayList<>();
        LuckyItem luckyItem1 = new LuckyItem();
        luckyItem1.text = "0.10";
        luckyItem1.icon = R.drawable.ak;
        // Colours alternate between two values so that neighbouring slots differ; the order of the
        // adds below is the order of the list handed to the wheel.
        luckyItem1.color = Color.parseColor("#2f93bc");
        luckyItems.add(luckyItem1);

        LuckyItem luckyItem2 = new LuckyItem();
        luckyItem2.text = "0.10";
        luckyItem2.icon = R.drawable.ak;
        luckyItem2.color = Color.parseColor("#08384c");
        luckyItems.add(luckyItem2);

        LuckyItem luckyItem3 = new LuckyItem();
        luckyItem3.text = "0.50";
        luckyItem3.icon = R.drawable.ak;
        luckyItem3.color = Color.parseColor("#2f93bc");
        luckyItems.add(luckyItem3);

        LuckyItem luckyItem5 = new LuckyItem();
        luckyItem5.text = "0.20";
        luckyItem5.icon = R.drawable.ak;
        luckyItem5.color = Color.parseColor("#08384c");
        luckyItems.add(luckyItem5);

        LuckyItem luckyItem6 = new LuckyItem();
        luckyItem6.text = "0.40";
        luckyItem6.icon = R.drawable.ak;
        luckyItem6.color = Color.parseColor("#2f93bc");
        luckyItems.add(luckyItem6);

        LuckyItem luckyItem7 = new LuckyItem();
        luckyItem7.text = "0.30";
        luckyItem7.icon = R.drawable.ak;
        luckyItem7.color = Color.parseColor("#08384c");
        luckyItems.add(luckyItem7);

        LuckyItem luckyItem8 = new LuckyItem();
        luckyItem8.text = "0.10";
        luckyItem8.icon = R.drawable.ak;
        luckyItem8.color = Color.parseColor("#2f93bc");
        luckyItems.add(luckyItem8);

        LuckyItem luckyItem9 = new LuckyItem();
        luckyItem9.text = "0.20";
        luckyItem9.icon = R.drawable.ak;
        luckyItem9.color = Color.parseColor("#08384c");
        luckyItems.add(luckyItem9);

        LuckyItem luckyItem10 = new LuckyItem();
        luckyItem10.text = "0.10";
        luckyItem10.icon = R.drawable.ak;
        luckyItem10.color = Color.parseColor("#2f93bc");
        luckyItems.add(luckyItem10);

        LuckyItem luckyItem11 = new LuckyItem();
        luckyItem11.text = "0.20";
        luckyItem11.icon = R.drawable.ak;
        luckyItem11.color = Color.parseColor("#08384c");
        luckyItems.add(luckyItem11);

        LuckyItem luckyItem12 = new LuckyItem();
        luckyItem12.text = "0.50";
        luckyItem12.icon = R.drawable.ak;
        luckyItem12.color = Color.parseColor("#2f93bc");
        luckyItems.add(luckyItem12);

        LuckyItem luckyItem13 = new LuckyItem();
        luckyItem13.text = "0.20";
        luckyItem13.icon = R.drawable.ak;
        luckyItem13.color = Color.parseColor("#08384c");
        luckyItems.add(luckyItem13);

        // All twelve items are added before setData, so the wheel receives the full set in one
        // call.
        luckyWheel.setData(luckyItems);
        luckyWheel.setRound(4);
        luckyWheel.setLuckyRoundItemSelectedListener(new LuckyWheelView.LuckyRoundItemSelectedListener() {
            @Override
            public void LuckyRoundItemSelected(int index) {
                // The callback index is treated as one-based: index 1 reads the first item
                // ("0.10") and index 12 the last ("0.20"). An index of 0 would throw
                // IndexOutOfBoundsException.
                Toast.makeText(getActivity(),"Congratulations "+getResources().getString(R.string.YouWon)+" "+ luckyItems.get(index-1).text+" Rs.",Toast.LENGTH_SHORT).show();
            }
        });

        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new request; the ad load and the request are started
                // independently of each other.
                Utils.FullScreenAdLoad(getActivity());
                new GetSpinService().execute();
            }
        });
    }

    /**
     * Builds a title-less, non-cancelable dialog that shows the prize at the same one-based index
     * as the toast. It closes the dialog after 3000 ms through a Handler on the calling thread's
     * looper.
     */
    private void showpopup(int index) {
        // Returns without showing anything when the fragment is no longer attached to an activity.
        if (getActivity()!=null) {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
            wmlp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
            wmlp.y = -70; //y position
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Because back presses and outside taps can't close it, the delayed dismiss below is
            // what removes it.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.windialog);
            TextView textView = dialog.findViewById(R.id.txttt);
            textView.setText(getResources().getString(R.string.Congratulations) + " " + getResources().getString(R.string.YouWon) + " " + luckyItems.get(index - 1).text);
            dialog.show();

            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                }
            }, 3000);
        }
    }


    /**
     * Asks the server for the spin outcome for the current user; on a refusal shows the server's
     * message, and server_error when the request fails.
     */
    private class GetSpinService extends AsyncTask<Void,Void,String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.pdialog(getActivity());
        }

        @Override
        protected String doInBackground(Void... params) {
            HashMap<String,String> Map=new HashMap<String,String>();
            Map.put(Constants.user_unique_id, Preferences.getUserId());
            return Utils.ResponsePostMethod(Constants.AndroidDataSpin,Map);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The dialog is closed before parsing and outside the try, so the progress dialog goes
            // away even when parsing fails.
            Utils.pdialog_dismiss();
            try {
                try {
                    JSONObject jsnobject = new JSONObject(s);
                    if (jsnobject.getString(Constants.flag).equals("true")) {
                        // POS is read as an int; a missing or non-numeric value throws
                        // JSONException and shows server_error rather than spinning.
                        int POS = jsnobject.getInt("POS");
                        luckyWheel.startLuckyWheelWithTargetIndex(POS);
                    }else {
                        // Any flag other than the string "true" shows the server's message and
                        // leaves the wheel still.
                        Toast.makeText(getActivity(),jsnobject.getString(Constants.message),Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(),getResources().getString(R.string.server_error),Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Other exceptions, such as getResources on a detached fragment, are only logged.
                e.printStackTrace();
            }
        }
    }
}
