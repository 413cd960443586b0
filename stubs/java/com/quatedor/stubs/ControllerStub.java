package com.quatedor.stubs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the house controller (a device, not rebuilt here): a TCP server on 127.0.0.1 port 23
 * that answers the text commands ID1000A sends, with as many reply lines as each of its methods
 * reads, and keeps the port bits, PWM levels and air conditioners of channels 1 to 8 in memory, so
 * that what one connection writes the next one reads.
 */
public class ControllerStub {

	public static final int PORT = 23;
	static final String UNKNOWN = "Error:Parametro desconocido";
	static final int CHANNELS = 8;
	/** Reply lines of each command, as the ID1000A method that sends it reads them. */
	static final Map<String, Integer> LINES = Map.of("port r", 3, "port w", 2, "pwm 1", 1, "pwm 0", 1,
			"pwm r", 3, "pwm s", 1, "ac r", 5, "ac s", 2, "ac 1", 0, "ac 0", 0);

	private final ServerSocket server;
	// Eight characters a port, bit 1 last.
	private final String[] ports = new String[CHANNELS + 1];
	private final int[] pwmLevel = new int[CHANNELS + 1];
	private final boolean[] pwmOn = new boolean[CHANNELS + 1];
	private final boolean[] acOn = new boolean[CHANNELS + 1];
	private final int[] acTarget = new int[CHANNELS + 1];
	private final int[] acFan = new int[CHANNELS + 1];
	private final boolean[] acSwing = new boolean[CHANNELS + 1];
	private final double[] acRoom = new double[CHANNELS + 1];

	private ControllerStub() throws IOException {
		Arrays.fill(ports, "00000000");
		Arrays.fill(acTarget, 24);
		Arrays.fill(acFan, 1);
		Arrays.fill(acRoom, 26.5);
		server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT));
	}

	public static ControllerStub start() throws IOException {
		ControllerStub stub = new ControllerStub();
		Thread acceptor = new Thread(stub::accept, "controller-stub");
		acceptor.setDaemon(true);
		acceptor.start();
		return stub;
	}

	public void stop() throws IOException {
		server.close();
	}

	public synchronized boolean isPwmOn(int channel) {
		return pwmOn[channel];
	}

	private void accept() {
		while (!server.isClosed()) {
			try {
				Socket sock = server.accept();
				Thread t = new Thread(() -> serve(sock), "controller-stub-client");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				// closed by stop()
			}
		}
	}

	private void serve(Socket sock) {
		try (Socket s = sock;
				BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
				Writer out = new OutputStreamWriter(s.getOutputStream(), "UTF-8")) {
			out.write("ID1000A stand-in\r\nlisto\r\n");
			out.flush();
			String line;
			while ((line = in.readLine()) != null && !line.trim().equals("exit")) {
				for (String reply : answer(line.trim()))
					out.write(reply + "\r\n");
				out.flush();
			}
		} catch (IOException e) {
			// the client went away
		}
	}

	synchronized List<String> answer(String line) {
		String[] t = line.split("\\s+");
		String cmd = t.length > 1 ? t[0] + " " + t[1] : t[0];
		try {
			switch (cmd) {
			case "port r":
				return List.of(line, "port " + t[3] + ":" + ports[channel(t[3])], "ok");
			case "port w": {
				// writePort names port N as "2N" and counts bits from 0.
				if (!t[3].startsWith("2"))
					throw new IllegalArgumentException(t[3]);
				int n = channel(t[3].substring(1)), bit = Integer.parseInt(t[4]);
				char[] bits = ports[n].toCharArray();
				bits[7 - bit] = t[5].equals("s") ? '1' : '0';
				ports[n] = new String(bits);
				return List.of(line, "ok");
			}
			case "pwm 1":
			case "pwm 0":
				pwmOn[channel(t[2])] = t[1].equals("1");
				return List.of("ok");
			case "pwm r":
				return List.of(line, "pwm " + t[2] + ":" + pwmLevel[channel(t[2])], "ok");
			case "pwm s":
				pwmLevel[channel(t[2])] = Integer.parseInt(t[3]);
				return List.of("ok");
			case "ac r": {
				int n = channel(t[2]);
				return List.of(line, "on:" + (acOn[n] ? 1 : 0),
						"temp:" + acTarget[n] + " " + acFan[n] + " " + (acSwing[n] ? 1 : 0), "room:" + acRoom[n], "ok");
			}
			case "ac s": {
				int n = channel(t[2]);
				acTarget[n] = Integer.parseInt(t[3]);
				acFan[n] = Integer.parseInt(t[4]);
				acSwing[n] = t[5].equals("s");
				return List.of(line, "ok");
			}
			case "ac 1":
			case "ac 0":
				acOn[channel(t[2])] = t[1].equals("1");
				return List.of();
			default:
				return List.of(UNKNOWN);
			}
		} catch (RuntimeException e) {
			// An unknown channel or value: the same number of lines, the values replaced by the error.
			List<String> reply = new ArrayList<>();
			int lines = LINES.getOrDefault(cmd, 1);
			if (lines > 1)
				reply.add(line);
			while (reply.size() < lines)
				reply.add(UNKNOWN);
			return reply;
		}
	}

	private static int channel(String number) {
		int n = Integer.parseInt(number);
		if (n < 1 || n > CHANNELS)
			throw new IllegalArgumentException(number);
		return n;
	}
}
