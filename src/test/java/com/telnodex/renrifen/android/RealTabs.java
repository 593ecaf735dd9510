package com.telnodex.renrifen.android;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric replaces TabActivity, TabHost and ActivityGroup with shadows that record tabs without
 * starting their activities. These shadows, named in robolectric.properties, let Android's own code
 * run instead, so the tabs embed their activities as on a device.
 */
public class RealTabs {

	/** An embedded activity's parent is the one that Android attached it to. */
	@Implements(android.app.Activity.class)
	public static class Child extends ShadowActivity {
		@Implementation
		@Override
		protected android.app.Activity getParent() {
			return ReflectionHelpers.getField(realActivity, "mParent");
		}
	}

	@Implements(ActivityGroup.class)
	public static class Group extends Child {
	}

	@Implements(TabActivity.class)
	public static class Activity extends Group {
	}

	@Implements(TabHost.class)
	public static class Host extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}

	/**
	 * Android asks this with the system context, which Robolectric leaves unset, whenever an
	 * activity is started inside another; none here runs in the SDK sandbox.
	 */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class Sandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}
}
