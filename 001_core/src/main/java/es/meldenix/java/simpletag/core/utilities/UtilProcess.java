package es.meldenix.java.simpletag.core.utilities;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.exec.CommandLine;
import org.apache.commons.exec.DefaultExecutor;
import org.apache.commons.exec.ExecuteException;
import org.apache.commons.exec.PumpStreamHandler;
import org.apache.commons.io.output.ByteArrayOutputStream;
import org.apache.log4j.Logger;

/**
 * Utility class for running the OS process depending the operating system
 * that the application is running.
 * 
 * @see org.apache.commons.exec
 * 
 */
public enum UtilProcess {

	// --------------------------------//
	// Atributos constantes //
	// --------------------------------//
	INSTANCE;

	// --------------------------------//
	// Atributos //
	// --------------------------------//
	protected final static Logger LOGGER = Logger.getLogger(UtilProcess.class);

	// -----------------------------//
	// Metodos //
	// -----------------------------//

	/**
	 * Method for running a command with parameters.
	 * 
	 * @param executable
	 *            ruta del ejecutable
	 * @param arguments
	 *            parameters for the execution of the command.
	 * @return the process console output.
	 * @throws ExecuteException
	 * @throws IOException
	 * @throws InterruptedException
	 */
	public String run(final String executable, final String... arguments)
			throws ExecuteException, IOException, InterruptedException {

		String strOutput;

		// Windows goes through commons-exec, and every other platform goes through ProcessBuilder.
		if (UtilPlatform.INSTANCE.isWindowsPlatform()) {
			strOutput = runProcess(executable, arguments);
		} else {
			strOutput = runNixProcess(executable, arguments);
		}

		// Debug
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("[UtilProcess] - run - " + "Salida del comando: '"
					+ strOutput + "'");
		}

		return strOutput;
	}

	/**
	 * Method for executing a process and the parameters send.
	 * 
	 * @param executable
	 *            process to execute.
	 * @param arguments
	 *            parameters for executing the @executable.
	 * @return console output of the process.
	 * @throws ExecuteException
	 * @throws IOException
	 */
	private String runProcess(final String executable, final String... arguments)
			throws ExecuteException, IOException {

		// Debug
		if (LOGGER.isDebugEnabled()) {

			StringBuilder line = new StringBuilder();

			line.append("'" + executable + "' '");
			for (String parameter : arguments) {
				line.append(parameter + " ");
			}

			line.append("'");

			LOGGER.debug("[UtilProcess] - runProcess: '" + line.toString()
					+ "'");
		}

		// Necesario para el PumpStreamHandler
		ByteArrayOutputStream stdout = new ByteArrayOutputStream();
		// The one-argument constructor sends both stdout and stderr into the same buffer.
		PumpStreamHandler psh = new PumpStreamHandler(stdout);

		// Preparamos el comando
		CommandLine cmdLine = new CommandLine(executable);

		for (String argument : arguments) {
			// addArgument may quote arguments containing spaces, so paths with spaces reach the
			// process as a single argument.
			cmdLine.addArgument(argument);
		}

		// Ejecutamos el comando
		DefaultExecutor executor = new DefaultExecutor();
		executor.setStreamHandler(psh);
		// With default settings a non-zero exit throws ExecuteException, and the captured output
		// is not returned.
		executor.execute(cmdLine);

		// Devolvemos la salida de la consola
		return stdout.toString();
	}

	/**
	 * Method for executing an OSX/Nix process and the parameters send.
	 * 
	 * @param executable
	 *            process to execute.
	 * @param arguments
	 *            parameters for executing the @executable.
	 * @return console output of the process.
	 * @throws IOException
	 * @throws InterruptedException
	 */
	private String runNixProcess(final String executable,
			final String... arguments) throws IOException, InterruptedException {

		// Debug
		if (LOGGER.isDebugEnabled()) {

			StringBuilder line = new StringBuilder();

			line.append("'" + executable + "' '");
			for (String parameter : arguments) {
				line.append(parameter + " ");
			}

			line.append("'");

			LOGGER.debug("[UtilProcess] - runNixProcess: '"
					+ line.toString() + "'");
		}

		// Salida
		String response = "";

		// Cadena con el comando que se va a ejecutar
		String[] cmdArray = new String[arguments.length + 1];

		// Componemos el path y los parametros del comando
		cmdArray[0] = executable;
		// Slot 0 holds the executable, so the arguments start at 1.
		int i = 1;
		for (String parameter : arguments) {
			cmdArray[i] = parameter;
			i++;
		}

		// Ejecutamos el proceso
		ProcessBuilder pb = new ProcessBuilder(cmdArray);
		// Merging stderr into stdout means one stream has to be drained, and the returned text
		// includes error messages.
		pb.redirectErrorStream(true);
		Process process = pb.start();

		// Obtenemos el canal para leer el resultado
		InputStream shellIn = process.getInputStream();

		// Leemos la respuesta antes de esperar para que el proceso no se
		// bloquee con el buffer de salida lleno
		response = UtilStrings.INSTANCE.convertStreamToStr(shellIn);

		// Esperamos a que termine el proceso
		int shellExitStatus = process.waitFor();

		// Debug
		if (LOGGER.isDebugEnabled()) {

			// The exit status is only logged. A non-zero exit still returns the output normally.
			LOGGER.debug("[UtilProcess] - runOSXProcess - " + "Exit status : "
					+ shellExitStatus);
		}

		// Cerramos el canal para limpiar recursos
		shellIn.close();

		return response;
	}

	public static void main(final String[] args) throws ExecuteException,
			IOException, InterruptedException {

		String executable = "/private/var/folders/0v/8dwkjvfd2rg0dv67r386nrcm0000gn/T/fpcalc";
		String param1 = "/Users/exampleuser/Downloads/Pruebas_MP3/very pocos/19 Risen From Darkness.mp3";

		System.out.println(UtilProcess.INSTANCE.run(executable, param1));
	}
}
