package org.selvivik.teahouse.event;

/**
 * 跳转页面
 */
public class JumpEvent {
}
