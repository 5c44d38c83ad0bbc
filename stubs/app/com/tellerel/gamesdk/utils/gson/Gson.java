/*
 * Stand-in: the SDK ships Google's Gson under its own package. This thin class hands the calls the
 * SDK makes on to com.google.code.gson:gson.
 */
package com.tellerel.gamesdk.utils.gson;

public class Gson {
    private final com.google.gson.Gson gson = new com.google.gson.Gson();

    public String toJson(Object src) {
        return gson.toJson(src);
    }

    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }
}
