package com.dratedex.nhkradio.model;

import com.google.gson.Gson;

/**
 * Base class for all the model entities.
 */
public abstract class BaseModel {
    private static final String TAG = BaseModel.class.getSimpleName();

    /**
     * This method converts the model to JSON.
     * @return the JSON string.
     */
    public String toJson() {
        // Gson reflects over the runtime class, so subclass fields are included and the static TAG
        // is skipped.
        Gson gson = new Gson();
        return gson.toJson(this);
    }

}
