package com.selsavel.chunghop.adapter;

import android.content.Context;
import android.view.View;

import com.selsavel.chunghop.R;
import com.selsavel.chunghop.devices.AirControlDevice;
import com.selsavel.chunghop.devices.DeviceInfo;
import com.selsavel.chunghop.devices.OSocketDevice;
import com.selsavel.chunghop.devices.TSocketDevice;
import com.selsavel.chunghop.global.GlobalData;

import xmutils.adapter_holder.XMBaseAdapter;
import xmutils.adapter_holder.XMBaseHolder;

/**
 * Lists the shared GlobalData devices plus one add-device row at the end. convert treats a null
 * item as that row.
 */
public class DeviceListAdapter<T> extends XMBaseAdapter<DeviceInfo> {
	/**
	 * Index 0 is the fallback icon for any type not matched in convert. Indexes 1 to 3 follow the
	 * three type branches there.
	 */
	private int[] drawableIds = new int[] { R.drawable.unknow, R.drawable.icon_one_socket, R.drawable.two_socket, R.drawable.air_control_icon };
	private String[] statuses;// offline,online
	private String[] states;//on,off
	public DeviceListAdapter(Context context) {
		super(context, GlobalData.getInfos(), R.layout.item_list_device);
		statuses = new String[]{
			context.getString(R.string.offline),
			context.getString(R.string.online)
		};
		
		// On/off pairs: 0-1 for single-state devices, 2-3 for the first outlet and 4-5 for the
		// second outlet of a type 136 device.
		states = new String[]{
			context.getString(R.string.on),
			context.getString(R.string.off),
			context.getString(R.string.on1),
			context.getString(R.string.off1),
			context.getString(R.string.on2),
			context.getString(R.string.off2),
		};
	}

	@Override
	public void convert(XMBaseHolder holder, DeviceInfo obj, int position) {
		// 最后一个设备用来添加
		if (obj == null) {
			holder.setImageResource(R.id.img_icon, R.drawable.add_device_icon).setViewGone(R.id.tv_status).setText(R.id.tv_name, mContext.getString(R.string.add_new_device));
			return;
		}
		
		int type = obj.getDevice().getType();
		// The online flag picks index 1 (online) or 0 (offline).
		String status = statuses[obj.getDevice().isOnline()?1:0];
		
		String state = "";
		int drawableId = drawableIds[0];
		if(type == 119){
			state = ((OSocketDevice)obj.getDevice()).isOn()?states[0]:states[1];
			drawableId = drawableIds[1];
		}else if(type == 136){
			TSocketDevice device = (TSocketDevice) obj.getDevice();
			drawableId = drawableIds[2];
			state = (device.isOn1()?states[2]:states[3]) + " " + (device.isOn2()?states[4]:states[5]);
		}else if(type == 153){
			AirControlDevice device = (AirControlDevice) obj.getDevice();
			drawableId = drawableIds[3];
			state = device.isOn()?states[0]:states[1];
		}
		holder.setImageResource(R.id.img_icon, drawableId)
		.setText(R.id.tv_name, obj.getName())
		.setText(R.id.tv_status, status + " " + (obj.getDevice().isOnline()?state:""))
		.setViewVisible(R.id.tv_status);
		// The row's edit and delete buttons tell the listener their row through the tag.
		holder.getView(R.id.btn_edit).setTag(position);
		holder.getView(R.id.btn_edit).setOnClickListener(onRowButtonClick);
		holder.getView(R.id.btn_delete).setTag(position);
		holder.getView(R.id.btn_delete).setOnClickListener(onRowButtonClick);
		
		// Every row that is not at scrollPosition is slid back, so a reused row never keeps
		// another row's slide.
		if(scrollPosition==position){
			scrollLeft(holder);
		}else{
			scrollBack(holder);
		}
	}
	
	/**
	 * Distance the content slides left, measured once as three arrow widths. It stays -1 until the
	 * first slide.
	 */
	private int scrollLength = -1;
	private View.OnClickListener onRowButtonClick;

	/**
	 * Gets the clicks on a slid row's btn_edit and btn_delete; the button's tag is the row.
	 */
	public void setOnRowButtonClickListener(View.OnClickListener listener){
		onRowButtonClick = listener;
	}

	private int scrollPosition = -1;
	/**
	 * Passing -1, or any position not shown, slides every row back.
	 */
	public void setScrollPosition(int pos){
		scrollPosition = pos;
		this.notifyDataSetChanged();
	}

	private void scrollLeft(XMBaseHolder holder){
		View contentView = holder.getView(R.id.ll_content);
		//已经是滑出去状态
		if(contentView.getScrollX()>0){
			return;
		}
		//得到画面右方露出来的区域长度
		//如果没有计算过
		if(scrollLength<=0){
			// For example, a 40 px arrow gives a 120 px slide. If the arrow is not laid out yet
			// its width is 0, so this is measured again next time.
			scrollLength = holder.getView(R.id.img_arrow).getWidth()*3;
		}
		//箭头不显示
		 holder.getView(R.id.img_arrow).setVisibility(View.INVISIBLE);
		 //内容区向左滑动
		 contentView.scrollTo(scrollLength, 0);
		 //显示右侧露出的区域
		 holder.getView(R.id.ll_scoll_left).setVisibility(View.VISIBLE);
	}
	
	private void scrollBack(XMBaseHolder holder){
		View contentView = holder.getView(R.id.ll_content);
		if(contentView.getScrollX()<=0){
			//已经是回去的状态
			return;
		}
		holder.getView(R.id.ll_scoll_left).setVisibility(View.GONE);
		holder.getView(R.id.img_arrow).setVisibility(View.VISIBLE);
		contentView.scrollBy(-scrollLength, 0);
	}
	
	@Override
	public int getCount() {
		// The extra position is the add-device row at the end of the list.
		return super.getCount()+1;
	}

	@Override
	public CharSequence[] getAutofillOptions() {
		return null;
	}
}
