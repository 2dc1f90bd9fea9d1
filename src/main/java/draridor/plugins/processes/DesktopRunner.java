/*
 * Opens a file, starts an e-mail message or opens a URI in the system's default application
 * through java.awt.Desktop. Each public method posts its work to the AWT event thread with
 * EventQueue.invokeLater and returns at once, so the caller never learns the outcome. Each action
 * first checks that Desktop supports it and shows an error dialog when it does not. If no program
 * is associated with a file, open copies the file beside itself with a .txt extension and opens
 * that copy instead. main only browses a fixed example site.
 */
package draridor.plugins.processes;

import java.awt.Desktop;
import java.awt.EventQueue;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import javax.swing.JOptionPane;

public class DesktopRunner {
	
	public static void main(String[] args) {
		browse(new String[] {"http://www.simulator-site.example/"});
	}
	
	/**
	 * Executes the opening of a file in your system
	 * @param args
	 */
	public static void open(final String[] args) {
		// Work runs later on the event thread, so failures appear only as dialogs or printed stack
		// traces, never as exceptions to the caller.
		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				if (Desktop.getDesktop().isSupported(Desktop.Action.OPEN))
				{
					File f = null;
					String title = "";
					String message = "";
					try {
						f = new File(args[0]);
						// A missing path and a directory both get the not-found dialog, and
						// nothing is opened.
						if (f == null || !f.exists() || !f.isFile()) {
							title = "File not found!";
							message = "The file " + f.getAbsolutePath() + " does not exist!\n";
							
							JOptionPane.showMessageDialog(null, message, title, JOptionPane.ERROR_MESSAGE);
						} else {
							// Desktop.open throws IOException when no application is associated
							// with the file type, which leads to the .txt fallback in the catch
							// below.
							Desktop.getDesktop().open(f);
						}
					} catch (IOException e) {
						message = "The file " + f.getAbsolutePath() + " has not associated a default program to be opened\n" +
								"However, a copy of the file with extension .txt will be created," +
								" and the file will be opened in your corresponding text editor.";
						title = "Default program not available in your OS";
						// The dialog is modal, so the copy below is only made after the user
						// dismisses the warning.
						JOptionPane.showMessageDialog(null, message, title, JOptionPane.WARNING_MESSAGE);
						String name = f.getAbsolutePath();
						// The extension is cut at the last dot of the file's own name. For example,
						// "/data/model.pli" becomes "/data/model.txt", and a file name with no dot
						// just gets ".txt" appended.
						int dot = name.lastIndexOf(".");
						String newName = (dot > name.lastIndexOf(File.separator) ? name.substring(0, dot) : name) + ".txt";
						Path source = Paths.get(name);
				    	Path newPath = Paths.get(newName);
				    	try {
				    	    // REPLACE_EXISTING overwrites an earlier .txt copy, so opening the
				    	    // same file again refreshes the copy from the current contents.
				    	    Files.copy(source, newPath, StandardCopyOption.REPLACE_EXISTING);
				    	    File newFile = new File(newName);
				    	    Desktop.getDesktop().open(newFile);
				    		    
				    	  } catch (IOException iox) {
				    	    // If the copy or the second open fails, the trace is only printed and
				    	    // the user sees no further dialog.
				    	    iox.printStackTrace();
				    	  }
					}
				} else {
					String title = "Operation not supported";
					String message = "Sorry, but the requested operation is not available in your system";
					JOptionPane.showMessageDialog(null, message, title, JOptionPane.ERROR_MESSAGE);
				}
			}
		});
	}
	
	/**
	 * Executes the sending of an email
	 * @param args
	 */
	public static void email(final String[] args) {
		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				// args[0] is the recipient address, and an empty string opens a blank compose
				// window instead.
				if (args != null && args.length > 0)
				{
		    		String mailTo = args[0];
		    		URI uriMailTo = null;
		    		try {
		    			if (Desktop.getDesktop().isSupported(Desktop.Action.MAIL))
		    			{
		    				if (mailTo.length() > 0)
		    				{
		    					// The three-argument URI constructor quotes illegal characters, so
		    					// an address containing a space is percent-encoded rather than
		    					// rejected.
		    					uriMailTo = new URI("mailto", mailTo, null);
		    					Desktop.getDesktop().mail(uriMailTo);
		    				} else {
		    					Desktop.getDesktop().mail();
		    				}
		    			} else {
		    				String title = "Operation not supported";
		    				String message = "Sorry, but the requested operation is not available in your system";
		    				JOptionPane.showMessageDialog(null, message, title, JOptionPane.ERROR_MESSAGE);
		    			}
		    		} catch (IOException ioe) {
		    			ioe.printStackTrace();
		    		} catch (URISyntaxException use) {
		    			use.printStackTrace();
		    		}
		    	} else if (Desktop.getDesktop().isSupported(Desktop.Action.MAIL)) {
		    		try {
						Desktop.getDesktop().mail();
					} catch (IOException e) {
						e.printStackTrace();
					}
		    	} else {
		    		String title = "Operation not supported";
		    		String message = "Sorry, but the requested operation is not available in your system";
		    		JOptionPane.showMessageDialog(null, message, title, JOptionPane.ERROR_MESSAGE);
		    	}
			}
		});
	}
	
	/**
	 * Executes the browsing
	 * @param args
	 */
	public static void browse(final String[] args) {
		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
				{
		    		// With no arguments nothing is opened and no dialog is shown.
		    		if (args != null && args.length > 0) {
			    		URI uri = null;
			    		try {
			    			// The single-argument URI constructor parses strictly, so a string
			    			// containing a space throws URISyntaxException and only prints a
			    			// trace.
			    			uri = new URI(args[0]);				
			    			Desktop.getDesktop().browse(uri);
			    		} catch (IOException ioe) {
			    			ioe.printStackTrace();
			    		} catch (URISyntaxException use) {
			    			use.printStackTrace();
			    		}
		    		}
		    	} else {
		    		String title = "Operation not supported";
		    		String message = "Sorry, but the requested operation is not available in your system";
		    		JOptionPane.showMessageDialog(null, message, title, JOptionPane.ERROR_MESSAGE);
		    	}
			}
		});
	}
}
