/*
 * Builds a twelve-key numeric pad (ten digits, a delete key and an OK key) as child Buttons of a
 * RelativeLayout, each placed by explicit left and top margins in three columns and four rows. The
 * constructor stores a preference flag, reads the display width and builds the default grid, whose
 * key width is derived from that display width; two other builders make the same grid with
 * wrap-content keys on a 107dp stride or with fixed 185 px keys. Each key gets a listener object
 * constructed with this view. Text editing goes through insertText and deleteCharAtCursor, which
 * rewrite the whole text of the EditText in editText and then reposition its cursor, so editText
 * must be assigned before they run. onMeasure forces the measured width to the display width.
 */
package com.raltetix.rs.activity.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.raltetix.commons.util.PrefUtil;
import com.raltetix.rs.activity.edit.ManualConnActivity;
import com.raltetix.rs.activity.raltetix.R;
import com.raltetix.rs.util.AppUtil;
import com.raltetix.rs.util.StringCodec;

/**
 * Key positions come only from margins, with no relative rules, so every child is anchored to the
 * top-left corner of this layout and its place is set by the left and top values the builders
 * compute.
 */
public class NumberKeyboard extends RelativeLayout {

    /**
     * Target field for every edit helper; it is assigned only through setEditText, and insertText,
     * deleteCharAtCursor and clampCursorPosition all dereference it without a null check.
     */
    EditText editText;

    /**
     * The twelve key fields are reassigned by whichever build method runs, so after a second build
     * they point at the newest set of children.
     */
    private Button button1;

    private Button button2;

    private Button button3;

    private Button button0;

    private Button button4;

    private Button button5;

    private Button button6;

    private Button button7;

    private Button button8;

    private Button button9;

    private Button buttonDelete;

    private Button buttonOk;

    private final int defaultRows        = 5;
    /**
     * displayWidth caches the display width in pixels at construction; computeButtonWidth and
     * onMeasure query the WindowManager again instead of reading this value.
     */
    private int       gap;
    private int       displayWidth;
    private Context   context;
    private Paint     paint;

	/**
	 * Runs when the view is inflated from XML; it needs a Context that provides the window service
	 * because it reads the display width before laying out any key.
	 */
	public NumberKeyboard(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);

        // Stores the value 1 under a key built from a decoded string; any exception is swallowed
        // so a failing preference write does not stop the keyboard from being constructed.
        try {
            PrefUtil.putValue(context, PrefUtil.makeKey(StringCodec.decode("saXxpWgsAeS701jt9//zwH5pL676CfJ3SPoeDBsCvYI=")), 1);
        } catch (Exception e) {}

        // context must be stored before buildKeyLayout, which passes it to every Button and uses
        // it in computeButtonWidth to reach the WindowManager.
        this.context = context;
        WindowManager windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        displayWidth = windowManager.getDefaultDisplay().getWidth();

        // The anti-aliased Paint is created here and kept in a field; no drawing call in this
        // class uses it.
        paint = new Paint();
        paint.setAntiAlias(true);

		// Builds the default grid whose key width scales with the display, so the keys span the
		// screen width on any device.
		buildKeyLayout();
	}
	
	/**
	 * Repeats the constructor's preference write and display reading, then creates the same grid
	 * as buildKeyLayout; each call adds twelve new children with addView and rebinds the button
	 * fields to them, so calling it after construction leaves the earlier keys in place.
	 */
	private void setupKeyboard(Context context) {

        try {
            PrefUtil.putValue(context, PrefUtil.makeKey(StringCodec.decode("saXxpWgsAeS701jt9//zwH5pL676CfJ3SPoeDBsCvYI=")), 1);
        } catch (Exception e) {}

        this.context = context;
        WindowManager windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        displayWidth = windowManager.getDefaultDisplay().getWidth();

        paint = new Paint();
        paint.setAntiAlias(true);

		// top and left start at 5dp; top advances by one 52dp row height per row, while left stays
		// at the first column and the other columns add multiples of offset.
		int top 		= dpToPx(5);
        int left 		= dpToPx(5);
        int buttonWidth = computeButtonWidth();
        // offset is one key width plus a 5dp gap, so the column left edges are left, left + offset
        // and left + 2 * offset.
        int offset 		= buttonWidth + dpToPx(5);
        int buttonHeight= dpToPx(52);

        // Width is the computed key width and height is wrap-content, so a row's visual height
        // depends on the background drawable while the row spacing is fixed at 52dp.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(buttonWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Right margin 1 px and bottom margin 25 px for the first three rows; the bottom row uses
		// 0 instead.
		layoutParams.setMargins(left, top, 1, 25);
		button1 = new Button(this.context);
        button1.setOnClickListener(new KeyOneListener(this));
        button1.setBackgroundResource(R.drawable.boardkey_01);
		button1.setLayoutParams(layoutParams);
		this.addView(button1);
		
		layoutParams = new RelativeLayout.LayoutParams(buttonWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(left+offset, top, 1, 25);
		button2 = new Button(this.context);
        button2.setOnClickListener(new KeyTwoListener(this));
        button2.setBackgroundResource(R.drawable.boardkey_02);
		button2.setLayoutParams(layoutParams);
		this.addView(button2);
		
		layoutParams = new RelativeLayout.LayoutParams(buttonWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(left+(2*offset), top, 1, 25);
		button3 = new Button(this.context);
        button3.setOnClickListener(new KeyThreeListener(this));
        button3.setBackgroundResource(R.drawable.boardkey_03);
		button3.setLayoutParams(layoutParams);
		this.addView(button3);

        // Moves down one row; at density 3 the four rows start at tops of 15, 171, 327 and 483 px.
        top += buttonHeight;
		layoutParams = new RelativeLayout.LayoutParams(buttonWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(left, top, 1, 25);
		button4 = new Button(this.context);
        button4.setOnClickListener(new InputWatcher(this));
        button4.setBackgroundResource(R.drawable.boardkey_04);
		button4.setLayoutParams(layoutParams);
		this.addView(button4);
		
		layoutParams = new RelativeLayout.LayoutParams(buttonWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(left+offset, top, 1, 25);
		button5 = new Button(this.context);
        button5.setOnClickListener(new YesClickListener(this));
        button5.setBackgroundResource(R.drawable.boardkey_05);
		button5.setLayoutParams(layoutParams);
		this.addView(button5);
		
		layoutParams = new RelativeLayout.LayoutParams(buttonWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(left+(2*offset), top, 1, 25);
		button6 = new Button(this.context);
        button6.setOnClickListener(new NoClickListener(this));
        button6.setBackgroundResource(R.drawable.boardkey_06);
		button6.setLayoutParams(layoutParams);
		this.addView(button6);

        top += buttonHeight;
		layoutParams = new RelativeLayout.LayoutParams(buttonWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(left, top, 1, 25);
		button7 = new Button(this.context);
        button7.setOnClickListener(new IncomingHandler(this));
        button7.setBackgroundResource(R.drawable.boardkey_07);
		button7.setLayoutParams(layoutParams);
		this.addView(button7);
		
		layoutParams = new RelativeLayout.LayoutParams(buttonWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(left+offset, top, 1, 25);
		button8 = new Button(this.context);
        button8.setOnClickListener(new ThreadCloser(this));
        button8.setBackgroundResource(R.drawable.boardkey_08);
		button8.setLayoutParams(layoutParams);
		this.addView(button8);
		
		layoutParams = new RelativeLayout.LayoutParams(buttonWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(left+(2*offset), top, 1, 25);
		button9 = new Button(this.context);
        button9.setOnClickListener(new CallAgreeListener(this));
        button9.setBackgroundResource(R.drawable.boardkey_09);
		button9.setLayoutParams(layoutParams);
		this.addView(button9);

        top += buttonHeight;
		layoutParams = new RelativeLayout.LayoutParams(buttonWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Bottom row gets a bottom margin of 0 rather than 25, which keeps the layout's wrapped
		// height from gaining 25 px of space below the last keys.
		layoutParams.setMargins(left, top, 1, 0);
		buttonDelete = new Button(this.context);
        buttonDelete.setOnClickListener(new KeyDeleteListener(this));
        buttonDelete.setBackgroundResource(R.drawable.boardkey_del);
		buttonDelete.setLayoutParams(layoutParams);
		this.addView(buttonDelete);

		layoutParams = new RelativeLayout.LayoutParams(buttonWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(left+offset, top, 1, 0);
		button0 = new Button(this.context);
        button0.setOnClickListener(new KeyZeroListener(this));
        button0.setBackgroundResource(R.drawable.boardkey_00);
		button0.setLayoutParams(layoutParams);
		this.addView(button0);

		layoutParams = new RelativeLayout.LayoutParams(buttonWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(left+(2*offset), top, 1, 0);
		buttonOk = new Button(this.context);
        buttonOk.setOnClickListener(new KeyOkListener(this));
        buttonOk.setBackgroundResource(R.drawable.boardkey_ok);
		buttonOk.setLayoutParams(layoutParams);
		this.addView(buttonOk);
	}
	
	/**
	 * Binds the field that every insert and delete helper edits; it must run before any key press
	 * reaches those helpers.
	 */
	private void setEditText(EditText editText) {
		this.editText = editText; 
	}

	/**
	 * Only passes the visibility change to the superclass; keys and text are left unchanged.
	 */
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
	}

	// ==================================================================================
    // Shared helpers for keyboard layouts
    // ==================================================================================

    /** Convert dp to pixels using current display density. */
	private int dpToPx(float dp) {
        float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: at density 2.75, 5dp gives
        // 13.75 + 0.5 = 14.25, which becomes 14.
        return (int) (dp * density + 0.5f);
	}

    /** Clamp cursor position so it never exceeds the text length. */
    private int clampCursorPosition(int pos) {
        // Reads the current text length so a requested position past the end is pulled back to
        // that length; positions at or below it pass through unchanged, and negative values are
        // not raised.
        String text = editText.getText().toString();
        return pos > text.length() ? text.length() : pos;
    }

    /** Insert text at the current cursor position and advance the cursor. */
    private void insertText(String ch) {
        // getSelectionStart returns -1 when the field has no selection, so this helper needs the
        // EditText to hold a cursor for the substring calls below to succeed.
        int cursorPos = editText.getSelectionStart();
        String currentText = editText.getText().toString();
        // Splices the character in by rebuilding the whole string: text "12" with the cursor at 1
        // and ch "5" gives "1" + "5" + "2" = "152".
        String newText = currentText.substring(0, cursorPos)
                + ch + currentText.substring(cursorPos);
        // setText replaces the content and resets the cursor, which is why the selection has to be
        // set again afterwards.
        editText.setText(newText);
        // Places the cursor just after the inserted character; in the "152" example it goes to 2,
        // and the clamp keeps the value within the new text length.
        editText.setSelection(clampCursorPosition(cursorPos + 1));
    }

    /** Delete the character before the cursor (backspace). */
    private void deleteCharAtCursor() {
        // Same -1 precondition as insertText; the check below only rules out deleting at position
        // 0.
        int cursorPos = editText.getSelectionStart();
        // At the start of the text there is no character before the cursor, so nothing changes and
        // the cursor stays where it is.
        if (cursorPos > 0) {
            String currentText = editText.getText().toString();
            // Drops the character just before the cursor: "152" with the cursor at 2 becomes "1" +
            // "2" = "12".
            String newText = currentText.substring(0, cursorPos - 1)
                    + currentText.substring(cursorPos);
            editText.setText(newText);
            // Moves the cursor back one place to where the removed character was, 1 in the "152"
            // example.
            editText.setSelection(clampCursorPosition(cursorPos - 1));
        }
    }

    /**
     * Each digit helper inserts a single character at the cursor through insertText, so all of
     * them share its cursor handling and its need for a bound EditText.
     */
    private void inputOne() {
        insertText("1");
    }

    private void inputTwo() {
        insertText("2");
    }

    private void inputThree() {
        insertText("3");
    }

    private void inputFour() {
        insertText("4");
    }

    private void inputFive() {
        insertText("5");
    }

    private void inputSix() {
        insertText("6");
    }

    private void inputSeven() {
        insertText("7");
    }

    private void inputEight() {
        insertText("8");
    }

    private void inputNine() {
        insertText("9");
    }

    /**
     * Backspace deletes the character before the cursor; at position 0 it does nothing.
     */
    private void backspace() {
        deleteCharAtCursor();
    }

    private void inputZero() {
        insertText("0");
    }

    /**
     * Static, so it works without a keyboard instance by going through the activity that AppUtil
     * records as current.
     */
    private static void finishManualConn() {
        // The cast throws ClassCastException if the current activity is of another type, so this
        // is only valid while a ManualConnActivity is current.
        ManualConnActivity episode = (ManualConnActivity) AppUtil.currentActivity;
        episode.onKeyboardConfirm();
    }

	// ==================================================================================
    // 3-column dynamic layout (default)
    // Keys fill the available display width in 3 columns.
    // ==================================================================================

    /**
     * Compute button width for the 3-column layout.
     * Available width = display width - 20dp, split into 3 columns.
     */
    private int computeButtonWidth() {
        // Reads the display width from the WindowManager on each call rather than using the cached
        // displayWidth, so each layout pass uses the width current at that moment.
        int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getWidth();
        // Reserves 20dp in total for a 5dp left margin, two 5dp gaps and 5dp at the right edge,
        // then splits the rest three ways: at 1080 px and density 3, (1080 - 60) / 3 = 340 px,
        // giving columns at 15, 370 and 725 px that end at 1065 px.
        return (width - dpToPx(20)) / 3;
    }

    /** Recalculate button widths and re-position for 3-column layout. */
    private void relayoutButtons() {
        // Uses the same 5dp origin, 5dp gap and 52dp row step as buildKeyLayout, so for an
        // unchanged display width the positions match the original build.
        int paddingX    = dpToPx(5);
        int heightY     = dpToPx(5);
        int buttonWidth = computeButtonWidth();
        int offset      = dpToPx(5) + buttonWidth;
        int marginY     = dpToPx(52);

        // Updates the parameter objects the buttons already hold, so a build method must have
        // created all twelve keys first or the calls fail on a null button.
        setButtonLayout(button1, paddingX,            heightY,            buttonWidth);
        setButtonLayout(button2, paddingX + offset,      heightY,            buttonWidth);
        setButtonLayout(button3, paddingX + (2 * offset), heightY,            buttonWidth);

        heightY += marginY;
        setButtonLayout(button4, paddingX,            heightY,            buttonWidth);
        setButtonLayout(button5, paddingX + offset,      heightY,            buttonWidth);
        setButtonLayout(button6, paddingX + (2 * offset), heightY,            buttonWidth);

        heightY += marginY;
        setButtonLayout(button7, paddingX,            heightY,            buttonWidth);
        setButtonLayout(button8, paddingX + offset,      heightY,            buttonWidth);
        setButtonLayout(button9, paddingX + (2 * offset), heightY,            buttonWidth);

        heightY += marginY;
        // Unlike the build methods, every row here gets a bottom margin of 0, because
        // setButtonLayout always passes 0.
        setButtonLayout(buttonDelete, paddingX,            heightY,            buttonWidth);
        setButtonLayout(button0,      paddingX + offset,      heightY,            buttonWidth);
        setButtonLayout(buttonOk,     paddingX + (2 * offset), heightY,            buttonWidth);
    }

    /**
     * Apply a new width and margin to an existing button.
     */
    private static void setButtonLayout(Button button, int left, int top, int width) {
        // The cast holds for these keys because RelativeLayout.LayoutParams extends
        // ViewGroup.MarginLayoutParams; a button with plain ViewGroup.LayoutParams would throw
        // here.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) button.getLayoutParams();
        params.width = width;
        // The parameters are changed in place rather than replaced, so the new width and margins
        // take effect on the next layout pass of this view.
        params.setMargins(left, top, 1, 0);
    }

    /**
     * Default builder used by the constructor; each key gets a listener object constructed with
     * this view and a background drawable, and the width of each key scales with the display.
     */
    private void buildKeyLayout() {

		RelativeLayout.LayoutParams layoutParams;

		////////////////////////////////////////////////////////////////////////////////////////
		int top = dpToPx(5);
		int left = dpToPx(5);
        // The key width depends on the display width, so on a 720 px screen at density 2 each key
        // is (720 - 40) / 3 = 226 px wide.
        int buttonWidth = computeButtonWidth();
		int offset = buttonWidth + dpToPx(5);
		// Row step is 52dp regardless of the drawable height, so a background taller than 52dp
		// would make rows overlap.
		int buttonHeight = dpToPx(52);
		
		layoutParams = new RelativeLayout.LayoutParams(
				buttonWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Top-left key; later keys in the row shift right by one and two offsets.
		layoutParams.setMargins(left, top, 1, 25);
		button1 = new Button(context);
        button1.setOnClickListener(new KeyOneListener(this));
        button1.setBackgroundResource(R.drawable.boardkey_01);
		button1.setLayoutParams(layoutParams);
		addView(button1);

		layoutParams = new RelativeLayout.LayoutParams(
				buttonWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(left + offset, top, 1, 25);
		button2 = new Button(context);
        button2.setOnClickListener(new KeyTwoListener(this));
        button2.setBackgroundResource(R.drawable.boardkey_02);
		button2.setLayoutParams(layoutParams);
		addView(button2);

		layoutParams = new RelativeLayout.LayoutParams(
				buttonWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(left + (2 * offset), top, 1, 25);
		button3 = new Button(context);
        button3.setOnClickListener(new KeyThreeListener(this));
        button3.setBackgroundResource(R.drawable.boardkey_03);
		button3.setLayoutParams(layoutParams);
		addView(button3);

		////////////////////////////////////////////////////////////////////////////////////////
		top += buttonHeight;

		// Second row starts one 52dp step lower and again from the left column.
		layoutParams = new RelativeLayout.LayoutParams(
				buttonWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(left, top, 1, 25);
		button4 = new Button(context);
        button4.setOnClickListener(new InputWatcher(this));
        button4.setBackgroundResource(R.drawable.boardkey_04);
		button4.setLayoutParams(layoutParams);
		addView(button4);

		layoutParams = new RelativeLayout.LayoutParams(
				buttonWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(left + offset, top, 1, 25);
		button5 = new Button(context);
        button5.setOnClickListener(new YesClickListener(this));
        button5.setBackgroundResource(R.drawable.boardkey_05);
		button5.setLayoutParams(layoutParams);
		addView(button5);

		layoutParams = new RelativeLayout.LayoutParams(
				buttonWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(left + (2 * offset), top, 1, 25);
		button6 = new Button(context);
        button6.setOnClickListener(new NoClickListener(this));
        button6.setBackgroundResource(R.drawable.boardkey_06);
		button6.setLayoutParams(layoutParams);
		addView(button6);

		////////////////////////////////////////////////////////////////////////////////////////
		top += buttonHeight;

		layoutParams = new RelativeLayout.LayoutParams(
				buttonWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(left, top, 1, 25);
		button7 = new Button(context);
        button7.setOnClickListener(new IncomingHandler(this));
        button7.setBackgroundResource(R.drawable.boardkey_07);
		button7.setLayoutParams(layoutParams);
		addView(button7);

		layoutParams = new RelativeLayout.LayoutParams(
				buttonWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(left + offset, top, 1, 25);
		button8 = new Button(context);
        button8.setOnClickListener(new ThreadCloser(this));
        button8.setBackgroundResource(R.drawable.boardkey_08);
		button8.setLayoutParams(layoutParams);
		addView(button8);

		layoutParams = new RelativeLayout.LayoutParams(
				buttonWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(left + (2 * offset), top, 1, 25);
		button9 = new Button(context);
        button9.setOnClickListener(new CallAgreeListener(this));
        button9.setBackgroundResource(R.drawable.boardkey_09);
		button9.setLayoutParams(layoutParams);
		addView(button9);

		////////////////////////////////////////////////////////////////////////////////////////
		top += buttonHeight;

		layoutParams = new RelativeLayout.LayoutParams(
				buttonWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Bottom row holds delete, zero and OK in that column order, with a bottom margin of 0.
		layoutParams.setMargins(left, top, 1, 0);
		buttonDelete = new Button(context);
        buttonDelete.setOnClickListener(new KeyDeleteListener(this));
        buttonDelete.setBackgroundResource(R.drawable.boardkey_del);
		buttonDelete.setLayoutParams(layoutParams);
		addView(buttonDelete);

		layoutParams = new RelativeLayout.LayoutParams(
				buttonWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(left + offset, top, 1, 0);
		button0 = new Button(context);
        button0.setOnClickListener(new KeyZeroListener(this));
        button0.setBackgroundResource(R.drawable.boardkey_00);
		button0.setLayoutParams(layoutParams);
		addView(button0);

		layoutParams = new RelativeLayout.LayoutParams(
				buttonWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(left + (2 * offset), top, 1, 0);
		buttonOk = new Button(context);
        buttonOk.setOnClickListener(new KeyOkListener(this));
        buttonOk.setBackgroundResource(R.drawable.boardkey_ok);
		buttonOk.setLayoutParams(layoutParams);
		addView(buttonOk);
	}

	// ==================================================================================
    // 3-column layout with wrap-content keys
    // Columns are placed on a 107dp stride starting 2dp from the left edge.
    // ==================================================================================

    private void buildCompactLayout() {

        // Alternative builder: keys use wrap-content width, so their size comes from the
        // background drawables, and each key gets a listener of its own compact type.
        RelativeLayout.LayoutParams layoutParams;

		int top = dpToPx(5);
        int left = dpToPx(2);
		// buttonWidth is only used as the column stride here, because the layout parameters below
		// ask for wrap-content width.
		int buttonWidth = dpToPx(107);
		// No gap is added to the stride, so keys touch when a drawable is exactly 107dp wide; at
		// density 2 the columns start at 4, 218 and 432 px.
		int offset = buttonWidth;
		int buttonHeight = dpToPx(52);
		
		// Both dimensions wrap content, so a drawable wider than the 107dp stride overlaps the
		// next column.
		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(left, top, 1, 25);
		button1 = new Button(context);
        button1.setOnClickListener(new CompactKeyOneListener(this));
        button1.setBackgroundResource(R.drawable.boardkey_01);
		button1.setLayoutParams(layoutParams);
		addView(button1);

		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(left + offset, top, 1, 25);
		button2 = new Button(context);
        button2.setOnClickListener(new CompactKeyTwoListener(this));
        button2.setBackgroundResource(R.drawable.boardkey_02);
		button2.setLayoutParams(layoutParams);
		addView(button2);

		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(left + (2 * offset), top, 1, 25);
		button3 = new Button(context);
        button3.setOnClickListener(new CompactKeyThreeListener(this));
        button3.setBackgroundResource(R.drawable.boardkey_03);
		button3.setLayoutParams(layoutParams);
		addView(button3);

		////////////////////////////////////////////////////////////////////////////////////////
		top += buttonHeight;
		// Resets left to the same 2dp value at each row, so every row starts in the first column.
		left = dpToPx(2);

		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(left, top, 1, 25);
		button4 = new Button(context);
        button4.setOnClickListener(new CompactKeyFourListener(this));
        button4.setBackgroundResource(R.drawable.boardkey_04);
		button4.setLayoutParams(layoutParams);
		addView(button4);

		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(left + offset, top, 1, 25);
		button5 = new Button(context);
        button5.setOnClickListener(new CompactKeyFiveListener(this));
        button5.setBackgroundResource(R.drawable.boardkey_05);
		button5.setLayoutParams(layoutParams);
		addView(button5);

		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(left + (2 * offset), top, 1, 25);
		button6 = new Button(context);
        button6.setOnClickListener(new CompactKeySixListener(this));
        button6.setBackgroundResource(R.drawable.boardkey_06);
		button6.setLayoutParams(layoutParams);
		addView(button6);

		////////////////////////////////////////////////////////////////////////////////////////
		top += buttonHeight;
		left = dpToPx(2);

		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(left, top, 1, 25);
		button7 = new Button(context);
        button7.setOnClickListener(new CompactKeySevenListener(this));
        button7.setBackgroundResource(R.drawable.boardkey_07);
		button7.setLayoutParams(layoutParams);
		addView(button7);

		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(left + offset, top, 1, 25);
		button8 = new Button(context);
        button8.setOnClickListener(new CompactKeyEightListener(this));
        button8.setBackgroundResource(R.drawable.boardkey_08);
		button8.setLayoutParams(layoutParams);
		addView(button8);

		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(left + (2 * offset), top, 1, 25);
		button9 = new Button(context);
        button9.setOnClickListener(new CompactKeyNineListener(this));
        button9.setBackgroundResource(R.drawable.boardkey_09);
		button9.setLayoutParams(layoutParams);
		addView(button9);

		////////////////////////////////////////////////////////////////////////////////////////
		top += buttonHeight;
		left = dpToPx(2);

		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(left, top, 1, 0);
		buttonDelete = new Button(context);
        buttonDelete.setOnClickListener(new CompactKeyDeleteListener(this));
        buttonDelete.setBackgroundResource(R.drawable.boardkey_del);
		buttonDelete.setLayoutParams(layoutParams);
		addView(buttonDelete);

		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(left + offset, top, 1, 0);
		button0 = new Button(context);
        button0.setOnClickListener(new CompactKeyZeroListener(this));
        button0.setBackgroundResource(R.drawable.boardkey_00);
		button0.setLayoutParams(layoutParams);
		addView(button0);

		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(left + (2 * offset), top, 1, 0);
		buttonOk = new Button(context);
        buttonOk.setOnClickListener(new CompactKeyOkListener(this));
        buttonOk.setBackgroundResource(R.drawable.boardkey_ok);
		buttonOk.setLayoutParams(layoutParams);
		addView(buttonOk);
	}

	// ==================================================================================
    // Fixed-size 3-column layout
    // Keys have a fixed pixel width of 185px with a 195px offset stride.
    // ==================================================================================

    private void buildFixedWidthLayout() {

        // Builder with key widths in raw pixels rather than dp, so the keys keep the same pixel
        // size on every density while the left margin and row step still scale.
        RelativeLayout.LayoutParams layoutParams;

		int top = dpToPx(5);
        int left = dpToPx(8);
		// Stride is the 185 px key width plus a 10 px gap; with an 8dp left margin at density 3
		// (24 px) the columns start at 24, 219 and 414 px and the third ends at 599 px.
		int offset = 185 + 10;
		int buttonHeight = dpToPx(52);
		
		// 185 is passed as a pixel width, unlike the dp-converted margins beside it.
		layoutParams = new RelativeLayout.LayoutParams(
				185, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(left, top, 1, 25);
		button1 = new Button(context);
        button1.setOnClickListener(new FixedKeyOneListener(this));
        button1.setBackgroundResource(R.drawable.boardkey_01);
		button1.setLayoutParams(layoutParams);
		addView(button1);

		layoutParams = new RelativeLayout.LayoutParams(
				185, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(left + offset, top, 1, 25);
		button2 = new Button(context);
        button2.setOnClickListener(new FixedKeyTwoListener(this));
        button2.setBackgroundResource(R.drawable.boardkey_02);
		button2.setLayoutParams(layoutParams);
		addView(button2);

		layoutParams = new RelativeLayout.LayoutParams(
				185, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(left + (2 * offset), top, 1, 25);
		button3 = new Button(context);
        button3.setOnClickListener(new FixedKeyThreeListener(this));
        button3.setBackgroundResource(R.drawable.boardkey_03);
		button3.setLayoutParams(layoutParams);
		addView(button3);

		//////////////////////////////////////
		top += buttonHeight;
		// Resets left to the 8dp origin at each row, the same value as for the first row.
		left = dpToPx(8);

		layoutParams = new RelativeLayout.LayoutParams(
				185, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(left, top, 1, 25);
		button4 = new Button(context);
        button4.setOnClickListener(new FixedKeyFourListener(this));
        button4.setBackgroundResource(R.drawable.boardkey_04);
		button4.setLayoutParams(layoutParams);
		addView(button4);

		layoutParams = new RelativeLayout.LayoutParams(
				185, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(left + offset, top, 1, 25);
		button5 = new Button(context);
        button5.setOnClickListener(new FixedKeyFiveListener(this));
        button5.setBackgroundResource(R.drawable.boardkey_05);
		button5.setLayoutParams(layoutParams);
		addView(button5);

		layoutParams = new RelativeLayout.LayoutParams(
				185, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(left + (2 * offset), top, 1, 25);
		button6 = new Button(context);
        button6.setOnClickListener(new FixedKeySixListener(this));
        button6.setBackgroundResource(R.drawable.boardkey_06);
		button6.setLayoutParams(layoutParams);
		addView(button6);

		/////////////////////////////////////
		top += buttonHeight;
		left = dpToPx(8);
		
		layoutParams = new RelativeLayout.LayoutParams(
				185, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(left, top, 1, 25);
		button7 = new Button(context);
        button7.setOnClickListener(new FixedKeySevenListener(this));
        button7.setBackgroundResource(R.drawable.boardkey_07);
		button7.setLayoutParams(layoutParams);
		addView(button7);

		layoutParams = new RelativeLayout.LayoutParams(
				185, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(left + offset, top, 1, 25);
		button8 = new Button(context);
        button8.setOnClickListener(new FixedKeyEightListener(this));
        button8.setBackgroundResource(R.drawable.boardkey_08);
		button8.setLayoutParams(layoutParams);
		addView(button8);

		layoutParams = new RelativeLayout.LayoutParams(
				185, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(left+(2 * offset), top, 1, 25);
		button9 = new Button(context);
        button9.setOnClickListener(new FixedKeyNineListener(this));
        button9.setBackgroundResource(R.drawable.boardkey_09);
		button9.setLayoutParams(layoutParams);
		addView(button9);

		////////////////////////////////////
		top += buttonHeight;
		left = dpToPx(8);

		layoutParams = new RelativeLayout.LayoutParams(
				185, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(left, top, 1, 0);
		buttonDelete = new Button(context);
        buttonDelete.setOnClickListener(new FixedKeyDeleteListener(this));
        buttonDelete.setBackgroundResource(R.drawable.boardkey_del);
		buttonDelete.setLayoutParams(layoutParams);
		addView(buttonDelete);

		layoutParams = new RelativeLayout.LayoutParams(
				185, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(left + offset, top, 1, 0);
		button0 = new Button(context);
        button0.setOnClickListener(new FixedKeyZeroListener(this));
        button0.setBackgroundResource(R.drawable.boardkey_00);
		button0.setLayoutParams(layoutParams);
		addView(button0);

		layoutParams = new RelativeLayout.LayoutParams(
				185, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(left + (2 * offset), top, 1, 0);
		buttonOk = new Button(context);
        buttonOk.setOnClickListener(new FixedKeyOkListener(this));
        buttonOk.setBackgroundResource(R.drawable.boardkey_ok);
		buttonOk.setLayoutParams(layoutParams);
		addView(buttonOk);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Super measures the children first so that getMeasuredHeight below reflects the stacked
		// rows.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The display width is fetched again on each measure, so a change in display width is
        // picked up on the next pass.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = windowManager.getDefaultDisplay().getWidth();
        // Replaces the measured width with the full display width whatever the parent's width spec
        // allowed, while keeping the height that super computed.
        setMeasuredDimension(width, getMeasuredHeight());
	}

    /** Enable or disable all keys at once. */
    private void setKeysEnabled(boolean state) {
		// Touches all twelve key fields directly, so it needs a build method to have run first or
		// it fails on a null button; it does not change the text or the cursor.
		button0.setEnabled(state);
		button1.setEnabled(state);
		button2.setEnabled(state);
		button3.setEnabled(state);
		button4.setEnabled(state);
		button5.setEnabled(state);
		button6.setEnabled(state);
		button7.setEnabled(state);
		button8.setEnabled(state);
		button9.setEnabled(state);
		buttonDelete.setEnabled(state);
		buttonOk.setEnabled(state);
	}
}
