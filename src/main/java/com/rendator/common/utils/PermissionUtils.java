/*
 * Checks runtime permissions through RxPermissions and reports the outcome to a
 * RequestPermissionListener. requestPermission first filters out permissions already granted and
 * reports success at once if none remain. Otherwise it requests the rest, collects the
 * per-permission results into one list, and splits the failures by whether a rationale may still
 * be shown. Stream errors go to a ResponseErrorHandler, either the caller's or the one from
 * GlobalConfig. The named helpers such as launchCamera or sendSms each call requestPermission with
 * a fixed permission set.
 */
package com.rendator.common.utils;

import android.Manifest;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.rendator.common.intergation.config.GlobalConfig;
import com.rendator.common.intergation.error.ResponseError;
import com.rendator.common.intergation.error.ResponseErrorHandler;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class PermissionUtils {

    public static final String TAG = "Permission";

    public static final String[] PERMISSION_WRITE_AND_READ = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * The camera set also asks for external storage write access, so both must be granted for
     * success.
     */
    public static final String[] PERMISSION_CAMERA = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};


    private PermissionUtils() {
        throw new IllegalStateException("you can't instantiate me!");
    }

    /**
     * Passing null for the handler makes the error path fall back to the handler from
     * GlobalConfig.
     */
    public static void requestPermission(RequestPermissionListener listener, RxPermissions rxPermissions, String... permissions) {
        requestPermission(listener, rxPermissions, null, permissions);
    }

    public static void requestPermission(RequestPermissionListener listener, RxPermissions rxPermissions, ResponseErrorHandler rxErrorListener, String... permissions) {

        // With nothing to request, the method returns without calling any listener method.
        if (permissions == null || permissions.length == 0) {
            return;
        }

        try {
            List<String> needRequest = new ArrayList<>();

            // Only permissions for which rxPermissions.isGranted returns false are requested; if
            // none remain, success is reported at once and no request is made.
            for (String p : permissions) {
                if (!rxPermissions.isGranted(p)) {
                    needRequest.add(p);
                }
            }

            if (needRequest.isEmpty()) {
                // This success callback runs synchronously, before requestPermission returns.
                listener.onRequestPermissionSuccess();
                return;
            }
            ResponseErrorHandler rxErrorListener4Throwable;
            if (rxErrorListener == null) {
                rxErrorListener4Throwable = GlobalConfig.get().getApiResponseErrorListener();
            } else {
                rxErrorListener4Throwable = rxErrorListener;
            }
            // requestEach yields one Permission per requested name, and buffer groups them into
            // lists of up to the original argument count. Because needRequest is never longer than
            // that count, the results arrive together. For example, asking for two permissions
            // with one already granted buffers a single result, which is delivered when the
            // upstream completes.
            rxPermissions.requestEach(needRequest.toArray(new String[needRequest.size()]))
                    .buffer(permissions.length)
                    .subscribe(new Observer<List<Permission>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(List<Permission> permissions) {

                            // Inside onNext, permissions refers to the buffered result list, which
                            // shadows the method's own varargs.
                            List<String> failurePermissions = new ArrayList<>();
                            List<String> failureAskNeverAgainPermissions = new ArrayList<>();

                            // Entries not granted are failures, sorted by whether a rationale may be shown into the two
                            // lists; other entries add nothing.
                            for (Permission p : permissions) {
                                if (!p.granted) {
                                    if (p.shouldShowRequestPermissionRationale) {
                                        failurePermissions.add(p.name);
                                    } else {
                                        failureAskNeverAgainPermissions.add(p.name);
                                    }
                                }
                            }

                            // Both failure callbacks can fire for the same request when some
                            // denials allow a rationale and others do not.
                            if (failurePermissions.size() > 0) {
                                Timber.tag(TAG).d("Request permissions failure");
                                listener.onRequestPermissionFailure(failurePermissions);
                            }

                            if (failureAskNeverAgainPermissions.size() > 0) {
                                Timber.tag(TAG).d("Request permissions failure with ask never again");
                                listener.onRequestPermissionFailureWithAskNeverAgain(failureAskNeverAgainPermissions);
                            }

                            // Success is reported only when no requested permission was denied in
                            // either way.
                            if (failurePermissions.size() == 0 && failureAskNeverAgainPermissions.size() == 0) {
                                Timber.tag(TAG).d("Request permissions success");
                                listener.onRequestPermissionSuccess();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Errors are wrapped by ResponseError.create and passed with the
                            // application context from Utils.getApp.
                            rxErrorListener4Throwable.handleError(Utils.getApp(), ResponseError.create(e));
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } catch (Exception e) {
            // Exceptions thrown synchronously inside the try are only printed, so the caller gets
            // no listener callback for them.
            e.printStackTrace();
        }
    }

    public static void launchCamera(RequestPermissionListener listener, RxPermissions rxPermissions, ResponseErrorHandler rxErrorListener) {
        PermissionUtils.requestPermission(listener, rxPermissions, rxErrorListener, PERMISSION_CAMERA);
    }

    public static void externalStorage(RequestPermissionListener listener, RxPermissions rxPermissions, ResponseErrorHandler rxErrorListener) {
        PermissionUtils.requestPermission(listener, rxPermissions, rxErrorListener, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static void sendSms(RequestPermissionListener listener, RxPermissions rxPermissions, ResponseErrorHandler rxErrorListener) {
        PermissionUtils.requestPermission(listener, rxPermissions, rxErrorListener, Manifest.permission.SEND_SMS);
    }

    public static void callPhone(RequestPermissionListener listener, RxPermissions rxPermissions, ResponseErrorHandler rxErrorListener) {
        PermissionUtils.requestPermission(listener, rxPermissions, rxErrorListener, Manifest.permission.CALL_PHONE);
    }

    public static void readPhonestate(RequestPermissionListener listener, RxPermissions rxPermissions, ResponseErrorHandler rxErrorListener) {
        PermissionUtils.requestPermission(listener, rxPermissions, rxErrorListener, Manifest.permission.READ_PHONE_STATE);
    }

    public static void readContacts(RequestPermissionListener listener, RxPermissions rxPermissions, ResponseErrorHandler rxErrorListener) {
        PermissionUtils.requestPermission(listener, rxPermissions, rxErrorListener, Manifest.permission.READ_CONTACTS);
    }

    /**
     * Each buffered result triggers either success or one or both failure callbacks, never success
     * together with a failure.
     */
    public interface RequestPermissionListener {

        void onRequestPermissionSuccess();

        void onRequestPermissionFailure(List<String> permissions);

        void onRequestPermissionFailureWithAskNeverAgain(List<String> permissions);
    }
}
