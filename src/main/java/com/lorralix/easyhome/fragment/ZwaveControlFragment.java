/*
 * Shows a controller picture for the ZwaveInfo passed in the arguments, along with a horizontal
 * row of numbered group buttons; tapping a group opens BindZwaveFragment for it. onCreate reads
 * the argument, initData derives the picture and the group count from it, and initEvent binds
 * views with those values, so this order must hold. Going back posts "back" on the default
 * EventBus before popping the back stack.
 */
package com.lorralix.easyhome.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorralix.easyhome.R;
import com.lorralix.easyhome.bean.ZwaveInfo;
import com.lorralix.easyhome.db.LampsDao;
import com.lorralix.easyhome.utils.ControlUtils;
import com.lorralix.easyhome.utils.NextOrPreUtil;

import org.greenrobot.eventbus.EventBus;

public class ZwaveControlFragment extends BaseFragment {
    private RecyclerView rcv;
    private ImageView iv_controlPic, controlBg;
    /**
     * controlPic is a drawable resource chosen by product id; controlGroupNumbers is the adapter's
     * item count.
     */
    private int controlPic, controlGroupNumbers;
    private LampsDao lampsDao;

    View mView;

    ZwaveInfo zwaveInfo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must hold a ZwaveInfo under "LampsInfo"; initData dereferences it without
        // a null check.
        zwaveInfo = (ZwaveInfo) getArguments().getSerializable("LampsInfo");
    }

    @Override
    public View initView() {
        mView = View.inflate(context, R.layout.fragment_remotecontrol, null);
        return mView;
    }

    @Override
    public void initData() {
        super.initData();
        int related = zwaveInfo.getRelated();
        controlPic = ControlUtils.getZwaveControlPic(zwaveInfo.getProductId());
        // The group count comes from the related value, not from the product id.
        controlGroupNumbers = ControlUtils.getZwaveControlGroupNumbers(related);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        controlBg = mView.findViewById(R.id.iv_controlBg);
        // Tapping the background behaves the same as back().
        controlBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        iv_controlPic = mView.findViewById(R.id.iv_controlPic);
        iv_controlPic.setImageResource(controlPic);

        rcv = mView.findViewById(R.id.rcv);
        rcv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter = new Adapter();
        rcv.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Adapter positions start at 0, and the group id passed on is position + 2. For
                // example, the first button is labelled "1" and opens group 2.
                ToBindFragment(position + 2);
            }
        });


    }

    @Override
    public void back() {
        EventBus.getDefault().post("back");
        getActivity().getSupportFragmentManager().popBackStack();
    }


    /**
     * The parameter already holds the offset group id. It travels under "groupid", together with
     * the same ZwaveInfo under "bind".
     */
    private void ToBindFragment(int position) {
        BindZwaveFragment fragment = new BindZwaveFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("groupid", position);
        bundle.putSerializable("bind", zwaveInfo);
        fragment.setArguments(bundle);
        NextOrPreUtil.setNext(this, fragment, R.id.contents);
    }

    private Adapter adapter;

    class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_newgroup, parent, false);

            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The click handler is attached at bind time, so only rows bound while a listener is
            // set respond to taps.
            if (onItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemClick(position);
                    }
                });
            }
            // Shown numbers start at 1: position 0 reads "1".
            holder.tv_number.setText("" + (position + 1));
        }


        @Override
        public int getItemCount() {
            // The row count is fixed at the number computed in initData and does not change
            // afterwards.
            return controlGroupNumbers;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tv_number;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tv_number = itemView.findViewById(R.id.tv_groupNumber);
            }
        }

        OnItemClickListener onItemClickListener;

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

    }

    /**
     * Callback that receives the adapter position of a tapped group.
     */
    interface OnItemClickListener {
        void onItemClick(int position);
    }

}
