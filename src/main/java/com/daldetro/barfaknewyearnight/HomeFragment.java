/*
 * Wires six channel views to open LiveTvActivity, passing the tapped channel's position as a
 * 1-based extra.
 */
package com.daldetro.barfaknewyearnight;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The six live channels, in LiveTvActivity.Name's order. A tap opens LiveTvActivity with the
 * channel's info row index, 1 to 6.
 */
public class HomeFragment extends Fragment {

    private int[] channels = new int[]{R.id.channel1, R.id.channel2, R.id.channel3,
            R.id.channel4, R.id.channel5, R.id.channel6};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        for (int i = 0; i < channels.length; i++) {
            // Copied into a final local so that the listener keeps its own value; the first view,
            // channel1, sends 1.
            final int index = i + 1;
            view.findViewById(channels[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent liveTv = new Intent(getActivity(), LiveTvActivity.class);
                    // The extra key is read back by LiveTvActivity, which must use the same
                    // string.
                    liveTv.putExtra("indexDataBase", index);
                    startActivity(liveTv);
                }
            });
        }
        return view;
    }
}
