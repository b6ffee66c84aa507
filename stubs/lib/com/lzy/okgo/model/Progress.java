// Stand-in for OkGo's Progress (com.lzy.okgo.model): the state of one download.
package com.lzy.okgo.model;

public class Progress {
    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int LOADING = 2;
    public static final int PAUSE = 3;
    public static final int ERROR = 4;
    public static final int FINISH = 5;

    public String tag;
    public String url;
    public String filePath;
    public float fraction;
    public long totalSize;
    public long currentSize;
    public int status = NONE;
    public Throwable exception;
}
