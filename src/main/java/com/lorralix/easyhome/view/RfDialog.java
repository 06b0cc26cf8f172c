/*
 * A plain Dialog with four text buttons that forward to an OnRfDialogClickListener. The two tip
 * buttons leave the dialog open, while OK and cancel dismiss it before calling back. The listener
 * is set through setOnEditClickListener and must be set before any button is pressed.
 */
package com.lorralix.easyhome.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lorralix.easyhome.R;

/** RF 房间的提示对话框: 两个教程视频, 确定, 不再提示 */
public class RfDialog extends Dialog {

    private OnRfDialogClickListener mOnRfDialogClickListener;

    public void setOnEditClickListener(OnRfDialogClickListener mOnRfDialogClickListener) {
        this.mOnRfDialogClickListener = mOnRfDialogClickListener;
    }

    public RfDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Has to come before setContentView, since a window feature can't be requested once
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_rf);

        // Each of these IDs must exist in dialog_rf, or the setOnClickListener calls below fail on
        // null.
        TextView tv_tip = findViewById(R.id.rfdialog_tip);
        TextView tv_tip2 = findViewById(R.id.rfdialog_tip2);
        TextView tv_ok = findViewById(R.id.rfdialog_ok);
        TextView tv_cancel = findViewById(R.id.rfdialog_cancel);

        tv_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //教程视频 1
                mOnRfDialogClickListener.onClickTip();
            }
        });

        tv_tip2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //教程视频 2
                mOnRfDialogClickListener.onClickTip2();
            }
        });

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //确定
                dismiss();
                // Runs after dismiss, so the dialog is already closing when the callback runs.
                mOnRfDialogClickListener.onClickOk();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //不再提示
                dismiss();
                mOnRfDialogClickListener.onClickCancel();
            }
        });
    }

    public interface OnRfDialogClickListener {
        void onClickOk();

        void onClickCancel();

        void onClickTip();

        void onClickTip2();
    }

}
