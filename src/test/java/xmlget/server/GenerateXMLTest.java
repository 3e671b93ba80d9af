/*
 * Asks GenerateXML for four customers and parses its output with the JDK's DOM parser. It checks
 * the customer count, that ids run from 0 so the last one is 3, the email built from the index,
 * and twelve ordered items in all.
 */
package xmlget.server;

import static org.junit.Assert.assertEquals;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;

public class GenerateXMLTest {

	@Test
	public void writesTheCustomersAskedFor() throws Exception {
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(StandaloneQueryTest.generate(4));
		assertEquals(4, document.getElementsByTagName("customer").getLength());
		// The node before the root's last child is the last customer.
		assertEquals("3", document.getDocumentElement().getLastChild().getPreviousSibling().getAttributes().getNamedItem("id").getNodeValue());
		assertEquals("fname3.sname3@whatever.com", document.getElementsByTagName("email").item(3).getTextContent());
		assertEquals(12, document.getElementsByTagName("ordereditem").getLength());
	}
}
