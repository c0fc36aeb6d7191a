/*
 * Holds an air purifier's switches and readings and packs them into a 14-byte state array and
 * back. The array holds six flag bytes, then PM2.5 as a big-endian 16-bit value, then temperature,
 * humidity, speed and timer as one byte each, then filter time as a big-endian 16-bit value.
 * writeMask and readMask convert between action indexes and a 6-byte mask that covers only the
 * flag bytes. generateState uses such a mask to merge the current flags with an older state array.
 */
package com.valrirex.protocol.common.device.entity;

import com.valrirex.protocol.common.device.CommonDevice;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SKGAirPurifierDevice extends CommonDevice {

	private static final long serialVersionUID = -2795662889367724871L;

	private boolean on;

	private boolean uv;

	private boolean ion;

	/**
	 * 自动模式
	 */
	private boolean autoMode;

	private boolean RSMode;

	/**
	 * 睡眠模式
	 */
	private boolean sleepMode;

	/**
	 * PM2.5
	 */
	private int PM25;

	private int temperature;

	private int speed;

	private int humidity;

	private int timer;

	/**
	 * 滤芯剩余时间
	 */
	private int filterTime;

	public boolean isAutoMode() {
		return autoMode;
	}

	public void setAutoMode(boolean autoMode) {
		this.autoMode = autoMode;
	}

	public boolean isSleepMode() {
		return sleepMode;
	}

	public void setSleepMode(boolean sleepMode) {
		this.sleepMode = sleepMode;
	}

	public boolean isRSMode() {
		return RSMode;
	}

	public void setRSMode(boolean rSMode) {
		RSMode = rSMode;
	}

	public boolean isUv() {
		return uv;
	}

	public void setUv(boolean uv) {
		this.uv = uv;
	}

	public boolean isIon() {
		return ion;
	}

	public void setIon(boolean ion) {
		this.ion = ion;
	}

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public int getTimer() {
		return timer;
	}

	public void setTimer(int timer) {
		this.timer = timer;
	}

	public boolean isOn() {
		return on;
	}

	public void setOn(boolean on) {
		this.on = on;
	}

	public int getFilterTime() {
		return filterTime;
	}

	public void setFilterTime(int filterTime) {
		this.filterTime = filterTime;
	}

	public int getHumidity() {
		return humidity;
	}

	public void setHumidity(int humidity) {
		this.humidity = humidity;
	}

	public int getTemperature() {
		return temperature;
	}

	public void setTemperature(int temperature) {
		this.temperature = temperature;
	}

	public int getPM25() {
		return PM25;
	}

	public void setPM25(int pM25) {
		PM25 = pM25;
	}

	public SKGAirPurifierDevice() {
		super();
		// Both constructors shown below also set this type code of 32, so an instance reports it
		// however it is built.
		setType(32);
	}

	public SKGAirPurifierDevice(String id, String pid, String name, String place, boolean online, boolean on, boolean uv, boolean ion, boolean autoMode, boolean RSMode, boolean sleepMode, int speed, int timer) {
		super();
		setType(32);
		setId(id);
		setPid(pid);
		setName(name);
		setPlace(place);
		setOnline(online);
		setOn(on);
		setUv(uv);
		setIon(ion);
		setAutoMode(autoMode);
		setRSMode(RSMode);
		setSleepMode(sleepMode);
		setSpeed(speed);
		setTimer(timer);
	}

	/**
	 * Only this constructor sets PM2.5, temperature, humidity and filter time; the shorter one
	 * leaves them at 0.
	 */
	public SKGAirPurifierDevice(String id, String pid, String name, String place, boolean online, boolean on, boolean uv, boolean ion, boolean autoMode, boolean RSMode, boolean sleepMode, int speed, int timer, int pM25, int temperature, int humidity, int filterTime) {
		super();
		setType(32);
		setId(id);
		setPid(pid);
		setName(name);
		setPlace(place);
		setOnline(online);
		setOn(on);
		setUv(uv);
		setIon(ion);
		setAutoMode(autoMode);
		setRSMode(RSMode);
		setSleepMode(sleepMode);
		setSpeed(speed);
		setTimer(timer);
		setPM25(pM25);
		setTemperature(temperature);
		setHumidity(humidity);
		setFilterTime(filterTime);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("(");
		sb.append(super.toString());
		sb.append(", on:").append(isOn());
		sb.append(", uv:").append(isUv());
		sb.append(", ion:").append(isIon());
		sb.append(", autoMode:").append(isAutoMode());
		sb.append(", RSMode:").append(isRSMode());
		sb.append(", sleepMode:").append(isSleepMode());
		sb.append(", PM25:").append(getPM25());
		sb.append(", temperature:").append(getTemperature());
		sb.append(", humidity:").append(getHumidity());
		sb.append(", speed:").append(getSpeed());
		sb.append(", timer:").append(getTimer());
		sb.append(", filterTime:").append(getFilterTime());
		sb.append(")");
		return sb.toString();
	}

	// 获取实例的状态字节
	@Override
	public byte[] writeState() {
		byte on = (byte) (isOn() ? 0x01 : 0x00);
		byte uv = (byte) (isUv() ? 0x01 : 0x00);
		byte ion = (byte) (isIon() ? 0x01 : 0x00);
		byte autoMode = (byte) (isAutoMode() ? 0x01 : 0x00);
		byte RSMode = (byte) (isRSMode() ? 0x01 : 0x00);
		byte sleepMode = (byte) (isSleepMode() ? 0x01 : 0x00);
		// PM2.5 is split into its two low bytes, high byte first, and higher bits are lost. For
		// example, 300 gives 0x01 then 0x2C.
		int pm25 = getPM25();

		// temperature is sent with an offset of 20
		// Range: readState treats byte 8 as signed and subtracts 20, so only temperatures from
		// -148 to 107 survive a round trip. For example, 25 is sent as 45.
		byte temperature = (byte) (getTemperature() + 20);
		// Humidity, speed and timer keep only their low 8 bits, and readState reads them back
		// unsigned, so only 0 to 255 survive a round trip.
		byte humidity = (byte) getHumidity();
		byte speed = (byte) getSpeed();
		byte timer = (byte) getTimer();
		// Filter time is packed like PM2.5, so only 0 to 65535 survive a round trip.
		int filterTime = getFilterTime();
		return new byte[] { on, uv, ion, autoMode, RSMode, sleepMode, (byte) (pm25 >>> 8), (byte) (pm25), temperature, humidity, speed, timer, (byte) (filterTime >>> 8), (byte) (filterTime) };
	}

	@Override
	public SKGAirPurifierDevice readState(byte[] state) {

		// The array must hold at least 14 bytes, or a later index throws
		// ArrayIndexOutOfBoundsException. Any nonzero flag byte counts as true, not only 0x01.
		if (state[0] == 0) {
			setOn(false);
		} else {
			setOn(true);
		}
		if (state[1] == 0) {
			setUv(false);
		} else {
			setUv(true);
		}

		if (state[2] == 0) {
			setIon(false);
		} else {
			setIon(true);
		}

		if (state[3] == 0) {
			setAutoMode(false);
		} else {
			setAutoMode(true);
		}

		if (state[4] == 0) {
			setRSMode(false);
		} else {
			setRSMode(true);
		}

		if (state[5] == 0) {
			setSleepMode(false);
		} else {
			setSleepMode(true);
		}

		// Masking with 0xFF stops sign extension before the bytes are joined. For example, 0x01
		// and 0x2C give 256 + 44 = 300.
		setPM25((state[6] & 0xFF) << 8 | (state[7] & 0xFF));
		// Byte 8 is not masked, so it is read as signed. 0xFF reads as -1, which gives a
		// temperature of -21.
		setTemperature(state[8] - 20);

		setHumidity(state[9] & 0xFF);
		setSpeed(state[10] & 0xFF);
		setTimer(state[11] & 0xFF);
		setFilterTime((state[12] & 0xFF) << 8 | (state[13] & 0xFF));
		return this;
	}

	@Override
	public void defaultState(String defaultState) {
	}

	@Override
	public byte[] writeMask(List<Integer> actions) {
		// Holds one mask byte for each of the six flag bytes of the state.
		byte[] mB = new byte[0x06];
		// A null or empty list selects all six flags.
		if (actions == null || actions.size() == 0) {
			for (int i = 0; i < mB.length; i++) {
				mB[i] = (byte) 0xFF;
			}
			return mB;
		}
		for (Integer m : actions) {
			// Indexes above 5 point at no flag byte and are skipped. A duplicate index sets the
			// same byte again. For example, [0, 3] gives FF 00 00 FF 00 00.
			if (m > 5) {
				continue;
			}
			mB[m] = (byte) 0xFF;
		}
		return mB;
	}

	@Override
	public List<Integer> readMask(byte[] maskB) throws IOException {
		// Only a mask of exactly six bytes is accepted.
		if (maskB == null || maskB.length != 0x06) {
			throw new IOException("Parameter illegal");
		}

		List<Integer> actions = new ArrayList<Integer>();
		for (int i = 0; i < maskB.length; i++) {
			// Only a byte equal to 0xFF counts as selected. A partly set byte such as 0x01 adds no
			// index, although generateState would merge it bit by bit.
			if (maskB[i] == (byte) 0xFF) {
				actions.add(i);
			}
		}
		return actions;
	}

	@Override
	public byte[] generateState(byte[] maskB, byte[] oldState) throws IOException {
		// Starts from a fresh encoding of the current fields, so the merge never changes this
		// object.
		byte[] state = writeState();
		// With no mask or no old state, the current state is returned unchanged.
		if (maskB == null || oldState == null) {
			return state;
		}
		// The old state must be 14 bytes, the same length as writeState output.
		if (maskB.length != 6 || state.length != oldState.length) {
			throw new IOException("Parameter illegal");
		}
		for (int i = 0; i < maskB.length; i++) {
			// Each set mask bit takes the current state and each clear bit takes the old state. For
			// example, state 0x01, mask 0x00 and old state 0x00 give 0x00. Only bytes 0-5 are merged,
			// so bytes 6-13 always come from the current state.
			state[i] = (byte) ((0xFF & state[i] & maskB[i]) | (0xFF & oldState[i] & (~maskB[i])));
		}
		return state;
	}
}
