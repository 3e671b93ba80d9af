package xmlget.server;

import java.net.ServerSocket;

/** Starts the query server: listens on the port given and serves each client on a thread of its own. */
public class Server {

	public static void main(String[] argv) throws Exception {
		// The port comes from argv[0]; a missing or non-numeric argument throws before anything
		// listens.
		ServerSocket serverSocket = new ServerSocket(Integer.parseInt(argv[0]));
		System.out.println("Query server listening on port " + serverSocket.getLocalPort() + ".");

		while (true) {
			// A DOMParser keeps the document it built last, so each client has one of its own.
			new SingleClientServer(serverSocket.accept(), new DOMParser());
		}
	}
}
