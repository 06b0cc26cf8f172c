/*
 * Shows a title-less dialog anchored at the bottom center with four choices, each of which reports
 * a code to OnEditClickListener: 1 for name, 2 for camera, 3 for album and 4 for cancel. The
 * camera and album choices first set HomeActivity.isScan to false. The listener must be set before
 * any choice is tapped, because each click calls it directly.
 */
package com.lorralix.easyhome.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorralix.easyhome.HomeActivity;
import com.lorralix.easyhome.R;

public class EditDialog extends Dialog {

    private TextView mTv_name;
    private TextView mTv_camera;
    private TextView mTv_album;
    private TextView mTv_cancel;
    private OnEditClickListener mOnEditClickListener;

    public void setOnEditClickListener(OnEditClickListener mOnEditClickListener) {
        this.mOnEditClickListener = mOnEditClickListener;
    }

    public EditDialog(Context context) {
        super(context, R.style.DialogAddressStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before any content is set, so this call comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_edit);

        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // The window gravity anchors the dialog to the bottom edge, centered horizontally.
        attributes.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        window.setAttributes(attributes);

        mTv_name = findViewById(R.id.edit_name);
        mTv_camera = findViewById(R.id.edit_camera);
        mTv_album = findViewById(R.id.edit_album);
        mTv_cancel = findViewById(R.id.edit_cancel);
        System.out.println("mtv_album      " + (mTv_album == null));

        mTv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //输入名字
                mOnEditClickListener.onClick(1);
            }
        });

        mTv_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cleared before reporting, so the listener already sees isScan as false for
                // camera and album.
                HomeActivity.isScan = false;
                //拍照
                mOnEditClickListener.onClick(2);
            }
        });

        mTv_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeActivity.isScan = false;
                //相册
                mOnEditClickListener.onClick(3);
            }
        });

        mTv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //取消
                mOnEditClickListener.onClick(4);
            }
        });
    }

    public interface OnEditClickListener {
        /**
         * type is 1 for name, 2 for camera, 3 for album and 4 for cancel.
         */
        void onClick(int type);
    }

}
