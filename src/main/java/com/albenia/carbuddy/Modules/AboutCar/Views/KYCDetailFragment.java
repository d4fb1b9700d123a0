package com.albenia.carbuddy.Modules.AboutCar.Views;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albenia.carbuddy.R;

/**
 * One page of know-your-car text: the owner's manual details or an answer, handed in under the
 * kyc_tab_data argument and shown as formatted text.
 */
public class KYCDetailFragment extends Fragment {

    public KYCDetailFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_kyc_detail, container, false);
        TextView textViewDetail = (TextView) rootView.findViewById(R.id.textViewKYCDetail);
        // getArguments() is null when the fragment was created without a Bundle, so callers set
        // one before the fragment is shown.
        String details = getArguments().getString(getString(R.string.kyc_tab_data));
        if (details != null) {
            // Html.fromHtml renders the markup as styled text. A null details string leaves the
            // layout's own text.
            textViewDetail.setText(Html.fromHtml(details));
        }
        return rootView;
    }
}
