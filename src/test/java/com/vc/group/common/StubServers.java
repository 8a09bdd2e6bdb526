package com.vc.group.common;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Starts the stand-ins of stubs/ once a test run, as the README does, on the ports and with the
 * credentials that pom.xml's test settings name, and keeps the lines they print.
 */
public class StubServers {

	/** The app key and master secret that the push stand-in accepts. */
	static final String APP_KEY = "a1b2c3d4e5f6a7b8c9d0e1f2", MASTER_SECRET = "0f1e2d3c4b5a69788796a5b4";

	static final List<String> printed = Collections.synchronizedList(new ArrayList<>());

	private static boolean started;

	public static synchronized void start() throws Exception {
		if (started) {
			return;
		}
		started = true;
		List<BufferedReader> outputs = Arrays.asList(run("sms", "18701", "YOUR_CDKEY", "YOUR_PASSWORD"),
				run("push", "18702", APP_KEY, MASTER_SECRET), run("verify", "18703", "test-key"));
		for (BufferedReader output : outputs) {
			String line = output.readLine();
			if (line == null || !line.contains("listening")) {
				throw new IllegalStateException("stand-in did not start: " + line);
			}
			Thread reader = new Thread(() -> output.lines().forEach(printed::add));
			reader.setDaemon(true);
			reader.start();
		}
	}

	private static BufferedReader run(String... args) throws Exception {
		List<String> command = new ArrayList<>(Arrays.asList(ProcessHandle.current().info().command().orElse("java"), "stubs/StandIns.java"));
		command.addAll(Arrays.asList(args));
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
		return new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
	}

	/** Waits up to five seconds for a stand-in to print a line holding text. */
	static boolean printed(String text) throws InterruptedException {
		for (int i = 0; i < 50; i++) {
			synchronized (printed) {
				if (printed.stream().anyMatch(line -> line.contains(text))) {
					return true;
				}
			}
			Thread.sleep(100);
		}
		return false;
	}
}
