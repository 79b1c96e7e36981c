package com.telnoto.marca.loader;

import com.telnoto.marca.utils.AbstractStack;
import com.telnoto.marca.utils.LinkedStack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A base super class for SAX parsers with a number of handy features on top of {@link DefaultHandler}:
 * <ul>
 * <li>Tag stack management</li>
 * <li>Set a custom tag type that is extracted from element launches</li>
 * <li>Protection against reusing the handler after having extracted the final result</li>
 * <li>Exception management allowing to just abort parsing</li>
 * </ul>
 * <b>Watch out:</b> The handler is designed to run only once and parsing into one result. If necessary,
 * it allows overriding {@link #clearResources()} to free used resources before swapping the
 * {@link BaseXMLHandler} instance for reuse.
 *
 */
public abstract class BaseXMLHandler<Tag extends Enum<Tag>, Result>
        extends DefaultHandler {

    /**
     * Special runtime exception optionally thrown on parsing time to abort the parsing
     * without having to generate any default result.
     */
    public static class ParsingAbortedException extends RuntimeException {

        private static final long serialVersionUID = 2629458205332693450L;

        final String mReason;

        /**
         * Creates a custom abort causing exception with a pre-set reason.
         *
         * @param reason the reason for the parsing abortion
         */
        public ParsingAbortedException(String reason) {
            mReason = reason;
        }

    }

    /**
     * Strict mode asks extractTag for closing tags instead of trusting the stack top.
     */
    private final boolean strict;
    private final AbstractStack<Tag> stack;
    private final StringBuilder contents;
    /**
     * Enclosing tag of the element being handled, or null at the root.
     */
    private Tag currParent;
    /**
     * Final, so subclasses fill this instance in place. It is null when built without an initial
     * result.
     */
    protected final Result result;
    private boolean finished;

    /**
     * Creates a new {@link BaseXMLHandler} assuming well-formed documents, so closing tags
     * are taken from the tag stack instead of the application-specific
     * <code>extractTag</code> implementation
     *
     */
    public BaseXMLHandler() {
        this(null, true);
    }

    /**
     * Creates a new {@link BaseXMLHandler} assuming no initialising result instance.
     *
     * @param wellFormed <code>true</code> to take closing tags from the tag stack,
     *                   <code>false</code> to extract them strictly via <code>extractTag</code>
     */
    public BaseXMLHandler(boolean wellFormed) {
        this(null, wellFormed);
    }

    /**
     * All public constructors delegate here.
     */
    private BaseXMLHandler(Result initialResult, boolean wellFormed) {
        this.strict = !wellFormed;
        this.stack = new LinkedStack<Tag>();
        this.contents = new StringBuilder();
        this.result = initialResult;
    }

    /**
     * Creates a new {@link BaseXMLHandler} assuming well-formed documents and a valid initial
     * result instance.
     *
     * @param initialResult the initial result instance
     */
    public BaseXMLHandler(Result initialResult) {
        this(initialResult, true);
    }

    /**
     * Resets stack, text buffer and parent so a reused handler starts clean before finish is
     * called. ParsingAbortedException passes through unwrapped, and anything else becomes a
     * SAXException.
     */
    @Override
    public final void startDocument() throws SAXException {
        checkFinished();
        try {
            stack.clear();
            contents.setLength(0);
            currParent = null;
            prepareParsing();
        } catch (ParsingAbortedException pae) {
            // forward custom exceptions
            throw pae;
        } catch (Exception e) {
            throw new SAXException(e);
        }
    }

    /**
     * Unlike the other callbacks, any exception here, including ParsingAbortedException, is
     * wrapped in SAXException.
     */
    @Override
    public final void endDocument() throws SAXException {
        checkFinished();
        try {
            stack.clear();
            contents.setLength(0);
            clearResources();
        } catch (Exception e) {
            throw new SAXException(e);
        }
    }

    @Override
    public final void startElement(String namespaceURI, String localName, String qName,
                                   Attributes attrs)
            throws SAXException {
        checkFinished();
        try {
            // Text before a child element is dropped here, and endElement clears it again. For
            // <a>x<b/>y</a>, endTag for a gets only "y".
            contents.setLength(0);
            Tag tag = extractTag(namespaceURI, localName, qName);
            // Read before the push, so it is the element enclosing the new tag.
            currParent = stack.isEmpty() ? null : stack.peek();
            stack.push(tag);
            startTag(tag, attrs);
        } catch (ParsingAbortedException pae) {
            // forward custom exceptions
            throw pae;
        } catch (Exception e) {
            throw new SAXException(e);
        }
    }

    @Override
    public final void endElement(String namespaceURI, String localName, String qName)
            throws SAXException {
        checkFinished();
        try {
            String content = contents.toString();
            contents.setLength(0);
            Tag lastTag = stack.peek();
            Tag tag = strict ?
                    extractTag(namespaceURI, localName, qName) :
                    lastTag;

            // Set before endTag so getParent and isParent are valid inside it. With fewer than two
            // entries the closing element is the root, so it has no parent.
            currParent = stack.size() < 2 ? null : stack.get(2);
            endTag(tag, content);
            // Popped only after endTag, so the closing tag is still on the stack while the
            // subclass handles it.
            stack.pop();
        } catch (ParsingAbortedException pae) {
            // forward custom exceptions
            throw pae;
        } catch (Exception e) {
            throw new SAXException(e);
        }
    }

    /**
     * Allows to verify wheter the current tag stack backtrace covers a specific tag.
     * @param tag the tag to be checked for
     * @return <code>true</code> if the current stack traceover covers <code>tag</code>,
     * <code>false</code> otherwise
     */
    protected final boolean isAncestor(Tag tag) {
        // The direct parent is matched first without scanning the stack.
        return currParent == tag ||
                !stack.isEmpty() && stack.search(tag) > 1;
    }

    /**
     * Allows to verify whether <code>tag</code> is the immediate (direct) parent of the
     * current tag or tag scope.
     *
     * @param tag the tag to be checked for
     *
     * @return <code>true</code> if <code>tag</code> matches the current parent item,
     * <code>false</code> otherwise
     *
     * @see {@link #isAncestor(Enum)}
     */
    protected final boolean isParent(Tag tag) {
        return tag == currParent;
    }

    /**
     * Returns the internal tag stack, primarily to examine the ancestor chain.
     * @return the internal tag stack
     */
    protected final AbstractStack<Tag> getTagStack() {
        return stack;
    }

    /**
     * Returns the most immediate parental {@link Tag} stack item.
     * @return the parental tag
     */
    protected final Tag getParent() {
        return currParent;
    }

    @Override
    public final void characters(char[] ch, int start, int length) {
        // SAX may split one text node into several calls, so chunks are appended. This callback
        // does not check the finished flag.
        contents.append(ch, start, length);
    }

    /**
     * Returns the final and ultimate result, generated by all events that occurred during
     * the parsing.<br/><br/>
     * <b>Watch out:</b> This method <i>modifies</i> the handler and ensures that it preforms
     * no further parsing and will only generate one result object.
     */
    public final Result finish() {
        // A second call throws IllegalStateException. Afterwards every SAX callback except
        // characters throws as well.
        checkFinished();
        finished = true;
        return doFinal(result);
    }

    /**
     * When creating the set of handlers for SAX parsing, synchronise the chain to the
     * {@link #finish()} method here to call the pre-final handler method which
     * finishes up the {@link BaseXMLHandler} object by generating any last info based on
     * the handlers SAX callback invocations.
     *
     * @param result the final result instance of the handler
     *
     * @return the "real" final result
     */
    protected Result doFinal(Result result) {
        // default echo
        return result;
    }

    private void checkFinished() {
        if (finished)
            throw new IllegalStateException(
                    "Illegal attempt to use a previously finished handler");
    }

    /**
     * Extracts an application-specific Enum tag for the current XML element.
     *
     * @param namespaceURI the namespaceP or <code>null</code> if none is supplied
     * @param localName the local name
     * @param qName the qualified name
     * @return the extracted Enum tag
     */
    protected abstract Tag extractTag(String namespaceURI, String localName, String qName);

    /**
     * Akin to {@link DefaultHandler#startElement(String, String, String, Attributes)}
     * but with the additional information passed from the underlying {@link BaseXMLHandler}.
     *
     * @param tag the application-specific {@link Tag}
     * @param attrs Xml attributes
     *
     * @throws ParsingAbortedException if the parsing needs to be aborted
     *
     * @see DefaultHandler#startElement(String, String, String, Attributes)
     */
    protected abstract void startTag(Tag tag, Attributes attrs)
            throws ParsingAbortedException;

    /**
     * Akin to {@link DefaultHandler#endElement(String, String, String)}
     * but with the additional information passed from the underlying {@link BaseXMLHandler}.
     *
     * @param tag the application-specific {@link Tag}
     * @param content the element content
     *
     * @throws ParsingAbortedException if the parsing needs to be aborted
     *
     * @see DefaultHandler#endElement(String, String, String)
     */
    protected abstract void endTag(Tag tag, String content)
            throws ParsingAbortedException;

    /**
     * Callback method that's invoked to allow taking care of some updates or initialisation
     * before actually starting the parsing callbacks.
     *
     * @throws ParsingAbortedException if the parsing needs to be aborted
     */
    protected void prepareParsing()
            throws ParsingAbortedException {
        // no-op by default
    }

    /**
     * Frees eventual resources after parsing using {@link BaseXMLHandler} callbacks.
     */
    protected void clearResources() {
        // no-op by default
    }

    /**
     * Weakly parses an <code>int</code> using {@link CharSequence#toString()}
     * internally.
     *
     * @param str the {@link CharSequence}
     *
     * @return the parsed int (or <code>null</code> if not parseable)
     */
    protected static Integer weakParseInt(CharSequence str) {
        // Null input becomes "null" via String.valueOf, fails to parse and yields null rather than
        // throwing.
        Integer result = null;
        try {
            result = Integer.parseInt(String.valueOf(str));
        } catch (NumberFormatException e) {}
        return result;
    }

    /**
     * Weakly parses an <code>int</code> using {@link CharSequence#toString()}
     * internally.
     *
     * @param str the {@link CharSequence}
     * @return the parsed int, <code>-1</code> if not parseable
     */
    protected static int weakParsePositiveInt(CharSequence str) {
        // Negative numbers are returned unchanged, so "-1" and unparseable text both give -1.
        Integer res = weakParseInt(str);
        return res != null ? res.intValue() : -1;
    }

    /**
     * Weakly parses a long using {@link CharSequence#toString()}
     * internally.
     *
     * @param str the {@link CharSequence}
     *
     * @return the parsed long (or <code>null</code> if not parseable)
     */
    private static Long weakParseLong(CharSequence str) {
        Long result = null;
        try {
            result = Long.parseLong(String.valueOf(str));
        } catch (NumberFormatException e) {}
        return result;
    }

    /**
     * Weakly parses a <code>long</code> using {@link CharSequence#toString()}
     * internally.
     *
     * @param str the {@link CharSequence}
     * @return the parsed long, <code>-1</code> if not parseable
     */
    protected static long weakParsePositiveLong(CharSequence str) {
        // Same rule as the int variant, where unparseable text and "-1" both return -1.
        Long res = weakParseLong(str);
        return res != null ? res.longValue() : -1;
    }

}
