/*
 * Registers a JPush alias for the device using the Activity given at construction, and logs the
 * outcome that the callback reports.
 */
package com.dalvaza.LivingMuseum.workspace;

import android.app.Activity;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

public class MyConnectionListener {

    private Activity context;

    public MyConnectionListener(Activity context) {
        this.context = context;
    }

    private void  setAlias(String alias){
        JPushInterface.setAlias(context, alias, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String s, Set<String> set) {
                // Result code 0 is logged as success, 6002 with the code's own timeout message,
                // and any other code with its number; all three go to the error log level under
                // the tag "alias".
                switch (code) {
                    case 0:
                        String logs = "Set tag and alias success";
                        Log.e("alias", logs);
                        break;
                    case 6002:
                        logs = "Failed to set alias and tags due to timeout. " + "Try again after 60s.";
                        Log.e("alias", logs);
                        break;
                    default:
                        logs = "Failed with errorCode = " + code;
                        Log.e("alias", logs);
                }

            }
        });
    }
}
