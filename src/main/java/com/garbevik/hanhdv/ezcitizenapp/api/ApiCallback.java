/*
 * Callback contract that reports an API call's progress messages and its final result.
 */
package com.garbevik.hanhdv.ezcitizenapp.api;

public interface ApiCallback {
    void onComplete(String apiName, String defaultMsg, String data);
    void onProgress(String message);
}
