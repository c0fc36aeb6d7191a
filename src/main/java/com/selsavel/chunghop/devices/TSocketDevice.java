/*
 * Holds the state of a two-outlet device, type 136, and turns it into the four-byte state the
 * server exchanges and back. Reported values go into on1/on2. Values to send go into
 * cmdValue1/cmdValue2, and controlSocket says which outlet a command acts on. readState copies the
 * reported values into the command values, so a later change to one outlet sends the other
 * outlet's last known state unchanged.
 */
package com.selsavel.chunghop.devices;

import com.valrirex.protocol.common.device.CommonDevice;
import com.valrirex.protocol.common.device.Device;

import java.io.IOException;

/**
 * 双控插座: two outlets that switch alone.
 *
 */
public class TSocketDevice extends CommonDevice {

	private static final long serialVersionUID = -2750154368164719524L;
	private boolean on1;
	private boolean on2;
	private boolean cmdValue1;
	private boolean cmdValue2;
	/**
	 * The outlets a command (or a timer) acts on.
	 */
	private ControlSocket controlSocket = ControlSocket.CMD_CONTROL_SOCKET_12;

	public TSocketDevice(){
		super();
		setType(136);
	}

	public boolean isOn1() {
		return on1;
	}

	public boolean isOn2() {
		return on2;
	}

	public ControlSocket getControlSocket() {
		return controlSocket;
	}

	public TSocketDevice setControlSocket(ControlSocket controlSocket){
		this.controlSocket=controlSocket;
		return this;
	}

	public TSocketDevice setCmdValue1(boolean cmdValue1){
		this.cmdValue1=cmdValue1;
		return this;
	}

	public TSocketDevice setCmdValue2(boolean cmdValue2){
		this.cmdValue2=cmdValue2;
		return this;
	}

	/**
	 * State: 0x12, the outlets acted on (1, 2 or 3 for both), outlet 1 on, outlet 2 on.
	 */
	@Override
	public Device readState(byte[] bs) throws IOException {
		if(bs.length==4&&bs[0]==0x12){
			controlSocket=ControlSocket.valueOf(bs[1]);
			on1=bs[2]==1;
			on2=bs[3]==1;
			// Copying the reported values here means writeState right after readState sends back
			// exactly the state that was read.
			cmdValue1=on1;
			cmdValue2=on2;
		}
		return this;
	}

	@Override
	public byte[] writeState() throws IOException {
		// Outlet 2 on and outlet 1 off, acting on outlet 2, writes {0x12, 2, 0, 1}.
		return new byte[]{0x12,(byte) controlSocket.getValue(),(byte) (cmdValue1 ? 1 : 0),(byte) (cmdValue2 ? 1 : 0)};
	}

	public enum ControlSocket {
		CMD_CONTROL_SOCKET_1(1),
		CMD_CONTROL_SOCKET_2(2),
		CMD_CONTROL_SOCKET_12(3);
		private final int value;

		private ControlSocket(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		/** Any value other than 1 or 2 means both outlets. */
		public static ControlSocket valueOf(int value) {
			// Called with the state byte, so 0, 3 or any other value selects both outlets.
			return value == 1 ? CMD_CONTROL_SOCKET_1 : value == 2 ? CMD_CONTROL_SOCKET_2 : CMD_CONTROL_SOCKET_12;
		}
	}
}
