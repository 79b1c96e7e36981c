package com.ue.projects.framework.ueeventosdeportivos.holders.result

/**
 * The list callbacks have empty default bodies, so implementers only need onItemFootballClick.
 * Both match holders pass isDirect as true.
 */
interface OnMatchDayListener {
    /**
     * Event to be thrown when the view needs to show a message because the list of results is empty
     */
    fun onEmptyEventList() {}

    /**
     * Event to be thrown when the view has data in the list
     */
    fun onFilledEventList() {}

    /**
     * Event to be thrown when a match is clicked and you must provide this data to the player to load the data
     * @param url Url to get the data for the evento
     * @param date Date of the match for the evento associated
     * @param sportEventApiId API id of the sports event
     * @param isDirect Direct-event flag passed with the click
     */
    fun onItemFootballClick(url: String?, date: String?, sportEventApiId: String?, isDirect: Boolean)
}
