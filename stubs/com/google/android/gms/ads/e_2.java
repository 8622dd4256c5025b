// Stand-in for the ads network's banner view: no network; a plain placeholder, one solid shape
// with the word "Ad", whose load reports itself done at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

public class e_2 extends TextView {
    private String adUnitId;

    public e_2(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(0, 90, 160));
        setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(Runnable onLoaded) {
        Log.i("Ads", "banner loaded: " + adUnitId);
        onLoaded.run();
    }
}
