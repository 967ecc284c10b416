/*
 * Static front that forwards recording, saving, emptiness checks and upload to one installed
 * DataStrategyImpl; until setStrategy supplies one, every call does nothing.
 */
package com.jalsalia.sdk.viplog.mechanism;

/**
 * <b>类说明：实际数据记录/保存/发送代理类<br>
 */
public class DataStrategy {
	private static DataStrategyImpl IMPL;
	
	/**
	 * 设置数据发送模式
	 * @param impl
	 */
	public static void setStrategy(DataStrategyImpl impl){
		// Replaces any earlier strategy; passing null turns every call back into a no-op.
		IMPL = impl;
	}
	
	/**
	 * 批量缓存
	 * @param log
	 */
	public static void Record(Object log){
		if(IMPL != null) IMPL.cache(log);
	}
	
	/**
	 * 立即缓存: 很少指定是使用
	 */
	public static void RecordImmediately(){
		if(IMPL != null) IMPL.save();
	}
	
	/**
	 * 判断缓存是否为空
	 */
	public static boolean empty(){
	    // With no strategy installed, this reports false (not empty) rather than true.
	    return IMPL != null ? IMPL.empty() : false;
	}
	
	/**
	 * 立即发送消息
	 */
	static void Upload(){
		if(IMPL != null) IMPL.send();
	}
	
	/**
	 * 日志数据发送代理
	 */
	public static interface DataStrategyImpl {
		void cache(Object log);
		boolean empty();
		void save();
		void send();
	}
}
