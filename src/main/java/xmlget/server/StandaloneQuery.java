package xmlget.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.StringTokenizer;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
*	Holds all of the code necessary to run a standalone query engine.
*/
public class StandaloneQuery {

	/** A recursive function to display a tree. */
	private static void displayTree(XQLDisplayNode node) {
		NamedNodeMap a;
		NodeList children;
		Element thisXMLNode;
		boolean subNodesShown = false;
		boolean displayNode = node.getDisplays();

		// A leaf element displays; a document with nothing selected under it displays nothing.
		if (!node.hasSubNodes() && node.getXMLNode().getNodeType() == Node.ELEMENT_NODE) {
			// A leaf element always displays. The document root, not being an element, appears
			// only through its sub trees.
			displayNode = true;
		}

		if (displayNode) {
			// Any node reaching here must wrap an Element, or this cast fails.
			thisXMLNode = (Element)node.getXMLNode();
			a = thisXMLNode.getAttributes();

			// Output start tag
			System.out.print('<');
			System.out.print(thisXMLNode.getTagName());

			// Output attributes (if there are any).
			if (a != null) {
				printAttributes(a);
			}
			System.out.print('>');

			if (node.hasSubNodes()) {
				for (int i = 0; i < node.getSubNodes().length; i++) {
					// Sub trees go inside this node's tags. subNodesShown keeps the later loop
					// from repeating them.
					displayTree(node.getSubNodes()[i]);
				}
				subNodesShown = true;
			}

			if (!node.getDisplayNameOnly()) {
				children = thisXMLNode.getChildNodes();
				for (int i = 0; i < children.getLength(); i++) {
					// If it is a text node, ie only text, output the text
					if (children.item(i).getNodeType() == Node.TEXT_NODE) {
						Text thisTextNode = (Text)children.item(i);
						// "&" is replaced first, so the "&" in "&lt;" is not escaped again.
						System.out.print(thisTextNode.getNodeValue().replace("&", "&amp;").replace("<", "&lt;"));
					}
				}
			}

			// Output end tag
			System.out.print('<');
			System.out.print('/');
			System.out.print(thisXMLNode.getTagName());
			System.out.println('>');
		}
		if (!subNodesShown && node.hasSubNodes()) {
			// A node that does not display is replaced by its sub trees.
			for (int i = 0; i < node.getSubNodes().length; i++) {
				displayTree(node.getSubNodes()[i]);
			}
		}
	}

	/**
	* Starts the query engine running.
	*/
	public static void main(String[] argv) {
		long startTime;
		DocumentStore[] documentStoreList = null;	// Stores all the documents that are currently set to be searched.
		BufferedReader keyboard = new BufferedReader(new InputStreamReader(System.in));
		String nextCommand = "";
		DOMParser XMLParser = null;

		try {
			XMLParser = new DOMParser();
		} catch (Exception er) {
			er.printStackTrace(System.err);
			// Without a parser no command can run, so the program stops here.
			System.exit(0);
		}

		System.out.println("Query engine ready. Please enter a command...");

		while (true) {
			try {
				// If readLine throws, nextCommand keeps the previous line, and that line is
				// handled again.
				nextCommand = keyboard.readLine();
			} catch (Exception e) {
				e.printStackTrace(System.err);
			}

			// Standard input has ended.
			if (nextCommand == null) {
				// End of standard input ends the program. There is no CLOSE command here.
				return;
			}

			// Deal with the list of documents to parse.
			if (nextCommand.length() >= 10 && nextCommand.substring(0, 10).equalsIgnoreCase("DOCUMENTS=")) {
				StringTokenizer documents = new StringTokenizer(nextCommand.substring(10, nextCommand.length()));
				// There is one slot per name. A failed parse leaves a null slot that the query
				// loop skips. An empty list gives a zero-length array, not null.
				documentStoreList = new DocumentStore[documents.countTokens()];

				int i = 0;
				while (documents.hasMoreTokens()) {
					long parseTime = System.currentTimeMillis();
					String documentName = documents.nextToken();

					// Parse this document, and store the root in the DocumentStore array.
					try {
						// The name is handed to the parser as typed, with no path canonicalising.
						documentStoreList[i] = new DocumentStore(documentName, XMLParser.parse(documentName), new QueryCache());
						System.out.println("Document: " + documentName + " parsed.");
					} catch (Exception e) {
						System.out.println("Error: Unable to parse document: " + documentName + ".\n");
						e.printStackTrace(System.err);
					}
					System.out.println("Time taken for document parse:" + (System.currentTimeMillis() - parseTime));
					// This advances even after a failure, so slot i stays matched to the i-th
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
						System.out.println("Error: Unable to parse query.");
						xe.printStackTrace(System.err);
					}

					if (initialQuery != null) {
						System.out.println(initialQuery.toString());
						// Results and timing lines share standard output, so the XML is
						// interleaved with timing text.
						System.out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");

						// Execute the get the resultant node tree.. for each document.
						for (int i = 0; i < documentStoreList.length; i++) {
							if (documentStoreList[i] != null) {
								try {
									long elementGetTime = System.currentTimeMillis();
									resultNodes = initialQuery.execute(documentStoreList[i].getDocumentNode(), documentStoreList[i].getQueryCache());
									System.out.println("Time taken to get elements:" + (System.currentTimeMillis() - elementGetTime));
									long elementOutputTime = System.currentTimeMillis();
									System.out.println("<results document=\"" + documentStoreList[i].getDocumentURI() + "\">");

									// If no {name} or {content} markers where included in the query, then we can use the array of NodesInContext.
									// Ie, the standard markings: <element>
									if ((nextCommand.substring(6, nextCommand.length()).indexOf("{name}") != -1) || (nextCommand.substring(6, nextCommand.length()).indexOf("{content}") != -1)) {
										// Display the tree
										long displayTreeTime = System.currentTimeMillis();
										// Any query text containing "{name}" or "{content}"
										// selects the display-tree output.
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
												System.out.print('<');
												System.out.print(thisXMLNode.getTagName());

												// Output attributes (if there are any).
												if (a != null) {
													printAttributes(a);
												}
												System.out.print('>');

												NodeList children = thisXMLNode.getChildNodes();
												for (int k = 0; k < children.getLength(); k++) {
													// If it is a text node, ie only text, output the text
													if (children.item(k).getNodeType() == Node.TEXT_NODE) {
														Text thisTextNode = (Text)children.item(k);
														System.out.print(thisTextNode.getNodeValue().replace("&", "&amp;").replace("<", "&lt;"));
													}
												}

												// Output end tag
												System.out.print('<');
												System.out.print('/');
												System.out.print(thisXMLNode.getTagName());
												System.out.println('>');
											}
										}
									}

									System.out.println("</results>");
									System.out.println("Time taken to output elements:" + (System.currentTimeMillis() - elementOutputTime));
								} catch (Exception qe) {
									System.out.println("Error: Unable to execute query.\n");
									qe.printStackTrace(System.err);
								}
							}
						}
					}
				} else {
					System.out.println("Error: No documents have been set.");
				}
				System.out.println("Overall time taken:" + (System.currentTimeMillis() - startTime));
			// Otherwise, the user has entered a command we dont recognise!
			} else {
				// Unrecognised lines, including "CLOSE", land here.
				System.out.println("Error: Invalid Command.");
			}
		}
	}

	/**
	* Makes a string displayable normally. eg > becomes &gt;.
	*/
	private static String normalise(String s) {
		StringBuffer str = new StringBuffer();

		// A null value yields an empty string.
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
						// The char widens to its code point: '\n' becomes "&#10;" and '\r' becomes
						// "&#13;".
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
	private static void printAttributes(NamedNodeMap attrs) {
		int len = attrs.getLength();
		for (int i = 0; i < len; i++) {
			Attr attr = (Attr)attrs.item(i);

			System.out.print(' ');
			System.out.print(attr.getNodeName());
			System.out.print("=\"");
			System.out.print(normalise(attr.getNodeValue()));
			System.out.print('"');
		}
	}
}
