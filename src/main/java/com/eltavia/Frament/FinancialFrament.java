/*
 * Only inflates the financialframet layout without attaching it to container and returns it; the
 * view is also kept in a field that nothing else here reads.
 */
package com.eltavia.Frament;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eltavia.R;

public class FinancialFrament extends Fragment {

    private View view;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view= inflater.inflate(R.layout.financialframet, container, false);
        return view;
    }
}
