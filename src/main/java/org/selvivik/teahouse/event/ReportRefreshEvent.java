/*
 * Package-private and stateless; its no-arg constructor does nothing.
 */
package org.selvivik.teahouse.event;

/**
 * 报表刷新
 */
class ReportRefreshEvent {

    public ReportRefreshEvent() {
    }

}
