/*
 * Second step of adding a device: the user gives the router's name and password, and Config sends
 * them to the device over the device's own access point. The SSID box starts with the name of the
 * router the phone is on. isConfiguring and the disabled button stop a second start while one is
 * running. The results come back through the three ConfigHelperListener callbacks, each of which
 * goes through show. show clears the flag, turns the button back on and writes the outcome.
 */
package com.selsavel.chunghop.activity;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.pribero.wificonfigua.Config;
import com.pribero.wificonfigua.other.CGlobalDatas;
import com.pribero.wificonfigua.other.DeviceInfo;
import com.selsavel.chunghop.R;
import com.selsavel.chunghop.databinding.ActivityConfig3Binding;

/**
 * 添加设备第二步：输入路由器的名称和密码，用Config把它们交给设备，显示结果（成功时显示设备的MAC）。
 * Back, or the title's back button, cancels a running setup through breakConfig.
 */
public class Config3Activity extends Activity implements View.OnClickListener, Config.ConfigHelperListener {
	public static final String EXTRA_TYPE = "type";
	/** SSID prefix of the devices' own access point (a setting) */
	public static String DEVICE_WIFI = System.getProperty("wifi.device.ssid", "Socket_AP");

	private ActivityConfig3Binding binding;
	private TextView tvResult;
	private Config config;
	private boolean isConfiguring = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = ActivityConfig3Binding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		tvResult = findViewById(R.id.tv_config_result);
		binding.btnConfig.setOnClickListener(this);
		binding.titieLeft.setOnClickListener(this);
		binding.ckbConfigShowPw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The class bits stay TYPE_CLASS_TEXT; only the variation switches between a
				// visible password and a masked one.
				binding.edtPw.setInputType(InputType.TYPE_CLASS_TEXT | (isChecked ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
			}
		});
		binding.edtName.setText(currentWifi());
		config = new Config();
		config.setListener(this);
	}

	/** 手机当前连接的路由器名称，没有时为空 */
	private String currentWifi() {
		WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wm == null ? null : wm.getConnectionInfo();
		String ssid = info == null ? null : info.getSSID();
		// WifiInfo gives a UTF-8 SSID in double quotes, so "\"Home\"" becomes Home. A null or
		// unquoted value gives an empty box, for instance with no Wi-Fi or an unknown SSID.
		if (ssid == null || !ssid.startsWith("\"")) {
			return "";
		}
		return ssid.substring(1, ssid.length() - 1);
	}

	@Override
	public void onClick(View v) {
		if (v == binding.titieLeft) {
			onBackPressed();
		} else if (v == binding.btnConfig && !isConfiguring) {
			String wifi = binding.edtName.getText().toString().trim();
			if (wifi.length() == 0) {
				Toast.makeText(this, R.string.config_input_wifi, Toast.LENGTH_SHORT).show();
				return;
			}
			// The flag is set before startConfig, so a second tap during the run falls through the
			// btnConfig test. Only show clears the flag again.
			isConfiguring = true;
			binding.btnConfig.setEnabled(false);
			tvResult.setText(R.string.config_running);
			config.startConfig(this, wifi, binding.edtPw.getText().toString(), Config.TYPE_CONFIG.AUTO_CONFIG, DEVICE_WIFI);
		}
	}

	@Override
	public void onBackPressed() {
		// breakConfig is called only while a setup runs, and it comes before the screen closes so
		// the Config is stopped first.
		if (isConfiguring) {
			config.breakConfig();
		}
		super.onBackPressed();
	}

	/** The results come from the config's timer thread or the main thread */
	private void show(final String text) {
		// Every result goes through runOnUiThread because views can only change on the main
		// thread, while the callbacks may arrive on another one.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				isConfiguring = false;
				binding.btnConfig.setEnabled(true);
				tvResult.setText(text);
			}
		});
	}

	@Override
	public void result(int code, String error, DeviceInfo deviceInfo) {
		if (code == CGlobalDatas.CONFIG_OK && deviceInfo != null) {
			show(getString(R.string.config_success, deviceInfo.getMac()));
		} else {
			show(getString(R.string.config_failed, error));
		}
	}

	@Override
	public void resultHf(int code, String mac) {
		// Code 0 is success and shows the MAC, -2 is shown as cancelled, and any other code is
		// shown as a failure with no device found.
		if (code == 0) {
			show(getString(R.string.config_success, mac));
		} else if (code == -2) {
			show(getString(R.string.config_cancelled));
		} else {
			show(getString(R.string.config_failed, getString(R.string.config_no_device)));
		}
	}

	@Override
	public void breakConfig(int code, String error, String ssid) {
		show(getString(R.string.config_cancelled));
	}
}
