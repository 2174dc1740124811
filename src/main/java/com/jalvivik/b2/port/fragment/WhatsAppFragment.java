/*
 * Fetches a contact number from the server, shows it, and lets the user copy it or open a WhatsApp
 * chat with it. onCreate starts WhatsAppNoCall when the network is available; on flag "true", its
 * reply fills WhatsAppNo and the text view. onCreateView and findViews wire the two buttons and
 * add a native ad when an ad unit id is stored. onClick reads WhatsAppNo, so both buttons do
 * nothing until the request has succeeded. onResume and onDestroy set and reset the shared
 * Utils.checkFullscreen flag.
 */
package com.jalvivik.b2.port.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.jalvivik.b2.port.R;
import com.jalvivik.b2.port.utils.Constants;
import com.jalvivik.b2.port.utils.Preferences;
import com.jalvivik.b2.port.utils.Utils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WhatsAppFragment extends Fragment implements View.OnClickListener {
    private LinearLayout llytMain;
    private ImageButton ibtnCopy;
    private ImageButton ibtnWhatsApp;
    private ClipData myClip;
    private ClipboardManager myClipboard;
    /**
     * This stays empty until a successful reply, and onClick treats emptiness as the number not
     * being known yet.
     */
    private String WhatsAppNo="";
    private TextView tvWhatsAppNo;
    private LinearLayout llytNativeAd;

    public WhatsAppFragment() {

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_whatsapp,
                container, false);
        findViews(rootView);
        nativeAd();
        return rootView;
    }

    private void findViews(View rootView) {
        // The clipboard service is looked up once here and reused by the copy button.
        myClipboard = (ClipboardManager)getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
        llytNativeAd = rootView.findViewById(R.id.llytNativeAd);
        llytMain=rootView.findViewById(R.id.llytMain);
        tvWhatsAppNo=rootView.findViewById(R.id.tvWhatsAppNo);
        ibtnCopy=rootView.findViewById(R.id.ibtnCopy);
        ibtnWhatsApp=rootView.findViewById(R.id.ibtnWhatsApp);
        nativeAd();
        ibtnCopy.setOnClickListener(this);
        ibtnWhatsApp.setOnClickListener(this);
        llytMain=rootView.findViewById(R.id.llytMain);
        Utils.setFontStyles1(llytMain);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Utils.isNetworkAvailable(getActivity(),true)){
            new WhatsAppNoCall().execute();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Utils.checkFullscreen=true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Utils.checkFullscreen=false;
    }

    @Override
    public void onClick(View v) {
        if (v==ibtnWhatsApp){
            if(!WhatsAppNo.isEmpty()){
                // An smsto: URI sent with ACTION_SENDTO and limited by setPackage to the WhatsApp
                // package opens a chat addressed to the number. If no activity in that package
                // handles it, startActivity throws ActivityNotFoundException.
                Uri uri = Uri.parse("smsto:"+WhatsAppNo);
                Intent whatsappIntent = new Intent(Intent.ACTION_SENDTO, uri);
                // The message body is set empty, so the chat opens with no text filled in.
                whatsappIntent.putExtra("sms_body", "");
                whatsappIntent.setPackage("com.whatsapp");
                startActivity(whatsappIntent);
            }
        }else if(v==ibtnCopy){
            if(!WhatsAppNo.isEmpty()){
                // The number is placed on the clipboard as plain text with the label "text".
                myClip = ClipData.newPlainText("text", WhatsAppNo);
                myClipboard.setPrimaryClip(myClip);
                Utils.ShowToast("Copy to Chipboard.");
            }
        }
    }

    private void nativeAd() {
        // No ad is built when the stored ad unit id is empty. Otherwise the container is cleared
        // first, so repeated calls leave a single ad view.
        if (!Preferences.getNN().isEmpty()){
            llytNativeAd.removeAllViews();
            NativeExpressAdView adView = new NativeExpressAdView(getActivity());
            // The size is 280 by 150 in density-independent pixels.
            adView.setAdSize(new AdSize(280, 150));
            llytNativeAd.addView(adView);
            // The ad unit id is set before loadAd is called.
            adView.setAdUnitId(Preferences.getNN());
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);
        }
    }


    private class WhatsAppNoCall extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.pdialog(getActivity());
        }

        @Override
        protected String doInBackground(Void... params) {
            HashMap<String, String> Map = new HashMap<String, String>();
            Map.put(Constants.user_unique_id, Preferences.getUserId());
            return Utils.ResponsePostMethod(Constants.GetWhatsApp, Map);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                Utils.pdialog_dismiss();
                try {
                    JSONObject jsnobject = new JSONObject(s);

                    // Any flag other than the string "true" leaves the number empty and shows
                    // nothing, unlike a parse failure, which toasts server_error.
                    if (jsnobject.getString(Constants.flag).equals("true")) {
                        // The number is read from the data key as a string.
                        WhatsAppNo=jsnobject.getString(Constants.data);
                        tvWhatsAppNo.setText(WhatsAppNo);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Utils.ShowToast(getString(R.string.server_error));
                }
            } catch (Exception e) {
                // Other exceptions, such as getString on a detached fragment, are only logged.
                e.printStackTrace();
            }
        }
    }

}
