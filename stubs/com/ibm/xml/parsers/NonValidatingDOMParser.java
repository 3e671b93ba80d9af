// Stand-in for the XML4J parser's NonValidatingDOMParser, which no registry serves: it keeps the
// DOM that its XMLParser stand-in built.
package com.ibm.xml.parsers;

import com.ibm.xml.framework.XMLParser;

import org.w3c.dom.Document;

public class NonValidatingDOMParser extends XMLParser {

    /** The document built by the last parse. */
    public Document getDocument() {
        return document;
    }
}
