package xmlget.server;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringReader;
import java.net.Socket;
import java.util.StringTokenizer;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/** Deals with connections to clients. Each instance of this class represents a seperate connection from the Client.
*	Extends Thread so that each instance behaves as a seperate thread.
*	Runs until the connection is closed.
*/
class SingleClientServer extends Thread {

	/** Can keep track of how long the process takes. */
	private long startTime;
	private long newTime;

	/** Stores all the documents that are currently set to be searched. */
	private DocumentStore[] documentStoreList = null;

	/** Reads incoming messages (as a string). */
	private BufferedReader networkIn;
	/** Writes outgoing messages (as a string). */
	private PrintWriter networkOut;

	/** Holds the next command. */
	private String nextCommand = "";
	/** Used to tokenize the document names. */
	private StringTokenizer documentList;
	private DOMParser XMLParser;

	private Socket thisSocket;

	/** Constructor - set up IO streams with appropriate IO wrappers and start thread running. */
	public SingleClientServer(Socket thisSocket, DOMParser domParser) throws IOException{
		this.thisSocket = thisSocket;

		this.XMLParser = domParser;

		this.networkIn = new BufferedReader(new InputStreamReader(this.thisSocket.getInputStream()));
		// Autoflush only fires on println, so output written with print reaches the client when
		// the next println runs. Every response therefore ends with a println.
		this.networkOut = new PrintWriter(new BufferedWriter(new OutputStreamWriter(this.thisSocket.getOutputStream())), true);

		// The thread starts reading from the socket before the constructor returns, so every field
		// that run() uses must be assigned above this line.
		this.start();
	}

	/** A recursive function to display a tree. */
	private void displayTree(XQLDisplayNode node) {
		NamedNodeMap a;
		NodeList children;
		Element thisXMLNode;
		boolean subNodesShown = false;
		boolean displayNode = node.getDisplays();

		// A leaf element displays; a document with nothing selected under it displays nothing.
		if (!node.hasSubNodes() && node.getXMLNode().getNodeType() == Node.ELEMENT_NODE) {
			displayNode = true;
		}

		if (displayNode) {
			// Precondition: any node that reaches here must wrap an Element. A display node that
			// sets getDisplays() on a non-element would fail this cast.
			thisXMLNode = (Element)node.getXMLNode();
			a = thisXMLNode.getAttributes();

			// Output start tag
			networkOut.print('<');
			networkOut.print(thisXMLNode.getTagName());

			// Output attributes (if there are any).
			if (a != null) {
				printAttributes(a);
			}
			networkOut.print('>');

			// When this node displays, its sub trees are nested inside its tags. subNodesShown
			// stops the loop below from printing them a second time.
			if (node.hasSubNodes()) {
				for (int i = 0; i < node.getSubNodes().length; i++) {
					displayTree(node.getSubNodes()[i]);
				}
				subNodesShown = true;
			}

			// Text children are printed after the nested sub trees, so text always follows child
			// elements in the output.
			if (!node.getDisplayNameOnly()) {
				children = thisXMLNode.getChildNodes();
				for (int i = 0; i < children.getLength(); i++) {
					// If it is a text node, ie only text, output the text
					if (children.item(i).getNodeType() == Node.TEXT_NODE) {
						Text thisTextNode = (Text)children.item(i);
						// "&" is replaced before "<". In the other order, the "&" of every "&lt;"
						// would become "&amp;lt;".
						networkOut.print(thisTextNode.getNodeValue().replace("&", "&amp;").replace("<", "&lt;"));
					}
				}
			}

			// Output end tag
			networkOut.print('<');
			networkOut.print('/');
			networkOut.print(thisXMLNode.getTagName());
			networkOut.println('>');
		}
		// When this node does not display, its sub trees are printed in its place, without an
		// enclosing tag.
		if (!subNodesShown && node.hasSubNodes()) {
			for (int i = 0; i < node.getSubNodes().length; i++) {
				displayTree(node.getSubNodes()[i]);
			}
		}
	}

	/**
	* Makes a string displayable normally. eg > becomes &gt;.
	*/
	private static String normalise(String s) {
		StringBuffer str = new StringBuffer();

		// A null value gives an empty string.
		int len = (s != null) ? s.length() : 0;
		for (int i = 0; i < len; i++) {
			char ch = s.charAt(i);
			switch (ch) {
					case '<': {
						str.append("&lt;");
						break;
					}
					case '>': {
						str.append("&gt;");
						break;
					}
					case '&': {
						str.append("&amp;");
						break;
					}
					case '"': {
						str.append("&quot;");
						break;
					}
					case '\r':
					case '\n': {
						str.append("&#");
						// The char widens to its code point, so '\n' is written as "&#10;" and
						// '\r' as "&#13;". Line breaks in attribute values survive this way.
						str.append(Integer.toString(ch));
						str.append(';');
						break;
					}

					default:
					{
						str.append(ch);
					}
				}

		}

		return (str.toString());
	}

	/**
	* Prints out attributes of a node in the correct XML format.
	*/
	private void printAttributes(NamedNodeMap attrs) {
		int len = attrs.getLength();
		for (int i = 0; i < len; i++) {
			Attr attr = (Attr)attrs.item(i);

			networkOut.print(' ');
			networkOut.print(attr.getNodeName());
			networkOut.print("=\"");
			networkOut.print(normalise(attr.getNodeValue()));
			networkOut.print('"');
		}
	}

	public void run(){
		// Keep processing commands
		try {
			while (true) {
				// readLine returns null once the client closes its end.
				nextCommand = this.networkIn.readLine();

				// The client has closed the connection.
				if (nextCommand == null) {
					return;
				}

				// Deal with the list of documents to parse
				if (nextCommand.length() >= 10 && nextCommand.substring(0, 10).equalsIgnoreCase("DOCUMENTS=")) {
					this.documentList = new StringTokenizer(nextCommand.substring(10, nextCommand.length()));
					// There is one slot per token. A document that fails to parse leaves its slot
					// null, and the query loop skips it. "DOCUMENTS=" with no names gives an empty
					// array, not null, so later queries run against no documents.
					this.documentStoreList = new DocumentStore[this.documentList.countTokens()];

					int i = 0;
					while (this.documentList.hasMoreTokens()) {
						long parseTime = System.currentTimeMillis();

						String documentName = this.documentList.nextToken();

						// Parse this document, and store the root in the DocumentStore array.
						try {
							// Only files inside the server's working directory are read.
							File documentFile = new File(documentName).getCanonicalFile();
							// Both paths are canonical, so ".." and symbolic links are resolved
							// before the check. new File("") resolves to the working directory.
							// Path.startsWith compares whole name elements, so a sibling directory
							// such as "data2" does not match "data".
							if (!documentFile.toPath().startsWith(new File("").getCanonicalFile().toPath())) {
								throw new IOException(documentName + " is outside the working directory");
							}
							// The parser gets the canonical file's URI, but the store keeps the
							// name as the client sent it, and results are labelled with that name.
							documentStoreList[i] = new DocumentStore(documentName, XMLParser.parse(documentFile.toURI().toString()), new QueryCache());
							this.networkOut.println("<info>Document: " + documentName + " parsed.</info>");
						} catch (Exception e) {
							// The trailing "\n" plus println leaves a blank line after this error.
							this.networkOut.println("<error>Unable to parse document: " + documentName + ".</error>\n");
							// The failure is caught per document, so the remaining names are still
							// parsed.
							e.printStackTrace(System.err);
						}
						System.out.println("Time taken for document parse:" + (System.currentTimeMillis() - parseTime));
						// This advances even after a failure, so slot i always belongs to the i-th
						// name.
						i++;
					}
				// If its not a document list, then its a query.
				} else if (nextCommand.length() >= 6 && nextCommand.substring(0, 6).equalsIgnoreCase("QUERY=")) {
					startTime = System.currentTimeMillis();

					// Check if any documents have been loaded.
					if (documentStoreList != null) {
						NodeInContext resultNodes[] = null; // An array of the resulting nodes.

						// Get the XQL query the user entered.
						String query = nextCommand.substring(6, nextCommand.length());
						Query initialQuery = null;

						try  {
							long parseTime = System.currentTimeMillis();
							initialQuery = (Query)(new parser(new Yylex (new StringReader(query)))).parse().value;
							System.out.println("Time taken for query parse:" + (System.currentTimeMillis() - parseTime));
						} catch (Exception xe) {
							networkOut.println("<error>Unable to parse query.</error>");
							xe.printStackTrace(System.err);
						}

						if (initialQuery != null) {
							System.out.println(initialQuery.toString());
							networkOut.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");

							// Execute the get the resultant node tree.. for each document.
							for (int i = 0; i < documentStoreList.length; i++) {
								if (documentStoreList[i] != null) {
									try {
										long elementGetTime = System.currentTimeMillis();
										// resultNodes is replaced for each document. It is not
										// accumulated.
										resultNodes = initialQuery.execute(documentStoreList[i].getDocumentNode(), documentStoreList[i].getQueryCache());
										System.out.println("Time taken to get elements:" + (System.currentTimeMillis() - elementGetTime));
										long elementOutputTime = System.currentTimeMillis();

										networkOut.println("<results document=\"" + documentStoreList[i].getDocumentURI() + "\">");

										// If no {name} or {content} markers where included in the query, then we can use the array of NodesInContext.
										// Ie, the standard markings: <element>
										if ((nextCommand.substring(6, nextCommand.length()).indexOf("{name}") != -1) || (nextCommand.substring(6, nextCommand.length()).indexOf("{content}") != -1)) {
											// Display the tree
											long displayTreeTime = System.currentTimeMillis();
											// The marker check runs on the raw query text, so any
											// query containing "{name}" or "{content}" takes the
											// display-tree path.
											displayTree(initialQuery.getDisplayTreeRoot(new XQLDisplayNode(documentStoreList[i].getDocumentNode())));
											System.out.println("Time taken to get display tree:" + (System.currentTimeMillis() - displayTreeTime));
										} else {
											// Display the all the element on their own... no parent nodes.
											for (int j = 0; j < resultNodes.length; j++) {
												if (resultNodes[j] != null) {
													// Each result node is assumed to be an Element.
													Element thisXMLNode = (Element)resultNodes[j].getActualNode();
													NamedNodeMap a = thisXMLNode.getAttributes();

													// Output start tag
													networkOut.print('<');
													networkOut.print(thisXMLNode.getTagName());

													// Output attributes (if there are any).
													if (a != null) {
														printAttributes(a);
													}
													networkOut.print('>');

													NodeList children = thisXMLNode.getChildNodes();
													for (int k = 0; k < children.getLength(); k++) {
														// If it is a text node, ie only text, output the text
														if (children.item(k).getNodeType() == Node.TEXT_NODE) {
															Text thisTextNode = (Text)children.item(k);
															networkOut.print(thisTextNode.getNodeValue().replace("&", "&amp;").replace("<", "&lt;"));
														}
													}

													// Output end tag
													networkOut.print('<');
													networkOut.print('/');
													networkOut.print(thisXMLNode.getTagName());
													networkOut.println('>');
												}
											}
										}

										networkOut.println("</results>");
										System.out.println("Time taken to output elements:" + (System.currentTimeMillis() - elementOutputTime));
									} catch (Exception qe) {
										networkOut.println("<error>Unable to execute query.</error>\n");
										qe.printStackTrace(System.err);
									}
								}
							}
						}
					} else {
						networkOut.println("<error>No documents have been set.</error>");
					}
					// This is printed whether or not any documents were set.
					System.out.println("Overall time taken:" + (System.currentTimeMillis() - startTime));
				} else if (nextCommand.length() >= 5 && nextCommand.substring(0, 5).equalsIgnoreCase("CLOSE")) {
					System.out.println("Closing connection...");
					return;
				} else {
					// Otherwise, the user has entered a command we dont recognise
					networkOut.println("<error>Invalid Command.</error>");
				}
			}
		} catch (IOException ioe) {
			ioe.printStackTrace(System.err);
		} finally {
			try {
				// This runs on every exit: end of stream, CLOSE, or an IOException.
				this.thisSocket.close();
			} catch (IOException ioe2) {}
		}
	}
}
