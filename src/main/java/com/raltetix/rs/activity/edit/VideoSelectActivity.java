/*
 * Lets the user pick one video from the device's media store and returns its file path to the
 * caller. onResume starts a VideoLoadTask, which reads video file paths newest first off the main
 * thread. Its onPostExecute stores them in videoList and builds a VideoGridAdapter that shows one
 * thumbnail per path and keeps at most one selected path. The static selectedVideos list carries
 * the last returned choice, so a new adapter preselects it when the path is still listed. Save
 * returns the selection with result code 2001, cancel returns RESULT_CANCELED, and the detail
 * button opens the chosen file in an external player.
 */
package com.raltetix.rs.activity.edit;

import android.widget.ImageView;
import android.widget.BaseAdapter;
import android.view.ViewGroup;
import android.provider.MediaStore;
import android.os.AsyncTask;
import android.media.ThumbnailUtils;
import android.database.Cursor;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.raltetix.rs.activity.raltetix.R;
import com.raltetix.rs.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;

public class VideoSelectActivity extends ASPAbstractActivity implements
		OnClickListener {

	public final int mode = 1;
	ArrayList videoList;
	HashMap folderMap;
	GridView gridView;
	VideoGridAdapter adapter;
	public static final String EXTRA_VIDEO = "video";
	public static final long EXTRA_VIDEO_LIMIT = 20;
	/**
	 * Static, so it outlives this activity: the adapter constructor reads it to restore the
	 * previous pick, and WindowIntroActivity replaces it with an empty list when it starts.
	 */
	public static ArrayList selectedVideos = new ArrayList();
	
	private VideoLoadTask loadTask = null;
	/**
	 * True when the list must be loaded on the next onResume; onCreate sets it, and so does
	 * onPause when it cancels an unfinished load.
	 */
	private boolean needsLoad = true;

	ArrayList tempSelected = null;
	ContentResolver contentResolver = null;
	Button detailButton = null;
	TextView countText = null;
	private TextView maxText = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.setLogTag("VideoSelectActivity");
		this.setContentView(R.layout.gallery_grid);
		super.onCreate(savedInstanceState);
		activity = this;
		
		contentResolver = this.getContentResolver();

		getCore();
		needsLoad = true;
	}

	@Override
	protected void onPause() {
		// loadTask is set by now: onCreate leaves needsLoad true, and onResume, which always runs
		// before onPause, creates the task. A load that has not finished is cancelled here and
		// started again by the next resume.
		if (loadTask.getStatus() != AsyncTask.Status.FINISHED) {
			loadTask.cancel(true);
			needsLoad = true;
		}
		super.onPause();
	}

	@Override
	protected final void getCore() {
		this.gridView = (GridView) findViewById(R.id.gridview);

		countText = (TextView) findViewById(R.id.txtCountImage);
		maxText = (TextView) findViewById(R.id.txtMaxImage);
		// The limit shown is one, which matches the adapter keeping at most one selected path.
		maxText.setText("1");
		
		detailButton = (Button) findViewById(R.id.btnDetailPicture);
		// 이미지 촬영 버튼을 숨기기위해 gone으로 처리한다.
		findViewById(R.id.btnTakePicture).setVisibility(View.GONE);
		findViewById(R.id.title_right_btn).setBackgroundResource(
				R.drawable.button_title_save);
		findViewById(R.id.title_right_btn).setVisibility(View.VISIBLE);
		findViewById(R.id.title_left_btn).setVisibility(View.VISIBLE);
        findViewById(R.id.title_right_btn).setOnClickListener(this);
        findViewById(R.id.title_left_btn).setOnClickListener(this);
        detailButton.setOnClickListener(this);
		detailButton.setEnabled(false);
		this.setTitle(R.string.video_trans);
		findViewById(R.id.title_left_btn).setBackgroundResource(
				R.drawable.top_cancel_icon_selector);
		super.getCore();
	}

	@Override
	public void onClick(View v) {
		// Every button is ignored while the progress circle is shown; onResume shows it before
		// starting the load, and the load task hides it only after the adapter exists.
		if (!progressCircle.isShown()) {
			if (v.getId() == R.id.title_left_btn) {
				this.setResult(RESULT_CANCELED);
				finish();
			}
			if (v.getId() == R.id.title_right_btn) {

				// getSelectedItems returns a copy, so later taps in the grid do not change what is
				// returned; it also becomes the static list that the next adapter preselects from.
				selectedVideos = adapter.getSelectedItems();
				// Log
				Logger.i(Logger.TAG, "Selected Items: " + selectedVideos.toString());
				Intent it = new Intent();
				it.putExtra(EXTRA_VIDEO, selectedVideos);
				// Result code 2001 marks a saved choice, as distinct from RESULT_CANCELED on the
				// left button.
				this.setResult(2001, it);
				finish();
			}
			if (v.getId() == R.id.btnDetailPicture) {

				tempSelected = adapter.getSelectedItems();
				// Log
				Logger.i(Logger.TAG, "tempListArray Selected Items: "
						+ tempSelected.toString());
				// Only the first path is played; with the single-selection adapter there is at
				// most one.
				if (tempSelected != null && tempSelected.size() > 0) {
					try {
						Intent videoIntent = new Intent(Intent.ACTION_VIEW);
						videoIntent.setDataAndType(
								Uri.parse("file://" + tempSelected.get(0)),
								"video/*");
						startActivity(videoIntent);
					}catch (Exception e) {
						Logger.e(Logger.TAG, e.getMessage());
					}
				}
			}

		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
				|| newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			// Setting the layout again drops the old views, so getCore looks them up again, and
			// the existing adapter and selection are reattached without reloading.
			this.setContentView(R.layout.gallery_grid);
			getCore();
			if (adapter != null) {
				gridView.setAdapter(adapter);
				countText.setText(String.valueOf(adapter.getSelectedItems().size()));
				detailButton.setEnabled(!adapter.getSelectedItems().isEmpty());
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if ( needsLoad ) {
			setProgressVisible(true);
			needsLoad = false;
			
	        // A new task is made for each load because an AsyncTask instance can execute only
	        // once.
	        loadTask = new VideoLoadTask(this);
	        loadTask.execute();
		}
	}

	private void playSelectedVideos() {
		tempSelected = adapter.getSelectedItems();
		// Log
		Logger.i(Logger.TAG, "tempListArray Selected Items: " + tempSelected.toString());
		if (tempSelected != null && tempSelected.size() > 0) {
			try {
				Intent videoIntent = new Intent(Intent.ACTION_VIEW);
				videoIntent.setDataAndType(
						Uri.parse("file://" + tempSelected.get(0)), "video/*");
				startActivity(videoIntent);
			}catch (Exception e) {
				Logger.e(Logger.TAG, e.getMessage());
			}
		}
	}
	
	/** The device's videos, newest first; one may be picked (the booking takes one video). */
	static final class VideoGridAdapter extends BaseAdapter {
		private final VideoSelectActivity activity;
		private final ArrayList<String> selected = new ArrayList<String>();

		VideoGridAdapter(VideoSelectActivity activity) {
			this.activity = activity;
			// Keeps only earlier picks that still exist in the freshly loaded list, so a returned
			// path whose file has since gone is dropped. videoList must already be set, which
			// onPostExecute does before it builds the adapter.
			for (Object path : selectedVideos) {
				if (activity.videoList.contains(path)) {
					selected.add((String) path);
				}
			}
		}

		ArrayList getSelectedItems() {
			// A copy, so callers can keep or change it without touching the grid's state.
			return new ArrayList<String>(selected);
		}

		@Override
		public int getCount() {
			return activity.videoList.size();
		}

		@Override
		public Object getItem(int position) {
			return activity.videoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the recycled cell when the grid passes an ImageView, otherwise makes one.
			ImageView cell = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(activity);
			final String path = (String) activity.videoList.get(position);
			cell.setImageBitmap(ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND));
			cell.setAlpha(selected.contains(path) ? 0.5f : 1f);
			cell.setOnClickListener(v -> {
				// Tapping the selected path clears it, and tapping any other path replaces it. For
				// example, with [a] selected, tapping b fails to remove and leaves [b]; tapping b
				// again removes it and leaves [].
				if (!selected.remove(path)) {
					selected.clear();
					selected.add(path);
				}
				activity.countText.setText(String.valueOf(selected.size()));
				activity.detailButton.setEnabled(!selected.isEmpty());
				// Redraws every cell so the previous pick's alpha returns to 1.
				notifyDataSetChanged();
			});
			return cell;
		}
	}

	/** Reads the video files from the media store, then shows them. */
	static final class VideoLoadTask extends AsyncTask<Void, Void, ArrayList> {
		private final VideoSelectActivity activity;

		VideoLoadTask(VideoSelectActivity activity) {
			this.activity = activity;
		}

		@Override
		protected ArrayList doInBackground(Void... params) {
			ArrayList<String> paths = new ArrayList<String>();
			// Only the DATA column is read, ordered by DATE_ADDED descending, so the newest video
			// comes first.
			Cursor cursor = activity.contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
					new String[]{MediaStore.Video.Media.DATA}, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
			// A null cursor yields an empty list, and the grid then shows no cells.
			if (cursor != null) {
				// Stops early once onPause cancels the task; AsyncTask does not call onPostExecute
				// for a cancelled task, so a partial list is never shown.
				while (cursor.moveToNext() && !isCancelled()) {
					paths.add(cursor.getString(0));
				}
				cursor.close();
			}
			return paths;
		}

		@Override
		protected void onPostExecute(ArrayList paths) {
			// videoList is set before the adapter is built, because its constructor and getCount
			// read it.
			activity.videoList = paths;
			activity.adapter = new VideoGridAdapter(activity);
			activity.gridView.setAdapter(activity.adapter);
			activity.countText.setText(String.valueOf(activity.adapter.getSelectedItems().size()));
			activity.detailButton.setEnabled(!activity.adapter.getSelectedItems().isEmpty());
			activity.setProgressVisible(false);
		}
	}
}
