/*
 * Starts an external command on a separate RunnerThread. The command line comes from args[0], and
 * args[1] says whether to run it through "cmd /c". run and runCmd fix that flag to false or true
 * and go through main. When main gets no arguments, it shows an error dialog instead.
 */
package draridor.plugins.processes;

import javax.swing.JOptionPane;

public class ExecutableRunner {
	
	public static void main(String[] args) {
		if (args != null && args.length > 0)
		{
			boolean isCmd = false;
			
			try {
				if (args.length > 1) {
					// parseBoolean gives true only for "true" in any case, so "yes" or "1" gives
					// false.
					isCmd = Boolean.parseBoolean(args[1]);
				}
			} catch (IllegalArgumentException ex) {
				System.out.println("Argumento ilegal");
				ex.printStackTrace();
			}
			
    		RunnerThread er = new RunnerThread(args[0], isCmd);
    		// main returns as soon as the thread starts, without waiting for the command to
    		// finish.
    		er.start();
    	} else {
    		String message = "You should set a program to run in properties-file!";
    		String title = "Specified program not found";
    		JOptionPane.showMessageDialog(null, message, title, JOptionPane.ERROR_MESSAGE);
    	}
	}
	
	public static void run(String[] args)
	{
		if (args != null && args.length > 0)
		{
			main(new String[] { args[0], Boolean.toString(false) });
		}
	}
	
	public static void runCmd(String[] args)
	{
		if (args != null && args.length > 0)
		{
			main(new String[] { args[0], Boolean.toString(true) });
		}
	}
}
