/*
 * Stand-in for the bottom sheet library's IntentPickerSheetView, written for this project with
 * only the members the app calls. It is not the library's code: a title and one row per activity
 * the package manager resolves for the intent.
 */
package com.flipboard.bottomsheet.commons;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class IntentPickerSheetView extends LinearLayout {

    public interface OnIntentPickedListener {
        void onIntentPicked(ActivityInfo activityInfo);
    }

    public static class ActivityInfo {
        public final CharSequence label;
        public final ComponentName componentName;
        public final Drawable icon;

        ActivityInfo(CharSequence label, ComponentName componentName, Drawable icon) {
            this.label = label;
            this.componentName = componentName;
            this.icon = icon;
        }

        public Intent getConcreteIntent(Intent intent) {
            return new Intent(intent).setComponent(componentName);
        }
    }

    public IntentPickerSheetView(Context context, Intent intent, String title, final OnIntentPickedListener listener) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(Color.DKGRAY);
        titleView.setPadding(padding, padding, padding, padding);
        addView(titleView);

        LinearLayout rows = new LinearLayout(context);
        rows.setOrientation(VERTICAL);
        PackageManager packageManager = context.getPackageManager();
        // Rows keep the order queryIntentActivities returns and appear as a plain text list with
        // the icon at the left. The library's IntentPickerSheetView instead shows them in a grid,
        // sorted by label by default.
        for (ResolveInfo resolveInfo : packageManager.queryIntentActivities(intent, 0)) {
            final ActivityInfo activityInfo = new ActivityInfo(resolveInfo.loadLabel(packageManager),
                    new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name),
                    resolveInfo.loadIcon(packageManager));
            TextView row = new TextView(context);
            row.setText(activityInfo.label);
            row.setTextColor(Color.BLACK);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setCompoundDrawablesWithIntrinsicBounds(activityInfo.icon, null, null, null);
            row.setCompoundDrawablePadding(padding);
            row.setPadding(padding, padding / 2, padding, padding / 2);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onIntentPicked(activityInfo);
                }
            });
            rows.addView(row);
        }
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(rows);
        addView(scrollView);
    }
}
