/*
 * Opens a share sheet as soon as the view is created. A plain-text ACTION_SEND intent carrying
 * R.string.share is listed by an IntentPickerSheetView inside the layout's BottomSheetLayout.
 * Picking an app dismisses the sheet and starts that app.
 */
package com.daldetro.barfaknewyearnight;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.flipboard.bottomsheet.commons.IntentPickerSheetView;

public class InvitationFragment extends Fragment {
    BottomSheetLayout bottomSheetLayout;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_invitation, container, false);

        bottomSheetLayout = (BottomSheetLayout)view.findViewById(R.id.bottomsheet);


        // Kept final so the pick listener can turn this same intent into one aimed at the chosen
        // activity.
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share));
        shareIntent.setType("text/plain");
        IntentPickerSheetView intentPickerSheetView = new IntentPickerSheetView(getActivity(), shareIntent, "اشتراک گذاری", new IntentPickerSheetView.OnIntentPickedListener() {
            @Override
            public void onIntentPicked(IntentPickerSheetView.ActivityInfo activityInfo) {
                bottomSheetLayout.dismissSheet();
                startActivity(activityInfo.getConcreteIntent(shareIntent));
            }
        });

        // The sheet is shown every time onCreateView runs, with no user action needed.
        bottomSheetLayout.showWithSheetView(intentPickerSheetView);
        return view;
    }
}
