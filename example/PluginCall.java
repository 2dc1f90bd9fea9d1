import java.util.Arrays;

/**
 * Does the host's part: loads CLASS and calls its static METHOD with the remaining arguments as one
 * String[]. Run as: java -cp target/classes example/PluginCall.java CLASS METHOD [ARGS...]
 */
public class PluginCall {

	public static void main(String[] args) throws Exception {
		Class.forName(args[0]).getMethod(args[1], String[].class)
				.invoke(null, (Object) Arrays.copyOfRange(args, 2, args.length));
	}
}
