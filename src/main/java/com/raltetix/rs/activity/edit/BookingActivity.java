/*
 * Lets the user book a consultation window by choosing a date and a time from the chosen window's
 * schedule, attach up to three photos and one video, and send the booking to the gateway server.
 * Taps arrive in onClick and open dialogs through postEvent, postListEvent or postEventMessage,
 * and each dialog's answer comes back through onEventDelivered under one of the event ids below.
 * The connect button goes through ConnectHandler: message 60 checks the input and asks for
 * confirmation, and message 70 posts the form on a worker thread whose result UiHandler shows on
 * the main thread. Attachments are kept in static lists owned by MultiPhotoSelectActivity and
 * VideoSelectActivity, which other screens share, and getCore must run after every setContentView.
 */
package com.raltetix.rs.activity.edit;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.raltetix.rs.activity.raltetix.R;
import com.raltetix.rs.connection.mode.ConnectMode;
import com.raltetix.rs.model.WindowInfo;
import com.raltetix.rs.util.AppUtil;
import com.raltetix.rs.util.Logger;
import android.os.Looper;
import android.os.Message;
import java.net.URLEncoder;
import app.connection2.GateInfo;
import app.connection2.HttpQuery;

import java.io.File;
import java.util.ArrayList;

/**
 * <p>
 * 상담창을 예약하기 위한 액티비티. 날짜 및 시간을 선택하고 사진과 동영상을 첨부한다.
 * </p>
 */
public class BookingActivity extends ASPAbstractActivity implements View.OnClickListener {

	private static final String TAG = "BookingActivity";

	/**
	 * Dialog event ids handed to the post methods and returned through onEventDelivered; 1000,
	 * used by the delete, confirm and error dialogs, matches no case there, so it is logged and
	 * ignored.
	 */
	private static final int DATE_PICKED_EVENT = 1001;
	private static final int TIME_PICKED_EVENT = 1002;
	private static final int DATE_EMPTY_EVENT = 1003;
	private static final int VIDEO_DELETE_EVENT = 1005;
	private static final int PHOTO1_DELETE_EVENT = 1006;
	private static final int PHOTO2_DELETE_EVENT = 1007;
	private static final int PHOTO3_DELETE_EVENT = 1008;
	private static final int CONNECT_EVENT = 1009;
	private static final int SUBMIT_EVENT = 1010;
	private static final int LEGACY_EVENT_1011 = 1011;
	private static final int LEGACY_EVENT_1012 = 1012;

	/**
	 * Values of Message.what for connectHandler: 60 validates the input and asks for confirmation,
	 * 70 sends the booking.
	 */
	private static final int CONNECT_MSG = 60;
	private static final int CONNECT_WINDOW_MSG = 70;

	int connectEventId = CONNECT_MSG;
	
	EditText dateEdit = null;
	EditText timeEdit = null;
	
	private Button connectButton = null;
	private ImageView cameraIcon = null;
	private ImageView videoIcon = null;
	
	private ViewGroup videoThumbLayout = null;
	private ViewGroup[] photoThumbLayouts = null;
	
	/**
	 * Schedule of the window chosen on the intro screen; its bookingDates[].date and times[] fill
	 * the two pickers.
	 */
	WindowInfo bookingSchedule = null;
	/**
	 * -1 means nothing has been picked; the time index points into the times of the selected date
	 * and goes back to -1 whenever the date changes.
	 */
	private int selectedDateIndex = -1;
	private int selectedTimeIndex = -1;

	private boolean isProcessing = false;

	Handler mainHandler = null;


	public static final int REQUEST_IMAGES = 2000;
	public static final int REQUEST_VIDEO = 2001;
	public static final int REQUEST_RESERVED = 2011;

	public void onCreate(Bundle savedInstanceState) {
		setLogTag(TAG);
		setContentView(R.layout.booking);
		super.onCreate(savedInstanceState);
		activity = this;
		// Must come after setContentView, since every lookup in getCore reads the inflated booking
		// layout.
		getCore();
		Logger.d(Logger.TAG, "init()");
		getIntent().getExtras();
		// A number already stored by WindowRequestActivity is kept; only an empty or null one is
		// filled from AppUtil.getPhoneNumber, and the booking request later sends this value.
		if (WindowRequestActivity.savedPhoneNumber == null || WindowRequestActivity.savedPhoneNumber.length() <= 0) {
			WindowRequestActivity.savedPhoneNumber = AppUtil.getPhoneNumber(this);
		}
	}
	
	/**
	 * <p>
	 * 윈도우를 그리기 위한 View를 초기화한다. 
	 * </p>
	 */
	protected final void getCore() {
		findViewById(R.id.title_right_btn).setVisibility(View.VISIBLE);
		findViewById(R.id.title_left_btn).setVisibility(View.VISIBLE);

		// Indexes the shared window list with the index WindowIntroActivity stored, so that index
		// must be in range.
		bookingSchedule = ConnectMode.getInstance().getWindowInfos()[WindowIntroActivity.selectedWindowIndex];

		dateEdit = (EditText) findViewById(R.id.et_bookingdate);
		timeEdit = (EditText) findViewById(R.id.et_bookingtime);
		
		cameraIcon = (ImageView) findViewById(R.id.img_cameraIcon);
		videoIcon = (ImageView) findViewById(R.id.img_videoIcon);
		connectButton = (Button) findViewById(R.id.btn_conn_window);


		videoThumbLayout = (ViewGroup) findViewById(R.id.videoThumb1_layout);
		
		// Three fixed photo slots, indexed 0 to 2 by updateThumbnails and removePhoto and matching
		// PHOTO1 to PHOTO3_DELETE_EVENT.
		photoThumbLayouts = new ViewGroup[3];
		photoThumbLayouts[0] = (ViewGroup) findViewById(R.id.photoThumb1_layout);
		photoThumbLayouts[1] = (ViewGroup) findViewById(R.id.photoThumb2_layout);
		photoThumbLayouts[2] = (ViewGroup) findViewById(R.id.photoThumb3_layout);
		
		setTitle(R.string.booking_button);

		// Every control reports to onClick, which tells them apart by view id.
		videoThumbLayout.setOnClickListener(this);
		connectButton.setOnClickListener(this);
		dateEdit.setOnClickListener(this);
		timeEdit.setOnClickListener(this);
		cameraIcon.setOnClickListener(this);
		videoIcon.setOnClickListener(this);
		
		photoThumbLayouts[0].setOnClickListener(this);
		photoThumbLayouts[1].setOnClickListener(this);
		photoThumbLayouts[2].setOnClickListener(this);
		
		findViewById(R.id.title_left_btn).setOnClickListener(this);
		findViewById(R.id.title_left_btn).setBackgroundResource(R.drawable.top_cancel_icon_selector);
		findViewById(R.id.title_right_btn).setOnClickListener(this);
		((Button) findViewById(R.id.title_right_btn)).setBackgroundResource(R.drawable.top_recheck_selector);
		super.getCore();
	}
	
	/**
	 * <p>
	 * 안드로이드 OS에서 화면이 회전될 경우 리소스의 재조정을 위해 내부 리소스의 리로드 작업을 수행한다.
	 * </p>
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			// The text is read before setContentView replaces the views, because the new EditTexts
			// start empty; it is put back at the end.
			String bdate = dateEdit.getText().toString();
			String btime = timeEdit.getText().toString();
			
			setContentView(R.layout.booking);
			getCore();
			
			if(MultiPhotoSelectActivity.SELECTED_IMAGES != null) {
				// Deferred through post because updateThumbnails sizes its bitmaps from the image
				// views' width and height, which are still zero right after inflation.
				photoThumbLayouts[0].post(() -> updateThumbnails(MultiPhotoSelectActivity.SELECTED_IMAGES));
			}
			
			if(VideoSelectActivity.selectedVideos != null && VideoSelectActivity.selectedVideos.size() > 0) {
				videoThumbLayout.findViewById(R.id.img_Thumb_close).setVisibility(View.VISIBLE);
				// Rebinds the new image view and redraws the stored videoThumbBitmap through
				// thumbRefreshHandler.
				videoThumbView = (ImageView) videoThumbLayout.findViewById(R.id.img_Thumb);
				thumbRefreshHandler.sendEmptyMessage(0);
			}
			
			dateEdit.setText(bdate);
			timeEdit.setText(btime);
		}
	}

	/**
	 * Called with true when the booking is sent and with false when UiHandler receives the reply.
	 */
	public final void setProgressVisible(boolean isVisiblity) {
		super.setProgressVisible(isVisiblity);
		dateEdit.setEnabled(!isVisiblity);
		timeEdit.setEnabled(!isVisiblity);
		cameraIcon.setEnabled(!isVisiblity);
		videoIcon.setEnabled(!isVisiblity);
		videoThumbLayout.setEnabled(!isVisiblity);
		connectButton.setEnabled(!isVisiblity);
	}


	protected void onResume() {
		super.onResume();
	}

	public void finish() {
		connectEventId = CONNECT_MSG;
		thumbnailTask = null;
		mainHandler = null;
		super.finish();
	}

	/**
	 * The back key does nothing here; leaving goes through the title cancel button.
	 */
	public void onBackPressed() {
	}
	
	private void showAlertDialog() {
		Logger.d(Logger.TAG, "init()");
		Bundle extras = getIntent().getExtras();

		if (WindowRequestActivity.savedPhoneNumber == null || WindowRequestActivity.savedPhoneNumber.length() <= 0) {
			WindowRequestActivity.savedPhoneNumber = AppUtil.getPhoneNumber(this);
		}

	}

	/**
	 * Lists every booking date and passes selectedDateIndex (-1 when none) as the current choice;
	 * the chosen position comes back as DATE_PICKED_EVENT.
	 */
	private void sendCloseAction() {
		ArrayList<String> datelist = new ArrayList<String>();

		for (int i = 0; i < bookingSchedule.bookingDates.length; i++) {
			datelist.add(bookingSchedule.bookingDates[i].date);
		}

		postListEvent(getString(R.string.booking_date), datelist, selectedDateIndex, getString(R.string.common_confirm), DATE_PICKED_EVENT, getString(R.string.useragree_cancel));
	}

	/**
	 * Without a date, shows a prompt whose confirm sends DATE_EMPTY_EVENT, which reopens the date
	 * list; with a date, lists that date's times, answered by TIME_PICKED_EVENT.
	 */
	private void sendChatAction() {
		if (selectedDateIndex < 0) {
			postEvent(getString(R.string.request_check), getString(R.string.booking_alreadydate), getString(R.string.common_confirm), DATE_EMPTY_EVENT);
		} else {
			ArrayList<String> timelist = new ArrayList<String>();
			for (int i = 0; i < bookingSchedule.bookingDates[selectedDateIndex].times.length; i++) {
				timelist.add(bookingSchedule.bookingDates[selectedDateIndex].times[i]);
			}
			postListEvent(getString(R.string.booking_time), timelist, selectedTimeIndex, getString(R.string.common_confirm), TIME_PICKED_EVENT, getString(R.string.useragree_cancel));
		}
	}

	/**
	 * Turns the photo URI strings and then the video URI strings into Files by path, so one photo
	 * and one video give two Files with the photo first; both static lists must be non-null.
	 */
	static ArrayList collectSelectedFiles() {
		ArrayList<String> uriStringList = MultiPhotoSelectActivity.SELECTED_IMAGES;
		ArrayList<String> videoUriList = VideoSelectActivity.selectedVideos;
		ArrayList<File> fileList = new ArrayList<File>();
		for(int i=0; i<uriStringList.size(); i++) {
			Uri uri = Uri.parse(uriStringList.get(i));
			fileList.add(new File(uri.getPath()));
		}
		for(int i=0; i<videoUriList.size(); i++) {
			Uri uri = Uri.parse(videoUriList.get(i));
			fileList.add(new File(uri.getPath()));
		}
		return fileList;
	}


	private ThumbnailTask thumbnailTask = null;
	
	/**
	 * Fills slot i from paths[i] for i below 3 and clears the other slots. For example, two paths
	 * fill slots 0 and 1 and empty slot 2, and paths past the third are not shown.
	 */
	private void updateThumbnails(final ArrayList<String> paths) {
		String path = null;
		int pathSize = paths.size();
		ViewGroup thumbLayout = null;
		for(int i=0; i<3; i++) {
			if(pathSize > i) {
				path = paths.get(i);
				thumbLayout = photoThumbLayouts[i];
				thumbLayout.findViewById(R.id.img_Thumb_close).setVisibility(View.VISIBLE);
				ImageView thumbView = (ImageView) thumbLayout.findViewById(R.id.img_Thumb);
				
				int width = AppUtil.getImageWidth(path);
				int height = AppUtil.getImageHeight(path);
				int rotate = AppUtil.getImageRotation(Uri.parse(path));
				
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Decodes at a quarter of each side, a sixteenth of the pixels, to keep thumbnail
				// memory small.
				options.inSampleSize = 4;
				
				Bitmap src = BitmapFactory.decodeFile(path, options);
				// Turns the decoded bitmap by the rotation AppUtil reports for the image, so it is
				// drawn upright.
				if (rotate != 0) {
					Matrix matrix = new Matrix();
					matrix.postRotate(rotate);
					src = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
				}
				Bitmap th;
				// Scales the short side to the view and keeps the aspect ratio, multiplying before
				// the integer division. A 1000x750 source in a 200x200 view becomes 266x200
				// (1000*200/750), which toRoundedBitmap then cuts to 200x200.
				if (width > height) {
					th = Bitmap.createScaledBitmap(src, (src.getWidth() * (thumbView.getWidth()) / src.getHeight()), thumbView.getHeight(), true);
				} else {
					th = Bitmap.createScaledBitmap(src, thumbView.getWidth(), (src.getHeight() * (thumbView.getHeight()) / src.getWidth()), true);
				}

				th = toRoundedBitmap(th);
				thumbView.setImageBitmap(th);
			} else {
				thumbLayout = photoThumbLayouts[i];
				thumbLayout.findViewById(R.id.img_Thumb_close).setVisibility(View.INVISIBLE);
				ImageView thumbView = (ImageView) thumbLayout.findViewById(R.id.img_Thumb);
				thumbView.setImageBitmap(null);
			}
		}
	}
	
	final void sendUserAction() {
		Logger.i(Logger.TAG, "start StandByActivity");
		Intent intent = new Intent(this, ReservationComplete.class);
		String bookingDate = dateEdit.getText().toString();
		String bookingTime = timeEdit.getText().toString();
		intent.putExtra("date_time", bookingDate + " " + bookingTime);
		intent.putExtra("value", (String)bookingDate+" "+bookingTime);
		// Both static lists must be non-null here; the count is read before the SUBMIT_EVENT case
		// clears them.
		intent.putExtra("file_count", MultiPhotoSelectActivity.SELECTED_IMAGES.size() + VideoSelectActivity.selectedVideos.size());
		// CLEAR_TOP, together with finish, keeps this screen off the back stack.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Opens AutoConnActivity in place of this screen.
	 */
	private void showChatNotification() {
		Logger.i(Logger.TAG, "start StandByActivity");
		Intent intent = new Intent(this, AutoConnActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	/**
	 * The picker's list comes back in onActivityResult under REQUEST_IMAGES, key "images".
	 */
	private void openPhotoSelect() {
		Intent intent = new Intent(this, MultiPhotoSelectActivity.class);
		startActivityForResult(intent, REQUEST_IMAGES);
	}

	private void openVideoSelect() {
		Intent intent = new Intent(this, VideoSelectActivity.class);
		startActivityForResult(intent, REQUEST_VIDEO);
	}

	/**
	 * The title cancel button returns to the intro screen with stay_option set and closes this
	 * one.
	 */
	private void goToWindowIntro() {
		Logger.i(Logger.TAG, "start WindowIntroActivity");
		Intent intent = new Intent(this, WindowIntroActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("stay_option", true);
		startActivity(intent);
		finish();
	}

	/**
	 * Opens WindowRequestActivity in view mode and keeps this screen underneath.
	 */
	private void goToWindowRequest() {
		Logger.i(Logger.TAG, "start IntroActivity");
		Intent intent = new Intent(this, WindowRequestActivity.class);
		intent.putExtra("view_option", true);
		startActivity(intent);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only cancelled results are skipped; any other result code reads data.
		if (resultCode != Activity.RESULT_CANCELED) {
			switch (requestCode) {
				case REQUEST_IMAGES: {
					ArrayList<String> imageUriStrings = data.getStringArrayListExtra("images");
					// Redraws all three slots from the returned list, which must be non-null.
					updateThumbnails(imageUriStrings);
					break;
				}

				case REQUEST_VIDEO: {
					ArrayList<String> videoUriList = data.getStringArrayListExtra("video");
					
					if(videoUriList != null && videoUriList.size() > 0) {
						videoThumbLayout.findViewById(R.id.img_Thumb_close).setVisibility(View.VISIBLE);
						// The first video's MINI_KIND frame is made here on the main thread and
						// shown through thumbRefreshHandler; an empty or null list clears the
						// video slot instead.
						videoThumbBitmap = ThumbnailUtils.createVideoThumbnail(videoUriList.get(0), MediaStore.Images.Thumbnails.MINI_KIND);
						videoThumbView = (ImageView) videoThumbLayout.findViewById(R.id.img_Thumb);
						thumbRefreshHandler.sendEmptyMessage(0);
					} else {
						videoThumbLayout.findViewById(R.id.img_Thumb_close).setVisibility(View.INVISIBLE);
						ImageView thumbView = (ImageView) videoThumbLayout.findViewById(R.id.img_Thumb);
						thumbView.setImageBitmap(null);
					}
					
					break;
				}

				default:
					break;
			}
		}
		
	}
	
	/**
	 * Decodes, rotates, scales and rounds one image for one view, with the same steps and numbers
	 * as a single slot of updateThumbnails.
	 */
	private void loadThumbnail(final String path, ImageView thumb) {
		int width = AppUtil.getImageWidth(path);
		int height = AppUtil.getImageHeight(path);
		int rotate = AppUtil.getImageRotation(Uri.parse(path));
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 4;
		
		Bitmap src = BitmapFactory.decodeFile(path, options);
		if (rotate != 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(rotate);
			src = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
		}
		Bitmap th;
		if (width > height) {
			th = Bitmap.createScaledBitmap(src, (src.getWidth() * (thumb.getWidth()) / src.getHeight()), thumb.getHeight(), true);
		} else {
			th = Bitmap.createScaledBitmap(src, thumb.getWidth(), (src.getHeight() * (thumb.getHeight()) / src.getWidth()), true);
		}

		th = toRoundedBitmap(th);
		thumb.setImageBitmap(th);
	}
	
	Bitmap videoThumbBitmap = null;
	ImageView videoThumbView = null;
	// shows the video thumbnail once it has been created
	private Handler thumbRefreshHandler = new ThumbRefreshHandler(this);
	
	/**
	 * Cuts the source to a square of its shorter side and rounds the corners by the dp_5
	 * dimension. The source is drawn rect to rect without scaling, so the top-left square is kept;
	 * for example, 266x200 becomes 200x200 and the right 66 columns are dropped.
	 */
	public final Bitmap toRoundedBitmap(Bitmap source) {
		int cornerRadius = getResources().getDimensionPixelSize(R.dimen.dp_5);
		int color = getResources().getColor(R.color.background);
		int width = source.getWidth();
		int height = source.getHeight();
		if (width > height) {
			width = height;
		} else {
			height = width;
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, width, height);
		RectF rectF = new RectF(rect);

		paint.setAntiAlias(true);
		// Clears to transparent so that the pixels outside the rounded corners stay see-through.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);

		// SRC_IN keeps source pixels only where the rounded rectangle was painted, so the
		// background color serves only as a mask.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(source, rect, rect, paint);
		return bitmap;
	}
	
	/**
	 * Asks for confirmation only when the slot is filled, which shows as a visible close icon;
	 * confirm returns deleteMsgId and cancel returns the ignored 1000.
	 */
	private void confirmDeleteThumb(View thumb, int deleteMsgId) {
		ImageView thumbClose = (ImageView) thumb.findViewById(R.id.img_Thumb_close);
		if(thumbClose.getVisibility() == View.VISIBLE) {
			postEventMessage(getString(R.string.booking_delete_title), getString(R.string.booking_delete_content), getString(R.string.common_confirm), deleteMsgId, getString(R.string.useragree_cancel), 1000);
		}
	}
	
	/**
	 * With more than one photo, removes the item and redraws every slot so that later photos move
	 * left: deleting slot 0 of [a,b,c] shows b and c in slots 0 and 1 and clears slot 2. With one
	 * photo left, the shared list is replaced by an empty one.
	 */
	private void removePhoto(int pos) {
		photoThumbLayouts[pos].findViewById(R.id.img_Thumb_close).setVisibility(View.INVISIBLE);
		ImageView thumbView = (ImageView) photoThumbLayouts[pos].findViewById(R.id.img_Thumb);
		thumbView.setImageBitmap(null);
		if(MultiPhotoSelectActivity.SELECTED_IMAGES != null && MultiPhotoSelectActivity.SELECTED_IMAGES.size() > 1) {
			MultiPhotoSelectActivity.SELECTED_IMAGES.remove(pos);
			updateThumbnails(MultiPhotoSelectActivity.SELECTED_IMAGES);
		} else {
			MultiPhotoSelectActivity.SELECTED_IMAGES = new ArrayList<String>();
		}
	}

	/**
	 * position is the chosen list row for the two pick events.
	 */
	public final void onEventDelivered(int eventId, int position) {
		super.onEventDelivered(eventId, position);
		switch (eventId) {
			case DATE_PICKED_EVENT: {
				if (bookingSchedule.bookingDates != null && bookingSchedule.bookingDates.length > 0) {
					selectedDateIndex = position;
					// A date change drops the chosen time, because each date has its own times.
					selectedTimeIndex = -1;
					dateEdit.setText(bookingSchedule.bookingDates[position].date);
					timeEdit.setText(null);
				}
				break;
			}

			case TIME_PICKED_EVENT: {
				// selectedDateIndex is at least 0 here, since sendChatAction lists times only
				// after a date is picked.
				if (bookingSchedule.bookingDates[selectedDateIndex].times != null && bookingSchedule.bookingDates[selectedDateIndex].times.length > 0) {
					selectedTimeIndex = position;
					timeEdit.setText(bookingSchedule.bookingDates[selectedDateIndex].times[position]);
				}
				break;
			}
			case DATE_EMPTY_EVENT: {
				sendCloseAction();
				break;
			}
			case VIDEO_DELETE_EVENT: {
				videoThumbLayout.findViewById(R.id.img_Thumb_close).setVisibility(View.INVISIBLE);
				ImageView thumbView = (ImageView) videoThumbLayout.findViewById(R.id.img_Thumb);
				thumbView.setImageBitmap(null);
				// Replaces the shared list instead of clearing it, and this slot's view is cleared
				// by hand.
				VideoSelectActivity.selectedVideos = new ArrayList<String>();
				break;
			}
			case PHOTO1_DELETE_EVENT: {
				removePhoto(0);
				break;
			}
			case PHOTO2_DELETE_EVENT: {
				removePhoto(1);
				break;
			}
			case PHOTO3_DELETE_EVENT: {
				removePhoto(2);
				break;
			}
			
            case CONNECT_EVENT : {
            	// The user confirmed the summary dialog, so the booking is now sent.
            	connectHandler.sendEmptyMessage(CONNECT_WINDOW_MSG);
            	break;
            }
            
            case SUBMIT_EVENT : {
            	// The summary is handed the count first; then the shared static selections are
            	// cleared so the next booking starts with no attachments.
            	sendUserAction();
            	if(MultiPhotoSelectActivity.SELECTED_IMAGES != null) {
					MultiPhotoSelectActivity.SELECTED_IMAGES.clear();
				}
            	if(VideoSelectActivity.selectedVideos != null) {
					VideoSelectActivity.selectedVideos.clear();
				}
            	break;
            }
            
			default: {
				Logger.w(Logger.TAG, "Ignore eventID");
				break;
			}
		}
	}
	
	public void onClick(View v) {
		if (v.getId() == R.id.title_left_btn) {
			goToWindowIntro();
		}
		if (v.getId() == R.id.title_right_btn) {
			goToWindowRequest();
		}
		if (v.getId() == R.id.et_bookingdate) {
			sendCloseAction();
		}
		if (v.getId() == R.id.et_bookingtime) {
			sendChatAction();
		}
		if (v.getId() == R.id.img_cameraIcon) {
			openPhotoSelect();
		}
		if (v.getId() == R.id.img_videoIcon) {
			openVideoSelect();
		}
		if (v.getId() == R.id.btn_conn_window) {
			// Goes through the handler so that the input is checked before anything is sent.
			connectHandler.sendEmptyMessage(CONNECT_MSG);
		}
		if (v.getId() == R.id.videoThumb1_layout) {
			confirmDeleteThumb(v, VIDEO_DELETE_EVENT);
		}
		if (v.getId() == R.id.photoThumb1_layout) {
			confirmDeleteThumb(v, PHOTO1_DELETE_EVENT);
		}
		if (v.getId() == R.id.photoThumb2_layout) {
			confirmDeleteThumb(v, PHOTO2_DELETE_EVENT);
		}
		if (v.getId() == R.id.photoThumb3_layout) {
			confirmDeleteThumb(v, PHOTO3_DELETE_EVENT);
		}
	}
	

	
	// receives CONNECT_MSG and CONNECT_WINDOW_MSG
	Handler connectHandler = new ConnectHandler(this);


	public Handler uiHandler2 = new UiHandler(this);

	/** 60: the connect button asks to confirm the booking; 70: the confirmed booking goes to the window server. */
	static final class ConnectHandler extends Handler {
		/**
		 * Page path that GateInfo.buildPageUrl joins to the gateway host and scheme.
		 */
		static final String BOOKING_PAGE = "SupportApp/window_booking";
		private final BookingActivity activity;

		ConnectHandler(BookingActivity activity) {
			super(Looper.getMainLooper());
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == CONNECT_MSG) {
				// Needs a picked date and a non-empty time text; otherwise it shows the same
				// prompt as sendChatAction, whose confirm reopens the date list.
				if (activity.selectedDateIndex < 0 || activity.timeEdit.length() == 0) {
					activity.postEvent(activity.getString(R.string.request_check), activity.getString(R.string.booking_alreadydate),
							activity.getString(R.string.common_confirm), DATE_EMPTY_EVENT);
				} else {
					// Shows "date time" for confirmation; the booking button sends CONNECT_EVENT
					// back, which posts message 70.
					activity.postEventMessage(activity.getString(R.string.request_check),
							activity.dateEdit.getText() + " " + activity.timeEdit.getText(),
							activity.getString(R.string.booking_button), CONNECT_EVENT,
							activity.getString(R.string.useragree_cancel), 1000);
				}
			} else if (msg.what == CONNECT_WINDOW_MSG) {
				// Locks the inputs until UiHandler receives the reply.
				activity.setProgressVisible(true);
				final Handler result = activity.uiHandler2;
				// Built on the main thread because it reads the views; each value is URL-encoded
				// and a null value is sent empty, as in "phone=".
				final String params = "window=" + encode(activity.bookingSchedule.name)
						+ "&phone=" + encode(WindowRequestActivity.savedPhoneNumber)
						+ "&content=" + encode(WindowRequestActivity.savedContent)
						+ "&date_time=" + encode(activity.dateEdit.getText() + " " + activity.timeEdit.getText());
				// The request runs on a thread named "Booking", and its result goes to uiHandler2,
				// which runs on the main looper.
				new Thread(() -> {
					boolean booked;
					try {
						GateInfo gate = GateInfo.getInstance();
						String reply = new HttpQuery().requestText(gate.buildPageUrl(gate.isSslEnabled(), gate.getHost(), BOOKING_PAGE),
								params, false, true, true);
						// Counts as booked only when the JSON reply's retcode is "100"; any
						// exception, such as a reply that is not JSON, counts as a failure.
						booked = new org.json.JSONObject(reply).optString("retcode").equals("100");
					} catch (Exception e) {
						booked = false;
					}
					result.sendEmptyMessage(booked ? 1 : 0);
				}, "Booking").start();
			}
		}

		private static String encode(String value) {
			try {
				// UTF-8 is a charset every Java platform must support, so the catch only rewraps
				// the checked exception.
				return URLEncoder.encode(value == null ? "" : value, "UTF-8");
			} catch (java.io.UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** The booking's answer: 1 booked (confirm goes on to the summary), 0 refused. */
	static final class UiHandler extends Handler {
		private final BookingActivity activity;

		UiHandler(BookingActivity activity) {
			super(Looper.getMainLooper());
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// Unlocks the inputs first, whatever the outcome.
			activity.setProgressVisible(false);
			if (msg.what == 1) {
				activity.postEvent(activity.getString(R.string.request_check), activity.getString(R.string.reservation_title),
						activity.getString(R.string.common_confirm), SUBMIT_EVENT);
			} else {
				// The error text is formatted with 999; its confirm uses 1000, which
				// onEventDelivered ignores.
				activity.postEvent(activity.getString(R.string.request_check),
						String.format(activity.getString(R.string.web_error_999), 999),
						activity.getString(R.string.common_confirm), 1000);
			}
		}
	}

	/** Shows the video thumbnail once it is made. */
	static final class ThumbRefreshHandler extends Handler {
		private final BookingActivity activity;

		ThumbRefreshHandler(BookingActivity activity) {
			super(Looper.getMainLooper());
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// Does nothing until both the bitmap and its target view exist; after a rotation it
			// redraws the kept bitmap into the new view.
			if (activity.videoThumbBitmap != null && activity.videoThumbView != null) {
				activity.videoThumbView.setImageBitmap(activity.toRoundedBitmap(activity.videoThumbBitmap));
			}
		}
	}

	/** Makes a video's thumbnail off the main thread, then has it shown. */
	static final class ThumbnailTask extends Thread {
		private final BookingActivity activity;
		private final String path;

		ThumbnailTask(BookingActivity activity, String path) {
			this.activity = activity;
			this.path = path;
		}

		@Override
		public void run() {
			// The bitmap is written from this worker thread, and the message then has the main
			// looper draw it.
			activity.videoThumbBitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
			activity.thumbRefreshHandler.sendEmptyMessage(0);
		}
	}
}
