/*
 * First step of adding a device: the user picks one of three rows (one socket, two sockets,
 * air-conditioner remote), and the picture follows the choice. Next opens Config3Activity with the
 * chosen row's device type. The index in choice is shared by TYPES, ICONS and rows, so the three
 * arrays must keep the same order.
 */
package com.selsavel.chunghop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selsavel.chunghop.R;
import com.selsavel.chunghop.databinding.ActivityConfig1Binding;

/**
 * 添加设备第一步：选择设备类型（单插座、双插座、空调遥控），下一步进入Wi-Fi配置。
 */
public class Config1Activity extends Activity implements View.OnClickListener {
	/** Device types of the rows ll_1, ll_2, ll_3, and their icons */
	private static final int[] TYPES = new int[] { 119, 136, 153 };
	private static final int[] ICONS = new int[] { R.drawable.icon_one_socket, R.drawable.two_socket, R.drawable.air_control_icon };

	private ActivityConfig1Binding binding;
	private View[] rows;
	private int choice = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = ActivityConfig1Binding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		rows = new View[] { binding.ll1, binding.ll2, binding.ll3 };
		for (View row : rows) {
			row.setOnClickListener(this);
		}
		binding.btnNext.setOnClickListener(this);
		// Starts with the first row selected, so Next works before any tap and sends type 119.
		choose(0);
	}

	private void choose(int index) {
		choice = index;
		for (int i = 0; i < rows.length; i++) {
			rows[i].setSelected(i == index);
		}
		binding.imgIcon.setImageResource(ICONS[index]);
	}

	@Override
	public void onClick(View v) {
		if (v == binding.btnNext) {
			Intent intent = new Intent(this, Config3Activity.class);
			// The type codes match the ones MainActivity switches on to open a device's screen
			// (119, 136, 153), so the order of TYPES must follow the order of the rows.
			intent.putExtra(Config3Activity.EXTRA_TYPE, TYPES[choice]);
			startActivity(intent);
			return;
		}
		for (int i = 0; i < rows.length; i++) {
			if (v == rows[i]) {
				choose(i);
			}
		}
	}
}
