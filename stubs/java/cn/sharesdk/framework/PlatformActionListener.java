// Stand-in for the share SDK's PlatformActionListener (cn.sharesdk.framework): told how a share went.
package cn.sharesdk.framework;

public interface PlatformActionListener {
	void onComplete(Platform platform);

	void onError(Platform platform, Throwable t);
}
