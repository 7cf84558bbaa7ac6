/*
 * Inflates the about layout and gives its seven text views fonts loaded from the app's assets. The
 * heading gets one font, the name a second, and the web and email lines a third. The remaining
 * three views share a fourth.
 */
package com.daldetro.barfaknewyearnight;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AboutFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_about, container, false);

        TextView titr = (TextView) view.findViewById(R.id.titrTextView);
        TextView kari = (TextView) view.findViewById(R.id.kariTextView);
        TextView pro = (TextView) view.findViewById(R.id.proTextView);
        TextView name = (TextView) view.findViewById(R.id.nameTextView);
        TextView contact = (TextView) view.findViewById(R.id.contactTextView);
        TextView web = (TextView) view.findViewById(R.id.webTextView3);
        TextView email = (TextView) view.findViewById(R.id.emailTextView);

        // getActivity() supplies the asset manager; the fragment is attached while onCreateView
        // runs, so it is not null here.
        Typeface irsans = Typeface.createFromAsset(getActivity().getAssets(), "fonts/irsans.ttf");
        Typeface ttf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/titr.ttf");
        Typeface kourosh = Typeface.createFromAsset(getActivity().getAssets(), "fonts/kourosh.ttf");
        Typeface eng = Typeface.createFromAsset(getActivity().getAssets(), "fonts/oldeng.ttf");

        titr.setTypeface(ttf);
        kari.setTypeface(irsans);
        pro.setTypeface(irsans);
        name.setTypeface(kourosh);
        contact.setTypeface(irsans);
        web.setTypeface(eng);
        email.setTypeface(eng);

        return view;
    }
}
