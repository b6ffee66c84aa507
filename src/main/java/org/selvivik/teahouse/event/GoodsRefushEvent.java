package org.selvivik.teahouse.event;

/**
 * 厨打刷新商品
 */
public class GoodsRefushEvent {
}
