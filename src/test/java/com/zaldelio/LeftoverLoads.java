/*
 * Makes each test's setup wait until no other thread is running code from the app's package. It
 * checks every 10 ms for up to 10 seconds. onSetupApplicationState runs the polling loop, and
 * appCodeRunning does the check for one poll by scanning every live thread's stack.
 */
package com.zaldelio;

import java.util.Map;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * 每个测试开始前，先等上一个测试留下的后台加载（网络任务、图片）做完；Robolectric 随后清空主线程的队列，
 * 它们发回的结果就落不进这个测试：不然迟到的提示会算到这个测试头上，迟到的刷新会在新环境建好之前给旧页面排版。
 */
public class LeftoverLoads implements TestEnvironmentLifecyclePlugin {

	@Override
	public void onSetupApplicationState() {
		// This is a ten-second cap. If some thread stays in app code that long, setup carries on
		// instead of hanging.
		long end = System.currentTimeMillis() + 10000;
		// 连着两次看不到才算完：一个任务做完、下一个还没接上时，会有一瞬间看不到
		for (int quiet = 0; quiet < 2 && System.currentTimeMillis() < end;) {
			quiet = appCodeRunning() ? 0 : quiet + 1;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// An interrupt ends the wait at once. Catching the exception leaves the thread's
				// interrupt flag cleared.
				return;
			}
		}
	}

	/** 除了本线程，还有没有线程在跑 App 自己的代码 */
	private static boolean appCodeRunning() {
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			if (t.getKey() == Thread.currentThread()) {
				continue;
			}
			for (StackTraceElement frame : t.getValue()) {
				// Any frame counts, so a thread is caught even when the app code sits deep under
				// library frames.
				if (frame.getClassName().startsWith("com.zaldelio.")) {
					return true;
				}
			}
		}
		return false;
	}
}
