/*
 * Collects an operator, a mobile number and an amount, checks them, and posts them to the recharge
 * endpoint in the background. onCreateView inflates the layout, and findViews wires the views and
 * fills the operator spinner from a string array. A tap on the button runs the checks in onClick,
 * copies the inputs into the Network, MobileNo and Amount fields, and starts RechargeOperation,
 * whose doInBackground reads those fields. The server's reply is shown as a toast, and the inputs
 * are cleared on success. onResume and onDestroy set and reset the shared static
 * Utils.checkFullscreen flag.
 */
package com.jalvivik.b2.port.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.jalvivik.b2.port.R;
import com.jalvivik.b2.port.utils.Constants;
import com.jalvivik.b2.port.utils.Preferences;
import com.jalvivik.b2.port.utils.Utils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeFragment extends Fragment implements View.OnClickListener{

    Spinner spinnerOperator;
    private LinearLayout llytMain;
    private EditText etMobileNo;
    private EditText etAmount;
    private Button btnRecharge;
    ListView lvRechargeHistory;
    /**
     * These are filled on the UI thread in onClick before the task starts, then read by
     * doInBackground on a worker thread; a new tap overwrites them.
     */
    private String Network="";
    private String MobileNo="";
    private String Amount="";
    private String[] OperatorList;

    public RechargeFragment() {

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_recharge,
                container, false);
        findViews(rootView);
        return rootView;
    }

    private void findViews(View rootView) {
        llytMain = rootView.findViewById(R.id.llytMain);
        spinnerOperator=rootView.findViewById(R.id.spinneroperater);
        etMobileNo=rootView.findViewById(R.id.etMobileNo);
        etAmount=rootView.findViewById(R.id.etAmount);
        btnRecharge=rootView.findViewById(R.id.btnRecharge);
        lvRechargeHistory=rootView.findViewById(R.id.lv_rechargehistory);
        btnRecharge.setOnClickListener(this);
        // The same array backs the adapter, so the spinner's selected item text is always one of
        // these entries.
        OperatorList = getResources().getStringArray(R.array.selectNetworksPrepaid);
        Utils.setFontStyles1(llytMain);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_title_layout, OperatorList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerOperator.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        Utils.checkFullscreen = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Utils.checkFullscreen = false;
    }

    @Override
    public void onClick(View v) {
        Utils.keyBoardHide(btnRecharge,getActivity());
        if (v == btnRecharge){
            Network = spinnerOperator.getSelectedItem().toString();
            MobileNo=etMobileNo.getText().toString();
            Amount=etAmount.getText().toString();

            // A selection equal to this literal counts as no operator chosen. The checks run in
            // order and stop at the first failure, so only one toast shows per tap.
            if (Network.equals("Please Select Operater")){
                Utils.ShowToast(getString(R.string.plzSelectNetwork));
                return;
            }
            else if (MobileNo.isEmpty()){
                Utils.ShowToast(getString(R.string.enter_mobileno));
                requestFocus(etMobileNo);
                return;
            }
            else if (MobileNo.length()!=10){
                Utils.ShowToast(getString(R.string.enter_mobileno10));
                requestFocus(etMobileNo);
                return;
            }
            else if (Amount.isEmpty()) {
                Utils.ShowToast(getString(R.string.enter_amount));
                requestFocus(etAmount);
                return;
            }

            Utils.keyBoardHide(btnRecharge, getActivity());
            // The task starts only when a network is reported available; otherwise nothing is
            // sent.
            if (Utils.isNetworkAvailable(getActivity(),true)){
                new RechargeOperation().execute();
            }
        }
    }
    private void requestFocus(View view) {
        // The keyboard is forced visible only if the view actually took focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


    private class RechargeOperation extends AsyncTask<Void,Void,String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.pdialog(getActivity());
        }

        @Override
        protected String doInBackground(Void... params) {
            HashMap<String,String> Map=new HashMap<String,String>();
            // The keys come from Constants. The user id comes from Preferences, and the other
            // three values come from the fields captured in onClick.
            Map.put(Constants.user_unique_id, Preferences.getUserId());
            Map.put(Constants.mobile_number, MobileNo);
            Map.put(Constants.amount, Amount);
            Map.put(Constants.operator_name, Network);
            return Utils.ResponsePostMethod(Constants.Recharge, Map);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // The progress dialog opened in onPreExecute is closed first, so it goes away
                // whatever the reply holds.
                Utils.pdialog_dismiss();
                try {
                    JSONObject jsnobject = new JSONObject(s);
                    // The flag is compared as the string "true"; any other value leaves the inputs
                    // as typed, but the message is toasted in both cases.
                    if (jsnobject.getString(Constants.flag).equals("true")) {
                        MobileNo = "";
                        Amount = "";
                        etMobileNo.setText("");
                        etAmount.setText("");
                    }
                    Utils.ShowToast(jsnobject.getString(Constants.message));
                } catch (JSONException e) {
                    e.printStackTrace();
                    Utils.ShowToast(getString(R.string.server_error));
                }

            } catch (Exception e) {
                // Any other exception is only logged.
                e.printStackTrace();
            }
        }
    }

}
