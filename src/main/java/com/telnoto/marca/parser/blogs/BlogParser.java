/*
 * Declares parsing of a blog list and of a single blog; getInstance returns a new XMLBlogsParser
 * on each call.
 */
package com.telnoto.marca.parser.blogs;

import com.telnoto.marca.datatypes.blogs.BlogItem;
import com.ue.projects.framework.uecmsparser.datatypes.CMSList;

/**
 * Parser of the blogs list.
 */
public abstract class BlogParser {

    public static BlogParser getInstance() {
        return new XMLBlogsParser();
    }

    public abstract CMSList parseList(String response);

    public abstract BlogItem parseItem(String response);
}
