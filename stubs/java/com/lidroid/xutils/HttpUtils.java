// Stand-in for the xUtils HttpUtils (com.lidroid.xutils). The app only creates it (Xutils.init) and
// calls none of its members; its requests go through HttpUtil/HttpGetJsonData instead.
package com.lidroid.xutils;

public class HttpUtils {
}
