package com.telnoto.marca.datatypes.portadilla

import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdMarcador
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.EventoDeportivo

/**
 * A live sports event shown on a cover card, with the sponsor marker of its sport.
 */
class DirectoPatrocinado(var event: EventoDeportivo?, var patrocinio: UEAdMarcador?)
