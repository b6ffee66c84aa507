package org.selvivik.teahouse.event;

/**
 * 免费隐藏内容
 */
public class FreeHideContentEvent {
}
