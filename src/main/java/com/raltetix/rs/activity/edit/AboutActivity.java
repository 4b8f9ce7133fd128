/*
 * Info screen showing the app version and an underlined link that opens OpenSource. It stays open
 * only when AutoConnActivity.menuLaunched is set; otherwise it starts AutoConnActivity and
 * finishes, both on creation and on each new intent. getCore wires the views and then calls the
 * base getCore for theming, and it runs again after an orientation change.
 */
package com.raltetix.rs.activity.edit;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.raltetix.rs.activity.raltetix.R;
import com.raltetix.rs.util.Logger;
import com.raltetix.rs.util.AppUtil;

public class AboutActivity extends ASPAbstractActivity implements View.OnClickListener {

	private TextView   openSourceLink;
	private Button     titleLeftButton;
	private SpannableString openSourceText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		setLogTag("AboutActivity");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		Logger.d(logTag, "onCreate");
		// Assigned before getCore so that the base class dialog helpers have a target.
		activity = this;
		// Runs before getCore; even when it finishes the activity, getCore still runs on the
		// inflated layout.
		procNewIntent();
		getCore();
	}

	@Override
	final protected void getCore() {
		openSourceLink = (TextView) findViewById(R.id.opensoruce_link);
		titleLeftButton = (Button) findViewById(R.id.title_left_btn);
		titleLeftButton.setVisibility(View.VISIBLE);
		titleLeftButton.setOnClickListener(this);
		titleLeftButton.setContentDescription(getText(R.string.desc_page_back));
		openSourceText = new SpannableString(getString(R.string.open_source_link));
		// The underline covers the whole link text.
		openSourceText.setSpan(new UnderlineSpan(), 0, openSourceText.length(), 0);
		openSourceLink.setText(openSourceText);
		openSourceLink.setOnClickListener(this);
		TextView versionValue = (TextView) findViewById(R.id.version_value);
		versionValue.setText(AppUtil.getVersionName(this));

		WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay();

		this.findViewById(R.id.tvTitle).setVisibility(View.VISIBLE);
		this.setTitle(R.string.about_new_title);
		super.getCore();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// setContentView replaces every view, so the listeners and texts have to be wired again by
		// getCore.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			setContentView(R.layout.about);
			getCore();
		}
	}

	public void onClick(View view) {
		if (view.getId() == R.id.opensoruce_link) {
			startActivity(new Intent(this, OpenSource.class));
		}
		if (view.getId() == R.id.title_left_btn) {
			finish();
		}
	}

	private void procNewIntent() {
		
		// The flag is a one-time pass: it is reset on entry, so the next creation or intent
		// without it set again redirects to AutoConnActivity.
		if(AutoConnActivity.menuLaunched){
			AutoConnActivity.menuLaunched = false;
		} else {
			Logger.d(logTag, "procNewIntent");
			startActivity(new Intent(this, AutoConnActivity.class));
			finish();
		}
	}
	

	@Override
	public void onNewIntent(Intent intent) {
		
		Logger.d(logTag, "onNewIntent");
		// New intents go through the same menuLaunched check as creation.
		procNewIntent();
		
	}
	
	
}
