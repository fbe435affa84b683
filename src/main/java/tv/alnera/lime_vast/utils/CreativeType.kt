/*
 * Enum of two creative kinds, LINEAR and NONLINEAR, carrying no data.
 */
package tv.alnera.lime_vast.utils

enum class CreativeType {
    LINEAR,
    NONLINEAR
}
