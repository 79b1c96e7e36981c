/*
 * Request type for user data, adding nothing beyond BaseRequest's behavior.
 */
package com.ue.projects.framework.ueregistro.conectividad.userdata.completedata

import com.ue.projects.framework.ueregistro.conectividad.BaseRequest

class UserDataRequest : BaseRequest()
