/*
 * Runs Server.main on a daemon thread on a free port and drives two connections at once, checking
 * that each keeps its own document set. Commands go out as text lines ending in CLOSE, and answers
 * are read until the server closes the socket. The expected answers show the server's info and
 * error tags, and an XML declaration only before each query's first results block.
 */
package xmlget.server;

import static org.junit.Assert.assertEquals;
import static xmlget.server.StandaloneQueryTest.ORDERS;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Collectors;

import org.junit.Test;

/** Starts the server on a loopback port and talks to it as its clients do. */
public class ServerTest {

	/**
	 * The server thread may not be listening yet, so refused connections are retried: up to 51
	 * attempts 100 ms apart, about five seconds. The read timeout makes a silent server fail the
	 * test instead of hanging it.
	 */
	static Socket connect(int port) throws Exception {
		for (int tries = 0; ; tries++) {
			try {
				Socket socket = new Socket("127.0.0.1", port);
				socket.setSoTimeout(10000);
				return socket;
			} catch (java.net.ConnectException notYet) {
				if (tries == 50) throw notYet;
				Thread.sleep(100);
			}
		}
	}

	/** Sends the commands, then reads the answers until the server closes the connection. */
	static String talk(Socket socket, String... commands) throws Exception {
		// Auto-flush sends the line at once. The trailing CLOSE makes the server close the
		// connection, which ends the lines() stream below.
		new PrintWriter(socket.getOutputStream(), true).println(String.join("\n", commands) + "\nCLOSE");
		return new BufferedReader(new InputStreamReader(socket.getInputStream())).lines().collect(Collectors.joining("\n", "", "\n"));
	}

	@Test
	public void servesEachClientItsOwnAnswers() throws Exception {
		int port;
		// Binding port 0 gets a free port from the system; the socket is closed again so the
		// server can bind that number.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		Thread server = new Thread(() -> {
			try {
				Server.main(new String[] {"" + port});
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
		// Daemon, so the server's endless accept loop does not keep the JVM alive after the tests.
		server.setDaemon(true);
		server.start();

		File generated = StandaloneQueryTest.generate(2);
		// a document outside the server's working directory is not read
		File outside = File.createTempFile("outside", ".xml");
		outside.deleteOnExit();
		Files.copy(Paths.get(ORDERS), outside.toPath(), StandardCopyOption.REPLACE_EXISTING);
		// Both clients connect before either is served, so they are handled at the same time.
		Socket first = connect(port), second = connect(port);
		BufferedReader secondIn = new BufferedReader(new InputStreamReader(second.getInputStream()));
		new PrintWriter(second.getOutputStream(), true).println("DOCUMENTS=" + generated);
		assertEquals("<info>Document: " + generated + " parsed.</info>", secondIn.readLine());

		String results = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<results document=\"" + ORDERS + "\">\n";
		// //sur[2] counts separately in each document: Ann in orders and sname1 in the generated
		// file. Every generated customer has an email, so that block is empty. A second DOCUMENTS
		// command replaces the set, so later queries answer for orders only. Ampersand and
		// less-than are escaped in text, but the greater-than sign is not.
		assertEquals("<error>No documents have been set.</error>\n"
				+ "<error>Unable to parse document: " + outside + ".</error>\n\n"
				+ "<info>Document: " + ORDERS + " parsed.</info>\n"
				+ "<info>Document: " + generated + " parsed.</info>\n"
				+ results + "<sur>Ann</sur>\n</results>\n"
				+ "<results document=\"" + generated + "\">\n<sur>sname1</sur>\n</results>\n"
				+ results + "<customer id=\"2\"><name></name>\n</customer>\n</results>\n"
				+ "<results document=\"" + generated + "\">\n</results>\n"
				+ results + "<email>ann@x.org</email>\n</results>\n"
				+ "<results document=\"" + generated + "\">\n<email>fname1.sname1@whatever.com</email>\n</results>\n"
				+ "<info>Document: " + ORDERS + " parsed.</info>\n"
				+ results + "<address>2 Low Rd &amp; Co &lt;rear></address>\n</results>\n"
				+ results + "<customer id=\"2\"><address>2 Low Rd &amp; Co &lt;rear></address>\n</customer>\n</results>\n"
				+ "<error>Unable to parse query.</error>\n"
				+ "<error>Invalid Command.</error>\n",
				talk(first, "QUERY=//sur", "DOCUMENTS=" + outside, "DOCUMENTS=" + ORDERS + " " + generated, "QUERY=//sur[2]",
						"QUERY=//customer[$not$ email]{name}/name{content}", "QUERY=//customer[@id = '1']/email",
						"DOCUMENTS=" + ORDERS, "QUERY=//address[2]", "QUERY=//customer[2]{name}/address{content}",
						"QUERY=//customer[", "HELLO"));
		assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<results document=\"" + generated + "\">\n"
				+ "<fore>fname0</fore>\n<fore>fname1</fore>\n</results>\n",
				talk(second, "QUERY=//fore"));
	}
}
