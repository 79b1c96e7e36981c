/*
 * Declares parsing of a blog's post list, which also takes lists of Regla keyed by string, and of
 * a single post; getInstance returns a new XMLPostsParser on each call.
 */
package com.telnoto.marca.parser.blogs.posts;

import com.telnoto.marca.datatypes.blogs.PostItem;
import com.ue.projects.framework.uecmsparser.datatypes.CMSList;
import com.ue.projects.framework.uecmsparser.datatypes.Regla;

import java.util.HashMap;
import java.util.List;

/**
 * Parser of the posts of a blog.
 */
public abstract class PostParser {

    public static PostParser getInstance() {
        return new XMLPostsParser();
    }

    public abstract CMSList parseList(String response, HashMap<String, List<Regla>> hashMapReglas);

    public abstract PostItem parseItem(String response);
}
