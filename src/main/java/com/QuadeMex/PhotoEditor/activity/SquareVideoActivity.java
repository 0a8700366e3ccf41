/*
 * Extends the library's video editing screen with analytics events and an interstitial ad shown on
 * exit. The ad starts loading in onCreate. The back action asks for confirmation, and confirming
 * runs ShowInterstitialAD, which reads a counter kept through StoreUtil to decide whether this
 * exit shows the ad. displayInterstitial shows a progress dialog, waits 800 ms, shows the ad and
 * finishes, and isClose makes finish run once per confirmed exit.
 */
package com.QuadeMex.PhotoEditor.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;

import com.QuadeMex.PhotoEditor.R;
import com.miribex.libvideo.activity.LibVideoActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.aurona.lib.activity.ProcessDialogFragment;
import org.aurona.lib.store.StoreUtil;

public class SquareVideoActivity extends LibVideoActivity {
    InterstitialAd interstitial;
    Handler handler=new Handler();
    /**
     * Guards finish in displayInterstitial and is reset to false each time the user confirms
     * leaving.
     */
    boolean isClose = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<String, String> map = new HashMap<String, String>();
        map.put("video_top_event", "loadAd");
        MobclickAgent.onEventValue(this, "video_top_event", map, 1);
        LoadInterstitialAD();
    }

    @Override
    public void onBackImpl()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(SquareVideoActivity.this);
        builder.setTitle(getResources().getString(R.string.com_back_title));

        builder.setMessage(getResources().getString(R.string.com_back_message));

        // The positive button only dismisses the dialog and keeps the user here; the negative
        // button is the leave action.
        builder.setPositiveButton(getResources().getString(R.string.com_back_canel), new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();;
                return;
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.com_back_yes), new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                isClose = false;
                ShowInterstitialAD();
                dialog.dismiss();
                return;
            }
        });
        builder.create().show();
    }

    private void LoadInterstitialAD()
    {
        // Create the interstitial.
        interstitial = new InterstitialAd(SquareVideoActivity.this);


        interstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_ID");
        // Create ad request.
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        // Loading starts at creation so the ad can be ready by exit time; displayInterstitial
        // checks isLoaded itself, since the listener does nothing.
        interstitial.loadAd(adRequest);


        // Set the adListener
        interstitial.setAdListener(new AdListener() {
            public void onAdLoaded() {
            }
        });
    }

    private void ShowInterstitialAD()
    {
        // Cycles the stored pop value: null becomes 2 and finishes, 2 shows the ad and becomes 0,
        // 0 becomes 1, and 1 or anything else becomes 2. On a fresh install the ad therefore shows
        // on the 2nd confirmed exit and then on every third one after that (5th, 8th, and so on).
        String strvalue = StoreUtil.get(this,"AdmobPop","pop");
        if(strvalue != null && strvalue.compareTo("2") == 0)
        {
            StoreUtil.save(this, "AdmobPop", "pop", "0");
            displayInterstitial();
            Map<String, String> map = new HashMap<String, String>();
            map.put("video_top_event", "back");
            MobclickAgent.onEventValue(this, "video_top_event", map, 1);
        }
        else if(strvalue != null && strvalue.compareTo("0") == 0)
        {
            StoreUtil.save(this, "AdmobPop", "pop", "1");
            finish();
        }
        else
        {
            StoreUtil.save(this, "AdmobPop", "pop", "2");
            finish();
        }
    }
    public void displayInterstitial() {
        try{
            showAdsProcessDialog();
            // If the ad is not ready, the activity finishes at once without it.
            if (interstitial !=null && interstitial.isLoaded()) {
                handler.postDelayed(new Runnable() {
                    public void run() {
                        dismissProcessDialog();
                        // The activity finishes right after the ad is asked to show.
                        interstitial.show();
                        if (!isClose)
                            finish();
                        isClose = true;
                    }
                }, 800);


            } else {
                if (!isClose)
                    finish();
                isClose = true;
            }
        }catch(Exception e){
            // Any failure still ends the screen, so the user's confirmed exit goes through.
            if (!isClose)
                finish();
            isClose = true;
        }
        catch(Throwable e){
            if (!isClose)
                finish();
            isClose = true;
        }

    }
    public void showAdsProcessDialog() {
        try{
            // Any earlier dialog is removed through a back-stack transaction and replaced by a new
            // one carrying the progress text. Exceptions are swallowed so a failed show does not
            // block the exit path.
            if (dlg != null) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.remove(dlg);
                ft.addToBackStack(null);
                ft.commit();
                dlg = null;
            }
            if (dlg == null) {
                dlg = new ProcessDialogFragment();
                Bundle args = new Bundle();
                args.putString("text", "Showing Ads \u2026......");
                dlg.setArguments(args);
            }

            dlg.show(getSupportFragmentManager(), "process");
        } catch (Exception ex) {
        }
    }


    @Override
    public void beginSaveVideo() {
        // Base saving runs first, and the share event is logged afterwards.
        super.beginSaveVideo();
        Map<String, String> map = new HashMap<String, String>();
        map.put("video_top_event", "share");
        MobclickAgent.onEventValue(this, "video_top_event", map, 1);
    }
}
