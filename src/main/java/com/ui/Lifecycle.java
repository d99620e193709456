package com.ui;

/**
 * 生命周期回调
 *
 */
public interface Lifecycle {

	/** 暂停 **/
	void pause();
	
	/** 恢复 **/
	void resume();
}
