/*
 * Fluent wrapper over XmlNode for walking and building a DOM tree. Setters return this, so their
 * calls chain on the same node. childAt, addElement and its aliases return a new XmlBuilder for
 * another node, so a chain through them moves down the tree. The static parse methods wrap a
 * Document that XmlNode loads.
 */
package xml;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public final class XmlBuilder extends XmlNode {
    public XmlBuilder(Document document) {
        super(document);
    }

    public XmlBuilder childAt(int index) {
        Node childNode = super.childNode(index);
        // A Document child is wrapped with the document constructor; any other node gets a null
        // parent.
        return childNode instanceof Document ? new XmlBuilder((Document) childNode)
                : new XmlBuilder(childNode, null);
    }
    public XmlBuilder addElement(String element) {
        return appendElement(element, super.defaultValue(element));
    }
    public XmlBuilder appendElement(String element, String content) {
        Element createElement = super.createElement(element, content);
        // The new builder holds the created element, with this builder's node as its parent.
        return new XmlBuilder(createElement, getNode());
    }

    public XmlBuilder(Node node, Node parent) {
        super(node, parent);
    }

    public static XmlBuilder parse(String path) throws ParserConfigurationException {
        // Parsing without a namespace passes null.
        return parseWithNamespace(path, null);
    }
    public static XmlBuilder parseWithNamespace(String path, final String namespace) throws ParserConfigurationException {
        return new XmlBuilder(XmlNode.parseDocument(path, namespace));
    }
    public static XmlBuilder parseSource(InputSource source)
            throws IOException, ParserConfigurationException, SAXException {
        return new XmlBuilder(XmlNode.loadDocument(source));
    }

    public XmlBuilder setName(String name) {
        // setName and setAttribute both end in setFlag with forceAdd false.
        return setAttribute(name);
    }
    public XmlBuilder setAttribute(String name) {
        return setAttributeFlag(name, false);
    }
    public XmlBuilder setAttributeFlag(String name, boolean forceAdd) {
        super.setFlag(name, forceAdd);
        return this;
    }
    /**
     * Index 1, the second child as counted by childNode.
     */
    public XmlBuilder secondChild() {
        return childAt(1);
    }
    public XmlBuilder addAttribute(String name, String value) {
        return putAttribute(name, value);
    }
    public XmlBuilder putAttribute(String name, String value) {
        super.setAttributeValue(name, value);
        return this;
    }
    public XmlBuilder addChildElement(String element) {
        // addChildElement and appendTag are aliases of addElement, which takes the content from
        // defaultValue.
        return addElement(element);
    }
    public XmlBuilder appendTag(String element) {
        return addElement(element);
    }
    public XmlBuilder appendNode(XmlNode node) {
        super.appendNodeInternal(node);
        return this;
    }
}
