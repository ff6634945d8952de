package com.fentenor.elrito;

import org.json.JSONObject;

/**
 * The experiment flags of this client as the flag server sent them: {"flags": {key: value},
 * "experiments": [...]}, plus the state of the fetch ("EXPERIMENT_OK" once delivered).
 */
public class ExperimentFlags {
    private final JSONObject payload;
    private String flagState = "EXPERIMENT_NULL";

    public ExperimentFlags(JSONObject payload) {
        this.payload = payload == null ? new JSONObject() : payload;
    }

    /**
     * Flags of a client that is in no experiment: every getFlag gives its default.
     */
    public static ExperimentFlags getNullExperimentflag() {
        return new ExperimentFlags(null);
    }

    public void setFlagState(String flagState) {
        this.flagState = flagState;
    }

    public String getFlagState() {
        return flagState;
    }

    /**
     * The flag's value, or defaultValue when the flag is missing or of another type.
     */
    @SuppressWarnings("unchecked")
    public <T> T getFlag(String key, T defaultValue) {
        JSONObject flags = payload.optJSONObject("flags");
        Object value = flags == null || key == null ? null : flags.opt(key);
        if (value == null || (defaultValue != null && !defaultValue.getClass().isInstance(value))) {
            return defaultValue;
        }
        return (T) value;
    }

    @Override
    public String toString() {
        return "ExperimentFlags{" + flagState + ", " + payload + "}";
    }
}
