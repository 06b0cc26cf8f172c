/*
 * Shows a prompt with one button. The title is either the string passed in or, when none was
 * given, the resource id that onCreateView resolves. Content text is shown only if given, and a
 * nonzero button resource id replaces the layout's button label. The button runs the listener from
 * setListener, or just dismisses the dialog when there is none. Constructor arguments and the
 * listener live only in fields, so an instance rebuilt from saved state closes itself in onCreate.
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

/**
 * 只有一个按钮的提示对话框
 */
public class OneSelectDialog extends DialogFragment {

    private String mTitle;
    private String mContent;
    private int mTitleId;
    private int mButtonId;

    private View.OnClickListener mListener;

    public OneSelectDialog() {
    }

    public OneSelectDialog(int titleId) {
        mTitleId = titleId;
    }

    public OneSelectDialog(String title) {
        mTitle = title;
    }

    public OneSelectDialog(String title, String content, int buttonId) {
        mTitle = title;
        mContent = content;
        mButtonId = buttonId;
    }

    /**
     * Must be set before the view is created, because onCreateView reads mListener only once.
     */
    public void setListener(View.OnClickListener listener) {
        mListener = listener;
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
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_one, container);
        TextView mDialog_title = view.findViewById(R.id.dialog_title);
        if (mTitle == null) {
            // Only reached when no title string was given. The resolved text is kept in mTitle, so
            // a later view reuses it.
            mTitle = getString(mTitleId);
        }
        mDialog_title.setText(mTitle);
        if (mContent != null) {
            TextView mDialog_content = view.findViewById(R.id.dialog_content);
            mDialog_content.setText(mContent);
            mDialog_content.setVisibility(View.VISIBLE);
        }
        TextView mDialog_yes = view.findViewById(R.id.dialog_yes);
        // Zero means the button keeps the label from the layout.
        if (mButtonId != 0) {
            mDialog_yes.setText(mButtonId);
        }
        if (mListener != null) {
            mDialog_yes.setOnClickListener(mListener);
        } else {
            mDialog_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        return view;
    }

}
