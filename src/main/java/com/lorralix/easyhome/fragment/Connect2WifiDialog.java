/*
 * Shows a two-button dialog with a title and a text field prefilled with initValue; the caller
 * supplies the confirm listener and reads the typed text through getPwd. The fields are only set
 * by the three-argument constructor, so a system-recreated instance has none of them and closes
 * itself in onCreate.
 */
package com.lorralix.easyhome.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.lorralix.easyhome.R;

public class Connect2WifiDialog extends DialogFragment {
    private View.OnClickListener mCommitListener;
    private String title;
    private EditText et_pwd;
    private String initValue;

    public Connect2WifiDialog() {
    }

    public Connect2WifiDialog(String title, String initValue, View.OnClickListener mCommitListener) {
        this.title = title;
        this.initValue = initValue;
        this.mCommitListener = mCommitListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {// 系统重建时, 标题和监听都已丢失, 不再显示
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = inflater.inflate(R.layout.dialog_two, container);
        TextView tv_title = (TextView) dialogView.findViewById(R.id.dialog_title);
        tv_title.setText(title);
        TextView tv_tip = (TextView) dialogView.findViewById(R.id.dialog_tip);
        et_pwd = (EditText) dialogView.findViewById(R.id.dialog_edit);
        et_pwd.setText(initValue);
        // initValue must be non-null, since its length puts the cursor after the prefilled text.
        et_pwd.setSelection(initValue.length());
        // Confirm only runs the caller's listener; closing the dialog on confirm is left to that
        // listener.
        dialogView.findViewById(R.id.dialog_yes).setOnClickListener(mCommitListener);
        dialogView.findViewById(R.id.dialog_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
        return dialogView;
    }


    /**
     * Works only after onCreateView has set et_pwd; before that the call throws
     * NullPointerException.
     */
    public String getPwd() {
        return et_pwd.getEditableText().toString();
    }


    public void show(FragmentManager mFragmentManager) {
        // The title doubles as the fragment tag.
        super.show(mFragmentManager, title);
    }
}
