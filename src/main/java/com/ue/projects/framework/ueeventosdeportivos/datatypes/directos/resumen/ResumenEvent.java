/*
 * Holds one summary event with its team id, type code, minute and text, all set through setters.
 */
package com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.resumen;

/**
 * Suceso del resumen de un partido: equipo, tipo ("g" gol...), minuto y texto.
 */
public class ResumenEvent {

    protected int teamId;
    protected String type;
    /**
     * The minute is 0 when never set, and no range is enforced.
     */
    protected int minute;
    protected String text;

    public int getTeamId() {
        return teamId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
