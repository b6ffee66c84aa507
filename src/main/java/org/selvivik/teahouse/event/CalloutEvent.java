package org.selvivik.teahouse.event;

/**
 * 叫停
 */
public class CalloutEvent {
}
