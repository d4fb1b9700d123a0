/*
 * Shows the tracking history of one service request as a vertical list. onCreate reads the request
 * id and vehicle details from the fragment arguments. onCreateView loads the matching TrackService
 * rows and hands them to ServiceTimeDetailAdapter inside a RecyclerView.
 */
package com.albenia.carbuddy.Modules.bimal.BookService.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.albenia.carbuddy.Modules.Database.DBModel.TrackService;
import com.albenia.carbuddy.Modules.bimal.BookService.adapter.ServiceTimeDetailAdapter;
import com.albenia.carbuddy.R;

import java.util.ArrayList;
import java.util.List;

public class ServiceTimeDetailfragment extends Fragment {
    private RecyclerView mRecyclerView;

    private String carId;
    /**
     * Read from the "seviceId" argument key, spelled as here. It stays 0 when the key is absent or
     * no arguments were given.
     */
    int serviceId;
    private String carBrand;
    private String carModel;
    private String currentServiceStatus;

    private ServiceTimeDetailAdapter mServiceTimeDetailAdapter;
    private final String TAG = ServiceTimeDetailfragment.class.getSimpleName();
    /**
     * Starts empty, so when no lookup runs the adapter receives an empty list.
     */
    private List<TrackService> trackServices = new ArrayList<>();

    public ServiceTimeDetailfragment() {
        // Required empty public constructor.
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Bundle mBundle = getArguments();
            carId = mBundle.getString("carId");
            serviceId = mBundle.getInt("seviceId");
            currentServiceStatus = mBundle.getString("currentServiceStatus");
            carBrand = mBundle.getString("carBrand");
            carModel = mBundle.getString("carModel");
        }
        Log.v(TAG, "ServiceTimeDetailfragment oncreate called");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.v(TAG, "ServiceTimeDetailfragment oncreateView called");
        View rootView = inflater.inflate(R.layout.fragment_service_time_detail, container, false);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.myRecyclerView);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        // The lookup runs only for a nonzero id. With 0 the adapter gets the initial empty list
        // and the screen shows no rows.
        if (serviceId != 0)
            trackServices = TrackService.findServiceRequestByCarId(serviceId);
        mServiceTimeDetailAdapter = new ServiceTimeDetailAdapter(trackServices);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mServiceTimeDetailAdapter);
        return rootView;
    }
}
