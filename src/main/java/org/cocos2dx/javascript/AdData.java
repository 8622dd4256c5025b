/*
 * Groups an ID string, an e_2 instance and a Load flag.
 */
package org.cocos2dx.javascript;

import com.google.android.gms.ads.e_2;

public  class AdData {
    String ID;
    e_2 adView;
    boolean Load;
}
