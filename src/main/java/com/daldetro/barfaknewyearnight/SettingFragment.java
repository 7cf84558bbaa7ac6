package com.daldetro.barfaknewyearnight;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lists the series with an alarm button each; SettingAdapter sets the alarm on the series and on
 * its schedule rows.
 */
public class SettingFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recyclerview, container, false);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        DataBase dataBase = new DataBase(getActivity().getApplicationContext());
        recyclerView.setAdapter(new SettingAdapter(dataBase.getAllSeriesName(), R.layout.item_schedule, getActivity(), recyclerView));
        return view;
    }
}
