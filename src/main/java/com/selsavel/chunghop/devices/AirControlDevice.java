/*
 * Models an air conditioner as a device that decodes 6-byte status packets into fields and encodes
 * commands back into 6-byte packets. readState fills the fields, choosing between two byte layouts
 * on whether the first byte is 0x56. setCMDData sets the head, codes and command number and
 * predicts the new state locally. writeState then packs the head, cmd codes, command and state
 * bits for sending. Temperature is stored as an offset, and the public getter and setter convert
 * it.
 */
package com.selsavel.chunghop.devices;

import com.valrirex.protocol.common.device.CommonDevice;
import com.valrirex.protocol.common.device.Device;
import com.xm.codetection.util.Util;

import java.io.IOException;

/**
 * 空调
 *
 */
public class AirControlDevice extends CommonDevice {

	private static final long serialVersionUID = 4256611276733397149L;
	/**
	 * Set from the first byte of every received packet, and by setCMDData to 0x78 or 0x56;
	 * writeState sends it as byte 0.
	 */
	private byte cmdHead; // 包头
	private byte cmdNum; // 指令
	/**
	 * cmdCodeH/cmdCodeL are what writeState sends, while airCodeH/airCodeL are filled from
	 * received packets; setCMDData sets both pairs to the same values.
	 */
	private byte cmdCodeH; // 码值高
	private byte cmdCodeL; // 码值低
	private byte airCodeH; // 码值高_状态回复
	private byte airCodeL; // 码值低_状态回复 
	/**
	 * Limits on the stored offset, not on degrees: with the +16 in getTemperature, 0..14 stands
	 * for 16..30.
	 */
	final int MAX_TEMPERATURE = 14; // 被控端最高温度
	final int MIN_TEMPERATURE = 0; // 被控端最低温度
	/**
	 * Offset temperature in 0..14 packed into the high nibble of the state byte; e.g. 9 means 25
	 * through getTemperature.
	 */
	private byte temperature; // 温控
	private byte windyLevel; // 风速
	private boolean on; // 开启_状态回复
	private byte mode; // 空调模式
	private byte manualSwingLevel; // 手动摇摆
	private boolean autoSwing; // 自动摇摆
	private boolean showOff;
	private boolean dismissWindDirection; // 风向屏蔽
	private boolean dismissTemperature; // 温度屏蔽
	private boolean dismissMode; // 模式屏蔽
	private boolean dismissWindLevel; // 风速屏蔽
    
	public int delayTime=0;
	
	public AirControlDevice() {
		super();
		setType(153);
	}

	/**
	 * 读取状态：长度为6的包，包头0x56与其它包头的字段位置不同
	 */
	@Override
	public Device readState(byte[] bs) throws IOException {
		
		// cmdHead is updated even when the packet is not 6 bytes long; in that case no other field
		// changes.
		cmdHead=bs[0];
		if(bs.length==6) {	
			// In this layout the code high byte comes first, then the low byte, then the command
			// number at index 3.
			if(bs[0]!=0x56) {	
				airCodeH=bs[1]; // 被控端 码高	
				airCodeL=bs[2]; // 被控端 码低
				cmdNum=bs[3];  // 被控端 指令
				// Byte 4 packs the temperature in bits 4-7, on in bit 3 and mode in bits 0-2; e.g.
				// 0xA9 gives temperature 10, on true, mode 1.
				temperature=(byte) ((bs[4]& 0xF0) >> 4);	
				on=((bs[4] & 0x08) >> 3) == 1?true:false;  // 开关
				mode=(byte)(bs[4] & 0x07);  // 模式
			    // Byte 5 packs manual swing in bits 3-4, auto swing in bit 2 and wind level in
			    // bits 0-1.
			    manualSwingLevel=(byte) ((bs[5] & 0x18) >> 3);
				autoSwing=((bs[5] & 0x04) >> 2) == 1?true:false;
				windyLevel=(byte)(bs[5] & 0x03);
			}
			
			// 状态回报包头 标识0x56	
			if(bs[0]==0x56){
				// The 0x56 status layout puts the low code byte before the high one, has no
				// command byte, and shifts the state bytes one position earlier.
				airCodeH=bs[2]; // 被控端 码高	
				airCodeL=bs[1]; // 被控端 码低
				temperature=(byte) ((bs[3]& 0xF0) >> 4);	
				on=((bs[3] & 0x08) >> 3) == 1?true:false;  // 开关
				mode=(byte)(bs[3] & 0x07);  // 模式
				manualSwingLevel=(byte) ((bs[4] & 0x18) >> 3);
				autoSwing=((bs[4] & 0x04) >> 2) == 1?true:false;
				windyLevel=(byte)(bs[4] & 0x03);
				
				// Byte 5 of a status reply carries flags instead of swing and wind bits.
				showOff=(bs[5] & 0x01) == 1?true:false;
				dismissWindDirection=((bs[5] & 0x02) >> 1) == 1?true:false; // 风向控制 禁用
				dismissTemperature=((bs[5] & 0x04) >> 2) == 1?true:false; // 温度控制 禁用
				dismissMode=((bs[5] & 0x08) >> 3) == 1?true:false; // 工作模式 禁用
				dismissWindLevel=((bs[5] & 0x16) >> 4) == 1?true:false; // 风速控制 禁用
			}
		}
		Util.logSE("REC:" + Util.bytesToHexString(bs));
		return this;
	}
	@Override
	public byte[] writeState() throws IOException {
		// Output follows the non-0x56 layout: head, cmdCodeH, cmdCodeL, command and two packed
		// state bytes; the air code fields are not written.
		byte[] bs=new byte[6]; 
		bs[0]=cmdHead; 
		bs[1]=cmdCodeH;
		bs[2]=cmdCodeL; 
		bs[3]=cmdNum; 
		// Packing uses addition, so it only decodes correctly while mode is 0..7 and temperature
		// 0..15; e.g. temperature 10, on, mode 1 gives 0xA0+0x08+1 = 0xA9.
		bs[4]=(byte) ((((temperature) & 0xFF) << 4)+((on?1:0) << 3) + mode);
		// Same rule for byte 5: manual swing and wind level must each stay in 0..3 for the sum to
		// match the bit fields.
		bs[5]=(byte) (((manualSwingLevel) << 3)+((autoSwing?1:0) << 2) + windyLevel);
		Util.logSE("WRI:" + Util.bytesToHexString(bs));
		return bs;
	}
	
	/**
	 * Synchronized with the temperature getter and setter on the same object. loop picks head
	 * 0x78, otherwise 0x56. The codes are copied into both pairs so setDefaultCodeCMDData can
	 * reuse them. The switch then updates the local state the way the command is expected to
	 * change it.
	 */
	public synchronized AirControlDevice setCMDData(int codeH, int codeL, CMDCONTROL cmdc,boolean loop) {
		cmdHead= (byte) (loop ? 0x78:0x56);
		cmdCodeH= (byte) codeH;
		cmdCodeL= (byte) codeL;
		airCodeH= cmdCodeH;
		airCodeL= cmdCodeL;
		cmdNum = (byte) cmdc.getValue();
		switch (cmdc) {
		case CMDCONTROLONOFF:
			on=!on;
			break;
		case CMDCONTROLTEMPUP:
			System.out.println("温度加前："+temperature+"; Current:"+Thread.currentThread());
			// Clamps to 0..14: below 0 is reset to 0, 13 becomes 14, and 14 stays 14.
			if (temperature < MIN_TEMPERATURE) temperature = MIN_TEMPERATURE;
			else if (temperature < MAX_TEMPERATURE) temperature = (byte) (temperature + 1);
			else temperature = MAX_TEMPERATURE;
			System.out.println("温度加后："+temperature+"; Current:"+Thread.currentThread());
			break;
		case CMDCONTROLTEMPDOWN:
			System.out.println("温度减前："+temperature+"; Current:"+Thread.currentThread());
			// Mirror of the increase: above 14 is reset to 14, 1 becomes 0, and 0 stays 0.
			if (temperature > MAX_TEMPERATURE) temperature = MAX_TEMPERATURE;
			else if (temperature > MIN_TEMPERATURE) temperature = (byte) (temperature - 1);
			else temperature = MIN_TEMPERATURE;
			System.out.println("温度减后："+temperature+"; Current:"+Thread.currentThread());
			break;
		case CMDCONTROLWINDPOWER:
			// Wind cycles 0,1,2,3,0. Mode 2 then forces level 1, and mode 3 turns level 0 into 1;
			// e.g. at mode 3, level 3 wraps to 0 and is lifted to 1.
			windyLevel=(byte)((windyLevel + 1)%4);
			if(mode==0x02) {
				setWindyLevel(0x01);
			}else {
				if(mode==0x03&&windyLevel<=0)
					windyLevel=0x01;	
			}
			break;
		case CMDCONTROLMODE:
			// Mode cycles 0 to 4; after the change the same wind rule applies, forcing 1 in mode 2
			// and lifting 0 to 1 in mode 3.
			mode= (byte) ((mode + 1) % 5);
			if(mode==0x02) {
				windyLevel=0x01;
			}else {
				if(mode==0x03&&windyLevel<=0)
					windyLevel=0x01;	
			}
			break;
		case CMDCONTROLAUTOSWING:
			 autoSwing= !autoSwing;
			break;
		case CMDCONTROLMANUALSWING:
			// While auto swing is on, a manual swing command only switches auto swing off and
			// leaves the manual level unchanged.
			if(autoSwing) {
				autoSwing= false;
				break;
			}
			manualSwingLevel= (byte) ((manualSwingLevel + 1) % 4);
			break;
		}
		return this;
	}

	public AirControlDevice setDefaultCodeCMDData(CMDCONTROL cmdc,boolean loop) {
		// Reuses the air codes last set by readState or setCMDData, so it needs one of those to
		// have run first.
		return setCMDData(airCodeH, airCodeL, cmdc,loop);
	}

	public byte getAirCodeH() {
		return airCodeH;
	}

	public void setAirCodeH(byte airCodeH) {
		this.airCodeH = airCodeH;
	}

	public byte getAirCodeL() {
		return airCodeL;
	}

	public void setAirCodeL(byte airCodeL) {
		this.airCodeL = airCodeL;
	}

	public byte getMode() {
		return mode;
	}

	public void setMode(byte mode) {
		this.mode = mode;
	}

	public byte getManualSwingLevel() {
		return manualSwingLevel;
	}

	public void setManualSwingLevel(byte manualSwingLevel) {
		this.manualSwingLevel = manualSwingLevel;
	}

	public boolean isAutoSwing() {
		return autoSwing;
	}

	public void setAutoSwing(boolean autoSwing) {
		this.autoSwing = autoSwing;
	}

	// 禁用返回值
	public boolean isShowOff() {
		return showOff;
	}

	public void setShowOff(boolean showOff) {
		this.showOff = showOff;
	}

	public boolean isDismissWindDirection() {
		return dismissWindDirection;
	}

	public void setDismissWindDirection(boolean dismissWindDirection) {
		this.dismissWindDirection = dismissWindDirection;
	}

	public boolean isDismissTemperature() {
		return dismissTemperature;
	}

	public void setDismissTemperature(boolean dismissTemperature) {
		this.dismissTemperature = dismissTemperature;
	}

	public boolean isDismissMode() {
		return dismissMode;
	}

	public void setDismissMode(boolean dismissMode) {
		this.dismissMode = dismissMode;
	}

	public boolean isDismissWindLevel() {
		return dismissWindLevel;
	}

	public void setDismissWindLevel(boolean dismissWindLevel) {
		this.dismissWindLevel = dismissWindLevel;
	}

	public byte getCmdHead() {
		return cmdHead;
	}
	public void setCmdHead(byte cmdHead) {
		this.cmdHead = cmdHead;
	}
	public byte getCmdNum() {
		return cmdNum;
	}
	public void setCmdNum(byte cmdNum) {
		this.cmdNum = cmdNum;
	}
	public byte getCmdCodeH() {
		return cmdCodeH;
	}
	public void setCmdCodeH(byte cmdCodeH) {
		this.cmdCodeH = cmdCodeH;
	}
	public byte getCmdCodeL() {
		return cmdCodeL;
	}
	public void setCmdCodeL(int cmdCodeL) {
		this.cmdCodeL = (byte) cmdCodeL;
	}
	public void setWindyLevel(int windyLevel) {
		this.windyLevel = (byte) windyLevel;
	}
	public byte getWindyLevel() {
		return windyLevel;
	}
	
	public boolean isOn() {
		return on;
	}

	public void setOn(boolean on) {
		this.on = on;
	}
	public synchronized byte getTemperature() {
		// Adds the 16 offset back; setTemperature subtracts it, so setTemperature(25) stores 9 and
		// this returns 25.
		return (byte) (temperature+16);
	}
	public synchronized void setTemperature(int temperature) {
		this.temperature =(byte) (temperature - 16);
	}
	
	//空调 外控协议的所有指令
	/**
	 * 开/关 温度+ 温度- 风速 模式 自动摇摆 手动摇摆
	 */
	public enum CMDCONTROL {
		/**
		 * Each value is cast to a byte and sent as the command number at index 3 of the written
		 * packet.
		 */
		CMDCONTROLONOFF(0x0d),
		CMDCONTROLTEMPUP(0x0c), // 温度加
		CMDCONTROLTEMPDOWN(0x0a), // 温度减
		CMDCONTROLWINDPOWER(0x0b), // 风大小
		CMDCONTROLMODE(0x09), // 模式
		CMDCONTROLAUTOSWING(0x07), // 自动摇摆
		CMDCONTROLMANUALSWING(0x06); // 手动摇摆
		private final int value;

		private CMDCONTROL(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

	}
	
}
