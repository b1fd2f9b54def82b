/*
 * Stand-in for xUtils 2's PreferencesCookieStore: a cookie store that HttpUtils can be given.
 * It keeps its cookies in memory.
 */
package com.lidroid.xutils.util;

import org.apache.http.impl.client.BasicCookieStore;

public class PreferencesCookieStore extends BasicCookieStore {
}
