/*
 * Shows a full-screen pager of images whose file paths come from the launching intent's "images"
 * string-list extra, with a title button that closes the screen. ImagePagerAdapter builds an
 * ImageView for each page when the pager asks for it by decoding the file at that position, and
 * removes it when the pager drops the page.
 */
package com.raltetix.rs.activity.edit;

import androidx.viewpager.widget.PagerAdapter;
import android.widget.ImageView;
import android.view.ViewGroup;
import android.graphics.BitmapFactory;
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
		super.setContentView(R.layout.imageslider);	
		super.onCreate(savedInstanceState);
		activity = this;	
		super.findViewById(R.id.title_left_btn).setBackgroundResource(R.drawable.top_cancel_icon_selector);
		((Button) super.findViewById(R.id.title_left_btn)).setOnClickListener( new CloseClickListener(this));
		((Button) super.findViewById(R.id.title_left_btn)).setVisibility(View.VISIBLE);		
    	// A missing extra gives null, which the adapter treats as zero pages.
    	ArrayList<String> images = getIntent().getStringArrayListExtra("images");    
    	ExtendedViewPager view_pager = (ExtendedViewPager) findViewById(R.id.view_pager);
    	view_pager.setAdapter( new ImagePagerAdapter(images));
	}
	static final class CloseClickListener implements View.OnClickListener {
		private final ImageSliderActivity activity;

		CloseClickListener(ImageSliderActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}

	/** One page per image file path. */
	static final class ImagePagerAdapter extends PagerAdapter {
		private final ArrayList<String> images;

		ImagePagerAdapter(ArrayList<String> images) {
			this.images = images;
		}

		@Override
		public int getCount() {
			return images == null ? 0 : images.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The key object for each page is its ImageView, so a view matches only the object
			// that instantiateItem returned for it.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView image = new ImageView(container.getContext());
			// The file is decoded on the UI thread each time a page is created; a file
			// BitmapFactory cannot decode gives a null bitmap and an empty page.
			image.setImageBitmap(BitmapFactory.decodeFile(images.get(position)));
			container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
