/*
 * Runs a command line as a separate process on its own thread, optionally prefixed with "cmd /c"
 * so that the Windows command interpreter parses it. RunCommand starts the process with
 * Runtime.exec and wraps its output and error streams in a ProcessResult. discardOutput then
 * drains both streams on daemon threads. runExe and runCmd do the same on the caller's thread
 * instead of starting this thread.
 */
package draridor.plugins.processes;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class RunnerThread extends Thread {

	private Process p = null;
	private String commandLine = "";
	private boolean isCmd;
	
	public RunnerThread(String commandLine, boolean isCmd) {
		this.commandLine = commandLine;
		this.isCmd = isCmd;
	}
	
	@Override
	public void run() {
		try {
			if (isCmd)
			{
				discardOutput(RunCmdCommand(commandLine));
			}
			else
			{
				discardOutput(RunCommand(commandLine));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public ProcessResult RunCmdCommand(String cmd) {
		// The prefix lets shell built-ins and redirection work, for example "dir > out.txt" runs
		// as "cmd /c dir > out.txt".
		return RunCommand("cmd /c " + cmd);
	}
	
	public ProcessResult RunCommand(String cmd) {
		Runtime rt = Runtime.getRuntime();
		ProcessResult pr = null;
		
		try {
			// exec(String) splits the command on whitespace, so a path containing spaces becomes
			// several separate arguments.
			Process p = rt.exec(cmd);
			pr = new ProcessResult();
			pr.setStdInput(new BufferedReader(new InputStreamReader(p.getInputStream())));
			pr.setStdError(new BufferedReader(new InputStreamReader(p.getErrorStream())));
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// The result is null when the process could not be started, and discardOutput then does
		// nothing.
		return pr;
	}
	
	/**
	 * Reads and closes both streams of a started command whose output no caller reads, so the
	 * command never blocks on a full pipe.
	 */
	private static void discardOutput(ProcessResult pr) {
		if (pr != null) {
			for (final BufferedReader reader : new BufferedReader[] {pr.getStdInput(), pr.getStdError()}) {
				Thread drain = new Thread() {
					@Override
					public void run() {
						try {
							while (reader.read() >= 0) { }
							reader.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				};
				// Daemon drainers do not keep the JVM alive once all other threads end.
				drain.setDaemon(true);
				drain.start();
			}
		}
	}
	
	public void runExe(String[] args)
	{
		if (args != null && args.length > 0)
		{
			discardOutput(RunCommand(args[0]));
		}
	}
	
	public void runCmd(String[] args)
	{
		if (args != null && args.length > 0)
		{
			discardOutput(RunCmdCommand(args[0]));
		}
	}
}
