/*
 * Lists the category names of one owner's manual section, parsed from the JSON string under the
 * kyc_tab_data argument, and opens TLKYCDetailActivity for a tapped row. That screen gets the
 * owner's manual screen type and only the tapped category, with its sub-categories, serialised
 * back to JSON. The arguments have to be set before the view is created, since onCreateView reads
 * them.
 */
package com.albenia.carbuddy.Modules.AboutCar.Views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.albenia.carbuddy.Modules.AboutCar.Mappers.OMCategories;
import com.albenia.carbuddy.Modules.Utility.TLConstants;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the owner's manual pager: the categories of one section, passed as JSON under the
 * kyc_tab_data argument. A tap opens the category's detail.
 */
public class KYCFragment extends Fragment {

    /**
     * The page's position needs no keeping: TLKYCActivity sets the page's arguments afterwards.
     */
    public static KYCFragment newInstance(int position) {
        return new KYCFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_kyc, container, false);
        // Gson returns null for a null or empty string, so a missing section gives an empty list
        // instead of a crash here.
        final List<OMCategories> categories = new Gson().fromJson(getArguments().getString(getString(R.string.kyc_tab_data)),
                new TypeToken<List<OMCategories>>() {
                }.getType());
        // Names are added in list order, so a row's position is also the index of its category in
        // categories.
        List<String> names = new ArrayList<>();
        if (categories != null) {
            for (OMCategories category : categories) {
                names.add(category.getCategorieName());
            }
        }
        ListView listView = (ListView) rootView.findViewById(R.id.listViewKycCategories);
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), TLKYCDetailActivity.class);
                intent.putExtra(getString(R.string.kyc_screen_type_intent_key), TLConstants.KYC_TYPE.KYC_TYPE_OWNERS_MANUAL);
                // The tapped row's position picks its category directly; for example, the third
                // row sends categories.get(2).
                intent.putExtra(getString(R.string.kyc_manual_detail_intent_key), new Gson().toJson(categories.get(position)));
                startActivity(intent);
                // The transition runs after startActivity so that it applies to the screen just
                // started.
                TLUtility.activity1to2transition(getActivity());
            }
        });
        return rootView;
    }
}
