package com.telnoto.marca.datatypes.maramotor

/**
 * A motor category (or a model of it) of the motor section, with its page url.
 */
class MarcaMotorType(val name: String?, val id: String?, val url: String?, val types: List<MarcaMotorType>?)
