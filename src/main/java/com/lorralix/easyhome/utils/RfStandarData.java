/*
 * Builds the three-byte command 0x02, 0x4E, code that selects one of ten standard modes on an RF
 * device. sendStandar sends it at once through TcpClient, and getStandar returns it framed for
 * later sending. Both methods map mode numbers to the same code bytes, so a change to one mapping
 * must be made in the other as well.
 */
package com.lorralix.easyhome.utils;

import com.lorralix.easyhome.client.TcpClient;

public class RfStandarData {

	/**
	 * Sends the command for stander 1 to 10 straight away through TcpClient.send_data. Modes 1 and
	 * 2 share code 0x16, and each later mode adds one, so mode 10 gives 0x1e. Any other value
	 * matches no case and nothing is sent.
	 */
	public static void sendStandar(int roomId, byte machineId, int stander) {
		byte[] getStandar = null;
		switch (stander) {
		case 1:
			getStandar = new byte[] { 0x02, 0x4E, 0x16 };
			TcpClient.send_data(roomId, machineId, getStandar);
			break;
		case 2:
			getStandar = new byte[] { 0x02, 0x4E, 0x16 };
			TcpClient.send_data(roomId, machineId, getStandar);
			break;
		case 3:
			getStandar = new byte[] { 0x02, 0x4E, 0x17 };
			TcpClient.send_data(roomId, machineId, getStandar);
			break;
		case 4:
			getStandar = new byte[] { 0x02, 0x4E, 0x18 };
			TcpClient.send_data(roomId, machineId, getStandar);
			break;
		case 5:
			getStandar = new byte[] { 0x02, 0x4E, 0x19 };
			TcpClient.send_data(roomId, machineId, getStandar);
			break;
		case 6:
			getStandar = new byte[] { 0x02, 0x4E, 0x1a };
			TcpClient.send_data(roomId, machineId, getStandar);
			break;
		case 7:
			getStandar = new byte[] { 0x02, 0x4E, 0x1b };
			TcpClient.send_data(roomId, machineId, getStandar);
			break;
		case 8:
			getStandar = new byte[] { 0x02, 0x4E, 0x1c };
			TcpClient.send_data(roomId, machineId, getStandar);
			break;
		case 9:
			getStandar = new byte[] { 0x02, 0x4E, 0x1d };
			TcpClient.send_data(roomId, machineId, getStandar);
			break;
		case 10:
			getStandar = new byte[] { 0x02, 0x4E, 0x1e };
			TcpClient.send_data(roomId, machineId, getStandar);
			break;

		}
		
	}

	/**
	 * Builds the same command bytes as sendStandar, but returns them framed by
	 * TcpClient.getSend_data instead of sending them.
	 */
	public static byte[] getStandar(int roomId, byte machineId, int stander) {
		byte[] getStandar = null;
		int data = 0;
		switch (stander) {
		case 1:
		case 2:
			// The +2 gives the same code bytes that sendStandar uses: 0x14+2 is 0x16, and mode 10
			// gives 0x1c+2 = 0x1e.
			data = 0x14+2;
			break;
		case 3:
			data = 0x15+2;
			break;
		case 4:
			data = 0x16+2;
			break;
		case 5:
			data = 0x17+2;
			break;
		case 6:
			data = 0x18+2;
			break;
		case 7:
			data = 0x19+2;
			break;
		case 8:
			data = 0x1a+2;
			break;
		case 9:
			data = 0x1b+2;
			break;
		case 10:
			data = 0x1c+2;
			break;
		// Unlike sendStandar, an unknown mode still produces a command, with code byte 1.
		default:data=1;
			break;
		}
		getStandar = new byte[] { 0x02, 0x4E, (byte) data};
		
		getStandar = TcpClient.getSend_data(roomId, machineId, getStandar);
		return getStandar;
	}
}
