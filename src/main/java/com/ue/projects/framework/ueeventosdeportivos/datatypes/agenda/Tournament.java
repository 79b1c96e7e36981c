/*
 * A tournament of the agenda with its sport, links to app sections and the day's sporting events.
 * Identity rests on id alone, so instances with the same id but different names or events collapse
 * into one in a HashSet. Ordering rests on position alone, so sorting a list gives catalog order.
 * Because compareTo returns 0 for different ids at the same position, a TreeSet keeps only one of
 * them.
 */
package com.ue.projects.framework.ueeventosdeportivos.datatypes.agenda;

import android.text.TextUtils;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.EventoDeportivo;
import java.util.List;

/**
 * Torneo de la agenda: deporte, enlaces, orden en el catálogo y sus eventos del día. Dos torneos son iguales si tienen el mismo id; se ordenan por posición.
 */
public class Tournament implements Comparable<Tournament> {

    protected String id;
    protected String name;
    protected String sportId;
    protected String sportName;
    protected int position;
    protected List<NativeIds> nativeIds;
    protected List<EventoDeportivo> eventosDeportivos;

    @Override
    public boolean equals(Object o) {
        // Instances of subclasses count as equal to a Tournament with the same id, and two null
        // ids are equal through TextUtils.equals.
        return o instanceof Tournament && TextUtils.equals(id, ((Tournament) o).id);
    }

    @Override
    public int hashCode() {
        // Hashes only id so it agrees with equals; a null id hashes to 0.
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public int compareTo(Tournament o) {
        // Integer.compare cannot overflow, unlike a subtraction; position 5 against 12 gives -1,
        // so 5 sorts first.
        return Integer.compare(position, o.position);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSportId() {
        return sportId;
    }

    public void setSportId(String sportId) {
        this.sportId = sportId;
    }

    public String getSportName() {
        return sportName;
    }

    public void setSportName(String sportName) {
        this.sportName = sportName;
    }

    /**
     * Position has no getter here and is read only by compareTo.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public List<NativeIds> getNativeIds() {
        return nativeIds;
    }

    public void setNativeIds(List<NativeIds> nativeIds) {
        this.nativeIds = nativeIds;
    }

    public List<EventoDeportivo> getEventosDeportivos() {
        return eventosDeportivos;
    }

    public void setEventosDeportivos(List<EventoDeportivo> eventosDeportivos) {
        this.eventosDeportivos = eventosDeportivos;
    }
}
