/*
 * Drives the DesktopRunner and ExecutableRunner entry points with real files in a temporary folder
 * and checks their effects from outside: lines in the file named by the DESKTOP_HANDLER_LOG
 * variable, files that started commands create, and dialogs found by title. The runners act
 * asynchronously, so every check polls through await, which retries a condition every 50 ms for up
 * to ten seconds. The log is deleted before each test, so any line awaitLogged finds was written
 * during that test.
 */
package draridor.plugins.processes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Calls the plug-in's jobs as its host does, inside stubs/session: the stand-in handler logs what
 * the desktop hands it to DESKTOP_HANDLER_LOG, and stubs/cmd stands in for cmd.
 */
public class PluginJobsTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/**
	 * Read once per test instance; if DESKTOP_HANDLER_LOG is unset, Paths.get receives null and
	 * construction fails.
	 */
	private final Path log = Paths.get(System.getenv("DESKTOP_HANDLER_LOG"));

	@Before
	public void clearLog() throws Exception {
		Files.deleteIfExists(log);
	}

	@Test
	public void openHandsTextFileToItsProgram() throws Exception {
		File notes = dir.newFile("notes.txt");
		Files.write(notes.toPath(), "hello\n".getBytes());
		DesktopRunner.open(new String[] {notes.getPath()});
		awaitLogged("opened " + notes.getPath());
	}

	@Test
	public void openWithoutDefaultProgramWarnsThenOpensTxtCopy() throws Exception {
		// The zero and 0xFF bytes make the byte-for-byte comparison of the copy catch any text
		// conversion.
		byte[] content = {0, 1, 2, (byte) 0xFF, 0, 7};
		File model = dir.newFile("model.pli");
		Files.write(model.toPath(), content);
		DesktopRunner.open(new String[] {model.getPath()});
		dismiss("Default program not available in your OS");
		// The copy's name swaps the extension in the same folder, so model.pli becomes model.txt.
		File copy = new File(dir.getRoot(), "model.txt");
		awaitLogged("opened " + copy.getPath());
		assertArrayEquals(content, Files.readAllBytes(copy.toPath()));
		// With no extension, a dot in the folder's name is not cut.
		File plain = new File(dir.newFolder("a.b"), "model");
		Files.write(plain.toPath(), content);
		DesktopRunner.open(new String[] {plain.getPath()});
		dismiss("Default program not available in your OS");
		awaitLogged("opened " + plain.getPath() + ".txt");
	}

	@Test
	public void openMissingPathShowsFileNotFound() throws Exception {
		DesktopRunner.open(new String[] {new File(dir.getRoot(), "missing.txt").getPath()});
		dismiss("File not found!");
		// Running an empty task through the event queue first lets any events queued earlier run,
		// so a late handler call would already have written the log.
		EventQueue.invokeAndWait(() -> { });
		assertFalse(Files.exists(log));
	}

	@Test
	public void emailQuotesAddressOrOpensBlankMessage() throws Exception {
		// The space in the address is expected as %20; with no address the expected URI is just
		// mailto:? .
		DesktopRunner.email(new String[] {"some one@example.org"});
		awaitLogged("opened mailto:some%20one@example.org");
		DesktopRunner.email(new String[0]);
		awaitLogged("opened mailto:?");
	}

	@Test
	public void browseHandsUriToBrowser() throws Exception {
		DesktopRunner.browse(new String[] {"http://localhost:8080/page"});
		awaitLogged("opened http://localhost:8080/page");
	}

	@Test
	public void runStartsProgram() throws Exception {
		File started = new File(dir.getRoot(), "started");
		ExecutableRunner.run(new String[] {"touch " + started.getPath()});
		await(started::exists, started + " created");
	}

	@Test
	public void runCmdRunsThroughCommandInterpreter() throws Exception {
		File out = new File(dir.getRoot(), "out.txt");
		ExecutableRunner.runCmd(new String[] {"echo hi > " + out.getPath()});
		await(() -> out.length() > 0, out + " written");
		assertEquals("hi\n", new String(Files.readAllBytes(out.toPath())));
		// Output that nobody reads must not fill the pipes and stop the command.
		File done = new File(dir.getRoot(), "done");
		// Each head writes 1,000,000 bytes, one to standard output and one to standard error; done
		// appears only if neither stream blocked the shell.
		ExecutableRunner.runCmd(new String[] {"head -c 1000000 /dev/zero; head -c 1000000 /dev/zero >&2; touch " + done.getPath()});
		await(done::exists, done + " created after a large output");
	}

	@Test
	public void mainWithoutProgramShowsError() throws Exception {
		Thread caller = new Thread(() -> ExecutableRunner.main(new String[0]));
		caller.start();
		dismiss("Specified program not found");
		// join waits at most 10000 ms, so isAlive then shows whether main returned after its
		// dialog closed.
		caller.join(10000);
		assertFalse(caller.isAlive());
	}

	@Test
	public void commandResultReadsOutputAndErrorOrIsNull() throws Exception {
		RunnerThread runner = new RunnerThread("", false);
		// Both streams of the result are read as lines. The nanoTime suffix makes the program name
		// unlikely to exist, and RunCommand is expected to return null for it.
		ProcessResult result = runner.RunCmdCommand("echo out; echo err >&2");
		assertEquals("out", result.getStdInput().readLine());
		assertEquals("err", result.getStdError().readLine());
		assertNull(runner.RunCommand("no-such-program-" + System.nanoTime()));
	}

	private void awaitLogged(String line) throws Exception {
		await(() -> Files.exists(log) && Files.readAllLines(log).contains(line), "handler given " + line);
	}

	/**
	 * Closes the first showing dialog whose title matches exactly, waiting until one appears.
	 */
	private static void dismiss(String title) throws Exception {
		await(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof Dialog && w.isShowing() && title.equals(((Dialog) w).getTitle())) {
					w.dispose();
					return true;
				}
			}
			return false;
		}, "dialog " + title);
	}

	private static void await(Callable<Boolean> condition, String what) throws Exception {
		// The condition is checked before each 50 ms sleep, and fail ends the test once the
		// ten-second deadline passes. An exception from the condition ends the wait at once.
		for (long end = System.currentTimeMillis() + 10000; !condition.call(); Thread.sleep(50)) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
		}
	}
}
