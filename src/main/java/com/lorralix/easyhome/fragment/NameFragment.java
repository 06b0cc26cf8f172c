/*
 * Renames a room, lamp or scene. The "namefragment" argument picks the kind (0, 1 or 2), and the
 * object is read from the argument keyed by that same digit. init shows its current name and the
 * keyboard opens on the text field. doDone writes a non-empty name to the object and to its DAO,
 * then closes. Lifecycle order matters: onCreate fills mType and the object, initEvent then reads
 * them, and back needs the input manager set in initEvents.
 */
package com.lorralix.easyhome.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.lorralix.easyhome.R;
import com.lorralix.easyhome.bean.LampsInfo;
import com.lorralix.easyhome.bean.RoomInfo;
import com.lorralix.easyhome.bean.SceneInfo;
import com.lorralix.easyhome.db.LampsDao;
import com.lorralix.easyhome.db.RoomDao;
import com.lorralix.easyhome.db.SceneDao;
import com.lorralix.easyhome.db.SqliteDBHelper;
import com.lorralix.easyhome.db.ZwaveDao;

/**
 * 修改房间/灯/场景的名称 (namefragment: 0 房间, 1 灯, 2 场景)
 */
public class NameFragment extends BaseFragment implements OnClickListener {

	View mView;
	private EditText mEv_name;
	private ImageView mIv_x;
	private int mType;
	private RoomInfo mRoomInfo;
	private LampsInfo mLampsInfo;
	private SceneInfo mSceneInfo;
	private InputMethodManager mInputManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		if (arguments != null) {
			// The object's argument key is the type digit as a string, so callers must use
			// matching keys.
			mType = arguments.getInt("namefragment");
			switch (mType) {
			case 0:
				mRoomInfo = (RoomInfo) arguments.getSerializable("0");
				break;
			case 1:
				mLampsInfo = (LampsInfo) arguments.getSerializable("1");
				break;
			case 2:
				mSceneInfo = (SceneInfo) arguments.getSerializable("2");
				break;
			}
		}
	}

	@Override
	public View initView() {
		mView = View.inflate(context, R.layout.fragment_name, null);
		return mView;
	}

	@Override
	public void initEvent() {
		super.initEvent();
		init();
		initEvents();
	}

	private void init() {
		mView.findViewById(R.id.edit_iv_back).setOnClickListener(this);
		mView.findViewById(R.id.edit_tv_done).setOnClickListener(this);
		mEv_name = (EditText) mView.findViewById(R.id.edit_et_name);
		mIv_x = (ImageView) mView.findViewById(R.id.edit_iv_x);
		String name = null;
		// Only the object for mType was read from the arguments, so only that branch has a value
		// to show.
		switch (mType) {
		case 0:
			name = mRoomInfo.getRoomName();
			break;
		case 1:
			name = mLampsInfo.getLamp_name();
			break;
		case 2:
			name = mSceneInfo.getScene_name();
			break;
		}
		mEv_name.setText(name);
	}

	private void initEvents() {
		mIv_x.setOnClickListener(this);
		mEv_name.setFocusable(true);
		mEv_name.setFocusableInTouchMode(true);
		// Focus is requested before showSoftInput, since the keyboard attaches to the focused
		// view.
		mEv_name.requestFocus();
		// 弹出软键盘
		mInputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		mInputManager.showSoftInput(mEv_name, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit_iv_back:
			back();
			break;
		case R.id.edit_iv_x:
			mEv_name.setText("");
			break;
		case R.id.edit_tv_done:
			doDone();
			break;
		}
	}

	private void doDone() {
		String name = mEv_name.getText().toString();
		// An empty name saves nothing, but back still runs and the old name stays.
		if (!TextUtils.isEmpty(name)) {
			switch (mType) {
			case 0:
				mRoomInfo.setRoomName(name);
				new RoomDao(context).updateRoom(mRoomInfo);
				break;
			case 1:
				mLampsInfo.setLamp_name(name);
				if (mLampsInfo.getLamp_type() == 2) {// zwave的灯存在zwave表
					// Zwave lamps are updated by lamp id in the zwave name column; other lamps
					// hand the whole LampsInfo to LampsDao.
					new ZwaveDao(context).update(mLampsInfo.getLamp_id(), SqliteDBHelper.ZWAVE_NAME, name);
				} else {
					new LampsDao(context).update(mLampsInfo, SqliteDBHelper.LAMP_NAME, name);
				}
				break;
			case 2:
				mSceneInfo.setScene_name(name);
				new SceneDao(context).updateScene(mSceneInfo);
				break;
			}
		}
		back();
	}

	@Override
	public void back() {
		// Hides the keyboard opened in initEvents before popping, so it does not stay up over the
		// previous screen.
		mInputManager.hideSoftInputFromWindow(mEv_name.getWindowToken(), 0);
		getActivity().getSupportFragmentManager().popBackStack();
	}

}
