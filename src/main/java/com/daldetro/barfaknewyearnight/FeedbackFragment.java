/*
 * Shows a feedback form with a name field, a message field and a five-star rating drawn as ten
 * ButtonView widgets in two rows, where button i and button i+5 stand for the same star.
 * onCreateView fills the fields and lights stars from the last saved name, message and rate in
 * SharedPreferences. It also takes over the static send button owned by MainActivity, making it
 * visible with a send handler, and onDestroy hides it again. The send handler checks for Wi-Fi or
 * mobile internet, then requires a tapped rating, and starts RegisterFeedback only when the name
 * or message differs from the saved copy.
 */
package com.daldetro.barfaknewyearnight;

import ButtonAnimation.ButtonView;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.rengwuxian.materialedittext.MaterialEditText;

public class FeedbackFragment extends Fragment implements View.OnClickListener {
    /**
     * Read from the "position" argument and only logged.
     */
    private int _num_fragment;
    /**
     * Saved name, message and rate, in that order. It is reread after each send attempt made while
     * online, so the next "already sent" check compares against what is stored then.
     */
    String[] _info_feedback;
    MaterialEditText nameEditText;
    MaterialEditText messageEditText;
    private LinearLayout _feedback_Linear;
    /**
     * Indices 0-4 form one row and 5-9 the other; onClick gives ids at i and i+5 the same star
     * value, i+1.
     */
    private int[] refrence_btn_view = new int[]{R.id.rateImageButton, R.id.rateImageButton1, R.id.rateImageButton2, R.id.rateImageButton3, R.id.rateImageButton4, R.id.rateImageButton5, R.id.rateImageButton6, R.id.rateImageButton7, R.id.rateImageButton8, R.id.rateImageButton9};
    ButtonView[] _rate_btn_view = new ButtonView[10];
    /**
     * Star value from 1 to 5 chosen by tapping, or 0 when none has been tapped. It starts at 0
     * even when saved stars are lit, and the send handler refuses while it is 0.
     */
    private int rate = 0;
    /**
     * False until the first star tap, so the first tap skips the branches that undo the previous
     * rating.
     */
    private boolean rateSet;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _num_fragment = getArguments().getInt("position");
        Log.d("numfrag", String.valueOf(_num_fragment));

        //inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_feedback, container, false);

        nameEditText = (MaterialEditText) view.findViewById(R.id.nameFeedback);
        messageEditText = (MaterialEditText) view.findViewById(R.id.messageFeedback);
        _info_feedback = getRegistrationMessage(getActivity());


        // All ten buttons share this fragment's onClick.
        for (int i = 0; i < 10; i++) {
            _rate_btn_view[i] = (ButtonView) view.findViewById(refrence_btn_view[i]);
            _rate_btn_view[i].setOnClickListener(this);
        }

        nameEditText.setText(_info_feedback[0]);
        Log.d("feedback", "0: " + _info_feedback[0]);
        messageEditText.setText(_info_feedback[1]);
        Log.d("feedback", "1: " + _info_feedback[1]);

        Log.d("feedback", "2: " + _info_feedback[2]);
        try {
            // An empty saved rate makes Integer.valueOf throw NumberFormatException, which is
            // caught and leaves every star unlit. A saved "3" lights buttons 0, 1 and 2 and their
            // partners 5, 6 and 7.
            for (int i = 0; i < Integer.valueOf(_info_feedback[2]); i++) {
                _rate_btn_view[i].setImageButtonViewResource(true);
                _rate_btn_view[i + 5].setImageButtonViewResource(true);
            }
        } catch (NumberFormatException e) {

        }

        // Loaded once here and captured by all three snackbars in the send handler.
        final Typeface typeFaceTextView = Typeface.createFromAsset(getActivity().getAssets(), "fonts/irsans.ttf");
        _feedback_Linear = (LinearLayout) view.findViewById(R.id.feedbackLinearLayout);

        // A static button shared with MainActivity: it is shown while this fragment lives and
        // hidden in onDestroy.
        MainActivity._send_image_btn.setVisibility(View.VISIBLE);
        MainActivity._send_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (checkNetwork()) {

                    if (rate > 0) {
                        // Only a changed name or message triggers a send. With the same text, a
                        // new rating alone gets the "already registered" snackbar.
                        if (!_info_feedback[0].equals(nameEditText.getText().toString())) {
                            RegisterFeedback registerFeedback = new RegisterFeedback(getActivity(),
                                    nameEditText.getText().toString(), messageEditText.getText().toString(),
                                    String.valueOf(rate), _feedback_Linear);
                            registerFeedback.execute();
                        } else if (!_info_feedback[1].equals(messageEditText.getText().toString())) {
                            RegisterFeedback registerFeedback = new RegisterFeedback(getActivity(),
                                    nameEditText.getText().toString(), messageEditText.getText().toString(),
                                    String.valueOf(rate), _feedback_Linear);
                            registerFeedback.execute();
                        } else {
                            SnackbarManager.show(
                                    Snackbar.with(getActivity())
                                            .margin(0, 50, 0, 0)
                                            .textTypeface(typeFaceTextView)
                                            .text("این نظر قبلا ثبت شده است.")
                                            .color(getActivity().getResources().getColor(R.color.ColorPrimaryDark)),
                                    (ViewGroup) view.findViewById(R.id.feedbackLinearLayout));
                        }

                    } else {
                        SnackbarManager.show(
                                Snackbar.with(getActivity())
                                        .margin(0, 50, 0, 0)
                                        .textTypeface(typeFaceTextView)
                                        .text("برای ارسال نظر ابتدا به برنامه امتیاز بدهید.")
                                        .color(getActivity().getResources().getColor(R.color.ColorPrimaryDark)),
                                (ViewGroup) view.findViewById(R.id.feedbackLinearLayout));
                    }
                    // Refresh the saved copy so later comparisons use the current stored values.
                    _info_feedback = getRegistrationMessage(getActivity());

                } else {
                    SnackbarManager.show(
                            Snackbar.with(getActivity())
                                    .margin(0, 50, 0, 0)
                                    .textTypeface(typeFaceTextView)
                                    .text("برای ارسال نظر باید اینترنت را وصل کنید.")
                                    .color(getActivity().getResources().getColor(R.color.ColorPrimaryDark)),
                            (ViewGroup) view.findViewById(R.id.feedbackLinearLayout));
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hide the shared send button, whose listener still refers to this fragment's views.
        MainActivity._send_image_btn.setVisibility(View.INVISIBLE);
    }

    /**
     * Maps the tapped button to a star value from 1 to 5, gives both rows the same treatment, and
     * rebuilds the lit state from the old rate to the new one.
     */
    @Override
    public void onClick(View v) {

        // All buttons are disabled while flags are being toggled, so further taps are ignored.
        for (int i = 0; i < 10; i++) {
            _rate_btn_view[i].setEnabled(false);
        }

        // Stays 0 only for an unmatched id. That equals rate 0 on a first tap, so nothing is
        // toggled.
        int temp = 0;
        if (v.getId() == R.id.rateImageButton || v.getId() == R.id.rateImageButton5) {
            temp = 1;
        } else if (v.getId() == R.id.rateImageButton1 || v.getId() == R.id.rateImageButton6) {
            temp = 2;
        } else if (v.getId() == R.id.rateImageButton2 || v.getId() == R.id.rateImageButton7) {
            temp = 3;
        } else if (v.getId() == R.id.rateImageButton3 || v.getId() == R.id.rateImageButton8) {
            temp = 4;
        } else if (v.getId() == R.id.rateImageButton4 || v.getId() == R.id.rateImageButton9) {
            temp = 5;
        }

        boolean click = true;
        // Raising the rating flips the check flag of the stars already lit. The common loop below
        // then flips and clicks stars 0..temp-1. For example, going from 2 to 4 flips stars 0 and
        // 1 twice and stars 2 and 3 once.
        if (temp > rate && rateSet) {
            click = true;
            Log.d("onClickrate", "rate: " + String.valueOf(rate) + "temp: " + String.valueOf(temp));
            for (int i = 0; i < rate; i++) {
                _rate_btn_view[i].setCheckView(!_rate_btn_view[i].getCheckView());
                _rate_btn_view[i + 5].setCheckView(!_rate_btn_view[i + 5].getCheckView());
            }
        } else if (temp < rate && rateSet) {
            click = true;
            Log.d("onClickrate", "rate: " + String.valueOf(rate) + "temp: " + String.valueOf(temp));
            for (int i = 0; i < temp; i++) {
                _rate_btn_view[i].setCheckView(!_rate_btn_view[i].getCheckView());
                _rate_btn_view[i + 5].setCheckView(!_rate_btn_view[i + 5].getCheckView());
            }
            for (int i = temp; i < rate; i++) {
                _rate_btn_view[i].setImageButtonViewResource(!_rate_btn_view[i].getCheckView());
                _rate_btn_view[i + 5].setImageButtonViewResource(!_rate_btn_view[i + 5].getCheckView());
                _rate_btn_view[i].setCheckView(!_rate_btn_view[i].getCheckView());
                _rate_btn_view[i + 5].setCheckView(!_rate_btn_view[i + 5].getCheckView());
            }
        } else if (rate == temp) {
            click = false;
        }

        // The new value must be stored before the loop below, because that loop uses it as its
        // bound.
        rate = temp;
        Log.d("onClickrate", "rate: " + String.valueOf(rate));
        if (click) {
            for (int i = 0; i < rate; i++) {
                _rate_btn_view[i].setCheckView(!_rate_btn_view[i].getCheckView());
                _rate_btn_view[i + 5].setCheckView(!_rate_btn_view[i + 5].getCheckView());
                _rate_btn_view[i].onClick(_rate_btn_view[i]);
                _rate_btn_view[i + 5].onClick(_rate_btn_view[i + 5]);
            }
        }
        rateSet = true;

        for (int i = 0; i < 10; i++) {
            _rate_btn_view[i].setEnabled(true);
        }

    }

    /**
     * Returns {name, message, rate}, with an empty string for any key never written. The rate is
     * kept as a string.
     */
    private String[] getRegistrationMessage(Context context) {
        SharedPreferences prefs = getPreferences(context);
        String name = prefs.getString("f_name", "");
        String message = prefs.getString("f_message", "");
        String rate = prefs.getString("f_rate", "");


        return new String[]{name, message, rate};
    }

    /**
     * The preferences file is named after MainActivity's simple class name and opened in private
     * mode.
     */
    private SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
    }

    /**
     * Mobile data is checked only when Wi-Fi reports no connection.
     */
    private boolean checkNetwork() {
        WIFIInternetConnectionDetector wifiInternetConnectionDetector = new WIFIInternetConnectionDetector(getActivity());
        Boolean isConnectionExist = wifiInternetConnectionDetector.checkWifiInternetConn();

        if (!isConnectionExist) {
            MobileInternetConnectionDetector mobileInternetConnectionDetector = new MobileInternetConnectionDetector(getActivity());
            isConnectionExist = mobileInternetConnectionDetector.checkMobileInternetConn();
        }
        return isConnectionExist;
    }

}
