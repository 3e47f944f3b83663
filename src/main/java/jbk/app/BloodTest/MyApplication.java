/*
 * Stores the running Application in the static PR.myApplication on creation.
 */
package jbk.app.BloodTest;

import android.app.Application;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PR.myApplication = this;
    }
}
