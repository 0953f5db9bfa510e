/*
 * Supplies BaseFragment with a view inflated from the fragment_calllefeng layout, then passes that
 * view to findViews, which binds nothing from it.
 */
package com.zenrelin.lebang.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrelin.lebang.R;
import com.zenrelin.lebang.utils.ACache;
import com.zenrelin.lebang.utils.Constant;

public class CallLeFengFragment extends BaseFragment  {
    private static final int GETDATAFORNET = 1;
    private static final String TAG = "CallLeFengFragment";
    private boolean isDebug = Constant.ISDEBUG;
    private ACache mCache;
   /**
     * 当Fragment被创建的时候调用
     */

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        // Inflating with mContext from BaseFragment and a null parent means the root's layout
        // params are not resolved against any container.
        View view = View.inflate(mContext, R.layout.fragment_calllefeng, null);
        findViews(view);
        return view;
    }

    private void findViews(View view) {
    }
}
