package com.miui.zeus.common.http;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A response body read from a JSON object.
 */
public abstract class JsonResponse {

    public JsonResponse(String response) throws JSONException {
        // Parses the text as one JSON object, throwing JSONException otherwise. parseJson runs
        // inside this constructor, before any subclass field initializers run, so initialized
        // fields can overwrite what it set.
        parseJson(new JSONObject(response));
    }

    public abstract boolean isValid();

    protected abstract void parseJson(JSONObject json);

}
