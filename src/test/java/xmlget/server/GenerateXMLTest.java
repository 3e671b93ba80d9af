package xmlget.server;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;

public class GenerateXMLTest {

	@Test
	public void writesTheCustomersAskedFor() throws Exception {
		ByteArrayOutputStream written = new ByteArrayOutputStream();
		PrintStream out = System.out;
		try {
			System.setOut(new PrintStream(written, true));
			GenerateXML.main(new String[] {"4"});
		} finally {
			System.setOut(out);
		}
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(written.toByteArray()));
		assertEquals(4, document.getElementsByTagName("customer").getLength());
		assertEquals("3", document.getDocumentElement().getLastChild().getPreviousSibling().getAttributes().getNamedItem("id").getNodeValue());
		assertEquals("fname3.sname3@whatever.com", document.getElementsByTagName("email").item(3).getTextContent());
		assertEquals(12, document.getElementsByTagName("ordereditem").getLength());
	}
}
