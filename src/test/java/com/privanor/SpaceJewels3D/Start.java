/*
 * Prints the first screen the launcher would show. The screen is found through the manifest's
 * launch intent rather than a named class, so the output follows whatever activity the manifest
 * launches. The view tree is walked from the window's decor view, and only the app's own views
 * with ids are printed.
 */
package com.privanor.SpaceJewels3D;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android does, from the launcher intent of its manifest, in Robolectric, and
 * prints what the first screen shows: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		String packageName = RuntimeEnvironment.getApplication().getPackageName();
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(packageName);
		Class<? extends Activity> first = Class.forName(launcher.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(first, launcher).setup().get();
		System.out.println("Started " + first.getSimpleName() + " of " + packageName + ", showing:");
		show(activity.getWindow().getDecorView(), "  ");
	}

	private static void show(View view, String indent) {
		// App resource ids carry 0x7f in their top byte, so framework views and views with no id
		// are not printed, though their children are still visited.
		if (view.getId() > 0 && (view.getId() >>> 24) == 0x7f) {
			// Each printed line gives the class and the id's entry name, then any text, the
			// image's intrinsic size and the content description where present.
			String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
			if (view instanceof ImageView && ((ImageView) view).getDrawable() != null)
				text += " image " + ((ImageView) view).getDrawable().getIntrinsicWidth() + "x"
						+ ((ImageView) view).getDrawable().getIntrinsicHeight();
			if (view.getContentDescription() != null)
				text += " (" + view.getContentDescription() + ")";
			System.out.println(indent + view.getClass().getSimpleName() + " "
					+ view.getResources().getResourceEntryName(view.getId()) + text);
		}
		// Children keep the parent's indent, so the output is a flat list in tree order.
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				show(((ViewGroup) view).getChildAt(i), indent);
	}
}
