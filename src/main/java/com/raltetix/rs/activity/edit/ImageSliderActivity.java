package com.raltetix.rs.activity.edit;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.raltetix.rs.activity.edit.view.ExtendedViewPager;
import com.raltetix.rs.activity.raltetix.R;

import java.util.ArrayList;

public class ImageSliderActivity extends ASPAbstractActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.setLogTag("ImageSliderActivity");
		// The layout is set before super.onCreate runs.
		super.setContentView(R.layout.imageslider);	
		super.onCreate(savedInstanceState);
		activity = this;	
		super.findViewById(R.id.title_left_btn).setBackgroundResource(R.drawable.top_cancel_icon_selector);
		((Button) super.findViewById(R.id.title_left_btn)).setOnClickListener( new CloseClickListener(this));
		((Button) super.findViewById(R.id.title_left_btn)).setVisibility(View.VISIBLE);		
    	// getStringArrayListExtra returns null when there is no "images" extra, and that value
    	// goes to the adapter unchanged.
    	ArrayList<String> images = getIntent().getStringArrayListExtra("images");    
    	ExtendedViewPager view_pager = (ExtendedViewPager) findViewById(R.id.view_pager);
    	view_pager.setAdapter( new ImagePagerAdapter(images));
	}
}
