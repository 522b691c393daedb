// Stand-in for the share SDK's Platform (cn.sharesdk.framework): one share target. share() hands the
// title, text and link to the device's SMS app, e-mail app or system share sheet by an intent.
package cn.sharesdk.framework;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class Platform {
	public static final String SMS = "ShortMessage", EMAIL = "Email", MORE = "More";

	/** 要分享的内容 */
	public static class ShareParams {
		/**
		 * Only a title, a text and a link are kept here, each starting as an empty string, whereas
		 * the library's ShareParams also carries images, a title link, a site and further fields
		 * that this stub has no setters for.
		 */
		private String title = "", text = "", url = "";

		public void setTitle(String title) {
			this.title = title;
		}

		public String getTitle() {
			return title;
		}

		public void setText(String text) {
			this.text = text;
		}

		public String getText() {
			return text;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getUrl() {
			return url;
		}
	}

	private final Context context;
	private final String name;
	private PlatformActionListener listener;

	Platform(Context context, String name) {
		this.context = context;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void share(ShareParams sp) {
		String body = join(sp.getText(), sp.getUrl());
		Intent intent;
		if (SMS.equals(name)) {
			intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
			intent.putExtra("sms_body", join(sp.getTitle(), body));
		} else {
			intent = new Intent(Intent.ACTION_SEND);
			intent.setType(EMAIL.equals(name) ? "message/rfc822" : "text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, sp.getTitle());
			intent.putExtra(Intent.EXTRA_TEXT, body);
			if (MORE.equals(name)) {
				intent = Intent.createChooser(intent, sp.getTitle());
			}
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
			if (listener != null) {
				listener.onComplete(this);
			}
		} catch (ActivityNotFoundException e) {
			if (listener != null) {
				listener.onError(this, e);
			}
		}
	}

	private static String join(String a, String b) {
		if (a == null || a.length() == 0) {
			return b == null ? "" : b;
		}
		return b == null || b.length() == 0 ? a : a + "\n" + b;
	}
}
