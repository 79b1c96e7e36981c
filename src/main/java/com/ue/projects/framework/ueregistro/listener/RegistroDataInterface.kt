package com.ue.projects.framework.ueregistro.listener

/**
 * Data the app supplies to the registration library: cookies for its requests and the id of
 * the additional-data service.
 */
interface RegistroDataInterface {
    val cookies: String?
    val idServiceAditionalData: String?
}
