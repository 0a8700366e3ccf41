// Stand-in for the maker's native-ad view org.aurona.libdap_ad.view.viewDuAdNativeNoProgress,
// written from its callers: an empty FrameLayout whose ad never loads, so it never reports loaded.
package org.aurona.libdap_ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class viewDuAdNativeNoProgress extends FrameLayout {
    public interface OnNativeLoadAllCompleteListener {
        void onNativeLoaded();

        void onNativeClicked();
    }

    public viewDuAdNativeNoProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnNativeLoadAllCompleteListener(OnNativeLoadAllCompleteListener listener) {
    }

    public void setPID(int pid) {
    }

    public void loadNativeAd() {
    }

    public void unRegisterNative() {
    }
}
