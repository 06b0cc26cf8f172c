/*
 * Shows the device-search progress dialog, whose single stop button runs the listener passed to
 * the constructor. The dialog cannot be cancelled, so the user has to press stop to close it. The
 * listener exists only in a field, so an instance rebuilt from saved state dismisses itself at
 * once.
 */
package com.lorralix.easyhome.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import com.lorralix.easyhome.R;

/**
 * 搜索设备时的进度对话框, 按钮停止搜索
 */
public class ProgressDialog extends DialogFragment {

    private View.OnClickListener mStopClick;

    public ProgressDialog() {
    }

    public ProgressDialog(View.OnClickListener stopClick) {
        mStopClick = stopClick;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {// 系统重建时, 停止的监听已丢失, 不再显示
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 只能用按钮关闭, 按钮才会停止搜索
        setCancelable(false);
        View view = inflater.inflate(R.layout.dialog_progress, container);
        view.findViewById(R.id.progress_stop).setOnClickListener(mStopClick);
        return view;
    }

}
