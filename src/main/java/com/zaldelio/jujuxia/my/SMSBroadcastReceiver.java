/*
 * Reads incoming SMS and fills in a verification code on the login screen. Each PDU in the
 * broadcast is decoded into a message, and only senders starting with either of two prefixes are
 * checked. When the body contains the verification-code word, the text between the first colon and
 * the first comma after it is written into the static LoginActivity.mYanZhengmaEtt field.
 */
package com.zaldelio.jujuxia.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

/**
 * 短信的广播接收者
 */
public class SMSBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		System.out.println("onReceive()");
		// 逐项解析短信消息数据
		if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
			Bundle bundle = intent.getExtras();
			// One broadcast can carry several PDUs, and each is decoded and checked separately.
			Object[] pdus = (Object[]) bundle.get("pdus");
			String sender, smsContent;

			/**
			 * 从短信消息字节流中分离出发件人和短信内容
			 */
			for (Object p : pdus) {
				// 取出短信内容
				byte[] pdu = (byte[]) p;
				SmsMessage message = SmsMessage.createFromPdu(pdu);
				// 发件人
				sender = message.getOriginatingAddress();
				// 短信内容
				smsContent = message.getMessageBody();

				System.out.println("onReceive(), sender = " + sender + " : "
						+ "content = " + smsContent);

				/**
				 * 判断是否为目标发件人
				 */
				if (sender.startsWith("125") || sender.startsWith("106")) {
					System.out.println("smsContent = " + smsContent);
					// 逐项匹配字符串
					if (smsContent != null && smsContent.contains("验证码")) {
						// Only ASCII ':' and ',' match; for example "验证码:123456,..." yields
						// "123456", while full-width punctuation gives -1 and the message is
						// skipped.
						int colonIndex = smsContent.indexOf(":");
						int commaIndex = smsContent.indexOf(",");
						// 只在冒号后有逗号时截取验证码
						if (colonIndex >= 0 && commaIndex > colonIndex) {
							String regNum = smsContent.substring(colonIndex + 1,
									commaIndex);
							System.out.println("regNum = " + regNum
									+ "; index = " + colonIndex
									+ "1");
							// Writes straight into a static field of the login screen; onReceive
							// runs on the main thread, so the text change happens there.
							LoginActivity.mYanZhengmaEtt.setText(regNum);
						}
					}
				}
			}
		}
	}

}
