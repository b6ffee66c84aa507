// Stand-in for OkGo's CacheMode (com.lzy.okgo.cache): whether a request reads and keeps an in-memory copy.
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE,
    FIRST_CACHE_THEN_REQUEST
}
