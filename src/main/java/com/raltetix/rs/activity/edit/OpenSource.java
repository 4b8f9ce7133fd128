/*
 * Shows the app's open-source notice, read from the opensource.txt asset, with a back button that
 * closes the screen.
 */
package com.raltetix.rs.activity.edit;

import android.view.View;
import android.os.Bundle;
import android.widget.TextView;

import com.raltetix.rs.activity.raltetix.R;

import java.io.IOException;
import java.io.InputStream;

public class OpenSource extends ASPAbstractActivity {
    String licenseText;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.opensource);
        findViewById(R.id.title_left_btn).setVisibility(View.VISIBLE);
        findViewById(R.id.title_left_btn).setContentDescription(getText(R.string.desc_page_back));
        findViewById(R.id.title_left_btn).setOnClickListener(new OpenSourceBackClickListener(this));
        try {
            TextView textView = (TextView) findViewById(R.id.opensource_text);
            InputStream stream = getAssets().open("opensource.txt");
            // The buffer is sized from available() and filled by a single read, then decoded as
            // UTF-8.
            int size = stream.available();
            byte[] buffer = new byte[size];
            stream.read(buffer);
            stream.close();
            textView.setText(new String(buffer, "UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        super.getCore();
    }

    /**
     * Returns the whole asset as a UTF-8 string, read the same way onCreate reads the notice.
     */
    private String readAssetText(String filename) throws IOException {
        InputStream stream = getAssets().open(filename);
        int size = stream.available();
        byte[] buffer = new byte[size];
        stream.read(buffer);
        stream.close();
        return new String(buffer, "UTF-8");
    }
    static final class OpenSourceBackClickListener implements View.OnClickListener {
        private final OpenSource activity;

        OpenSourceBackClickListener(OpenSource activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Back finishes only this screen.
            activity.finish();
        }
    }
}
