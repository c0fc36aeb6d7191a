/*
 * Renders each TimerInfo as a row showing its start time, an enable switch, the controlled
 * device's on or off text and the repeat days. It sends a CMD20_ModifyTimer when the user flips a
 * switch. convert stores the row's TimerInfo in the switch tag and registers this adapter as the
 * switch listener, so OnChanged reads the row back from the tag. The enabled flag is changed on
 * that same TimerInfo object before the command is sent.
 */
package com.selsavel.chunghop.adapter;

import android.app.Activity;
import android.content.Context;

import com.selsavel.chunghop.R;
import com.selsavel.chunghop.devices.AirControlDevice;
import com.selsavel.chunghop.devices.OSocketDevice;
import com.selsavel.chunghop.devices.TSocketDevice;
import com.selsavel.chunghop.myview.WiperSwitch;
import com.selsavel.network.PublicCmdHelper;
import com.valrirex.protocol.app.cmd.client.CMD20_ModifyTimer;
import com.valrirex.protocol.app.object.TimerInfo;
import com.valrirex.protocol.app.object.TimerTask;
import com.valrirex.protocol.common.device.CommonDevice;
import com.xm.codetection.util.Util;

import java.util.List;

import xmutils.adapter_holder.XMBaseAdapter;
import xmutils.adapter_holder.XMBaseHolder;

public class TimerListAdapter<T> extends XMBaseAdapter<TimerInfo> implements WiperSwitch.OnChangedListener{
	/**
	 * Index 0 holds week7 and indexes 1 to 6 hold week1 to week6; they are matched by position
	 * against the first seven entries of the task's day list.
	 */
	int [] repeatWeekStrings = new int[]{R.string.week7,R.string.week1,R.string.week2,R.string.week3,R.string.week4,
			R.string.week5,R.string.week6,};
	/**
	 * Indexed by the on state: 0 gives timer_off and 1 gives timer_on.
	 */
	int [] onOffStrings = new int []{R.string.timer_off,R.string.timer_on};
	@SuppressWarnings("unchecked")
	public TimerListAdapter(Context context,List<TimerInfo> datas) {
		// The last argument is ten twenty-fifths of the screen width, for example 1080 gives 432.
		// The context must be an Activity or the cast throws.
		super(context, datas, R.layout.item_list_time, Util.getScreenSize((Activity) context).x*10/25);
	}

	@Override
	public void convert(XMBaseHolder holder, TimerInfo obj, int position) {
		TimerTask task = obj.getSchedinfo();
		CommonDevice device = obj.getCtrlinfo().getDevice();
		holder.setText(R.id.tv_timer, getTime(task.getHour(), task.getMinute()));
		WiperSwitch wiper = (WiperSwitch) holder.getView(R.id.ss);
		wiper.setChecked(task.isEnabled());
		wiper.setOnChangedListener(this);
		wiper.setTag(obj);
		
		String status = "";
		// Only types 119, 153 and 136 set a status; any other device type leaves it empty.
		if(device.getType() == 119)
			status = mContext.getString(onOffStrings[((OSocketDevice)device).isOn()?1:0]);
		else if(device.getType() == 153)
			status = mContext.getString(onOffStrings[((AirControlDevice)device).isOn()?1:0]);
		else if(device.getType() == 136)
			status = twoSocketStatus((TSocketDevice) device);
		
		holder.setText(R.id.tv_status,status);
		holder.setText(R.id.tv_repeat, mContext.getString(R.string.repeat) + ":" + getRepeatsStringByTask(task));
	}
	
	private String getTime(int hour,int minute){
		// Pads each part to two digits, so hour 7 and minute 5 give 07:05, while values of 10 or
		// more are written as they are.
		return (hour>9?hour+"":"0"+hour) + ":" + (minute>9?minute+"":"0"+minute);
	}
	
	/**
	 * 获取双控插座开关状态
	 * @param device
	 * @return
	 */
	private String twoSocketStatus(TSocketDevice device){
		if(device==null)
			return "";
		// all_on stays the text when getControlSocket matches none of the three cases.
		int id = R.string.all_on;
		switch (device.getControlSocket()) {
		case CMD_CONTROL_SOCKET_1:
			id = device.isOn1()?R.string.first_on:R.string.first_off;
			break;
		case CMD_CONTROL_SOCKET_2:
			id = device.isOn2()?R.string.two_on:R.string.two_off;
			break;
		case CMD_CONTROL_SOCKET_12:
			// When both sockets are controlled, only the first socket's state decides all_on or
			// all_off.
			id = device.isOn1()?R.string.all_on:R.string.all_off;
			break;
		default:
			break;
		}
		
		return mContext.getString(id);
	}
	
	/**
	 * 返回定时任务重复状态
	 * @param task
	 * @return
	 */
	private String getRepeatsStringByTask(TimerTask task){
		StringBuilder sb = new StringBuilder();
		List<Boolean> reps = task.getDay();
		// A null list or one with fewer than seven entries adds no days, so the text falls back to
		// never. For example, entries true, false, true give week7 followed by week2.
		if(reps!=null&&reps.size()>=7)
			for(int i=0;i<7;i++)
				if(reps.get(i))
					sb.append(mContext.getString(repeatWeekStrings[i]));
		if(sb.length()==0)
			sb.append(mContext.getString(R.string.never));
		return sb.toString();
	}
	

	@Override
	public void OnChanged(WiperSwitch wiperSwitch, boolean checkState) {
		try {
			TimerInfo info = (TimerInfo) wiperSwitch.getTag();
			// Returns without sending when the new state equals the stored flag, so an unchanged
			// value sends no command.
			if(checkState==info.getSchedinfo().isEnabled())
				return;
			info.getSchedinfo().setEnabled(checkState);
			//发送设置定时任务是否可用
			PublicCmdHelper.getInstance().sendCmd(new CMD20_ModifyTimer(info.getSchedinfo(), info.getCtrlinfo()));
		} catch (Exception e) {
			// Any failure, including one from the send, is only printed, and a flag already set
			// above stays changed.
			e.printStackTrace();
		}
	}

	@Override
	public CharSequence[] getAutofillOptions() {
		return null;
	}

}
