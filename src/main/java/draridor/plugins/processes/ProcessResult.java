/*
 * Holds BufferedReaders over a started process's standard output (stdInput) and standard error, as
 * filled in by RunnerThread.RunCommand.
 */
package draridor.plugins.processes;

import java.io.BufferedReader;

class ProcessResult
{
	private BufferedReader stdInput;
	private BufferedReader stdError;
	
	BufferedReader getStdInput()
	{
		return stdInput;
	}

	void setStdInput(BufferedReader stdInput)
	{
		this.stdInput = stdInput;
	}

	BufferedReader getStdError()
	{
		return stdError;
	}

	void setStdError(BufferedReader stdError)
	{
		this.stdError = stdError;
	}
}
