/*
 * Gives typed access to the views of the chat_item_file layout. The root is a constraint layout
 * holding a cancel button, a thumbnail image, two linear layouts, a progress bar and four text
 * views. Either inflate overload builds the view tree and hands it to bind. bind looks up each
 * child by id, fails on the first one it does not find, and otherwise passes all of them to the
 * constructor. Callers that already hold an inflated view can call bind directly and skip
 * inflation.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.raltetix.rs.activity.raltetix.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ChatItemFileBinding implements ViewBinding {
  /**
   * Root of the inflated tree, also returned by getRoot; bind fills it by casting the view it is
   * given, so that view must be a ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatButton cancelButton;

  @NonNull
  public final AppCompatImageView thumbnailImage;

  @NonNull
  public final LinearLayoutCompat fileLayout;

  @NonNull
  public final LinearLayoutCompat progressLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatTextView contentText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final AppCompatTextView progressText;

  @NonNull
  public final AppCompatTextView titleText;

  /**
   * Only stores references and checks nothing; bind is the path that fills every field from one
   * tree.
   */
  public ChatItemFileBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull AppCompatButton cancelButton, @NonNull AppCompatImageView thumbnailImage,
      @NonNull LinearLayoutCompat fileLayout, @NonNull LinearLayoutCompat progressLayout,
      @NonNull ProgressBar progressBar, @NonNull AppCompatTextView contentText,
      @NonNull TextView dateText, @NonNull AppCompatTextView progressText,
      @NonNull AppCompatTextView titleText) {
    this.rootLayout = rootLayout;
    this.cancelButton = cancelButton;
    this.thumbnailImage = thumbnailImage;
    this.fileLayout = fileLayout;
    this.progressLayout = progressLayout;
    this.progressBar = progressBar;
    this.contentText = contentText;
    this.dateText = dateText;
    this.progressText = progressText;
    this.titleText = titleText;
  }

  /**
   * Satisfies ViewBinding, so generic code can reach the top view without knowing this type.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * Shorthand for inflating without a parent, so the root gets no layout parameters from a
   * container and is left detached.
   */
  @NonNull
  public static ChatItemFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent to the inflater while always giving false for attaching lets the root's layout
   * attributes be read against that parent without adding the root; the add is done here by hand
   * only when attachToParent is true, so parent must then be non-null.
   */
  @NonNull
  public static ChatItemFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.chat_item_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatItemFileBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the error names the missing view.
    int id;
    // A failed lookup breaks out of this block to the throw below, with id still holding the id
    // that failed; reaching the return means all nine children were found. Lookups run in field
    // order, so with both image_thumbnail and text_date absent only image_thumbnail is reported.
    missingId: {
      id = R.id.button_cancel;
      AppCompatButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.image_thumbnail;
      AppCompatImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImage == null) {
        break missingId;
      }

      id = R.id.layout_file;
      LinearLayoutCompat fileLayout = ViewBindings.findChildViewById(rootView, id);
      if (fileLayout == null) {
        break missingId;
      }

      id = R.id.layout_progress;
      LinearLayoutCompat progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.text_content;
      AppCompatTextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.text_date;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.text_progress;
      AppCompatTextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.text_title;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root itself is never looked up by id; it is cast, so a view of another type fails here
      // with a ClassCastException rather than the missing-view error.
      return new ChatItemFileBinding((ConstraintLayout) rootView, cancelButton, thumbnailImage,
          fileLayout, progressLayout, progressBar, contentText, dateText, progressText, titleText);
    }
    // getResourceName gives the full package:type/entry form, so a missing text_title yields a
    // message ending in id/text_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
