// Stand-in for OkGo's HttpParams (com.lzy.okgo.model): the text and file fields of a request.
package com.lzy.okgo.model;

import java.io.File;
import java.util.LinkedHashMap;

public class HttpParams {
    public final LinkedHashMap<String, String> urlParams = new LinkedHashMap<>();
    public final LinkedHashMap<String, File> fileParams = new LinkedHashMap<>();
    public final LinkedHashMap<String, String> fileNames = new LinkedHashMap<>();

    /**
     * isReplace is ignored and each key keeps a single value, while OkGo's HttpParams can hold
     * several values for one key.
     */
    public void put(String key, String value, boolean... isReplace) {
        if (key != null && value != null) urlParams.put(key, value);
    }

    public void put(String key, File file, String fileName) {
        if (key == null || file == null) return;
        fileParams.put(key, file);
        fileNames.put(key, fileName != null ? fileName : file.getName());
    }

    public void put(HttpParams params) {
        if (params == null) return;
        urlParams.putAll(params.urlParams);
        fileParams.putAll(params.fileParams);
        fileNames.putAll(params.fileNames);
    }

    @Override
    public String toString() {
        return urlParams + (fileParams.isEmpty() ? "" : " " + fileParams);
    }
}
