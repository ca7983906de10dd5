/*
 * Two buttons, each ending in finish(): Yes does nothing else, while No first starts MainActivity
 * from the application context, so the home screen is back on the stack before this screen closes
 * and the user stays in the app.
 */
package com.alnezo.threedbirdslivewallpaper;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Asks whether to leave the app. The home screen has finished before this opens, so Yes, which
 * finishes this screen, closes the app; No opens the home screen again.
 */
public class Exit_Activity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exit);
		findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), MainActivity.class));
				finish();
			}
		});
	}
}
