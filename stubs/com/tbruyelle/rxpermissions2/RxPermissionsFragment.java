// Stand-in for RxPermissions' headless fragment (rxpermissions not served here): asks Android for permissions and passes the answers on.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.subjects.AsyncSubject;

public class RxPermissionsFragment extends Fragment {

    static final int REQUEST_CODE = 42;

    private final Map<String, AsyncSubject<Permission>> subjects = new HashMap<>();

    public RxPermissionsFragment() {
        setRetainInstance(true);
    }

    void request(Map<String, AsyncSubject<Permission>> pending) {
        subjects.putAll(pending);
        requestPermissions(pending.keySet().toArray(new String[0]), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            AsyncSubject<Permission> subject = subjects.remove(permissions[i]);
            // A result for a permission with no waiting subject is skipped here; the library logs
            // an error for it.
            if (subject == null) {
                continue;
            }
            boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            subject.onNext(new Permission(permissions[i], granted, shouldShowRequestPermissionRationale(permissions[i])));
            subject.onComplete();
        }
    }
}
