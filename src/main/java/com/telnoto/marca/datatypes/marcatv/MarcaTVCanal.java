/*
 * Immutable description of a Marca TV channel: the json url of its videos, its analytics and ad
 * unit ids, and the id and name of the section it sits under. All values come from the constructor
 * and are only read afterwards.
 */
package com.telnoto.marca.datatypes.marcatv;

/**
 * A channel of the Marca TV menu: the videos list it opens (json) and the section it is listed
 * under (idParent, parent).
 */
public class MarcaTVCanal {

    private final String id;
    private final String name;
    private final String urlJson;
    private final String idAnalitica;
    private final String idSectionAdunit;
    private final String idParent;
    private final String parent;

    /**
     * Arguments are stored in the order given with no null checks; idParent and parent describe
     * the enclosing section.
     */
    public MarcaTVCanal(String id, String name, String urlJson, String idAnalitica, String idSectionAdunit, String idParent,
                        String parent) {
        this.id = id;
        this.name = name;
        this.urlJson = urlJson;
        this.idAnalitica = idAnalitica;
        this.idSectionAdunit = idSectionAdunit;
        this.idParent = idParent;
        this.parent = parent;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the json url of the channel's videos list.
     */
    public String getURLJson() {
        return urlJson;
    }

    public String getIdAnalitica() {
        return idAnalitica;
    }

    public String getIdSectionAdunit() {
        return idSectionAdunit;
    }

    public String getIdParent() {
        return idParent;
    }

    public String getParent() {
        return parent;
    }
}
