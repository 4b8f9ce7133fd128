/*
 * Shows the gallery's images in a grid and lets the user pick up to three, preview the picks, or
 * take a new photo that joins them. PhotoLoadTask reads image paths from the media store off the
 * UI thread. When it finishes it builds a PhotoGridAdapter seeded from the activity's
 * selectedItems or, when those are null, from the static SELECTED_IMAGES. A camera capture passes
 * through onActivityResult, a media scanner connection and onScanCompleted, which appends the new
 * file to the picks and reloads the grid. Saving copies the adapter's picks into SELECTED_IMAGES
 * and returns them as a result under "images".
 */
package com.raltetix.rs.activity.edit;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.raltetix.rs.activity.raltetix.R;
import com.raltetix.rs.util.AppUtil;
import com.raltetix.rs.util.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class MultiPhotoSelectActivity extends ASPAbstractActivity implements MediaScannerConnection.MediaScannerConnectionClient {
    /**
     * Cap enforced by PhotoGridAdapter; the "3" shown in maxText and the limit in showAlertDialog
     * are literals with the same value.
     */
    public static final int MAX_IMAGE_COUNT = 3;
    public static final long DEFAULT_TIMEOUT = 5;
    /**
     * Result extra key for the saved picks; openSelectedImages passes its list to the slider under
     * the same string.
     */
    public static final String EXTRA_IMAGES = "images";
    /**
     * Matched in onActivityResult to tell a camera return from other results.
     */
    public static final int REQUEST_CODE_CAPTURE = 2010;
    /**
     * Static, so the selection outlives this activity. BookingActivity hands its size on for the
     * file count. The list is created once, in the static block below.
     */
    public static ArrayList SELECTED_IMAGES;
    HashMap pathMap;
    DisplayImageOptions displayOptions;
    PhotoGridAdapter imageAdapter;
    GridView gridView;
    ImageLoader imageLoader = null;
    private PhotoLoadTask loadTask = null;
    /**
     * True while the grid still needs a load; onResume starts a task only then, and onPause sets
     * it again when it cancels an unfinished task.
     */
    private boolean loadPending = true;
    /**
     * Gallery paths, newest first, replaced by each finished PhotoLoadTask; the adapter reads it
     * by position.
     */
    ArrayList imageList = null;
    /**
     * Picks carried between loads: filled from the adapter before preview or capture, extended by
     * onScanCompleted, and used to seed the next adapter.
     */
    ArrayList selectedItems = null;
    ContentResolver contentResolver = null;
    Button detailButton = null;
    private Button takePictureButton = null;
    TextView countText = null;
    private TextView maxText = null;
    /**
     * Target of the current camera capture; kept across recreation through onSaveInstanceState and
     * onCreate so the scanner can still find it.
     */
    File captureFile = null;
    private MediaScannerConnection mediaScanner = null;
    View.OnClickListener clickListener = new PhotoSelectClickListener(this);

    static {
        ArrayList arrayList;
        arrayList = new ArrayList();
        SELECTED_IMAGES = arrayList;
    }

    @Override
    public void onCreate(Bundle b) {
        setLogTag("MultiPhotoSelectActivity");
        setContentView(R.layout.gallery_grid);
        super.onCreate(b);
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator()).build();
        this.displayOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(true).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).build();
        this.imageLoader = ImageLoader.getInstance();
        this.imageLoader.init(config);
        this.activity = this;
        this.contentResolver = getContentResolver();
        // Restores the capture target saved in onSaveInstanceState, so a photo taken while the
        // activity was destroyed can still be scanned.
        if (b != null && b.getString("captureFile") != null) {
            this.captureFile = new File(b.getString("captureFile"));
        }
        this.gridView = (GridView) findViewById(R.id.gridview);
        this.countText = (TextView) findViewById(R.id.txtCountImage);
        this.maxText = (TextView) findViewById(R.id.txtMaxImage);
        this.maxText.setText("3");
        setTitle(R.string.photo_trans);
        this.detailButton = (Button) findViewById(R.id.btnDetailPicture);
        this.detailButton.setOnClickListener(this.clickListener);
        this.takePictureButton = (Button) findViewById(R.id.btnTakePicture);
        this.takePictureButton.setOnClickListener(this.clickListener);
        this.loadPending = true;
        try {
            // Class.forName initializes the AsyncTask class on this thread before any task is
            // created; a missing class is only printed.
            Class.forName("android.os.AsyncTask");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        findViewById(R.id.title_right_btn).setBackgroundResource(R.drawable.button_title_save);
        findViewById(R.id.title_right_btn).setVisibility(View.VISIBLE);
        findViewById(R.id.title_right_btn).setOnClickListener(this.clickListener);
        findViewById(R.id.title_left_btn).setBackgroundResource(R.drawable.top_cancel_icon_selector);
        findViewById(R.id.title_left_btn).setVisibility(View.VISIBLE);
        findViewById(R.id.title_left_btn).setOnClickListener(this.clickListener);
    }

    @Override
    public void onBackPressed() {
        this.loadTask.cancel(true);
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first resume, and afterwards only when onPause cancelled a load that had not
        // finished.
        if (this.loadPending) {
            setProgressVisible(true);
            this.loadPending = false;
            // The byte argument is ignored by the constructor.
            this.loadTask = new PhotoLoadTask(this, (byte) 0);
            this.loadTask.execute(new String[0]);
        }
    }

    @Override
    protected void onPause() {
        // cancel returns true only if the task had not finished, so only an incomplete grid is
        // reloaded on the next resume; a finished load is kept.
        if (this.loadTask.cancel(true)) {
            this.loadPending = true;
        }
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (this.captureFile != null) {
            outState.putString("captureFile", this.captureFile.getAbsolutePath());
        }
    }

    @Override
    protected void onStop() {
        this.imageLoader.stop();
        super.onStop();
    }

    @Override
    public void finish() {
        // Drops the capture target and the carried picks; SELECTED_IMAGES keeps whatever the save
        // button last put there.
        this.captureFile = null;
        this.selectedItems = null;
        super.finish();
    }

    // Opens the image slider with the currently selected images.
    void openSelectedImages() {
        // Until the first load finishes there is no adapter, and the preview button does nothing.
        if (this.imageAdapter == null) {
            return;
        }
        // getSelectedItems returns a copy, so the list sent to the slider does not follow later
        // taps.
        this.selectedItems = this.imageAdapter.getSelectedItems();
        Logger.i(Logger.TAG, "tempListArray Selected Items: " + this.selectedItems.toString());
        if (this.selectedItems != null && this.selectedItems.size() > 0) {
            Intent intent = new Intent(this.activity, ImageSliderActivity.class);
            intent.putExtra("images", this.selectedItems);
            startActivity(intent);
        }
    }

    // Starts the camera to capture a new picture while fewer than three images are selected.
    void showAlertDialog() {
        if (this.imageAdapter == null) {
            return;
        }
        this.selectedItems = this.imageAdapter.getSelectedItems();
        Logger.i(Logger.TAG, "tempListArray Selected Items: " + this.selectedItems.toString());
        // For example, with two picks the camera opens, and onScanCompleted later adds the capture
        // as the third pick.
        if (this.selectedItems != null && this.selectedItems.size() < 3) {
            // The file name is the month, day and time to the second, followed by .jpg, under
            // AppUtil.getCameraPath().
            String fileSuffix = new SimpleDateFormat("MMdd_HHmmss").format(new Date());
            String path = AppUtil.getCameraPath() + fileSuffix + ".jpg";
            this.captureFile = new File(path);
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // The "output" extra asks the camera app to write the full image to captureFile.
            intent.putExtra("output", Uri.fromFile(this.captureFile));
            startActivityForResult(intent, REQUEST_CODE_CAPTURE);
        }
    }

    // Returns the newest gallery image and removes the next entry if it has the same size.
    private String sendCloseAction() {
        String[] projection = {"_data", "_id", "_size"};
        // Rows are sorted by _id descending, so the first row is the most recently added image and
        // the second row is the one before it.
        Cursor sendData = this.contentResolver.query(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, "_id DESC");
        int idColumn = sendData.getColumnIndex("_id");
        int pathColumn = sendData.getColumnIndex("_data");
        int sizeColumn = sendData.getColumnIndex("_size");
        String scanPath = null;
        int firstSize = 0;
        if (sendData.moveToFirst()) {
            scanPath = sendData.getString(pathColumn);
            firstSize = sendData.getInt(sizeColumn);
            Logger.i(Logger.TAG, "Uri : " + scanPath);
        }
        // With an empty store, moveToFirst fails, firstSize stays 0 and moveToNext also fails, so
        // nothing is deleted.
        if (sendData.moveToNext() && firstSize == sendData.getInt(sizeColumn)) {
            String secondPath = sendData.getString(pathColumn);
            // Uri.parse on a plain file path has that path as its getPath(), so the file is found
            // directly.
            File secondFile = new File(Uri.parse(secondPath).getPath());
            secondFile.delete();
            String stringId = Integer.toString(sendData.getInt(idColumn));
            // Removes the media store row by its _id, so the grid no longer lists the deleted
            // file.
            this.contentResolver.delete(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=?", new String[]{stringId});
            Logger.i(Logger.TAG, "delete same File Uri : " + secondPath);
        }
        sendData.close();
        return scanPath;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0 is Activity.RESULT_CANCELED, so any other result for the capture request starts a scan
        // of captureFile.
        if (resultCode != 0) {
            switch (requestCode) {
                case REQUEST_CODE_CAPTURE /* 2010 */:
                    setProgressVisible(true);
                    // The scan continues in onMediaScannerConnected and onScanCompleted; the
                    // progress indicator stays on until the reloaded grid's onPostExecute hides
                    // it.
                    this.mediaScanner = new MediaScannerConnection(this.activity, this);
                    this.mediaScanner.connect();
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void onMediaScannerConnected() {
        Logger.d(Logger.TAG, "onMediaScannerConnected()");
        // captureFile was set by showAlertDialog or restored in onCreate.
        String path = this.captureFile.getAbsolutePath();
        this.mediaScanner.scanFile(path, null);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Logger.d(Logger.TAG, "onScanCompleted() path : " + path);
        // The file is indexed once this callback runs, so the connection is closed before the
        // media store is queried.
        this.mediaScanner.disconnect();
        String[] projection = {"_data", "_id", "_size"};
        Cursor sendData = this.contentResolver.query(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, "_id DESC");
        int idColumn = sendData.getColumnIndex("_id");
        int pathColumn = sendData.getColumnIndex("_data");
        int sizeColumn = sendData.getColumnIndex("_size");
        String filePath = null;
        int firstSize = 0;
        if (sendData.moveToFirst()) {
            filePath = sendData.getString(pathColumn);
            firstSize = sendData.getInt(sizeColumn);
            Logger.i(Logger.TAG, "Uri : " + filePath);
        }
        // Like sendCloseAction, but the second-newest image is deleted only when its size and
        // content equal the newest one's.
        if (sendData.moveToNext() && firstSize == sendData.getInt(sizeColumn)
                && sameContent(new File(Uri.parse(filePath).getPath()), new File(Uri.parse(sendData.getString(pathColumn)).getPath()))) {
            String secondPath = sendData.getString(pathColumn);
            File secondFile = new File(Uri.parse(secondPath).getPath());
            secondFile.delete();
            String stringId = Integer.toString(sendData.getInt(idColumn));
            this.contentResolver.delete(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=?", new String[]{stringId});
            Logger.i(Logger.TAG, "delete same File Uri : " + secondPath);
        }
        sendData.close();
        // With no carried picks, the adapter's picks are used. If the grid never loaded,
        // SELECTED_IMAGES itself is used, and the new path is then appended to that static list.
        if (this.selectedItems == null) {
            if (this.imageAdapter == null) {
                this.selectedItems = SELECTED_IMAGES;
            } else {
                this.selectedItems = this.imageAdapter.getSelectedItems();
            }
        }
        // For example, picks [a, b] plus capture c give [a, b, c]; the next adapter keeps them if
        // all are still in the gallery list, up to three.
        if (filePath != null) {
            this.selectedItems.add(filePath);
        }
        // Reloads the gallery so the new photo appears, seeded from the updated selectedItems.
        this.loadTask = new PhotoLoadTask(this, (byte) 0);
        this.loadTask.execute(new String[0]);
    }

    // True when both files can be read and hold the same bytes.
    private static boolean sameContent(File a, File b) {
        // Files of different lengths are judged different without opening either one.
        if (a.length() != b.length()) {
            return false;
        }
        try (InputStream inA = new BufferedInputStream(new FileInputStream(a));
             InputStream inB = new BufferedInputStream(new FileInputStream(b))) {
            int byteA;
            do {
                byteA = inA.read();
                // Both streams are read in step; a differing byte, or one file ending first,
                // returns false.
                if (byteA != inB.read()) {
                    return false;
                }
            } while (byteA != -1);
            return true;
        } catch (IOException e) {
            // An unreadable file counts as different, so onScanCompleted deletes nothing.
            return false;
        }
    }

    /** The gallery's pictures; up to MAX_IMAGE_COUNT may be picked. */
    static final class PhotoGridAdapter extends BaseAdapter {
        private final MultiPhotoSelectActivity activity;
        /**
         * Paths picked in this grid, in tap order, never more than MAX_IMAGE_COUNT.
         */
        private final ArrayList<String> selected = new ArrayList<String>();

        PhotoGridAdapter(MultiPhotoSelectActivity activity, ArrayList picked) {
            this.activity = activity;
            // Keeps earlier picks that are still in the gallery list, in order, up to the cap; for
            // example, picked [a, x, b] with x gone from the list gives [a, b].
            for (Object path : picked) {
                if (activity.imageList.contains(path) && selected.size() < MAX_IMAGE_COUNT) {
                    selected.add((String) path);
                }
            }
        }

        ArrayList getSelectedItems() {
            // A copy, so callers can change it without changing the grid's picks.
            return new ArrayList<String>(selected);
        }

        @Override
        public int getCount() {
            return activity.imageList.size();
        }

        @Override
        public Object getItem(int position) {
            return activity.imageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell is reused only when it is an ImageView; otherwise a new one is
            // created.
            ImageView cell = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(activity);
            final String path = (String) activity.imageList.get(position);
            activity.imageLoader.displayImage(Uri.fromFile(new File(path)).toString(), cell, activity.displayOptions);
            // Half transparency marks a picked image; the notifyDataSetChanged after each tap
            // redraws it.
            cell.setAlpha(selected.contains(path) ? 0.5f : 1f);
            cell.setOnClickListener(v -> {
                // A tap on a picked image removes it, and a tap on an unpicked one adds it only
                // below the cap; with three picked, tapping a fourth changes nothing.
                if (!selected.remove(path) && selected.size() < MAX_IMAGE_COUNT) {
                    selected.add(path);
                }
                activity.countText.setText(String.valueOf(selected.size()));
                // The preview button works only with at least one pick.
                activity.detailButton.setEnabled(!selected.isEmpty());
                notifyDataSetChanged();
            });
            return cell;
        }
    }

    /** Reads the pictures from the media store, then shows them with the picks kept. */
    static final class PhotoLoadTask extends AsyncTask<String, Void, ArrayList> {
        private final MultiPhotoSelectActivity activity;

        PhotoLoadTask(MultiPhotoSelectActivity activity, byte unused) {
            this.activity = activity;
        }

        @Override
        protected ArrayList doInBackground(String... params) {
            ArrayList<String> paths = new ArrayList<String>();
            Cursor cursor = activity.contentResolver.query(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{"_data"}, null, null, "_id DESC");
            // A null cursor gives an empty grid.
            if (cursor != null) {
                // Stops reading early once cancelled; AsyncTask then calls onCancelled instead of
                // onPostExecute, so the partial list is never shown.
                while (cursor.moveToNext() && !isCancelled()) {
                    paths.add(cursor.getString(0));
                }
                cursor.close();
            }
            return paths;
        }

        @Override
        protected void onPostExecute(ArrayList paths) {
            activity.imageList = paths;
            // Picks carried in selectedItems take precedence over the static list, which seeds the
            // grid on a fresh open.
            activity.imageAdapter = new PhotoGridAdapter(activity, activity.selectedItems != null ? activity.selectedItems : SELECTED_IMAGES);
            activity.gridView.setAdapter(activity.imageAdapter);
            activity.countText.setText(String.valueOf(activity.imageAdapter.getSelectedItems().size()));
            activity.detailButton.setEnabled(!activity.imageAdapter.getSelectedItems().isEmpty());
            // Ends the progress indicator shown by onResume or onActivityResult.
            activity.setProgressVisible(false);
        }
    }

    /** Preview, camera, save (the picks go back as "images") and cancel. */
    static final class PhotoSelectClickListener implements View.OnClickListener {
        private final MultiPhotoSelectActivity activity;

        PhotoSelectClickListener(MultiPhotoSelectActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btnDetailPicture) {
                activity.openSelectedImages();
            } else if (v.getId() == R.id.btnTakePicture) {
                activity.showAlertDialog();
            } else if (v.getId() == R.id.title_right_btn && activity.imageAdapter != null) {
                // Replaces the static list with a copy of the picks, so it still holds them after
                // finish clears selectedItems.
                SELECTED_IMAGES = activity.imageAdapter.getSelectedItems();
                activity.setResult(RESULT_OK, new Intent().putExtra(EXTRA_IMAGES, SELECTED_IMAGES));
                activity.finish();
            } else if (v.getId() == R.id.title_left_btn) {
                // Cancel leaves SELECTED_IMAGES unchanged and sets no result.
                activity.finish();
            }
        }
    }
}
