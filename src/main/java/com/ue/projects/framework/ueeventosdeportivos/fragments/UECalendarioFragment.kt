package com.ue.projects.framework.ueeventosdeportivos.fragments

/**
 * Older name of the agenda calendar, kept for the callers that extend it.
 */
open class UECalendarioFragment : UECalendarFragment()
