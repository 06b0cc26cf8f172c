/*
 * Builds the settings screen and sends each tapped row to another screen, a browser page, a dialog
 * or a device reset, all through the single onClick switch. A reset takes two steps: RestoreDialog
 * lets the user pick a reset kind and posts message 1, 2 or 3 to handler. The handler then opens a
 * TwoSelectDialog, and its confirm button sends the reset command and deletes the matching local
 * database rows. The shared dialog and content fields hold whichever confirmation is open now, so
 * CancleClick and the confirm listeners act on that one. onResume refreshes the login row from
 * stored preferences each time the screen returns.
 */
package com.lorralix.easyhome.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorralix.easyhome.ControlTypeActivity;
import com.lorralix.easyhome.HomeActivity;
import com.lorralix.easyhome.LoginActivity;
import com.lorralix.easyhome.R;
import com.lorralix.easyhome.UserActivity;
import com.lorralix.easyhome.VersionActivity;
import com.lorralix.easyhome.bean.ZigbeeData;
import com.lorralix.easyhome.client.Client;
import com.lorralix.easyhome.client.TcpClient;
import com.lorralix.easyhome.client.UdpClient;
import com.lorralix.easyhome.db.EventDao;
import com.lorralix.easyhome.db.LampsDao;
import com.lorralix.easyhome.db.SqliteDBHelper;
import com.lorralix.easyhome.utils.NextOrPreUtil;
import com.lorralix.easyhome.utils.PreferenceUtils;
import com.lorralix.easyhome.utils.ProductUtils;
import com.lorralix.easyhome.utils.ToastUtils;
import com.lorralix.easyhome.utils.ZwaveSendDataUtils;
import com.lorralix.easyhome.utils.getFuncIdUtils;

import java.util.Timer;
import java.util.TimerTask;

public class SettingFragment extends BaseFragment implements View.OnClickListener {

    private View mView;
    /**
     * Warning dialog from the connect row, kept in a field so that its own click listener can
     * dismiss it.
     */
    private OneSelectDialog mOneSelectDialog;
    /**
     * The confirmation that is open now; each new TwoSelectDialog replaces this reference, so
     * CancleClick and the confirm listeners always dismiss the latest one.
     */
    private TwoSelectDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("settting  oncreacat");
    }

    @Override
    public View initView() {
        // Inflated with no parent and kept in mView, because init() looks up every row through it.
        mView = View.inflate(context, R.layout.fragment_settting, null);
        return mView;
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // init() depends on initView() having already filled mView.
        init();
        initEvents();
    }

    private void init() {
        mView.findViewById(R.id.setting_iv_back).setOnClickListener(this);
        mView.findViewById(R.id.setting_info).setOnClickListener(this);
        mView.findViewById(R.id.setting_privacy).setOnClickListener(this);
        mView.findViewById(R.id.setting_restore).setOnClickListener(this);
        mView.findViewById(R.id.setting_connect).setOnClickListener(this);
        mTv_login = mView.findViewById(R.id.setting_login);
        mTv_login.setOnClickListener(this);
        mTv_changewifi = mView.findViewById(R.id.setting_changewifi);
        mTv_changewifi.setOnClickListener(this);
        mView.findViewById(R.id.setting_wifiset).setOnClickListener(this);
        View tv_mode = mView.findViewById(R.id.setting_controltype);
        tv_mode.setOnClickListener(this);
        // Product 1 hides the control-type row, but the click case for it remains in onClick.
        if (ProductUtils.getProduct() == 1)
            tv_mode.setVisibility(View.GONE);
    }

    /**
     * Set in init(); onResume dereferences mTv_login, so init() must run before the fragment
     * resumes.
     */
    private TextView mTv_login, mTv_changewifi;

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("setting onresu");
        String email = PreferenceUtils.getString(context, "email", null);
        String token = PreferenceUtils.getString(context, "token", null);
        // A non-empty token counts as logged in and shows the stored email; a null or empty token
        // shows the settinglogin prompt instead.
        if (!TextUtils.isEmpty(token)) {
            mTv_login.setText(email);
        } else {
            mTv_login.setText(R.string.settinglogin);
        }
    }

    /**
     * Closes whichever confirmation the dialog field holds at the moment of the click.
     */
    class CancleClick implements View.OnClickListener {
        CancleClick() {
        }

        @Override
        public void onClick(View view) {
            dialog.dismiss();
        }
    }

    /**
     * Confirm action for the router prompt: it closes the dialog, calls HomeActivity.show() and
     * replaces the contents container with NetWorkFragment.
     */
    public class ConmmitClick implements View.OnClickListener {
        ConmmitClick() {
        }

        @Override
        public void onClick(View view) {
            dialog.dismiss();
            HomeActivity.show();
            NextOrPreUtil.setNext(SettingFragment.this, new NetWorkFragment(), R.id.contents);
        }
    }

    /**
     * Text of the latest confirmation, also passed as the fragment tag in dialog.show.
     */
    private String content;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_controltype:
                // The static flag is set before the activity starts, so the flag is already in
                // place when ControlTypeActivity runs.
                ControlTypeActivity.fromsetting = true;
                startActivity(new Intent(context, ControlTypeActivity.class));
                break;
            case R.id.setting_login:
                // Same token test as onResume: a logged-in user goes to UserActivity, anyone else
                // goes to LoginActivity.
                if (!TextUtils.isEmpty(PreferenceUtils.getString(context, "token", null)))
                    startActivity(new Intent(context, UserActivity.class));
                else
                    startActivity(new Intent(context, LoginActivity.class));
                break;
            case R.id.setting_changewifi:
                // Starts the device scan before switching the contents container to
                // DeviceFragment.
                HomeActivity.scanDevice();
                System.out.println("1");
                NextOrPreUtil.setNext(SettingFragment.this, new DeviceFragment(), R.id.contents);
                System.out.println("2");
                break;
            case R.id.setting_connect:
                String title = getString(R.string.warntitle);
                // This local shadows the content field; the warning uses OneSelectDialog, not the
                // shared dialog field.
                String content = getString(R.string.warncontent);
                mOneSelectDialog = new OneSelectDialog(title, content, R.string.gotit);
                mOneSelectDialog.setListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOneSelectDialog.dismiss();
                        // Acknowledging the warning leads on to the second, router confirmation in
                        // connetHomeNet.
                        connetHomeNet();
                    }
                });
                mOneSelectDialog.show(getFragmentManager(), "");
                break;
            case R.id.setting_iv_back:
                back();
                break;
            case R.id.setting_info:
                startActivity(new Intent(context, VersionActivity.class));
                break;
            case R.id.setting_wifiset:
                doWifiSetting();
                break;
            case R.id.setting_privacy:
                // Product 1 gets a different privacy page; ACTION_VIEW hands the link to whatever
                // app on the device handles web URLs.
                String url = ProductUtils.getProduct() == 1 ? "https://www.partner-brand.example/dsvo" : "https://www.app-privacy.example/p/policy";
                Uri uri = Uri.parse(url);
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                break;
            case R.id.setting_restore:
                doRestore();
                break;
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it handles messages on the looper of the
     * thread that creates the fragment. Messages 1, 2 and 3 come from RestoreDialog's rows, and
     * 1281 is treated as a finished restore.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1281:
                    HomeActivity.dismiss();
                    // Hides HomeActivity's indicator before the success dialog appears.
                    new OneSelectDialog(context.getResources().getString(R.string.restore_success)).show(homeActivity.getSupportFragmentManager(), "");
                    break;
                // Row labelled restorezigbee: on confirm it sends ZigbeeData.restore() over TCP,
                // starts the delayed follow-up and removes lamps and events of type "0".
                case 1:
                    System.out.println("11111111");
                    content = getString(R.string.restore_remind);
                    dialog = new TwoSelectDialog(content, new CancleClick(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            HomeActivity.show();
                            TcpClient.send_data_zig(ZigbeeData.restore());
                            delay();
                            LampsDao dao = new LampsDao(context);
                            EventDao dao2 = new EventDao(context);
                            // Local rows are deleted straight after sending, without waiting for
                            // any reply from the device.
                            dao.deleteLampBytetype("0");
                            dao2.deleteEventbytype("0");
                        }
                    });
                    dialog.show(getFragmentManager(), content);
                    break;
                // Row labelled restorerf: on confirm it proceeds only if UdpClient has at least
                // one selected device; otherwise HomeActivity.toast() runs and nothing is deleted.
                case 2:
                    System.out.println(22222222);
                    content = getString(R.string.restore_remind);
                    dialog = new TwoSelectDialog(content, new CancleClick(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            if (UdpClient.selected_device_list.size() > 0) {
                                HomeActivity.show();
                                System.out.println(" you she bei ");
                                // handler is passed on so that Client.restore can post its result
                                // back here.
                                Client.restore(handler);
                                LampsDao dao1 = new LampsDao(context);
                                EventDao dao2 = new EventDao(context);
                                dao1.deleteLampBytetype("1");
                                dao2.deleteEventbytype("1");
                            } else {
                                System.out.println("mei shebei");
                                HomeActivity.toast();
                            }
                        }
                    });
                    dialog.show(getFragmentManager(), content);
                    break;
                // Row labelled restorezwave: it sends a zwave_reset frame built with the current
                // function id over TCP. Unlike the other two cases, it then empties both Z-Wave
                // tables entirely instead of deleting by type.
                case 3:
                    content = getString(R.string.restore_remind);
                    dialog = new TwoSelectDialog(content, new CancleClick(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            HomeActivity.show();
                            TcpClient.send_data_zwave(ZwaveSendDataUtils.zwave_reset(getFuncIdUtils.getFuncId()));
                            delay();
                            SQLiteDatabase db = new SqliteDBHelper(context).getWritableDatabase();
                            db.execSQL("delete from " + SqliteDBHelper.ZWAVE_TABLE);
                            db.execSQL("delete from " + SqliteDBHelper.ZEVENT_TABLE);
                        }
                    });
                    dialog.show(getFragmentManager(), content);
                    break;
            }
        }
    };
    /**
     * Schedules one task on a new Timer thread 3000 ms later. The task posts message 1537 to
     * HomeActivity.connectSocketHandler and shows the restore-success dialog through the static
     * context and homeActivity fields.
     */
    private static void delay(){
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                HomeActivity.connectSocketHandler.sendEmptyMessage(1537);
                new OneSelectDialog(context.getResources().getString(R.string.restore_success)).show(homeActivity.getSupportFragmentManager(), "");
            }
        }, 3000);
    }
    private void connetHomeNet() {// Asks for confirmation before opening the network setup screen
        content = getString(R.string.router_remind);
        dialog = new TwoSelectDialog(content, new CancleClick(), new ConmmitClick());
        dialog.show(getFragmentManager(), content);
    }

    private void doWifiSetting() {
        if (HomeActivity.getIp().startsWith("10.10.100")) {
            NextOrPreUtil.setNext(this, new WiFiSettingFragment(), R.id.contents);
        } else {
            ToastUtils.toastOneSelectDialog((HomeActivity) homeActivity, R.string.notdirectly);
        }
    }

    /**
     * Kept in a field so that each row listener inside the dialog can dismiss it.
     */
    private RestoreDialog mRestoreDialog;

    private void doRestore() {
        mRestoreDialog = new RestoreDialog(context);
        mRestoreDialog.show();
    }

    /**
     * Bottom sheet that reuses the dialog_edit layout, with its rows relabelled as reset choices.
     * The name row posts 2, the camera row posts 1 and the album row posts 3.
     */
    class RestoreDialog extends Dialog {
        private TextView mTv_album;
        private TextView mTv_camera;
        private TextView mTv_cancel;
        private TextView mTv_name;

        public RestoreDialog(Context context) {
            super(context, R.style.DialogAddressStyle);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The window feature is requested before super.onCreate and setContentView, because
            // features must be requested before any content is added.
            requestWindowFeature(1);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_edit);
            Window window = getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.gravity = 81;
            window.setAttributes(attributes);
            mTv_name = findViewById(R.id.edit_name);
            mTv_name.setText(R.string.restorerf);
            mTv_camera = findViewById(R.id.edit_camera);
            mTv_camera.setText(R.string.restorezigbee);
            mTv_camera.setBackgroundResource(R.drawable.edit_shap2);
            mTv_album = findViewById(R.id.edit_album);
            mTv_album.setText(R.string.restorezwave);
            mTv_cancel = findViewById(R.id.edit_cancel);
            // Product 1 leaves only the RF row and cancel visible and restyles the RF row's
            // background.
            if (ProductUtils.getProduct() == 1) {
                mTv_album.setVisibility(View.GONE);
                mTv_camera.setVisibility(View.GONE);
                mTv_name.setBackgroundResource(R.drawable.edit_shap3);
            }
            System.out.println("mtv_album      " + mTv_album == null);
            // Each row dismisses the sheet first and then posts to handler. The confirmation
            // therefore appears only once the queued message is handled, after this callback
            // returns.
            mTv_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mRestoreDialog.dismiss();
                    handler.sendEmptyMessage(2);
                }
            });
            mTv_camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mRestoreDialog.dismiss();
                    handler.sendEmptyMessage(1);
                }
            });
            mTv_album.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mRestoreDialog.dismiss();
                    handler.sendEmptyMessage(3);
                }
            });
            mTv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mRestoreDialog.dismiss();
                }
            });
        }
    }

    private void initEvents() {
    }

    @Override
    public void back() {
        HomeActivity.dismiss();
        getActivity().getSupportFragmentManager().popBackStack();
    }
}
