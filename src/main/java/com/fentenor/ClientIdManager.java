package com.fentenor;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

/**
 * This client's id at the experiment server: the one the app set (AdhocConfig.Builder.clientId),
 * else one made once and kept.
 */
public class ClientIdManager {
    private static ClientIdManager instance;

    private ClientIdManager() {
    }

    public static synchronized ClientIdManager getInstance(Context context) {
        if (instance == null) {
            instance = new ClientIdManager();
        }
        return instance;
    }

    /**
     * Stores clientId; an empty one keeps the stored id, or stores a new random id when there is
     * none yet.
     */
    public void saveClientId(String clientId, boolean disableUUID) {
        if (TextUtils.isEmpty(clientId)) {
            if (!TextUtils.isEmpty(getClientId())) {
                return;
            }
            clientId = UUID.randomUUID().toString();
        }
        PrefsProvider.saveClientId(clientId, disableUUID);
    }

    public String getClientId() {
        return PrefsProvider.getString("client_id", "");
    }
}
