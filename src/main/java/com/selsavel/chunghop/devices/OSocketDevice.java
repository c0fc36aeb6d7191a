/*
 * Models an on/off socket whose state is exchanged as two-byte packets with a 0x12 first byte.
 * readState sets both the reported state and the outgoing command value from a valid packet.
 * writeState sends only the command value. The setters return this so calls can be chained.
 */
package com.selsavel.chunghop.devices;

import com.valrirex.protocol.common.device.CommonDevice;
import com.valrirex.protocol.common.device.Device;

import java.io.IOException;

/**
 * 开关
 * 
 *
 */
public class OSocketDevice extends CommonDevice {

	private static final long serialVersionUID = 4256611276733397149L;
	private boolean on;
	/**
	 * The value writeState sends; it can differ from on until the next valid packet resets it to
	 * the reported state.
	 */
	private boolean cmdValue;
	
	public boolean isOn() {
		return on;
	}
	
	public OSocketDevice setCmdValue(boolean cmdValue){
		this.cmdValue=cmdValue;
		return this;
	}
	
	public OSocketDevice setOn(boolean on){
		this.on=on;
		return this;
	}
	
	public OSocketDevice(){
		super();
		setType(119);
	}

	@Override
	public Device readState(byte[] bs) throws IOException {
		// Any packet that is not exactly two bytes starting with 0x12 is ignored and leaves both
		// fields unchanged.
		if(bs.length==2){
			if(bs[0]==0x12){
				// Only the value 1 means on; every other second byte reads as off.
				on=bs[1]==1;
				cmdValue=on;
			}
		}
		return this;
	}

	@Override
	public byte[] writeState() throws IOException {
		// Encodes cmdValue, not on, so a value set with setCmdValue is what goes out even before
		// the device confirms it.
		return new byte[]{0x12,(byte) (cmdValue ? 1 : 0)};
	} 

}
