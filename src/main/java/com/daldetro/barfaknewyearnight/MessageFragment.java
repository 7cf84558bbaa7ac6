/*
 * Shows the stored server messages in a list when the fragment's view is created.
 */
package com.daldetro.barfaknewyearnight;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import server.ServerDataBase;

/**
 * Lists the messages that the server check stored, newest first.
 */
public class MessageFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recyclerview, container, false);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The list is read once here from the database, so messages stored later show only when
        // the view is built again.
        ServerDataBase serverDataBase = new ServerDataBase(getActivity());
        recyclerView.setAdapter(new MessageAdapter(serverDataBase.getAllAdv(), R.layout.item_message, getActivity()));
        return view;
    }
}
