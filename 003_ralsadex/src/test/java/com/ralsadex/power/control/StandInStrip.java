package com.ralsadex.power.control;

/** Starts and stops the stand-in strip of stubs/ in its own network namespace (needs root). */
public class StandInStrip {

	public static final String ADDRESS = "10.208.0.2";

	public static void run(String... args) throws Exception {
		// The script path is relative, so the process must start in the directory that contains
		// stubs/.
		String[] cmd = new String[args.length + 1];
		cmd[0] = "stubs/wslk_netns.sh";
		System.arraycopy(args, 0, cmd, 1, args.length);
		Process p = new ProcessBuilder(cmd).inheritIO().start();
		// A non-zero exit throws, so a failed setup stops the test.
		if (p.waitFor() != 0) {
			throw new IllegalStateException("stubs/wslk_netns.sh " + String.join(" ", args) + " failed");
		}
	}

	/** Waits up to the given seconds for the current strip to be online (or offline). */
	public static boolean await(boolean online, int seconds) throws InterruptedException {
		// Polls every 100 ms, so 5 seconds gives 50 checks; zero seconds returns false unchecked.
		for (int i = 0; i < seconds * 10; i++) {
			if (SmartPowerControlInterface.getInstance().isSmartPowerOnline() == online) {
				return true;
			}
			Thread.sleep(100);
		}
		return false;
	}
}
