/*
 * Creates a WebView whose constructors pass the Context through wrapContext, which on API levels
 * 21 and 22 only (LOLLIPOP up to below M) substitutes a context from createConfigurationContext
 * with an empty Configuration; other levels keep the context.
 */
package cn.cyvelor.birthday.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

public class CustomWebView extends WebView {

	public CustomWebView(Context context) {
		this(context, null);
	}

	public static Context wrapContext(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
				&& Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			context = context.createConfigurationContext(new Configuration());
		}
		return context;
	}

	public CustomWebView(Context context, AttributeSet attributeSet) {
		super(wrapContext(context), attributeSet);
	}

	public CustomWebView(Context context, AttributeSet attributeSet, int style) {
		super(wrapContext(context), attributeSet, style);
	}
}
