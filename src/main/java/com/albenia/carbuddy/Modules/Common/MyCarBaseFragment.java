package com.albenia.carbuddy.Modules.Common;

import android.support.v4.app.Fragment;

/**
 * Base of the expense fragments: each names itself and handles the back key for its screen.
 */
public abstract class MyCarBaseFragment extends Fragment {

    public abstract String getFragmentName();

    /**
     * Must handle the back key fully, because this base class gives no default.
     */
    public abstract void onBackKeyPressed();
}
