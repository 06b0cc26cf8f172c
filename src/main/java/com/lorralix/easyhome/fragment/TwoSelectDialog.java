/*
 * Shows a yes/no confirmation dialog: the constructor takes the title and both button handlers,
 * and onCreateView puts them onto the inflated layout.
 */
package com.lorralix.easyhome.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.lorralix.easyhome.R;

public class TwoSelectDialog extends DialogFragment {

    private String mTitle;

    /**
     * These exist only on this instance and are never written to a Bundle, so they are gone when
     * the system recreates the fragment.
     */
    private View.OnClickListener mNoClick, mYesClick;

    /**
     * The framework needs this no-argument constructor to recreate the fragment, which leaves the
     * title and listeners null.
     */
    public TwoSelectDialog() {
    }

    public TwoSelectDialog(String title, View.OnClickListener noClick, View.OnClickListener yesClick) {
        mTitle = title;
        mNoClick = noClick;
        mYesClick = yesClick;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {// 系统重建时, 标题和监听都已丢失, 不再显示
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title request must come before the dialog's content is set, so it is made before
        // the view is inflated.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_common, container);
        TextView mDialog_title = view.findViewById(R.id.dialog_title);
        mDialog_title.setText(mTitle);
        // Nothing here closes the dialog on a click, so each listener has to call dismiss itself
        // if it should close.
        view.findViewById(R.id.dialog_yes).setOnClickListener(mYesClick);
        view.findViewById(R.id.dialog_no).setOnClickListener(mNoClick);
        return view;
    }


}
