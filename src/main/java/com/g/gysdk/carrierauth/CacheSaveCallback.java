/*
 * Wraps a key-fetch callback so that a successful response first sets the owning ElkKeyStore's
 * keysLoaded flag, which lets later loadKeys calls skip the fetch; failures pass straight through.
 */
package com.g.gysdk.carrierauth;

import com.g.gysdk.GYResponse;
import com.g.gysdk.GyCallBack;

final class CacheSaveCallback implements GyCallBack {
    final ElkKeyStore owner;
    final GyCallBack delegate;

    CacheSaveCallback(ElkKeyStore owner, GyCallBack delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override
    public final void onSuccess(GYResponse response) {
        owner.keysLoaded = true;
        delegate.onSuccess(response);
    }

    @Override
    public final void onFailed(GYResponse response) {
        delegate.onFailed(response);
    }
}
