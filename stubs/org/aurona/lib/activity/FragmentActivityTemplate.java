// Stand-in for the maker's base library class org.aurona.lib.activity.FragmentActivityTemplate,
// written from its callers: a support FragmentActivity that shows and dismisses a modal progress dialog.
package org.aurona.lib.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import org.aurona.lib.R;

public class FragmentActivityTemplate extends FragmentActivity {
    protected ProcessDialogFragment dlg;

    protected void showProcessDialog() {
        try {
            dismissProcessDialog();
            dlg = new ProcessDialogFragment();
            Bundle args = new Bundle();
            args.putString("text", getResources().getString(R.string.dlg_processing));
            dlg.setArguments(args);
            dlg.show(getSupportFragmentManager(), "process");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void dismissProcessDialog() {
        if (dlg == null)
            return;
        try {
            dlg.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        dlg = null;
    }
}
