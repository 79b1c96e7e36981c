/*
 * Pairs a type code with a position and a position-in-JSON index; the two-argument constructor
 * copies the position into positionInJson.
 */
package com.telnoto.marca.widget.adapter;

public class TypeContainer {
    public int type;
    public int position;
    public int positionInJson;

    public TypeContainer(int type, int position, int positionInJson) {
        this.type = type;
        this.position = position;
        this.positionInJson = positionInJson;
    }

    public TypeContainer(int type, int position) {
        this.type = type;
        this.position = position;
        this.positionInJson = position;
    }

    /**
     * positionInJson keeps its default value of 0 here, the same as position.
     */
    public TypeContainer(int type) {
        this.type = type;
        this.position = 0;
    }
}
