/*
 * Declares an empty abstract base class with no members or state.
 */
package com.ue.projects.framework.ueregistro.conectividad

abstract class BaseRequest
