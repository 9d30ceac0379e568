/*
 * ACTION_DIAL only opens the dialer with the number filled in; the user still places the call.
 */
package com.eltavia.Utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class DevicesUtil {

    /**
     * 打开拨号界面并填好号码
     */
    public static void call(Activity activity, String phone) {
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

}
