/* Stand-in for RxPermissions 0.9 (com.tbruyelle.rxpermissions): runtime permissions as an rx.Observable. */
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import rx.Observable;

public class RxPermissions {
    private static final int REQUEST_CODE = 42;

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /**
     * Emits true at once when all permissions are granted. Otherwise it asks for them and, when the
     * activity resumes after the system's prompt, emits whether all are granted now.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(subscriber -> {
            if (granted(permissions)) {
                subscriber.onNext(true);
                subscriber.onCompleted();
                return;
            }
            final Application application = activity.getApplication();
            // Waits for the activity's next resume and checks the permissions again, instead of
            // reading the system's answer from onRequestPermissionsResult as RxPermissions does;
            // if the activity is destroyed first, nothing is emitted and the subscriber never
            // completes.
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityResumed(Activity resumed) {
                    if (resumed != activity) {
                        return;
                    }
                    application.unregisterActivityLifecycleCallbacks(this);
                    subscriber.onNext(granted(permissions));
                    subscriber.onCompleted();
                }

                @Override
                public void onActivityDestroyed(Activity destroyed) {
                    if (destroyed == activity) {
                        application.unregisterActivityLifecycleCallbacks(this);
                    }
                }

                @Override
                public void onActivityCreated(Activity a, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity a) {
                }

                @Override
                public void onActivityPaused(Activity a) {
                }

                @Override
                public void onActivityStopped(Activity a) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity a, Bundle outState) {
                }
            });
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
        });
    }

    private boolean granted(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
