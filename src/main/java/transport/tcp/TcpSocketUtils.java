/*
 * Sends one request over a fresh blocking socket and returns the first reply line, or a fault
 * number when anything fails.
 */
package transport.tcp;

import app.util.FileLogger;

import com.dalterex.libs.transport.model.BaseRspMsg;
import com.dalterex.libs.transport.model.SendMsg;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;

public class TcpSocketUtils {
	public static BaseRspMsg sendAndReceive(InetAddress host, int port, SendMsg reqMsg) {
		BaseRspMsg rspMsg = new BaseRspMsg();
		Socket socket = null;
		try {
			socket = new Socket(host, port);
			socket.setSoTimeout(60000);
			socket.setTcpNoDelay(true);
			// Linger is 100 seconds, so close can block that long while unsent data drains; reads
			// time out after 60000 ms.
			socket.setSoLinger(true, 100);
			socket.setKeepAlive(true);
			InputStream in = socket.getInputStream();
			BufferedReader bff = new BufferedReader(new InputStreamReader(in));
			OutputStream out = socket.getOutputStream();
			out.write(reqMsg.getPayloadBytes());
			out.flush();
			StringBuilder sb = new StringBuilder();
			String temp;
			// The break reads at most one line: a reply of OK then more yields data OK, and a
			// stream closed before any line yields an empty string.
			while ((temp = bff.readLine()) != null) {
				sb.append(temp);
				break;
			}
			FileLogger.verbose("TCPSocketUtils", "receive respond:" + sb);
			rspMsg.data = sb.toString();

		} catch (Exception e) {
			e.printStackTrace();
			// Every failure, including the read timeout, sets 4117 and leaves data unset by this
			// method.
			rspMsg.faultNo = 4117;
		} finally {
			if (socket != null) {
				try {
					socket.close();
				} catch (IOException e) {
					FileLogger.errorWithThrowable("TCPSocketUtils", e.getMessage(), e);
				}
			}
		}
		return rspMsg;
	}
}
