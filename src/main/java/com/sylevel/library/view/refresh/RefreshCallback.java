/*
 * Callback pair signalling that a refresh should start or stop.
 */
package com.sylevel.library.view.refresh;

public interface RefreshCallback {
	/**
	 * 开始刷新
	 */
	void startRefresh();

	/**
	 * 停止刷新
	 */
	void stopRefresh();
}
