/*
 * Stand-in for the Vitamio video library's MediaController, written for this project with only
 * the members the app calls. It is not the library's code: the platform's controller with the
 * file name as an extra row.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class MediaController extends android.widget.MediaController {

    private final TextView fileNameView;

    public MediaController(Context context) {
        super(context);
        fileNameView = new TextView(context);
        fileNameView.setGravity(Gravity.CENTER);
        fileNameView.setTextColor(Color.WHITE);
    }

    /**
     * The platform builds a new controller bar here; the name goes in as its first row.
     */
    @Override
    public void setAnchorView(View view) {
        super.setAnchorView(view);
        if (fileNameView.getParent() != null) {
            ((ViewGroup) fileNameView.getParent()).removeView(fileNameView);
        }
        ((ViewGroup) getChildAt(0)).addView(fileNameView, 0);
    }

    public void setFileName(String name) {
        fileNameView.setText(name);
    }
}
