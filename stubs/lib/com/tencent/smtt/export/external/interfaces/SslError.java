// Stand-in for the Tencent X5 web view (com.tencent.smtt.export.external.interfaces.SslError): the certificate error of a page.
package com.tencent.smtt.export.external.interfaces;

public interface SslError {
}
