/*
 * Two yes or no queries: Google or Huawei mobile services present.
 */
package com.ue.projects.framework.uemenu.conectivity

interface MobileServiceInterface {
    fun isGoogleServices(): Boolean
    fun isHuaweiServices(): Boolean
}
