/*
 * Splash activity that shows an intro image. Tapping the image starts the menu activity and
 * finishes the splash, so pressing back from the menu won't return here.
 */
package com.privanor.SpaceJewels3D;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class SplashScreen extends Activity
{
	private View.OnClickListener mSplashListener = new View.OnClickListener() {
		public void onClick(View v)
		{
			final Intent menuIntent;
			menuIntent = new Intent(SplashScreen.this, Menu.class);
			startActivity(menuIntent);
			SplashScreen.this.finish();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.splash);
		
		ImageView introImage = (ImageView) findViewById(R.id.introImage);
		introImage.setOnClickListener(mSplashListener);
	}

}
