// Stand-in for the Tencent X5 web view (com.tencent.smtt.export.external.interfaces.SslErrorHandler): cancels the load.
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {
    void cancel();
}
