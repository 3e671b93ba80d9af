/*
 * Drives StandaloneQuery.main as a user would, with commands on standard input and answers read
 * from standard output. It holds the helpers that FilterTest and ServerTest share: run for a whole
 * session, query for one query's results on the orders document, and generate for a GenerateXML
 * document. Its own tests cover paths, subscripts, set operations, display steps and error
 * answers.
 */
package xmlget.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.stream.Collectors;

import org.junit.Test;

/** Runs StandaloneQuery's main with commands on standard input, as its user does. */
public class StandaloneQueryTest {

	/**
	 * Relative to the working directory, which is how the server is expected to resolve it.
	 */
	static final String ORDERS = "src/test/resources/orders.xml";

	/** The answers to the commands, without the timing and tracing lines. */
	static String run(String... commands) {
		// The JVM-wide streams are saved and restored in finally, so a failing main does not leave
		// later tests writing into a buffer.
		InputStream in = System.in;
		PrintStream out = System.out, err = System.err;
		ByteArrayOutputStream answers = new ByteArrayOutputStream();
		try {
			// The final newline makes the last command a complete line. The end of input is what
			// ends main.
			System.setIn(new ByteArrayInputStream((String.join("\n", commands) + "\n").getBytes()));
			System.setOut(new PrintStream(answers, true));
			// Standard error is discarded.
			System.setErr(new PrintStream(new ByteArrayOutputStream()));
			StandaloneQuery.main(new String[0]);
		} finally {
			System.setIn(in);
			System.setOut(out);
			System.setErr(err);
		}
		// Drops the lines whose text varies from run to run, or that only trace work. Every kept
		// line ends with a newline, so no output at all gives "\n".
		return answers.toString().lines()
				.filter(l -> !l.matches("(Time taken|Overall time taken|Got to|Number of elements found).*"))
				.collect(Collectors.joining("\n", "", "\n"));
	}

	/** The results that a query gives on the test document. */
	static String query(String query) {
		String answer = run("DOCUMENTS=" + ORDERS, "QUERY=" + query);
		// The substring runs from the line after the results tag up to the first closing tag. With
		// one document that is all the results, and it is "" when nothing matches.
		int start = answer.indexOf("<results");
		assertTrue(answer, start >= 0);
		return answer.substring(answer.indexOf('\n', start) + 1, answer.indexOf("</results>"));
	}

	/** A document that GenerateXML writes. */
	static File generate(int customers) throws Exception {
		// Made under target, inside the working directory, so the server in ServerTest will read
		// it.
		File generated = File.createTempFile("generated", ".xml", new File("target"));
		generated.deleteOnExit();
		PrintStream out = System.out;
		try (PrintStream file = new PrintStream(generated)) {
			// GenerateXML prints to System.out, so the document goes into the file.
			System.setOut(file);
			GenerateXML.main(new String[] {"" + customers});
		} finally {
			System.setOut(out);
		}
		return generated;
	}

	@Test
	public void answersEachCommandUntilInputEnds() throws Exception {
		File generated = generate(2);
		// The expected order is the ready line, one parsed line per document, the echoed query,
		// one XML declaration, then a results block for each document in the order given.
		assertEquals("Query engine ready. Please enter a command...\n"
				+ "Document: " + ORDERS + " parsed.\n"
				+ "Document: " + generated + " parsed.\n"
				+ "//email\n"
				+ "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<results document=\"" + ORDERS + "\">\n<email>ann@x.org</email>\n<email>cy@y.com</email>\n</results>\n"
				+ "<results document=\"" + generated + "\">\n"
				+ "<email>fname0.sname0@whatever.com</email>\n<email>fname1.sname1@whatever.com</email>\n</results>\n",
				run("DOCUMENTS=" + ORDERS + " " + generated, "QUERY=//email"));
	}

	@Test
	public void pathsSelectChildrenOrDescendants() {
		assertEquals("<fore>Ann</fore>\n<fore>bob</fore>\n<fore>Cy</fore>\n", query("//fore"));
		// // after a name searches all descendants; * matches any child element.
		assertEquals("<postcode>CV1</postcode>\n", query("custorders//postcode"));
		assertEquals("<email>ann@x.org</email>\n<email>cy@y.com</email>\n", query("custorders/*/email"));
		assertEquals("<sur>Smith</sur>\n<sur>Ann</sur>\n<sur>Jones</sur>\n", query("/custorders/customer/name/sur"));
		// A leading slash changes nothing, and /customer finds nothing because the root is
		// custorders.
		assertEquals("<sur>Smith</sur>\n<sur>Ann</sur>\n<sur>Jones</sur>\n", query("custorders/customer/name/sur"));
		assertEquals("", query("/customer"));
	}

	@Test
	public void subscriptPicksOneElementCountingFromOne() {
		// The subscript counts over all matches in document order, not per parent: the second fore
		// overall is bob.
		assertEquals("<fore>bob</fore>\n", query("//fore[2]"));
		assertEquals("<fore>Ann</fore>\n", query("//customer/name/fore[1]"));
		// A subscript past the end gives no results rather than an error.
		assertEquals("", query("//fore[4]"));
	}

	@Test
	public void setOperationsJoinResults() {
		// A union lists all left results and then all right ones.
		assertEquals("<fore>Ann</fore>\n<fore>bob</fore>\n<fore>Cy</fore>\n<sur>Smith</sur>\n<sur>Ann</sur>\n<sur>Jones</sur>\n",
				query("//fore $union$ //sur"));
		// intersection keeps the elements of both sides whose text is the same
		assertEquals("<fore>Ann</fore>\n<sur>Ann</sur>\n", query("(//fore) $intersect$ (//sur)"));
		// left to right: (fore union sur) intersect email
		assertEquals("", query("//fore $union$ //sur $intersect$ //email"));
		// Inside a step, all customers' emails come before any address, so results group by
		// operand, not by customer.
		assertEquals("<email>ann@x.org</email>\n<email>cy@y.com</email>\n<address>1 High St</address>\n<address>2 Low Rd &amp; Co &lt;rear></address>\n",
				query("//customer/(email $union$ address)"));
		String answer = run("DOCUMENTS=" + ORDERS, "QUERY=//customer/(email $union$ address $union$ email)");
		// The echo groups a chain of unions from the right.
		assertTrue(answer, answer.contains("//customer/(email$union$(address$union$email))\n"));
	}

	@Test
	public void displayOperationsShowTheTree() {
		// {name} shows an element with its attributes but none of its other children, {content}
		// adds its text, and later steps nest inside them: here each customer wraps its name,
		// which wraps its fore.
		assertEquals("<customer id=\"1\"><name><fore>Ann</fore>\n</name>\n</customer>\n"
				+ "<customer id=\"2\"><name><fore>bob</fore>\n</name>\n</customer>\n"
				+ "<customer id=\"10\"><name><fore>Cy</fore>\n</name>\n</customer>\n",
				query("//customer{name}/name{content}/fore"));
		// A display step on the last step prints the element empty, and one with no matches prints
		// nothing.
		assertEquals("<customer id=\"2\"></customer>\n", query("//customer[2]{name}"));
		assertEquals("", query("//customer[@id = '5']{name}"));
		assertEquals("<customer id=\"2\"><address>2 Low Rd &amp; Co &lt;rear></address>\n</customer>\n", query("//customer[2]{name}/address{content}"));
	}

	@Test
	public void errorsAreAnsweredAndTheProgramGoesOn() {
		// Each error gets its own line and the session goes on to answer //sur[3]. A missing file
		// and a file that is not XML get the same message, followed by a blank line.
		assertEquals("Query engine ready. Please enter a command...\n"
				+ "Error: No documents have been set.\n"
				+ "Error: Invalid Command.\n"
				+ "Error: Unable to parse document: missing.xml.\n\n"
				+ "Error: Unable to parse document: README.md.\n\n"
				+ "Document: " + ORDERS + " parsed.\n"
				+ "Error: Unable to parse query.\n"
				+ "Error: Unable to parse query.\n"
				+ "//sur[3]\n<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<results document=\"" + ORDERS + "\">\n<sur>Jones</sur>\n</results>\n",
				run("QUERY=//fore", "HELLO", "DOCUMENTS=missing.xml", "DOCUMENTS=README.md",
						"DOCUMENTS=" + ORDERS, "QUERY=//customer[", "QUERY=//customer#", "QUERY=//sur[3]"));
	}
}
